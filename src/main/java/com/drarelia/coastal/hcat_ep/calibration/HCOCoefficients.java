/*
 * Groups the calibration coefficient sets for six HCO channels: three fluorescence and three
 * turbidity. Each set is an HCOSingleChannelCoeff. The constructor stores the six references as
 * given and the getters return them unchanged; nothing here computes with them.
 */
package com.drarelia.coastal.hcat_ep.calibration;

/**
 * Holds all calibration coefficients for the HCO.
 */
public class HCOCoefficients {

    private final HCOSingleChannelCoeff fluorCoeff1;
    private final HCOSingleChannelCoeff fluorCoeff2;
    private final HCOSingleChannelCoeff fluorCoeff3;
    private final HCOSingleChannelCoeff turbidityCoeff1;
    private final HCOSingleChannelCoeff turbidityCoeff2;
    private final HCOSingleChannelCoeff turbidityCoeff3;

    /**
     * All six parameters have the same type, so arguments passed in the wrong order still compile.
     * The order is the three fluorescence channels first, then the three turbidity channels.
     */
    public HCOCoefficients(HCOSingleChannelCoeff fluorCoeff1, 
            HCOSingleChannelCoeff fluorCoeff2, HCOSingleChannelCoeff fluorCoeff3, 
            HCOSingleChannelCoeff turbidityCoeff1, HCOSingleChannelCoeff turbidityCoeff2, 
            HCOSingleChannelCoeff turbidityCoeff3) {
        
        this.fluorCoeff1 = fluorCoeff1;
        this.fluorCoeff2 = fluorCoeff2;
        this.fluorCoeff3 = fluorCoeff3;
        this.turbidityCoeff1 = turbidityCoeff1;
        this.turbidityCoeff2 = turbidityCoeff2;
        this.turbidityCoeff3 = turbidityCoeff3;
    }

    /**
     * Returns the stored instance itself, but its fields are all final, so callers cannot change
     * it.
     */
    public HCOSingleChannelCoeff getFluorCoeff1() {
        return fluorCoeff1;
    }

    public HCOSingleChannelCoeff getFluorCoeff2() {
        return fluorCoeff2;
    }

    public HCOSingleChannelCoeff getFluorCoeff3() {
        return fluorCoeff3;
    }

    public HCOSingleChannelCoeff getTurbidityCoeff1() {
        return turbidityCoeff1;
    }

    public HCOSingleChannelCoeff getTurbidityCoeff2() {
        return turbidityCoeff2;
    }

    public HCOSingleChannelCoeff getTurbidityCoeff3() {
        return turbidityCoeff3;
    }
    
}
