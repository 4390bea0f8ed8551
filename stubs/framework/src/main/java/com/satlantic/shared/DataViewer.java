/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.dataviewer.TelemetryManager;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.listener.LogFileListener;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the acquisition viewers: reads lines from a DataFrameReader, has the telemetry manager
 * parse them for the registered frame consumers, logs the frames and reports frame counts.
 */
public abstract class DataViewer {

    private static final String SOURCE = "SharedCommon";

    protected TelemetryManager telemetryManager;
    protected InstrumentPackage instrumentPkg;
    protected Instrument instrument;
    protected DataLogger logger;

    protected final DataFrameReader frameReader;
    protected final LogFileListener logFileListener;

    private static final ThreadLocal<InstrumentPackage> PACKAGE_IN_PROCESS = new ThreadLocal<>();

    private final List<FrameCountListener> frameCountListeners = new CopyOnWriteArrayList<>();
    private volatile long frameCount;
    private boolean acquiring;

    protected DataViewer(DataFrameReader frameReader, InstrumentPackage instrumentPkg,
            FrameCountListener acqDataListener, LogFileListener logFileListener) throws SharedCoreException {
        if (frameReader == null || instrumentPkg == null) {
            throw new SharedCoreException(LogMessage.M6697, new Object[]{instrumentPkg});
        }
        this.frameReader = frameReader;
        this.instrumentPkg = instrumentPkg;
        this.logFileListener = logFileListener;
        this.instrument = instrumentPkg.getInstrument(instrumentPkg.getIdentifier());
        if (instrument == null && !instrumentPkg.getInstruments().isEmpty()) {
            instrument = instrumentPkg.getInstruments().iterator().next();
        }
        this.telemetryManager = new TelemetryManager(instrumentPkg);
        this.logger = new DataLogger(instrumentPkg, instrument, logFileListener);
        addAcqDataListener(acqDataListener);
    }

    public void addAcqDataListener(FrameCountListener listener) {
        if (listener != null && !frameCountListeners.contains(listener)) {
            frameCountListeners.add(listener);
        }
    }

    public DataLogger getLogger() {
        return logger;
    }

    /** Stops the acquisition; the frame count listeners hear acquisitionStopped(). */
    public abstract void stopAcquisition();

    protected abstract void registerFrameConsumers();

    protected abstract void unregisterFrameConsumers();

    public abstract void pushSensorValue(Sensor sensor, Long value);

    /**
     * Registers the consumers and opens the reader.
     *
     * @return false when an acquisition is already running
     */
    protected boolean beginAcquisition() throws SharedCoreException {
        synchronized (this) {
            if (acquiring) {
                return false;
            }
            acquiring = true;
        }
        frameCount = 0;
        telemetryManager.reset();
        registerFrameConsumers();
        try {
            frameReader.open();
        } catch (IOException ex) {
            unregisterFrameConsumers();
            synchronized (this) {
                acquiring = false;
            }
            throw new SharedCoreException(LogMessage.M6697, new Object[]{frameReader.getSourceId()}, ex);
        }
        String header = frameReader.getHeaderText();
        if (header != null && !header.isEmpty()) {
            telemetryManager.pushHeader(header);
        }
        return true;
    }

    /**
     * @return the package of the viewer whose line is being processed on the calling thread
     * (so that a consumer shared by several viewers, such as the acquisition monitor, can tell
     * them apart), or null
     */
    public static InstrumentPackage getPackageInProcess() {
        return PACKAGE_IN_PROCESS.get();
    }

    /** Parses, logs, echoes and counts one line. */
    protected void processLine(String line, Date timeStamp) {
        PACKAGE_IN_PROCESS.set(instrumentPkg);
        try {
            processLineOfPackage(line, timeStamp);
        } finally {
            PACKAGE_IN_PROCESS.remove();
        }
    }

    private void processLineOfPackage(String line, Date timeStamp) {
        TelemetryFrameDefn frame = telemetryManager.processLine(line, timeStamp);
        String sourceId = frameReader.getSourceId();
        if (frame == null) {
            frameReader.echoText(line);
            long lost = telemetryManager.getLostBytes();
            for (FrameCountListener l : countListeners()) {
                l.sourceLostByteCount(sourceId, lost);
            }
            return;
        }
        frameReader.echoFrame(line);
        logger.logFrame(line);
        long count = ++frameCount;
        for (FrameCountListener l : countListeners()) {
            try {
                l.sourceFrameCount(sourceId, count, line.length());
            } catch (RuntimeException ex) {
                EventLog.instance().debug("Frame count listener failed", SOURCE, ex);
            }
        }
    }

    /** The frame count listeners and the registered consumers that count frames too. */
    private Collection<FrameCountListener> countListeners() {
        Set<FrameCountListener> all = new LinkedHashSet<>(frameCountListeners);
        for (ParsedFrameConsumer consumer : telemetryManager.getConsumers()) {
            if (consumer instanceof FrameCountListener) {
                all.add((FrameCountListener) consumer);
            }
        }
        return all;
    }

    /**
     * Notifies and unregisters the consumers, closes reader and log files and tells the frame
     * count listeners; does nothing when no acquisition is running.
     */
    protected void endAcquisition() {
        synchronized (this) {
            if (!acquiring) {
                return;
            }
            acquiring = false;
        }
        telemetryManager.shutdown();
        unregisterFrameConsumers();
        frameReader.close();
        logger.close();
        for (FrameCountListener l : frameCountListeners) {
            try {
                l.acquisitionStopped();
            } catch (RuntimeException ex) {
                EventLog.instance().debug("Frame count listener failed", SOURCE, ex);
            }
        }
    }
}
