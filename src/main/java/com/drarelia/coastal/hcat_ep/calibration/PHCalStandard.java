package com.drarelia.coastal.hcat_ep.calibration;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * Defines a pH calibration standard.
 */
public class PHCalStandard {

    /**
     * The maximum allowable residual.
     */
    public static final double RESIDUAL_FAIL_THRESHOLD = 0.05;
    
    /**
     * The number of decimal places for residual rounding.
     */
    private static final int RESIDUAL_DECIMAL_PLACES = 3;
    
    /**
     * The pH of the calibration standard.
     */
    protected double pH;
    
    /**
     * Raw counts from the pH sensor.
     */
    private final int pHRawCounts;
    
    /**
     * Temperature in degrees C.
     */
    private final double tempC;
    
    /**
     * The settling time.
     */
    private final int settlingTime;
    
    /**
     * The residual (instrument value minus calibration standard value). If this
     * is a measured residual then it should not exceed 0.05 pH units.
     */
    private double residual;
    
    /**
     * Constructor.
     * 
     * @param pHLookupTable the pH lookup table to use.
     * @param pHRawCounts the pH raw counts
     * @param tempC the measured temperature in degrees C
     * @param settlingTime the settling time
     */
    public PHCalStandard(HashMap<PHTempsEnum, Double> pHLookupTable, int pHRawCounts,
            double tempC, int settlingTime) {
        
        // The measured temperature snaps to the nearest 5 °C table entry, e.g. 22.4 and 22.5 both
        // give T20.
        PHTempsEnum tempKey = PHTempsEnum.getClosestTemp(tempC);
        // The lookup result is unboxed, so a table missing this key throws NullPointerException
        // here.
        pH = pHLookupTable.get(tempKey);
        this.pHRawCounts = pHRawCounts;
        this.tempC = tempC;
        this.settlingTime = settlingTime;
    }
    
    /**
     * Rounds the specified value to the specified number of decimal places.
     */
    private static double round(double value, int places) {
        // BigDecimal(double) keeps the exact binary value of the double, not its printed decimal
        // form.
        BigDecimal bd = new BigDecimal(value);
        // HALF_UP to three places, e.g. 0.0426 becomes 0.043.
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
    
    /**
     * @return the pH
     */
    public double getPh() {
        return pH;
    }

    /**
     * @return the pHRawCounts
     */
    public int getPhRawCounts() {
        return pHRawCounts;
    }

    /**
     * @return the tempC
     */
    public double getTempC() {
        return tempC;
    }

    /**
     * @return the settling time
     */
    public int getSettlingTime() {
        return settlingTime;
    }

    /**
     * @return the residual
     */
    public double getResidual() {
        return residual;
    }

    /**
     * Sets the residual.
     * 
     * @param residual the residual to set
     */
    public void setResidual(double residual) {
        // The stored residual is already rounded, so 0.0504 is kept as 0.050 and passes the check.
        this.residual = round(residual, RESIDUAL_DECIMAL_PLACES);
    }

    /**
     * Checks to see if the residual is within pass/fail tolerance.
     * 
     * @return true if the residual is within pass/fail tolerance, otherwise
     * false
     */
    public boolean isResidualPassed() {
        // The limit is inclusive, and a NaN residual fails. The residual is 0 until it is set, so
        // it passes by default.
        return (Math.abs(residual) <= RESIDUAL_FAIL_THRESHOLD);
    }
}
