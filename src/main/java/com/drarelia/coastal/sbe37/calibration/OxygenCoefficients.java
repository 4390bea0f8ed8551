/*
 * Immutable holder for fourteen boxed Double calibration coefficients, set once by the constructor
 * and returned unchanged by the getters. It does no computation, so whatever uses these values
 * must supply any formula and handle missing ones.
 */
package com.drarelia.coastal.sbe37.calibration;

public class OxygenCoefficients {

    /**
     * Boxed rather than primitive, so a coefficient can be null, which a getter passes straight
     * back.
     */
    private final Double tau20;
    private final Double oxa0;
    private final Double oxa1;
    private final Double oxa2;
    private final Double oxb0;
    private final Double oxb1;
    private final Double oxc0;
    private final Double oxc1;
    private final Double oxc2;
    private final Double oxta0;
    private final Double oxta1;
    private final Double oxta2;
    private final Double oxta3;
    private final Double oxe;

    /**
     * All fourteen parameters are Double, so the compiler cannot catch two swapped arguments in a
     * call; each is assigned to the field of the same name, in the order tau20, oxa0 to oxa2,
     * oxb0, oxb1, oxc0 to oxc2, oxta0 to oxta3, oxe.
     */
    public OxygenCoefficients(Double tau20, Double oxa0, Double oxa1, Double oxa2, 
            Double oxb0, Double oxb1, Double oxc0, Double oxc1, Double oxc2, Double oxta0, 
            Double oxta1, Double oxta2, Double oxta3, Double oxe) {

        this.tau20 = tau20;
        this.oxa0 = oxa0;
        this.oxa1 = oxa1;
        this.oxa2 = oxa2;
        this.oxb0 = oxb0;
        this.oxb1 = oxb1;
        this.oxc0 = oxc0;
        this.oxc1 = oxc1;
        this.oxc2 = oxc2;
        this.oxta0 = oxta0;
        this.oxta1 = oxta1;
        this.oxta2 = oxta2;
        this.oxta3 = oxta3;
        this.oxe = oxe;
    }

    public Double getTau20() {
        return tau20;
    }

    public Double getOxa0() {
        return oxa0;
    }

    public Double getOxa1() {
        return oxa1;
    }

    public Double getOxa2() {
        return oxa2;
    }

    public Double getOxb0() {
        return oxb0;
    }

    public Double getOxb1() {
        return oxb1;
    }

    public Double getOxc0() {
        return oxc0;
    }

    public Double getOxc1() {
        return oxc1;
    }

    public Double getOxc2() {
        return oxc2;
    }

    public Double getOxta0() {
        return oxta0;
    }

    public Double getOxta1() {
        return oxta1;
    }

    public Double getOxta2() {
        return oxta2;
    }

    public Double getOxta3() {
        return oxta3;
    }

    public Double getOxe() {
        return oxe;
    }
}
