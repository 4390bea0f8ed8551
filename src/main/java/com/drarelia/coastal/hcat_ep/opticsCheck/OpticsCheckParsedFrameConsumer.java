/*
 * Collects optics readings from parsed telemetry frames during an optics check and averages them
 * once a target frame count is reached. initialize must run before frames arrive: it links the
 * OpticsCheckAcquisition to stop and resets the count, the reading list, the average and the wiper
 * flag. Each frame with a known definition adds six channel readings and merges its event-flag
 * wiper bit into a sticky flag, while checksum, counter, invalid and error frames only add to the
 * count. When the count equals numFramesToCollect, the consumer requests a stop and stores the
 * average of the readings gathered so far.
 */
package com.drarelia.coastal.hcat_ep.opticsCheck;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

public class OpticsCheckParsedFrameConsumer implements ParsedFrameConsumer {

    /**
     * Bit 3 (value 8) of the EVENT_FLAGS value; when set, the wiper is flagged as malfunctioned.
     */
    private final int HCO_WIPER_POSN_BITMASK = 8;
    /**
     * Sensor-ID maps keyed by frame definition, built on the first frame of each definition and
     * kept across initialize calls.
     */
    private final HashMap<TelemetryFrameDefn, Map<String, Sensor>> sensorMapCache;
    private OpticsCheckAcquisition acquistion;
    private final OpticsCheckAcquisitionListener acqListener;
    private final InstrumentPackage instrumentPkg;
    private final Instrument instrument;
    private final int numFramesToCollect;
    private Collection<OpticsCheckValues> opticCheckValueCollection;
    private OpticsCheckValues avgOpticCheckValues;
    private boolean wiperMalfunctioned;
    private int frameCount;
    /**
     * Offset added to the frame count in progress reports: with 20 here, the fifth frame reports
     * 25.
     */
    private final int preliminProgressValue;

    /**
     * Creates a HcatEp ParsedFrameConsumer which consumes only Optics check
     * data records.
     *
     * @param acquisitionListener
     * @param instrumentPkg instrument package
     * @param numFramesToCollect total number of frames before acquisition done
     */
    public OpticsCheckParsedFrameConsumer(OpticsCheckAcquisitionListener acquisitionListener, InstrumentPackage instrumentPkg, int numFramesToCollect) {

        // Uses an offset of 0, so progress equals the frame count.
        this(acquisitionListener, instrumentPkg, numFramesToCollect, 0);
    }

    /**
     * Creates a HcatEp ParsedFrameConsumer which consumes only Optics check
     * data records.
     *
     * @param acquisitionListener
     * @param instrumentPkg instrument package
     * @param numFramesToCollect total number of frames before acquisition done
     * @param prelimProgressValue preliminary progress value
     */
    public OpticsCheckParsedFrameConsumer(OpticsCheckAcquisitionListener acquisitionListener, InstrumentPackage instrumentPkg, int numFramesToCollect, int prelimProgressValue) {

        acqListener = acquisitionListener;
        this.instrumentPkg = instrumentPkg;
        this.numFramesToCollect = numFramesToCollect;
        this.preliminProgressValue = prelimProgressValue;
        instrument = this.instrumentPkg.getInstrument(instrumentPkg.getIdentifier());
        sensorMapCache = new HashMap<>();
    }

    /**
     * Must be called before each run; without it the reading list and acquisition are null and the
     * first parsed frame throws on the list add.
     */
    public void initialize(OpticsCheckAcquisition acquisition) {
        acquistion = acquisition;
        frameCount = 0;
        opticCheckValueCollection = new ArrayList<OpticsCheckValues>();
        avgOpticCheckValues = null;
        wiperMalfunctioned = false;
    }

    /**
     * Null until the target count is reached, and stays null when error frames alone reach the
     * target.
     */
    public OpticsCheckValues getAvgOpticValues() {
        return avgOpticCheckValues;
    }

    public boolean isWiperMalfunctioned() {
        return wiperMalfunctioned;
    }

    /**
     * Sticky OR that only initialize clears: flags 12 (bits 8 and 4) set it true, and a later 4
     * leaves it true.
     */
    public void updateWiperMalfunctioned(int hcoEventFlag) {

        boolean wiperError = (hcoEventFlag & HCO_WIPER_POSN_BITMASK) != 0;
        wiperMalfunctioned = wiperError ? wiperError : wiperMalfunctioned;
    }

    @Override
    public InstrumentPackage getInstrumentPackage() {
        return instrumentPkg;
    }

    @Override
    public void pushFileHeaderRecord(HeaderRecord headerRecord) {
    }

    /**
     * Reads EVENT_FLAGS through the cache entry pushSensorValues creates, expecting a Long that is
     * narrowed to int.
     */
    private int retrieveEventFlagValue(SortedMap<Integer, SensorValue> sensorValues, TelemetryFrameDefn frameDefn) {

        Map<String, Sensor> sensorMap = sensorMapCache.get(frameDefn);

        Sensor sensor = sensorMap.get("EVENT_FLAGS");
        SensorValue value = sensorValues.get(sensor.getSequence());
        Long tmpValue = (Long) value.getValue();
        int eventFlag = tmpValue.intValue();
        return eventFlag;
    }

    /**
     * Maps FLUOR_1X, FLUOR_5X and FLUOR_25X to fl1 to fl3 and TURBD_1X to TURBD_25X to ntu1 to
     * ntu3; every value must be a Long and is narrowed to int.
     */
    private OpticsCheckValues retrieveOpticsSensorValues(SortedMap<Integer, SensorValue> sensorValues, TelemetryFrameDefn frameDefn) {

        Map<String, Sensor> sensorMap = sensorMapCache.get(frameDefn);
        Sensor sensor = sensorMap.get("FLUOR_1X");
        SensorValue value = sensorValues.get(sensor.getSequence());
        Long tmpValue = (Long) value.getValue();
        int flu1 = tmpValue.intValue();
        sensor = sensorMap.get("FLUOR_5X");
        value = sensorValues.get(sensor.getSequence());
        tmpValue = (Long) value.getValue();
        int flu2 = tmpValue.intValue();
        sensor = sensorMap.get("FLUOR_25X");
        value = sensorValues.get(sensor.getSequence());
        tmpValue = (Long) value.getValue();
        int flu3 = tmpValue.intValue();
        sensor = sensorMap.get("TURBD_1X");
        value = sensorValues.get(sensor.getSequence());
        tmpValue = (Long) value.getValue();
        int ntu1 = tmpValue.intValue();
        sensor = sensorMap.get("TURBD_5X");
        value = sensorValues.get(sensor.getSequence());
        tmpValue = (Long) value.getValue();
        int ntu2 = tmpValue.intValue();
        sensor = sensorMap.get("TURBD_25X");
        value = sensorValues.get(sensor.getSequence());
        tmpValue = (Long) value.getValue();
        int ntu3 = tmpValue.intValue();
        OpticsCheckValues opticsValues = new OpticsCheckValues(flu1, flu2, flu3, ntu1, ntu2, ntu3);
        return opticsValues;
    }

    @Override
    public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {

        TelemetryFrameDefn frameDefn = instrument.getFrameDefn(frameID);
        // Frames with an unknown ID are dropped entirely: not counted, stored or reported as
        // progress.
        if (frameDefn == null) {
            return;
        }
        if (!sensorMapCache.containsKey(frameDefn)) {   // initialize cache
            sensorMapCache.put(frameDefn, frameDefn.createSensorIDCache());
        }
        OpticsCheckValues opticValues = retrieveOpticsSensorValues(values, frameDefn);
        opticCheckValueCollection.add(opticValues);
        int eventFlag = retrieveEventFlagValue(values, frameDefn);
        updateWiperMalfunctioned(eventFlag);
        frameCount++;
        if (acqListener != null) {
            // Only parsed frames report progress; error frames raise the count silently. With
            // offset 0 and a target of 10, reports run 1 to 10.
            acqListener.updateProgress(preliminProgressValue + frameCount);
        }
        // Exact equality fires once; later frames are still counted and stored but trigger neither
        // a second stop nor a new average.
        if (frameCount == numFramesToCollect) {
            acquistion.stopAcquisition();
            // Averages only parsed frames. If the last counted frame is an error frame, the
            // error handler computes the average instead.
            avgOpticCheckValues = OpticsCheckValues.getAvgOpticsCheckValues(opticCheckValueCollection);
        }
    }

    @Override
    public void pushCheckSumFrameError(String frameID, byte[] rawFrame, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        // Error frames count toward the total but add no values; the last one computes the average.
        frameCount++;
        if (frameCount == numFramesToCollect) {
            acquistion.stopAcquisition();
            computeAverageFromCollected();
        }
    }

    /**
     * Same handling as a checksum error: counted, no readings and no progress report.
     */
    @Override
    public void pushFrameCounterError(String frameID, boolean missed, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        frameCount++;
        if (frameCount == numFramesToCollect) {
            acquistion.stopAcquisition();
            computeAverageFromCollected();
        }
    }

    @Override
    public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        frameCount++;
        if (frameCount == numFramesToCollect) {
            acquistion.stopAcquisition();
            computeAverageFromCollected();
        }
    }

    /**
     * Guards the empty case: averaging no readings would divide 0.0 by 0.0 and yield all-zero
     * values, so the average is left null instead.
     */
    private void computeAverageFromCollected() {
        if (!opticCheckValueCollection.isEmpty()) {
            avgOpticCheckValues = OpticsCheckValues.getAvgOpticsCheckValues(opticCheckValueCollection);
        }
    }

    /**
     * Error frames are counted like other failed frames and contribute no readings.
     */
    @Override
    public void pushErrorFrameValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        frameCount++;
        if (frameCount == numFramesToCollect) {
            acquistion.stopAcquisition();
            computeAverageFromCollected();
        }
    }

    @Override
    public void pushShutdownNotification(String frameID, long framesProcessed) {
    }
}
