/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.dataviewer;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.fitType.DateTimeFit;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.util.EventLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parses frame lines against the frame definitions of an instrument package and pushes the
 * results to the consumers registered for each frame.
 */
public class TelemetryManager {

    private static final String SOURCE = "SharedCommon";

    private final InstrumentPackage instrumentPkg;
    private final Map<TelemetryFrameDefn, List<ParsedFrameConsumer>> consumers = new LinkedHashMap<>();
    private final Map<String, Long> framesProcessed = new LinkedHashMap<>();
    private volatile boolean logLostBytes;
    private volatile boolean verifyFrameCheckSum;
    private volatile boolean useFrameTime;
    private long lostBytes;

    public TelemetryManager(InstrumentPackage instrumentPkg) {
        this.instrumentPkg = instrumentPkg;
    }

    public void enableLostBytesLogging(boolean enable) {
        logLostBytes = enable;
    }

    /**
     * Frames whose definition carries no checksum always pass; a frame with a bad field is
     * reported as invalid either way.
     */
    public void enableVerifyFrameCheckSum(boolean enable) {
        verifyFrameCheckSum = enable;
    }

    /**
     * With frame time on, a frame with date and time fields is time-stamped with the time they
     * hold (date plus time of day) instead of the time it was read.
     */
    public void setUseFrameTime(boolean useFrameTime) {
        this.useFrameTime = useFrameTime;
    }

    /** Registers (or with register false, unregisters) a consumer for one frame of one instrument. */
    public void registerFrameConsumer(ParsedFrameConsumer consumer, String instrumentId, String frameId, boolean register) {
        Instrument instrument = instrumentPkg == null ? null : instrumentPkg.getInstrument(instrumentId);
        TelemetryFrameDefn frame = instrument == null ? null : instrument.getFrameDefn(frameId);
        if (frame != null) {
            registerFrameConsumer(consumer, frame, register);
        }
    }

    public synchronized void registerFrameConsumer(ParsedFrameConsumer consumer, TelemetryFrameDefn frame, boolean register) {
        if (consumer == null || frame == null) {
            return;
        }
        List<ParsedFrameConsumer> list = consumers.computeIfAbsent(frame, f -> new CopyOnWriteArrayList<>());
        if (register) {
            if (!list.contains(consumer)) {
                list.add(consumer);
            }
        } else {
            list.remove(consumer);
        }
    }

    /** Resets the counters for a new acquisition. */
    public synchronized void reset() {
        framesProcessed.clear();
        lostBytes = 0;
    }

    public synchronized long getLostBytes() {
        return lostBytes;
    }

    /** Hands a file header to every registered consumer. */
    public void pushHeader(String headerText) {
        HeaderRecord record = new HeaderRecord(headerText);
        for (ParsedFrameConsumer consumer : allConsumers()) {
            consumer.pushFileHeaderRecord(record);
        }
    }

    /**
     * Parses one line and pushes it to the consumers of its frame.
     *
     * @return the frame definition the line belongs to, or null when it is not a frame (its
     * bytes then count as lost)
     */
    public TelemetryFrameDefn processLine(String line, Date timeStamp) {
        if (line == null || line.trim().isEmpty()) {
            return null;
        }
        List<TelemetryFrameDefn> frames = frameDefns();
        TelemetryFrameDefn frame = null;
        for (TelemetryFrameDefn f : frames) {
            if (f.matches(line)) {
                frame = f;
                break;
            }
        }
        boolean valid = frame != null;
        if (frame == null) {
            // a line with a known header but the wrong fields is an invalid frame
            String trimmed = line.trim();
            for (TelemetryFrameDefn f : frames) {
                String header = f.getFrameHeader();
                if (header != null && !header.isEmpty() && trimmed.startsWith(header)) {
                    frame = f;
                    break;
                }
            }
        }
        if (frame == null) {
            synchronized (this) {
                lostBytes += line.length() + 2;
            }
            if (logLostBytes) {
                EventLog.instance().debug("Lost bytes: " + line, SOURCE);
            }
            return null;
        }
        List<String> problems = new ArrayList<>();
        SortedMap<Integer, SensorValue> values = frame.parseFrame(line, problems);
        valid = valid && problems.isEmpty();
        if (valid && useFrameTime) {
            timeStamp = frameTime(values, timeStamp);
        }
        String frameId = frame.getIdentifier();
        synchronized (this) {
            framesProcessed.merge(frameId, 1L, Long::sum);
        }
        for (ParsedFrameConsumer consumer : consumersOf(frame)) {
            try {
                if (valid) {
                    consumer.pushSensorValues(frameId, values, timeStamp);
                } else {
                    consumer.pushInvalidFrameError(frameId, values, timeStamp);
                }
            } catch (RuntimeException ex) {
                EventLog.instance().debug("Frame consumer failed", SOURCE, ex);
            }
        }
        if (!valid && logLostBytes) {
            EventLog.instance().debug("Invalid " + frameId + " frame: " + line + " " + problems, SOURCE);
        }
        return frame;
    }

    /** Tells every registered consumer that no more frames will come. */
    public void shutdown() {
        Map<TelemetryFrameDefn, List<ParsedFrameConsumer>> copy;
        synchronized (this) {
            copy = new LinkedHashMap<>(consumers);
        }
        for (Map.Entry<TelemetryFrameDefn, List<ParsedFrameConsumer>> e : copy.entrySet()) {
            String frameId = e.getKey().getIdentifier();
            long count;
            synchronized (this) {
                count = framesProcessed.getOrDefault(frameId, 0L);
            }
            for (ParsedFrameConsumer consumer : e.getValue()) {
                try {
                    consumer.pushShutdownNotification(frameId, count);
                } catch (RuntimeException ex) {
                    EventLog.instance().debug("Frame consumer failed", SOURCE, ex);
                }
            }
        }
    }

    /** @return the sum of the frame's date and time fits (midnight of the date + time of day) */
    private static Date frameTime(SortedMap<Integer, SensorValue> values, Date readTime) {
        long millis = 0;
        int fits = 0;
        for (SensorValue value : values.values()) {
            if (value.getSensor() != null && value.getSensor().getFitType() instanceof DateTimeFit) {
                millis += ((DateTimeFit) value.getSensor().getFitType()).getTimeInMillis();
                fits++;
            }
        }
        return fits > 0 ? new Date(millis) : readTime;
    }

    private List<TelemetryFrameDefn> frameDefns() {
        List<TelemetryFrameDefn> frames = new ArrayList<>();
        if (instrumentPkg != null) {
            for (Instrument instrument : instrumentPkg.getInstruments()) {
                frames.addAll(instrument.getFrameDefns());
            }
        }
        synchronized (this) {
            for (TelemetryFrameDefn f : consumers.keySet()) {
                if (!frames.contains(f)) {
                    frames.add(f);
                }
            }
        }
        return frames;
    }

    private synchronized List<ParsedFrameConsumer> consumersOf(TelemetryFrameDefn frame) {
        List<ParsedFrameConsumer> list = consumers.get(frame);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** @return every registered consumer (each once) */
    public List<ParsedFrameConsumer> getConsumers() {
        return allConsumers();
    }

    private synchronized List<ParsedFrameConsumer> allConsumers() {
        List<ParsedFrameConsumer> all = new ArrayList<>();
        for (List<ParsedFrameConsumer> list : consumers.values()) {
            for (ParsedFrameConsumer c : list) {
                if (!all.contains(c)) {
                    all.add(c);
                }
            }
        }
        return all;
    }
}
