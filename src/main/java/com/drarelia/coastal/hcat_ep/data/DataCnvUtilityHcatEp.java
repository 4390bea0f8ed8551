package com.drarelia.coastal.hcat_ep.data;

import com.drarelia.coastal.hcat_ep.calibration.HCOCoefficients;
import com.drarelia.coastal.hcat_ep.calibration.HCOSingleChannelCoeff;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;

/**
 * Supports shared conversion of parameters.
 *
 */
public class DataCnvUtilityHcatEp {

    private final static double CELSIUS_TO_KELVIN = 273.15;         // conversion factor from Celsius to Kelvin
    private final static double PH_SLOPE_TEMP_FACTOR = 0.000198416;
    private final static double NEUTRAL_PH = 7.0;
    private final static int FLUOR_RAW_LIMIT = 14000;
    private final static int TURBD_RAW_LIMIT = 14000;
    /**
     * Sentinel for a missing pH reading. It is compared against counts already shifted left 8 bits
     * when the sample is parsed, which is why its low byte is zero.
     */
    private final static int PH_RAW_NAN = 0xC0000000;
    
    private final static double OXSOLA0 = 2.00907;
    private final static double OXSOLA1 = 3.22014;
    private final static double OXSOLA2 = 4.05010;
    private final static double OXSOLA3 = 4.94457;
    private final static double OXSOLA4 = -0.256847;
    private final static double OXSOLA5 = 3.88767;
    private final static double OXSOLB0 = -6.24523e-3;
    private final static double OXSOLB1 = -7.37614e-3;
    private final static double OXSOLB2 = -10.341e-3;
    private final static double OXSOLB3 = -8.17083e-3;
    private final static double OXSOLC0 = -4.88682e-7;

    private DataCnvUtilityHcatEp() {
    }

    /**
     * Converts a pH Sensor count to a pHs value.
     *
     * @param phCounts         The PH Count to convert.
     * @param pHCoef           The PH coefficients(Slope and Offset).
     * @param temperature      The temperature.
     *
     * @return double          The pH value after converting the sensor counts.
     *
     */
    public static double convertPH(int phCounts, PHCoefficients pHCoef, double temperature) {
        double pHs;  // pH on seawater scale
        // A missing reading returns NaN instead of throwing, so later arithmetic carries NaN
        // through.
        if (phCounts == PH_RAW_NAN) {
            pHs = Double.NaN;
        } else {
            double pHsOffsetCorr = phCounts - pHCoef.getOffset();
            // Slope scaled by absolute temperature. At 25 °C, 298.15 × 0.000198416 ≈ 0.059158, so
            // the divisor is slope × 0.059158. A zero slope or a temperature of -273.15 makes the
            // divisor zero and the result infinite or NaN.
            double pHsSlopeCorr = pHCoef.getSlope() * (temperature + CELSIUS_TO_KELVIN) * PH_SLOPE_TEMP_FACTOR;
            double totCorr = pHsOffsetCorr / pHsSlopeCorr;
            // Counts equal to the offset give exactly pH 7.
            pHs = NEUTRAL_PH + totCorr;
        }
        return pHs;
    }

    /**
     * Converts optics channel.
     *
     * @param counts of channel to calibrate
     * @param coeffs to use in this calibration
     * @return result of calibration
     */
    public static double convertOpticsChannel(double counts, HCOSingleChannelCoeff coeffs) {
        double tmp1, tmp2, tmp3, tmp4;
        double dk = coeffs.getDarkOffset();
        double m1 = coeffs.getxCoeff();
        double m2 = coeffs.getX2Coeff();
        double m3 = coeffs.getX3Coeff();
        double m4 = coeffs.getX4Coeff();
        // Polynomial in x = counts - dark in Horner form: m1·x + m2·x² + m3·x³ + m4·x⁴. There is
        // no constant term, so counts equal to the dark offset give 0. For example, x = 10, m1 = 2
        // and the rest 0 gives 20.
        tmp1 = (counts - dk);
        tmp2 = (tmp1) * m4;
        tmp3 = (tmp1) * (m3 + tmp2);
        tmp4 = (tmp1) * (m2 + tmp3);
        return (tmp1) * (m1 + tmp4);
    }

    /**
     * Converts fluorescence channel.
     * NOTE: Combine three raw fluorescence channels into one and apply calibration
     *
     * @param rawSample of data for which fluorescence is to be converted
     * @param coeffs for HCO calibrations
     * @return converted fluorescence value
     */
    public static double convertFluorescence(RawSampleHcatEp rawSample, HCOCoefficients coeffs) {
        double fluorReading;
        HCOSingleChannelCoeff fluorCoeff;
        // Channels are tried from index 2 down to 0 and the first below the raw limit wins. Index
        // 2 pairs with FluorCoeff3, 1 with FluorCoeff2 and 0 with FluorCoeff1. Channel 0 is used
        // even when it is also at or above the limit.
        if (rawSample.getFluorescence(2) < FLUOR_RAW_LIMIT) {
            fluorReading = rawSample.getFluorescence(2);
            fluorCoeff = coeffs.getFluorCoeff3();
        } else if (rawSample.getFluorescence(1) < FLUOR_RAW_LIMIT) {
            fluorReading = rawSample.getFluorescence(1);
            fluorCoeff = coeffs.getFluorCoeff2();
        } else {
            fluorReading = rawSample.getFluorescence(0);
            fluorCoeff = coeffs.getFluorCoeff1();
        }        
        return convertOpticsChannel(fluorReading, fluorCoeff); 
    }

    /**
     * Get standard deviation for the unified Fluorescence channel (combination of channels).
     * NOTE: Uses same logic as convertFluorescence() to validate data.
     * 
     * @param rawSample
     * @return standard deviation of best fluorescence data
     */
    public static double getFluorescenceStdDev(RawSampleHcatEp rawSample) {
        double fluorStdDev;
        // Must keep the same channel choice as convertFluorescence, so the deviation belongs to
        // the channel that was actually converted.
        if (rawSample.getFluorescence(2) < FLUOR_RAW_LIMIT) {
            fluorStdDev = rawSample.getFluorescenceStdDev(2);
        } else if (rawSample.getFluorescence(1) < FLUOR_RAW_LIMIT) {
            fluorStdDev = rawSample.getFluorescenceStdDev(1);
        } else {
            fluorStdDev = rawSample.getFluorescenceStdDev(0);
        }        
        return fluorStdDev;
    }

    /**
     * Converts turbidity channel.
     * NOTE: Combine three raw turbidity channels into one and apply calibration.
     *
     * @param rawSample of data for which turbidity is to be converted
     * @param coeffs for HCO calibrations
     * @return converted turbidity value - in NTU units
     */
    public static double convertTurbidity(RawSampleHcatEp rawSample, HCOCoefficients coeffs) {
        double turbReading;
        HCOSingleChannelCoeff turbCoeff;
        // Same selection order and coefficient pairing as convertFluorescence.
        if (rawSample.getTurbidity(2) < TURBD_RAW_LIMIT) {
            turbReading = rawSample.getTurbidity(2);
            turbCoeff = coeffs.getTurbidityCoeff3();
        } else if (rawSample.getTurbidity(1) < TURBD_RAW_LIMIT) {
            turbReading = rawSample.getTurbidity(1);
            turbCoeff = coeffs.getTurbidityCoeff2();
        } else {
            turbReading = rawSample.getTurbidity(0);
            turbCoeff = coeffs.getTurbidityCoeff1();
        }        
        return convertOpticsChannel(turbReading, turbCoeff);
    }

    /**
     * Get standard deviation for the unified Turbidity channel (combination of channels).
     * NOTE: Uses same logic as convertTurbidity() to validate data.
     * 
     * @param rawSample
     * @return standard deviation of best turbidity data
     */
    public static double getTurbidityStdDev(RawSampleHcatEp rawSample) {
        double turbStdDev;
        // Must keep the same channel choice as convertTurbidity.
        if (rawSample.getTurbidity(2) < TURBD_RAW_LIMIT) {
            turbStdDev = rawSample.getTurbidityStdDev(2);
        } else if (rawSample.getTurbidity(1) < TURBD_RAW_LIMIT) {
            turbStdDev = rawSample.getTurbidityStdDev(1);
        } else {
            turbStdDev = rawSample.getTurbidityStdDev(0);
        }        
        return turbStdDev;
    }

    private static double calcOxygenSol(double t90, double psu) {
        double ts;
        double oxSol;

        // Scaled temperature, finite only for t90 strictly between -273.15 and 298.15; outside
        // that range the log gives NaN or an infinity. At 25 °C ts = ln(273.15 / 298.15) ≈
        // -0.0876, and at 0 °C it is about +0.0876.
        ts = Math.log((298.15 - t90) / (CELSIUS_TO_KELVIN + t90));

        oxSol = OXSOLA0 + OXSOLA1 * ts + OXSOLA2 * ts * ts + OXSOLA3 * ts * ts * ts;
        oxSol += OXSOLA4 * ts * ts * ts * ts + OXSOLA5 * ts * ts * ts * ts * ts + OXSOLC0 * psu * psu;
        oxSol += psu * (OXSOLB0 + OXSOLB1 * ts + OXSOLB2 * ts * ts + OXSOLB3 * ts * ts * ts);

        // The polynomial is the log of the solubility; exp turns it back.
        return (Math.exp(oxSol));
    }

    /**
     * Percent of saturation. ox must be in the same units as the solubility, and equal values give
     * 100.
     */
    public static double calcOxPercentSat(double ox, double t90, double psu) {
        return (ox / calcOxygenSol(t90, psu) * 100);
    }
}
