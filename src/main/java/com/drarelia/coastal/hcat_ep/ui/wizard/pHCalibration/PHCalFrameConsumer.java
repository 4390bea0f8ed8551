package com.drarelia.coastal.hcat_ep.ui.wizard.pHCalibration;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.util.EventLog;
import com.drarelia.coastal.hcat_ep.calibration.PHCalStandard;
import com.drarelia.coastal.hcat_ep.calibration.PHCalibration;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;
import com.drarelia.coastal.hcat_ep.calibration.PHTempsEnum;
import com.drarelia.coastal.hcat_ep.data.DataCnvUtilityHcatEp;
import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;
import com.drarelia.coastal.hcat_ep.ui.wizard.CalibrationStepAcquisition;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.SortedMap;

/**
 * Implementation of the {@link ParsedFrameConsumer} used to collect frame
 * information calculate the pH value for the solution being pumped through the
 * HydroCat-EP under test. If the slope of the pH reading is sufficiently flat,
 * the pH value is added to the PHCalStandard to be compared with the pH rating
 * of the solution provided.
 *
 */
public class PHCalFrameConsumer implements ParsedFrameConsumer {

    /**
     * Read once when the class loads, so later changes to the preference are not seen by
     * TOTAL_PROGRESS_TIME.
     */
    private static final int MAX_STABLE_TEMP_TIME = FactorySettingsPrefs.getInstance().getMaxTempStableWaitTime(); // Maximum time allowed for the sensor temperature to stabilize in seconds
    // if it takes longer than this time, calibration will time-out
    private static final int MAX_COARSE_CHECK_TIME = 20; // Maximum time allowed for the coarse pH check to pass in seconds
    private static final int MAX_PH_STABLE_TIME = 900; // Time allotted on the progress bar for the pH to stabilize in seconds
    
    // Total number of seconds we expect the progress bar to be active.
    public static final int TOTAL_PROGRESS_TIME = MAX_STABLE_TEMP_TIME + MAX_COARSE_CHECK_TIME +  MAX_PH_STABLE_TIME;
    
    // Percentage of the progress bar that should be allocated to the temperature stability process.
    public static final double TEMP_STABLE_PROGRESS_PERCENT = 0.20;
    
    // Percentage of the progress bar that should be allocated to the coarse ph check.
    public static final double COARSE_PH_PROGRESS_PERCENT = 0.20;
    
    // Percentage of the progress bar that should be allocated to the pH stability check.
    public static final double PH_STABLE_PROGRESS_PERCENT = 1.0 -  TEMP_STABLE_PROGRESS_PERCENT - COARSE_PH_PROGRESS_PERCENT;

    // cache of HashMap's for the names of Sensor keyed by the corresponding TelemetryFrameDefn
    private final Map<TelemetryFrameDefn, Map<String, Sensor>> sensorCache;

    private final HashMap<PHTempsEnum, Double> pHStandardLookUp;
    private CalibrationStepAcquisition acquisition; // The acquisition for the calibration process
    private PHCoefficients pHCalCoefficients; // pHCoefficients containing the offset and slope of the pH
    private final InstrumentPackage instrumentPkg;
    private final Instrument instrument;
    private double prevAverageTemp;
    private final double pHStandardHigh;
    private final double pHStandardLow;
    private final FactorySettingsPrefs factoryPrefs;

    // Data structures to do a least squared fit on a time series window.
    // The data has the most recent value added at the end or tail of the queue.
    private final LimitedQueue<Double> stabilityTempQueue; // Contains the temperature values used to determine sample temperature stability
    private final LimitedQueue<Double> stabilityPhQueue;   // Contains the pH values used in the least squared fit for the slope.
                                                           // This queue is expanded to include one additional sample each second.
    private final LimitedQueue<Double> stabilitySecQueue;  // A running second index that matches up with the stabilityPhQueue (and helps with calculation of
                                                           // the slope using least-squared fit). 
    
    // pHIdealCoefficients containing the factory set ideal slope and offset of the pH
    private final PHCoefficients pHIdealCoefficients;
    
    // Max difference between two consecutive average temperatures for the
    // temperature to be considered "stable"
    private final double tempStabilityCriteria;
    
    // Number of temperature samples that are averaged for the temperature stability check.
    private final int tempStablilityCount;
    
    // Number of pH samples to do a least-squared fit over before considering whether the pH value is stable.
    private final int stabilityLength;
    
    // Number of seconds to wait between each least-squared calculation
    // with the assumption that we have a new sample each second.
    private final int stabilityStep;
    
    // Used to keep track of the amount to increment the progress bar each second
    // the temperature is required to be stable.
    private final double tempStableProgIncr;
    
    // The total amount of time allocated to the check of the temperature stability check.
    private final double fullTempProgress;
    
    // Used to keep track of the amount to increment the progress bar each second
    // during the coarse ph check.
    private final double coarseCheckProgIncr;
    
    // The total amount of time allocated to the course ph check.
    private final double fullCoarseCheckProgress;
    
    // Used to keep track of the amount to increment the progress bar each second
    // the pH is verified to be stable.
    private final double phStableProgIncr;
    
    // Used to keep track of the overall progress of the calibration.
    private double currentProgressAmount;
    
    private final double phStabliltyCounts2Percent;  // The count corresponding to 2% of the pH samples to consider stable.                                        
    
    private int frameCountsEndCoarseCheck = 0;
    
    private CalibrationState calibrationState;

    private PHCalStandard calStandard; // Holds the data for the pH calibration standard
    private boolean stepCompleted = false;
    private int fitStepCount = 0; // Used to tell whether the number of seconds sampled is enough to do another fit
    private int frameCount = 0; // Keeps track of how many frames that have been sampled.
    private int coarseCheckFrameCount = 0;
    private int tempStableTimeCount = 0;
    
    private int settlingTime; // The time when the pH value has been determined to have settled.

    /**
     * States run only in this order. Each frame handles exactly one state, and a state change
     * takes effect on the next frame.
     */
    public enum CalibrationState {
        TempStabilization,
        CoarseCheck,
        StabilityCheck,
    }

    /**
     * Constructs a PHCalFrameConsumer for the given {@link InstrumentPackage}.
     *
     * @param instrumentPkg
     * @param pHStandardLookup
     * @param pHCalCoefficients
     * @param pHStandardLow
     * @param pHStandardHigh
     */
    public PHCalFrameConsumer(
            InstrumentPackage instrumentPkg,
            HashMap<PHTempsEnum, Double> pHStandardLookup,
            PHCoefficients pHCalCoefficients,
            double pHStandardLow,
            double pHStandardHigh) {

        this.instrumentPkg = instrumentPkg;
        this.pHStandardLookUp = pHStandardLookup;
        this.pHCalCoefficients = pHCalCoefficients;
        this.pHStandardLow = pHStandardLow;
        this.pHStandardHigh = pHStandardHigh;
        this.calibrationState = CalibrationState.TempStabilization;
        this.instrument = instrumentPkg.getInstrument(instrumentPkg.getIdentifier());
        this.sensorCache = new HashMap<TelemetryFrameDefn, Map<String, Sensor>>();

        this.factoryPrefs = FactorySettingsPrefs.getInstance();
        this.pHIdealCoefficients = new PHCoefficients(factoryPrefs.getIdealSlope(), factoryPrefs.getIdealOffset());
        this.tempStabilityCriteria = factoryPrefs.getTempStableCriteria();
        this.tempStablilityCount = factoryPrefs.getTempStableTime();
        this.stabilityLength = factoryPrefs.getFitLength();
        this.stabilityStep = factoryPrefs.getFitStep();
      
        // Each queue drops its oldest entry once full, so the average and the fit always cover
        // only the latest window.
        stabilityTempQueue = new LimitedQueue<>(tempStablilityCount);
        stabilityPhQueue = new LimitedQueue<>(stabilityLength);
        stabilitySecQueue = new LimitedQueue<>(stabilityLength);
        
        currentProgressAmount = 0.0;
        
        // Each phase fills its share of the bar over its maximum time. With a total of 1220, the
        // temperature share is 244 and grows by 244 / 300 ≈ 0.81 per frame.
        fullTempProgress = TEMP_STABLE_PROGRESS_PERCENT * TOTAL_PROGRESS_TIME;
        tempStableProgIncr = fullTempProgress / MAX_STABLE_TEMP_TIME;
        
        fullCoarseCheckProgress = COARSE_PH_PROGRESS_PERCENT * TOTAL_PROGRESS_TIME;
        coarseCheckProgIncr = fullCoarseCheckProgress / MAX_COARSE_CHECK_TIME;
        
        final double fullPhStableProgress = PH_STABLE_PROGRESS_PERCENT * TOTAL_PROGRESS_TIME;
        phStableProgIncr = fullPhStableProgress / MAX_PH_STABLE_TIME;
        // This reduces to 0.02 × 900 / 0.6 = 30 frames whatever the total is: the last 30 frames
        // of the pH allotment.
        phStabliltyCounts2Percent = .02 * TOTAL_PROGRESS_TIME / phStableProgIncr;
    }

    /**
     * Initializes the pH calibration consumer for the given
     * {@link CalibrationStepAcquisition}.
     *
     * @param calibrationAcquisition
     */
    public void initialize(CalibrationStepAcquisition calibrationAcquisition) {
        this.acquisition = calibrationAcquisition;
        this.stepCompleted = false;
                
        this.fitStepCount = 0;
        this.frameCount = 0;
        this.coarseCheckFrameCount = 0;
        this.settlingTime = 0;
        // MAX_VALUE makes the first full window never count as stable. The earliest stable result
        // is one frame after the window first fills.
        this.prevAverageTemp = Double.MAX_VALUE; 
        EventLog.instance().debug("pH Standard's low value: " + pHStandardLow, "HydroCAT-EP");
        EventLog.instance().debug("pH Standard's high value: " + pHStandardHigh, "HydroCAT-EP");
        EventLog.instance().debug("pH Stability check's data points: " + this.stabilityLength, "HydroCAT-EP");
        EventLog.instance().debug("pH Stability check's step size: " + this.stabilityStep, "HydroCAT-EP");
    
        this.acquisition.fireChangeEvent();
    }

    /**
     * Returns true if the acquisition is complete, or false otherwise.
     *
     * @return true if the acquisition is complete, or false otherwise
     */
    public boolean isStepCompleted() {
        return stepCompleted;
    }

    @Override
    public InstrumentPackage getInstrumentPackage() {
        return instrumentPkg;
    }

    /**
     * Returns the PHCalStandard for this acquisition step.
     *
     * @return the PHCalStandard for this acquisition step
     */
    public PHCalStandard getCalStandard() {
        return calStandard;
    }
    
    /**
     * Checks if the pH probe temperature has settled. The temperature is
     * considered settled when the average of the latest samples differs from
     * the previous average by no more than the stability criteria.
     *
     * @param tempSensor the temperature sensor
     * @param sensorValues the sensor values of the current frame
     * @return true if the temperature has settled, or false otherwise
     */
    private boolean isTemperatureStable(Sensor tempSensor, SortedMap<Integer, SensorValue> sensorValues) {

        boolean temperatureStable = false;

        // get the temperature sensor value for the given sequence
        SensorValue sensorValue = sensorValues.get(tempSensor.getSequence());
        Double tempC = (Double) sensorValue.getValue();
        stabilityTempQueue.add(tempC);
        
        acquisition.getProgressPanel().updateTempC(tempC);
        // This is a sliding average. Once the queue is full, every frame compares the new window's
        // average with the previous frame's average.
        if (stabilityTempQueue.size() == tempStablilityCount) {
            double averageTemp = 0.0;

            for (double temperature : stabilityTempQueue) {
                averageTemp += temperature;
            }
            averageTemp /= tempStablilityCount;
            
            // If the temperature has stopped changing by a significant value, exit
            if (Math.abs(averageTemp - prevAverageTemp) <= tempStabilityCriteria) {
                temperatureStable = true;
            }
            
            prevAverageTemp = averageTemp;
        }

        return temperatureStable;
    }

    private boolean passedPhCoarseCheck(Sensor pHSensor,
                                        Sensor tempSensor,
                                        SortedMap<Integer, SensorValue> sensorValues) {
        
        boolean passed = false;
        // A missing sensor means the check never passes, so the coarse check runs until it times
        // out.
        if ((pHSensor != null) && (tempSensor != null)) {
            
            SensorValue sensorValue = sensorValues.get(pHSensor.getSequence());
            Long adcCounts = (Long) sensorValue.getValue();
            sensorValue = sensorValues.get(tempSensor.getSequence());
            Double tempC = (Double) sensorValue.getValue();

            // The coarse check always uses the factory ideal coefficients, never the calibration
            // coefficients.
            Double pH = DataCnvUtilityHcatEp.convertPH(adcCounts.intValue(), this.pHIdealCoefficients, tempC);
            
            acquisition.getProgressPanel().updatePh(pH);
            acquisition.getProgressPanel().updateTempC(tempC);
            if ((pH >= pHStandardLow) && (pH <= pHStandardHigh)) {
                passed = true;
            }  
        }
        
        return passed;
    }
    
    /**
     * Checks if the pH measurement is stable. The rate of change of the pH
     * voltage is calculated with a least-squared fit over the latest samples;
     * if it is small enough the step is completed and calStandard is created
     * from the current sample.
     *
     * @param pHSensor
     * @param tempSensor
     * @param sensorValues
     */
    private void checkForPhStability(Sensor pHSensor,
                                     Sensor tempSensor,
                                     SortedMap<Integer, SensorValue> sensorValues) {

        if ((pHSensor != null) && (tempSensor != null)) {
            
            // both the pH and temperature are being used in the stability check.
            fitStepCount++;
            settlingTime++;
            SensorValue sensorValue = sensorValues.get(pHSensor.getSequence());
            Long adcCounts = (Long) sensorValue.getValue();
            
            sensorValue = sensorValues.get(tempSensor.getSequence());
            Double tempC = (Double) sensorValue.getValue();
            
            // When no calibration coefficients were given, the ideal ones replace them for the
            // rest of the run.
            if (pHCalCoefficients == null) {
                pHCalCoefficients = this.pHIdealCoefficients;
            }
            
            Double pH = DataCnvUtilityHcatEp.convertPH(adcCounts.intValue(), pHCalCoefficients, tempC);
            
            acquisition.getProgressPanel().updatePh(pH);
            acquisition.getProgressPanel().updateTempC(tempC);

            // The time axis is the overall frame count and assumes one frame per second. Invalid
            // and error frames also advance it, which leaves gaps in the series.
            Double timeSec = (double)frameCount;
            stabilitySecQueue.add(timeSec);
            
            // Add the mV value for the consideration of calculating the slope.
            Double pHmVolts = PHCalibration.pHCounts2MilliVolts(adcCounts.intValue());
            stabilityPhQueue.add(pHmVolts);                   

            // Check the pH rate only when there is a sufficient number of points
            // to do the least-squared fit.         
            if (stabilityPhQueue.size() == stabilityLength && fitStepCount >= stabilityStep) {
                fitStepCount = 0;
                
                final double pHrate = PHCalibration.derivative(stabilitySecQueue,stabilityPhQueue);
                EventLog.instance().debug("pH Standard's calculated settling rate: " + pHrate, "HydroCAT-EP");
                
                if (Math.abs(pHrate) <= factoryPrefs.getSettledRate()) { // pH is settled
                    // once the step is completed no further frames are processed.
                    this.stepCompleted = true;
                    acquisition.stopAcquisition(this.stepCompleted);                    
                    // The standard records the latest frame's counts and temperature, plus the
                    // number of frames spent in the stability check.
                    calStandard = new PHCalStandard(this.pHStandardLookUp,
                                                    adcCounts.intValue(), // ADC value
                                                    tempC, // Temperature in degrees Celcius
                                                    settlingTime);// Time until pH and temperature settled
                }
            }
        }
    } 

    @Override
    public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> valuesMap, Date timeStamp) {
        
        final TelemetryFrameDefn frameDefn = instrument.getFrameDefn(frameID);

        // Frames with an unknown ID are ignored and do not count toward frameCount or the sample
        // limit.
        if (frameDefn == null) {
            return;
        }

        // A sensor-name map is built once per frame definition and reused for later frames.
        if (!sensorCache.containsKey(frameDefn)) { // frame definition not found
             sensorCache.put(frameDefn, frameDefn.createSensorIDCache());
        }
        
        // Counted even after the step completes, so the time axis stays continuous.
        frameCount++;

        if (!stepCompleted) {

            Sensor pHSensor; // A ph sensor may not always exist
            Sensor tempSensor; // Always need a temperatrue sensor.
            final Map<String, Sensor> sensorMap = sensorCache.get(frameDefn);
            
            pHSensor = sensorMap.get("PH");
            tempSensor = sensorMap.get("TEMPERATURE");
            
            switch (calibrationState) {
                case TempStabilization:
                    tempStableTimeCount++;
                    // True only on the very first temperature frame, because the queue is never
                    // cleared.
                    if (stabilityTempQueue.size() == 0) {
                        acquisition.setMessage("Temperature stablity check started.");
                    }
                    
                    final boolean tempStable = isTemperatureStable(tempSensor,valuesMap);
                    if (tempStable) {
                      currentProgressAmount = fullTempProgress;

                      this.calibrationState = CalibrationState.CoarseCheck;
                    } else {
                        this.currentProgressAmount += tempStableProgIncr;
                        // Equality works because the counter rises by one per frame in this state.
                        // It fires once, on the frame that reaches the limit.
                        if (tempStableTimeCount == MAX_STABLE_TEMP_TIME) {
                            String failReason = "Temperature failed to stabilize.";
                            acquisition.stopAcquisition(stepCompleted, failReason);
                        }
                    }
                    break;
                case CoarseCheck:
                    this.coarseCheckFrameCount++;
                    acquisition.setMessage("pH coarse check started.");
                    final boolean passed = passedPhCoarseCheck(pHSensor,tempSensor,valuesMap);
                    if (passed) {
                        frameCountsEndCoarseCheck = this.frameCount;
                        this.currentProgressAmount = fullTempProgress + fullCoarseCheckProgress;
                        acquisition.setMessage("pH stability check started.");
                        this.calibrationState = CalibrationState.StabilityCheck;
                    } else {
                        this.currentProgressAmount += coarseCheckProgIncr;
                        if (coarseCheckFrameCount == MAX_COARSE_CHECK_TIME) {
                            String failReason = "pH coarse check failed.";
                            acquisition.stopAcquisition(stepCompleted, failReason);
                        }
                    }
                    break;
                case StabilityCheck:
                    // Note that phStabliltyCounts2Percent adjusts for the settlingRate
                    final double almostAllPhStableFrames = frameCountsEndCoarseCheck + MAX_PH_STABLE_TIME - this.phStabliltyCounts2Percent; 
                    if (frameCount < almostAllPhStableFrames) {
                        this.currentProgressAmount += this.phStableProgIncr;
                    } else {
                        this.currentProgressAmount = TOTAL_PROGRESS_TIME*.98; // Leave 2% for time-out
                    }
                    checkForPhStability(pHSensor, tempSensor, valuesMap);
                    break;
            }
            
            // The sample limit applies in every state. On the frame that reaches it, the progress
            // bar is not updated.
            if (frameCount == acquisition.getNumSamples()) {
                acquisition.stopAcquisition(stepCompleted, "Maximum samples obtained.");
            } else {
                acquisition.getProgressPanel().updateProgress(this.currentProgressAmount);
            }
        }        
    }

    /**
     * Invalid frames only count toward the time axis and the sample limit. They do not advance the
     * calibration state.
     */
    @Override
    public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        frameCount++;
        if (frameCount == acquisition.getNumSamples()) {
            acquisition.stopAcquisition(stepCompleted, "Maximum samples obtained.");
        }
    }

    /**
     * Error frames are treated like invalid frames: they are counted but never processed.
     */
    @Override
    public void pushErrorFrameValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        frameCount++;
        if (frameCount == acquisition.getNumSamples()) {
            acquisition.stopAcquisition(stepCompleted, "Maximum samples obtained.");
        }
    }

    @Override
    public void pushCheckSumFrameError(String frameID, byte[] rawFrame, SortedMap<Integer, SensorValue> values, Date timeStamp) {
    }

    @Override
    public void pushFrameCounterError(String frameID, boolean missed, SortedMap<Integer, SensorValue> values, Date timeStamp) {
    }

    @Override
    public void pushShutdownNotification(String frameID, long framesProcessed) {
    }

    @Override
    public void pushFileHeaderRecord(HeaderRecord headerRecord) {
    }
    
    /**
     * List that removes entries from its head while it holds more than limit, so its size never
     * exceeds limit.
     */
    private class LimitedQueue<E> extends LinkedList<E> {
		private static final long serialVersionUID = 1835644692547106766L;
		private final int limit;

        public LimitedQueue(int limit) {
            this.limit = limit;
        }

        @Override
        public boolean add(E o) {
            final boolean added = super.add(o);
            while (added && size() > limit) {
               super.remove();
            }
            return added;
        }
    }  
}
