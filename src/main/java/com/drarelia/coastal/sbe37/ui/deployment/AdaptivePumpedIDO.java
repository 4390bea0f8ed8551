package com.drarelia.coastal.sbe37.ui.deployment;

import org.openide.util.NbBundle;

/**
 * Calculates the pumping delay before sampling from temperature, pressure and the
 * oxTau20 optode tau coefficient, and formats the sample interval warning message.
 */
public class AdaptivePumpedIDO {

    private static final String SAMPLE_INTERVAL_WARNING = NbBundle.getMessage(AdaptivePumpedIDO.class, "AdaptivePumpedIDO.0");
    /*
    Polynomial Coefficient A0.
    */
    private static final double A = 2.549;
    /*
    Polynomial Coefficient A1.
    */
    private static final double B = -0.1106;
    /*
    Polynomial Coefficient A2.
    */
    private static final double C = 1.571E-3;
    /*
    Pressure Correction Coefficient.
    */
    private static final double PCOR = 1.45e-4;

    /**
     * The result always lies between 14 and 210 (7 × 2 and 7 × 30), except that a NaN input passes
     * both clamps. Example: at 20 °C and pressure 0, tempFactor = 2.549 − 2.212 + 0.6284 = 0.9654.
     */
    static double pumpTimeBeforeSampling(double temperature, double pressure, double oxTau20) {
        // tau is oxTau20 scaled by a quadratic temperature factor and an exponential pressure factor
        double tempFactor = A + B * temperature + C * temperature * temperature;
        double pressureFactor = Math.exp(PCOR * pressure);
        double tau = oxTau20 * tempFactor * pressureFactor;

        // constrain tau between 2 and 30
        if (tau < 2) tau = 2;
        if (tau > 30) tau = 30;

        // pump for seven time constants
        double pumpTime = 7 * tau;

        return pumpTime;
    }

    static String formatSampleIntervalWarning(double actualMin) {
        // The cast truncates, so 4.9 becomes 4. The bundle message must take one int argument.
        String warning = String.format(SAMPLE_INTERVAL_WARNING, (int) (actualMin));
        return warning;
    }

}
