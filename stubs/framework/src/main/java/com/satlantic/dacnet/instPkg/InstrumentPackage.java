/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg;

import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The root of an instrument description: instruments, which hold telemetry frames, which hold
 * sensor groups and sensors.
 */
public class InstrumentPackage {

    private String identifier;
    private String packageType = "";
    private String version = "";
    private Calendar packageDate = new GregorianCalendar();
    private String generatedBy = "";
    private String generatedByVersion = "";
    private double voltage;
    private double maximumCurrent;
    private double nominalCurrent;
    private final Map<String, Instrument> instruments = new LinkedHashMap<>();

    public InstrumentPackage() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Calendar getPackageDate() {
        return packageDate;
    }

    public void setPackageDate(Calendar packageDate) {
        this.packageDate = packageDate;
    }

    public String getGeneratedBy() {
        return generatedBy;
    }

    public void setGeneratedBy(String generatedBy) {
        this.generatedBy = generatedBy;
    }

    public String getGeneratedByVersion() {
        return generatedByVersion;
    }

    public void setGeneratedByVersion(String generatedByVersion) {
        this.generatedByVersion = generatedByVersion;
    }

    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public double getMaximumCurrent() {
        return maximumCurrent;
    }

    public void setMaximumCurrent(double maximumCurrent) {
        this.maximumCurrent = maximumCurrent;
    }

    public double getNominalCurrent() {
        return nominalCurrent;
    }

    public void setNominalCurrent(double nominalCurrent) {
        this.nominalCurrent = nominalCurrent;
    }

    /** Adds an instrument; one with the same identifier is replaced. */
    public synchronized void addInstrument(Instrument instrument) {
        instruments.put(instrument.getIdentifier(), instrument);
    }

    public synchronized void removeInstrument(String instrumentId) {
        instruments.remove(instrumentId);
    }

    /** @return the instrument with that identifier, or null */
    public synchronized Instrument getInstrument(String instrumentId) {
        return instrumentId == null ? null : instruments.get(instrumentId);
    }

    public synchronized Collection<Instrument> getInstruments() {
        return Collections.unmodifiableList(new ArrayList<>(instruments.values()));
    }

    /** @return the first frame with that identifier in any instrument, or null */
    public TelemetryFrameDefn getTelemetryFrameDefn(String frameId) {
        for (Instrument i : getInstruments()) {
            TelemetryFrameDefn f = i.getFrameDefn(frameId);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** @return every frame of every instrument */
    public Collection<TelemetryFrameDefn> getTelemetryFrameDefns() {
        Collection<TelemetryFrameDefn> all = new ArrayList<>();
        for (Instrument i : getInstruments()) {
            all.addAll(i.getFrameDefns());
        }
        return all;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
