/*
 * Stores one channel's dark offset and the coefficients named for x through x to the fourth power,
 * as five final doubles fixed at construction. This class only holds the values and applies none
 * of them.
 */
package com.drarelia.coastal.hcat_ep.calibration;

/**
 * Holds all coefficients for a single channel of the HCO.
 */
public class HCOSingleChannelCoeff {

    private final double darkOffset;
    private final double xCoeff;
    private final double x2Coeff;
    private final double x3Coeff;
    private final double x4Coeff;
    
    /**
     * All arguments are positional doubles, in the order dark offset, then the x, x2, x3 and x4
     * coefficients.
     */
    public HCOSingleChannelCoeff(double darkOffset, double xCoeff, double x2Coeff, double x3Coeff, double x4Coeff) {
        this.darkOffset = darkOffset;
        this.xCoeff = xCoeff;
        this.x2Coeff = x2Coeff;
        this.x3Coeff = x3Coeff;
        this.x4Coeff = x4Coeff;
    }

    public double getDarkOffset() {
        return darkOffset;
    }

    public double getxCoeff() {
        return xCoeff;
    }

    public double getX2Coeff() {
        return x2Coeff;
    }

    public double getX3Coeff() {
        return x3Coeff;
    }

    public double getX4Coeff() {
        return x4Coeff;
    }
    
}
