/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg.frame;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.frame.sensor.Group;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.util.DacnetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A telemetry frame format: a header ({@code headerBase + headerSerial}) followed by the fields
 * of its sensors in sequence order.
 */
public abstract class TelemetryFrameDefn {

    private String identifier;
    private String frameType = "";
    private double frameRate;
    private String headerBase = "";
    private String headerSerial = "";
    private Map<String, Group> sensorGroupMap = new TreeMap<>();
    private Instrument instrument;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    /** @return frames per second */
    public double getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
    }

    public String getHeaderBase() {
        return headerBase;
    }

    public void setHeaderBase(String headerBase) {
        this.headerBase = headerBase == null ? "" : headerBase;
    }

    public String getHeaderSerial() {
        return headerSerial;
    }

    public void setHeaderSerial(String headerSerial) {
        this.headerSerial = headerSerial == null ? "" : headerSerial;
    }

    /** @return the text a frame line starts with: header base + header serial, e.g. "HCAT12345" */
    public String getFrameHeader() {
        return headerBase + headerSerial;
    }

    public Map<String, Group> getSensorGroupMap() {
        return Collections.unmodifiableMap(sensorGroupMap);
    }

    /** Sets the groups (keyed by group name); their sensors become this frame's sensors. */
    public void setSensorGroupMap(Map<String, Group> groups) {
        sensorGroupMap = new TreeMap<>();
        if (groups != null) {
            sensorGroupMap.putAll(groups);
        }
        for (Sensor s : getSensors()) {
            s.setFrameDefn(this);
        }
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    /** @return every sensor of every group, ordered by sequence */
    public List<Sensor> getSensors() {
        List<Sensor> all = new ArrayList<>();
        for (Group g : sensorGroupMap.values()) {
            all.addAll(g.getSensors());
        }
        all.sort(Comparator.comparingInt(Sensor::getSequence));
        return all;
    }

    /** @return the sensor at a sequence number, or null */
    public Sensor getSensor(int sequence) {
        for (Sensor s : getSensors()) {
            if (s.getSequence() == sequence) {
                return s;
            }
        }
        return null;
    }

    /** @return sensor id to sensor, in sequence order */
    public Map<String, Sensor> createSensorIDCache() {
        Map<String, Sensor> cache = new LinkedHashMap<>();
        for (Sensor s : getSensors()) {
            cache.putIfAbsent(s.getSensorId(), s);
        }
        return cache;
    }

    /**
     * @param exactMatch true: sensor id equals sensorId; false: sensor id starts with sensorId
     *                   (e.g. "FLUOR" finds FLUOR_1X, FLUOR_5X ...). Usability is not a filter.
     * @return the matching sensors in sequence order
     */
    public Collection<Sensor> getSensorsBySimpleId(String sensorId, boolean exactMatch) {
        List<Sensor> found = new ArrayList<>();
        if (sensorId == null) {
            return found;
        }
        for (Sensor s : getSensors()) {
            String id = s.getSensorId();
            if (id != null && (exactMatch ? id.equals(sensorId) : id.startsWith(sensorId))) {
                found.add(s);
            }
        }
        return found;
    }

    /** @return true if the line is a frame of this format (header and field count match) */
    public abstract boolean matches(String line);

    /**
     * Parses a frame line into values keyed by sensor sequence.
     *
     * @throws DacnetException if the line does not match or a field cannot be converted
     */
    public abstract SortedMap<Integer, SensorValue> parseFrame(String line) throws DacnetException;

    /**
     * Parses a frame line as far as possible: fields that convert are returned, every problem
     * is added to {@code problems} (may be null).
     */
    public abstract SortedMap<Integer, SensorValue> parseFrame(String line, List<String> problems);

    @Override
    public String toString() {
        return identifier;
    }
}
