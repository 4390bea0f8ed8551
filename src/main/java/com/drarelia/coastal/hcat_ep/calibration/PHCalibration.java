package com.drarelia.coastal.hcat_ep.calibration;

import com.drarelia.coastal.hcat_ep.data.DataCnvUtilityHcatEp;
import com.drarelia.coastal.hcat_ep.util.LogMessage;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.util.List;

/**
 * Utility class for calculating pH coefficients from a table of 
 * buffer solution values. 
 */
public final class PHCalibration {
    private static final double VOLT_2_MVOLT = 1E3;
    private static final double HOUR_2_SEC = 3600D;
    private static final double PH_NEUTRAL = 7D;
    
    // coefficients required by Nernst equation
    private static final double CEL_2_KEL = 273.15D;
    /**
     * Nernst factor in volts per kelvin: at 25 °C, K * 298.15 ≈ 0.059158 V per pH unit.
     */
    private static final double K = 19.8416E-5;

    /**
     * Default constructor.
     */
    private PHCalibration() {
    }

    /**
     *
     * @param pHStandards array containing pH reference buffer measurement data
     * @return resulting PHCoefficients from computed linear pH function
     * @throws SBE37Exception if there are no standards or the fit is singular
     */
    public static PHCoefficients fit(PHCalStandard[] pHStandards)
            throws SBE37Exception {
        // compute slope and offset of pH function at Temperature
        double a = 0.0D;
        // Least-squares fit of counts = slope * (pH - 7) + offset, with a = Σx, b = Σcounts, c =
        // Σx·counts and d = Σx².
        double b = 0.0D;
        double c = 0.0D;
        double d = 0.0D;
        int npoints = pHStandards.length;
        if (npoints == 0) {
            throw new SBE37Exception(LogMessage.M1001);
        }
        for (PHCalStandard standard : pHStandards) {
            // Centering at pH 7 makes the offset the counts expected at pH 7.
            double pH = standard.getPh() - PH_NEUTRAL;
            a += pH;
            b += standard.getPhRawCounts();
            c += standard.getPhRawCounts() * pH;
            d += pH * pH;
        }
        // The determinant is zero unless at least two different pH values are present, e.g. a
        // single standard or repeats of one buffer.
        double deter = npoints * d - a * a;
        if (deter == 0.0D) {
            throw new SBE37Exception(LogMessage.M1002);
        }
        double phSlope = (npoints * c - a * b) / deter;
        double phOffset = (b * d - c * a) / deter;

        // normalize pH slope by the Nernst factor at the first standard's temperature
        phSlope /= K * (pHStandards[0].getTempC() + CEL_2_KEL);

        // Only the first standard's temperature scales the slope, so the standards are assumed to
        // share one temperature.
        return new PHCoefficients(phSlope, phOffset);
    }
    
    /**
     * Returns the derivative of the specified list of pH values 
     * over seconds using least square.
     * 
     * @return pH derivative per hour
     */
    public static double derivative(List<Double> secValues, List<Double> phValues) {
        // Both lists must be the same length; a shorter pH list throws an index error. Null
        // elements throw on unboxing.
        Double[] x = secValues.toArray(new Double[0]);
        Double[] y = phValues.toArray(new Double[0]);

        // derivative using least square method
        double xy = 0D;
        double x2 = 0D;
        double x1 = 0D;
        double y1 = 0D;
        double n = (double) x.length;
        for (int i = 0; i < x.length; i++) {
            xy += x[i] * y[i];
            x2 += x[i] * x[i];
            x1 += x[i];
            y1 += y[i];
        }
        // tmp is zero with fewer than two distinct times, and the division then yields NaN or
        // infinity instead of throwing.
        double tmp = n * x2 - x1 * x1;
        double slope = (n * xy - x1 * y1) / tmp;
        // The slope is pH per second; e.g. 0.0001/s × 3600 = 0.36 pH per hour.
        double deriv = slope * HOUR_2_SEC;
        return deriv;
    }

    /**
     * Converts pH counts to millivolts.
     *
     * @param adcCounts the raw ADC counts
     * @return a value in millivolts
     */
    public static double pHCounts2MilliVolts(int adcCounts) {

        // The negative full scale inverts the sign, so positive counts give negative volts.
        final double FS_RANGE = -1.248D; // bipolar full scale
        // 2^31 = 2147483648, so 1073741824 counts give -0.624 V, i.e. -624 mV.
        final double ADC18_FS = (double) (1L << 31L);
        
        // formula to calculate voltage using pH counts and full range 
        double voltage = adcCounts * FS_RANGE / ADC18_FS;

        // to millivolts
        return voltage * VOLT_2_MVOLT;
    }

    /**
     * Convert the buffer residual value to instrument value (based on the
     * specified pH coefficients) and calculate the difference with the pH
     * buffer value.
     * 
     * @param bufferPh
     * @param pHCounts
     * @param temperature
     * @param phCoeffs
     * @return the residual, i.e., (instrument pH value - buffer pH value)
     */
    public static double calculateResidual(double bufferPh, int pHCounts, 
            double temperature, PHCoefficients phCoeffs) {
        
        // A positive result means the instrument reads higher than the buffer.
        double instrPh = DataCnvUtilityHcatEp.convertPH(pHCounts, phCoeffs, temperature);
        return (instrPh - bufferPh);
    }
    
}
