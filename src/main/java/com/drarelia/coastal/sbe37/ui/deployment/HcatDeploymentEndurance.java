/*
 * Estimates battery endurance in days for a given sample interval by adding up hourly energy for
 * sampling, pumping, pre-sample waiting and idle time. When oxygen is installed and adaptive
 * control is on, the pre-sample pump time comes from the inherited pumpTimeBeforeSampling using
 * the stored temperature, pressure and tau value. The setters for temperature, pressure, real-time
 * transmit and pump mode should be called before calcBatteryEndurance. getEnduranceBean only
 * reports the endurance from the last calculation and is 0 before any calculation.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

/*
 * Battery endurance calculations for the SBE 37 deployment wizard.
 */
public class HcatDeploymentEndurance extends AdaptivePumpedIDO {

    private static final double BATTERY_CAPACITY_AMP_HOURS = 6.0;
    private static final double BATTERY_VOLTAGE = 14.0;
    /**
     * This floor applies only to the adaptively computed pump time, not to a manually set one.
     */
    private static final double MIN_PUMP_TIME = 15.0;
    private static final double HOURS_PER_DAY = 24.0;
    private static final int DEFAULT_PUMP_TIME = 1;
    private final boolean isOxygenInstalled;
    /**
     * Cleared at the start of each calculation and set only when the interval had to be raised.
     */
    private String calculationWarning = "";
    /**
     * Set false in the only constructor, so the waiting and between-sample power always take their
     * lower values here.
     */
    private final boolean receiveLineValidBetweenSamples;
    private boolean transmitRealTime;
    private boolean isAdaptivePumpControl;
    private double pumpTime;
    private final double dDeploymentTau20;
    private final double dBatteryCapacity;
    private double dBatteryEndurance;
    private double dDeploymentTemp;
    private double dDeploymentPress;

    public HcatDeploymentEndurance(boolean oxInstalled, double oxTau20) {
        this.isOxygenInstalled = oxInstalled;
        dDeploymentTau20 = oxTau20;
        this.receiveLineValidBetweenSamples = false;
        this.transmitRealTime = false;
        // Capacity in joules: 6 Ah × 3600 s × 14 V = 302400 J.
        this.dBatteryCapacity = BATTERY_CAPACITY_AMP_HOURS * 3600 * BATTERY_VOLTAGE;
        this.isAdaptivePumpControl = true;
        this.pumpTime = DEFAULT_PUMP_TIME;
    }

    /**
     * This is a snapshot that does not recalculate. It records the interval as passed, not the
     * rounded-up one a calculation may have used.
     */
    public BatteryEnduranceBean getEnduranceBean(int sampleInterval) {

        BatteryEnduranceBean enduranceBean = new BatteryEnduranceBean();
        enduranceBean.setDeploymentSampleInterval(sampleInterval);
        enduranceBean.setDeploymentTemperature(dDeploymentTemp);
        enduranceBean.setDeploymentDepth(dDeploymentPress);
        enduranceBean.setBatteryCapacity(dBatteryCapacity);
        enduranceBean.setBatteryEndurance(dBatteryEndurance);

        return enduranceBean;
    }

    public double getBatteryCapacity() {
        return this.dBatteryCapacity;
    }

    public void setTransmitRealTime(boolean txRealTime) {
        this.transmitRealTime = txRealTime;
    }

    public void setDeploymentTemp(double nDT) {
        this.dDeploymentTemp = nDT;
    }

    public void setDeploymentPress(double nDP) {
        this.dDeploymentPress = nDP;
    }

    /**
     * The fixed pump time takes effect only when oxygen is installed.
     */
    public void turnAdaptivePumpOff(double pumpTime) {
        this.isAdaptivePumpControl = false;
        this.pumpTime = pumpTime;
    }

    public void turnAdaptivePumpOn() {
        this.isAdaptivePumpControl = true;
        this.pumpTime = DEFAULT_PUMP_TIME;
    }

    private double calcEnduranceStrainGauge(int sampleInterval) {

        final double dWattsPump = 0.12;
        final double dWattsSampleAcquisition = transmitRealTime ? 0.17 : 0.155;
        final double dSamplingTime = transmitRealTime ? 3.2 : 2.8;
        final double dWattsSampleWaiting = (transmitRealTime && receiveLineValidBetweenSamples) ? 0.056 : 0.016;

        // Without oxygen, the pre-sample pump time stays at 1 s regardless of pump mode.
        double pumpTimeSampleWaiting = 1;
        if (isOxygenInstalled) {
            if (isAdaptivePumpControl) {
                pumpTimeSampleWaiting = pumpTimeBeforeSampling(dDeploymentTemp, dDeploymentPress, dDeploymentTau20);
                if (pumpTimeSampleWaiting < MIN_PUMP_TIME) {
                    pumpTimeSampleWaiting = MIN_PUMP_TIME;
                }
            } else {
                pumpTimeSampleWaiting = this.pumpTime;
            }
        }

        final double pumpOnTimePerSample = pumpTimeSampleWaiting + dSamplingTime;

        /** NOTE: there is a lower limit to the sample interval, or the pump may
         * not finish pumping before it is time to take the next sample. */

        double dSampleInterval = sampleInterval;

        calculationWarning = "";
        // Example without oxygen or real-time transmit: the pump-on time is 1 + 2.8 = 3.8 s and
        // the threshold is 6.8 s, so a 5 s interval is replaced by ceil(3.8 + 5) = 9 s.
        if (dSampleInterval < pumpOnTimePerSample + 3) {
            // further calculations use a rounded up sample interval
            dSampleInterval = java.lang.Math.ceil(pumpOnTimePerSample + 5.0);
            calculationWarning = formatSampleIntervalWarning(dSampleInterval);
        }

        // A 9 s interval gives 3600 / 9 = 400 samples per hour.
        final double dSamplesPerHour = 60 * 60 / dSampleInterval;

        // Energy for sample acquisition, per hour
        final double samplingJoulesPerHour = dWattsSampleAcquisition * dSamplingTime * dSamplesPerHour;

        // Energy for the pump, per hour
        final double pumpOffTimePerSample = dSampleInterval - pumpOnTimePerSample;
        // The pump draws power for the whole on-time, both the waiting part and the sampling part.
        final double pumpJoulesPerHour = pumpOnTimePerSample * dWattsPump * dSamplesPerHour;

        // Energy for sample waiting, per hour
        final double sampleWaitingJoulsPerHour = pumpTimeSampleWaiting * dWattsSampleWaiting * dSamplesPerHour;

        double dWattsBetweenSamples = 0.0004d;
        if (transmitRealTime && receiveLineValidBetweenSamples) {
            dWattsBetweenSamples = 0.056d;
        }
        final double waitPumpOffJoulesPerHour = pumpOffTimePerSample * dWattsBetweenSamples * dSamplesPerHour;

        // Total energy per hour
        final double joulesPerHour = samplingJoulesPerHour + pumpJoulesPerHour + sampleWaitingJoulsPerHour + waitPumpOffJoulesPerHour;

        final double nPortionBatteryUse = 0.85d; // Portion of battery available to be used

        // Continuing the example: 0.155×2.8×400 + 3.8×0.12×400 + 1×0.016×400 + 5.2×0.0004×400 =
        // 363.232 J/h, and 0.85 × 302400 / 363.232 / 24 ≈ 29.5 days.
        dBatteryEndurance = nPortionBatteryUse * dBatteryCapacity / joulesPerHour / HOURS_PER_DAY;

        return dBatteryEndurance;
    }

    public double calcBatteryEndurance(int sampleInterval) {
        // Public entry point. As side effects it also updates the stored endurance and the warning
        // text.
        return calcEnduranceStrainGauge(sampleInterval);
    }
}
