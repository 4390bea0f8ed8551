/*
 * Immutable holder of six standard deviations, one per FL and NTU channel in the order used by the
 * optics check values; the parser fills it from the eighth comma-separated token of a stats
 * response onward.
 */
package com.drarelia.coastal.hcat_ep.opticsCheck;

/**
 * Standard deviations of the HCO optics sensor values.
 */
public class OpticsStatsValues {

    private final double fl1StdDev;
    private final double fl2StdDev;
    private final double fl3StdDev;
    private final double ntu1StdDev;
    private final double ntu2StdDev;
    private final double ntu3StdDev;

    /**
     * No checks are made, so any double, including NaN, is stored as given.
     */
    public OpticsStatsValues(double fl1StdDev, double fl2StdDev, double fl3StdDev, double ntu1StdDev, double ntu2StdDev, double ntu3StdDev) {
        this.fl1StdDev = fl1StdDev;
        this.fl2StdDev = fl2StdDev;
        this.fl3StdDev = fl3StdDev;
        this.ntu1StdDev = ntu1StdDev;
        this.ntu2StdDev = ntu2StdDev;
        this.ntu3StdDev = ntu3StdDev;
    }

    public double getFl1StdDev() {
        return fl1StdDev;
    }

    public double getFl2StdDev() {
        return fl2StdDev;
    }

    public double getFl3StdDev() {
        return fl3StdDev;
    }

    public double getNtu1StdDev() {
        return ntu1StdDev;
    }

    public double getNtu2StdDev() {
        return ntu2StdDev;
    }

    public double getNtu3StdDev() {
        return ntu3StdDev;
    }
}
