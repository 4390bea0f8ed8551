/*
 * Immutable holder for eight boxed Double calibration coefficients, set once in the constructor
 * and returned unchanged by the getters, with no computation or validation.
 */
package com.drarelia.coastal.sbe37.calibration;

public class ConductivityCoefficients {
    
    
    private final Double g;
    private final Double h;
    private final Double i;
    private final Double j;
    private final Double pcor;
    private final Double tcor;
    private final Double wbotc;
    private final Double zero;
    

    
    
    /**
     * Each argument goes into the field of the same name without checks, so any coefficient may be
     * null and its getter then returns null.
     */
    public ConductivityCoefficients(Double g, Double h, Double i, Double j, Double pcor,
            Double tcor, Double wbotc, Double zero) {
        
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.pcor = pcor;
        this.tcor = tcor;
        this.wbotc = wbotc;
        this.zero = zero;
    }

    
    public Double getG() {
        return g;
    }


    public Double getH() {
        return h;
    }


    public Double getI() {
        return i;
    }


    public Double getJ() {
        return j;
    }


    public Double getPcor() {
        return pcor;
    }


    public Double getTcor() {
        return tcor;
    }


    public Double getWbotc() {
        return wbotc;
    }
    


    public Double getZero() {
        return zero;
    }
    
   
}
