/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.listener.LogFileListener;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;

import java.io.EOFException;
import java.io.IOException;
import java.util.Date;

/**
 * Live acquisition: a thread reads frame lines from the reader (the instrument's telemetry) and
 * hands them on until the acquisition is stopped or the source closes.
 */
public abstract class StreamDataViewer extends DataViewer {

    private static final long READ_TIMEOUT = 250L;

    private volatile Thread thread;
    private volatile boolean stopRequested;
    /** one per run, so that a late reading thread of an earlier run ends quietly */
    private volatile int generation;

    public StreamDataViewer(DataFrameReader frameReader, InstrumentPackage instrumentPkg,
            FrameCountListener acqDataListener, LogFileListener logFileListener) throws SharedCoreException {
        super(frameReader, instrumentPkg, acqDataListener, logFileListener);
    }

    /**
     * Registers the consumers and starts reading on a thread of its own, then returns.
     */
    public void startAcquisition() throws DacnetException {
        if (!beginAcquisition()) {
            return;
        }
        stopRequested = false;
        final int gen = ++generation;
        Thread t = new Thread(() -> readLoop(gen), "DataViewer-" + frameReader.getSourceId());
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    private void readLoop(int gen) {
        try {
            while (!stopRequested && gen == generation) {
                String line = frameReader.readLine(READ_TIMEOUT);
                if (line != null && !stopRequested && gen == generation) {
                    processLine(line, new Date());
                }
            }
        } catch (EOFException ex) {
            EventLog.instance().debug("Telemetry source closed: " + frameReader.getSourceId(), "SharedCommon");
        } catch (IOException | RuntimeException ex) {
            EventLog.instance().error(LogMessage.M6697, "SharedCommon", frameReader.getSourceId(), ex);
        } finally {
            if (gen == generation) {
                thread = null;
                endAcquisition();
            }
        }
    }

    /** Stops reading and waits (briefly) for the reading thread to finish. */
    @Override
    public void stopAcquisition() {
        stopRequested = true;
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2 * READ_TIMEOUT + 1000L);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        endAcquisition();
    }
}
