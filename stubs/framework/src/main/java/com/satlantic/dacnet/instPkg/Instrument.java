/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg;

import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instrument of a package, holding its telemetry frame definitions keyed by frame id.
 */
public class Instrument {

    private String identifier;
    private String manufacturer = "";
    private String instrumentType = "";
    private String serialNumber = "";
    private String version = "";
    private int powerUpTime;
    private Double referencePressure;
    private final Map<String, TelemetryFrameDefn> frames = new LinkedHashMap<>();

    public Instrument() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPowerUpTime() {
        return powerUpTime;
    }

    public void setPowerUpTime(int powerUpTime) {
        this.powerUpTime = powerUpTime;
    }

    /** @return the reference pressure, or null when none was set */
    public Double getReferencePressure() {
        return referencePressure;
    }

    public void setReferencePressure(double referencePressure) {
        this.referencePressure = referencePressure;
    }

    /** Adds a frame; a frame with the same identifier is replaced. */
    public synchronized void addFrameDefn(TelemetryFrameDefn frame) {
        frames.put(frame.getIdentifier(), frame);
        frame.setInstrument(this);
    }

    public synchronized void removeFrameDefn(String frameId) {
        TelemetryFrameDefn f = frames.remove(frameId);
        if (f != null && f.getInstrument() == this) {
            f.setInstrument(null);
        }
    }

    /** @return the frame with that identifier, or null */
    public synchronized TelemetryFrameDefn getFrameDefn(String frameId) {
        return frameId == null ? null : frames.get(frameId);
    }

    public synchronized Collection<TelemetryFrameDefn> getFrameDefns() {
        return Collections.unmodifiableList(new ArrayList<>(frames.values()));
    }

    /** @see TelemetryFrameDefn#getSensorsBySimpleId(String, boolean) */
    public Collection<Sensor> getSensorsBySimpleId(String sensorId, boolean exactMatch) {
        List<Sensor> found = new ArrayList<>();
        for (TelemetryFrameDefn f : getFrameDefns()) {
            found.addAll(f.getSensorsBySimpleId(sensorId, exactMatch));
        }
        return found;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
