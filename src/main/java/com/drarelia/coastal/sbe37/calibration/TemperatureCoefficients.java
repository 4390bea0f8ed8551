/*
 * An immutable value holder that only stores and returns four coefficients; it computes nothing
 * itself.
 */
package com.drarelia.coastal.sbe37.calibration;

/**
 * Holds one set of temperature calibration coefficients A0 to A3 of the thermistor. Fields are
 * boxed Doubles, so each may be null, and none can change after construction.
 */
public class TemperatureCoefficients {

    private final Double a0;
    private final Double a1;
    private final Double a2;
    private final Double a3;

    /**
     * The four parameters share one type and are matched only by position, in the order of the
     * polynomial terms: A0 + A1 L + A2 L^2 + A3 L^3 with L = ln n.
     */
    public TemperatureCoefficients(Double a0, Double a1, Double a2, Double a3) {
        // Stored as given, with no null or range checks. A missing coefficient therefore reaches
        // its getter as null, and unboxing it to double would throw NullPointerException.
        this.a0 = a0;
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
    }


    public Double getA0() {
        return a0;
    }


    public Double getA1() {
        return a1;
    }


    public Double getA2() {
        return a2;
    }


    public Double getA3() {
        return a3;
    }

}
