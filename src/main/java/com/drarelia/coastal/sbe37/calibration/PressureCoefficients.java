/*
 * Immutable holder for fourteen boxed Double calibration coefficients, set once by the constructor
 * and returned unchanged by the getters. It performs no calculation, so any formula using poffset,
 * prange or the other values must live with the caller.
 */
package com.drarelia.coastal.sbe37.calibration;

public class PressureCoefficients {

                
    /**
     * Boxed rather than primitive, so any coefficient may be null and its getter then returns
     * null.
     */
    private final Double pa0;
    private final Double pa1;
    private final Double pa2;
    private final Double ptca0;
    private final Double ptca1;
    private final Double ptca2;
    private final Double ptcb0;
    private final Double ptcb1;
    private final Double ptcb2;
    private final Double ptempa0;
    private final Double ptempa1;
    private final Double ptempa2;
    private final Double poffset;
    private final Double prange;
    

   
    
    /**
     * All fourteen parameters share the Double type, so swapped arguments compile without error;
     * each is assigned unchecked to the field of the same name, in the order pa0 to pa2, ptca0 to
     * ptca2, ptcb0 to ptcb2, ptempa0 to ptempa2, poffset, prange.
     */
    public PressureCoefficients(Double pa0, Double pa1, Double pa2, Double ptca0, Double ptca1, Double ptca2, 
            Double ptcb0, Double ptcb1, Double ptcb2, Double ptempa0, Double ptempa1, Double ptempa2, Double poffset, 
            Double prange) {
                
        this.pa0 = pa0;
        this.pa1 = pa1;
        this.pa2 = pa2;
        this.ptca0 = ptca0;
        this.ptca1 = ptca1;
        this.ptca2 = ptca2;
        this.ptcb0 = ptcb0;
        this.ptcb1 = ptcb1;
        this.ptcb2 = ptcb2;
        this.ptempa0 = ptempa0;
        this.ptempa1 = ptempa1;
        this.ptempa2 = ptempa2;
        this.poffset = poffset;
        this.prange = prange;
    }


    public Double getPa0() {
        return pa0;
    }


    public Double getPa1() {
        return pa1;
    }


    public Double getPa2() {
        return pa2;
    }


    public Double getPtca0() {
        return ptca0;
    }


    public Double getPtca1() {
        return ptca1;
    }


    public Double getPtca2() {
        return ptca2;
    }


    public Double getPtcb0() {
        return ptcb0;
    }


    public Double getPtcb1() {
        return ptcb1;
    }


    public Double getPtcb2() {
        return ptcb2;
    }


    public Double getPtempa0() {
        return ptempa0;
    }


    public Double getPtempa1() {
        return ptempa1;
    }


    public Double getPtempa2() {
        return ptempa2;
    }


    public Double getPoffset() {
        return poffset;
    }


    public Double getPrange() {
        return prange;
    }
 
}
