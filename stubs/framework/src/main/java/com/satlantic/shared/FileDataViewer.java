/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.shared.dataviewer.FileFrameReader;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.listener.LogFileListener;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;

import java.io.EOFException;
import java.io.IOException;
import java.util.Date;

/**
 * Replays a logged data file through the frame consumers, paced at a given frame rate.
 */
public abstract class FileDataViewer extends DataViewer {

    private double frameRate = 1000.0;
    private volatile boolean stopRequested;

    public FileDataViewer(FileFrameReader frameReader, InstrumentPackage instrumentPkg,
            FrameCountListener acqDataListener, LogFileListener logFileListener) throws SharedCoreException {
        super(frameReader, instrumentPkg, acqDataListener, logFileListener);
    }

    /**
     * @param frameRate frames per second to replay at (0 or less: as fast as possible)
     * @param frameIsTimeStamped whether the frames are stamped with the date and time they
     *        hold rather than the replay time
     */
    public void setupAcquisition(double frameRate, boolean frameIsTimeStamped) {
        this.frameRate = frameRate;
        telemetryManager.setUseFrameTime(frameIsTimeStamped);
    }

    /**
     * Replays the whole file before it returns (or until {@link #stopAcquisition()}).
     */
    public void doAcquisition() throws SharedCoreException {
        if (!beginAcquisition()) {
            return;
        }
        stopRequested = false;
        long pauseNanos = frameRate > 0 ? (long) (1.0e9 / frameRate) : 0L;
        long next = System.nanoTime();
        try {
            while (!stopRequested) {
                String line = frameReader.readLine(0L);
                if (line == null) {
                    continue;
                }
                if (pauseNanos > 0) {
                    next += pauseNanos;
                    long wait = next - System.nanoTime();
                    if (wait > 0) {
                        Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
                    }
                }
                processLine(line, new Date());
            }
        } catch (EOFException ex) {
            // end of the file
        } catch (IOException ex) {
            throw new SharedCoreException(LogMessage.M6695, new Object[]{frameReader.getSourceId()}, ex);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } finally {
            endAcquisition();
        }
    }

    /** Ends a running replay after the current frame. */
    @Override
    public void stopAcquisition() {
        stopRequested = true;
    }
}
