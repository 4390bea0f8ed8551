/*
 * Receives parsed telemetry frames and keeps the latest COND_FREQUENCY reading for
 * CondFrequencyMonitor, which waits on the same sync object. The monitor calls initialize,
 * triggers a poll and then waits. Every frame push, whether valid or reported as an error, sets
 * the monitor's frame-consumed flag and wakes the waiters, so the wait ends as soon as any frame
 * arrives. getSensorValue then returns the captured value, or throws if no frame carrying the
 * conductivity frequency arrived.
 */
package com.drarelia.coastal.sbe37.ui.acquisition;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.drarelia.coastal.sbe37.util.LogMessage;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

public class CondFrequencyConsumer implements ParsedFrameConsumer {

    /**
     * Maps each frame definition to its sensor-ID lookup, filled the first time that definition is
     * seen so each lookup is built only once.
     */
    private final Map<TelemetryFrameDefn, Map<String, Sensor>> sensorCache;
    private final InstrumentPackage instrumentPkg;
    private final Instrument instrument;
    private final Object syncObject;
    private CondFrequencyMonitor sensorMonitor;
    private SensorValue sensorValue;
    /**
     * True only once a frame containing a COND_FREQUENCY sensor has arrived since the last
     * initialize.
     */
    private boolean valueSet = false;

    public CondFrequencyConsumer(InstrumentPackage instrumentPkg) {
        this.instrumentPkg = instrumentPkg;
        this.instrument = instrumentPkg.getInstrument(instrumentPkg.getIdentifier());
        this.sensorCache = new HashMap<TelemetryFrameDefn, Map<String, Sensor>>();
        this.syncObject = new Object();

    }

    public void initialize() {
        valueSet = false;
    }

    public Object getSyncObject() {
        return syncObject;
    }

    /**
     * Throws M1022 naming COND_FREQUENCY when no such frame has been pushed since initialize, for
     * example when only error frames arrived or the monitor's wait timed out.
     */
    public Double getSensorValue() throws SBE37Exception{
        if(isValueSet()) {
            return (Double) sensorValue.getValue();
        } else {
            throw new SBE37Exception(LogMessage.M1022, new Object[] {"COND_FREQUENCY"});
        }        
    }

    public void setSensorMonitor(CondFrequencyMonitor monitor) {
        this.sensorMonitor = monitor;
    }

    private boolean isValueSet() {
        return valueSet;
    }

    public InstrumentPackage getInstrumentPackage() {
        return instrumentPkg;
    }

    /**
     * Requires setSensorMonitor to have been called first. The flag is set while holding
     * syncObject, so the monitor's wait loop sees it as soon as notifyAll wakes it.
     */
    private void notifyWaitingThreads() {
        synchronized (syncObject) {
            sensorMonitor.setFrameConsumed(true);
            syncObject.notifyAll();
        }
    }

    public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> sensorValues, Date timeStamp) {
        TelemetryFrameDefn frameDefn = instrument.getFrameDefn(frameID);
        if (!sensorCache.containsKey(frameDefn)) {
            sensorCache.put(frameDefn, frameDefn.createSensorIDCache());
        }
        Map<String, Sensor> sensorMap = sensorCache.get(frameDefn);
        // The value is found by the sensor's sequence number, which is the key of sensorValues.
        // Frames without this sensor leave valueSet unchanged but still wake the waiter.
        Sensor frequencySensor = sensorMap.get("COND_FREQUENCY");
        if (frequencySensor != null) {
            Integer seqNumber = frequencySensor.getSequence();
            sensorValue = sensorValues.get(seqNumber);
            valueSet = true;
        }
        notifyWaitingThreads();
    }

    public void pushCheckSumFrameError(String frameID, byte[] rawFrame, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        notifyWaitingThreads();
    }

    public void pushFrameCounterError(String frameID, boolean missed, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        notifyWaitingThreads();
    }

    public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        notifyWaitingThreads();
    }

    public void pushErrorFrameValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        notifyWaitingThreads();
    }

    /**
     * Header and shutdown events do not wake waiters, so a monitor waiting on them returns only
     * when its interval runs out.
     */
    public void pushFileHeaderRecord(HeaderRecord headerRecord) {
    }

    public void pushShutdownNotification(String frameID, long framesProcessed) {
    }
}
