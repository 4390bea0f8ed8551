package com.drarelia.coastal.sbe37.data;

/**
 * Data class to contain converted temperatures and oxygen.
 * 
 */
public class ConvertedOxygenSample {
    /** The oxygen temperature. */
    private final double oxTemp;
    /** The oxygen concentration in umol/Kg */
    private final double oxygen;

    /**
     * Constructor.
     * 
     * @param oxTemp
     *            The oxygen temperature in degrees Celsius.
     * @param oxygen
     *            The oxygen concentration in umol/Kg.
     */
    public ConvertedOxygenSample(double oxTemp, double oxygen) {
        // Both values are final once constructed. convertSamples copies only the oxygen value into
        // ConvertSample, and oxTemp is not carried into the CSV.
        this.oxTemp = oxTemp;
        this.oxygen = oxygen;
    }

    /**
     * Gets the oxygen temperature in degrees Celsius.
     * 
     * @return The oxygen temperature in degrees Celsius.
     */
    public double getOxTemp() {
        return oxTemp;
    }

    /**
     * Gets the oxygen concentration in umol/Kg.
     * 
     * @return The oxygen concentration in umol/Kg.
     */
    public double getOxygen() {
        return oxygen;
    }

}
