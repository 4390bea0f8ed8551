/*
 * Gives, for each of three buffer solutions, the pH it reads at each PHTempsEnum temperature from
 * 0 to 60 degrees C in 5 degree steps. A PHCalStandard takes one of these maps, looks up the entry
 * for the enum constant nearest its measured temperature, and keeps that value as the standard's
 * pH. The maps are filled once, when the class is initialised.
 */
package com.drarelia.coastal.hcat_ep.calibration;

import java.util.HashMap;

/**
 * Static lookup tables for pH standards from 4.0, 7.0, and 10.0.
 */
public class PHStandardLookupTables {

    /**
     * Each map has an entry for all 13 PHTempsEnum constants, so a lookup with any constant from
     * getClosestTemp finds a value.
     */
    public static final HashMap<PHTempsEnum, Double> phStandard4Lookup;
    public static final HashMap<PHTempsEnum, Double> phStandard7Lookup;
    public static final HashMap<PHTempsEnum, Double> phStandard10Lookup;
    
    static {
        
        // pH 4.0 lookup thru 60oC
        phStandard4Lookup = new HashMap<>();
        phStandard4Lookup.put(PHTempsEnum.T0, 4.00);
        phStandard4Lookup.put(PHTempsEnum.T5, 4.00);
        phStandard4Lookup.put(PHTempsEnum.T10, 4.00);
        phStandard4Lookup.put(PHTempsEnum.T15, 4.00);
        phStandard4Lookup.put(PHTempsEnum.T20, 4.00);
        // For example, a standard measured at 27.4 degrees C maps to T25, which is 2.4 away
        // against 2.6 for T30, and so gets 4.01 from this table.
        phStandard4Lookup.put(PHTempsEnum.T25, 4.01);
        phStandard4Lookup.put(PHTempsEnum.T30, 4.01);
        phStandard4Lookup.put(PHTempsEnum.T35, 4.02);
        phStandard4Lookup.put(PHTempsEnum.T40, 4.03);
        phStandard4Lookup.put(PHTempsEnum.T45, 4.05);
        phStandard4Lookup.put(PHTempsEnum.T50, 4.06);
        phStandard4Lookup.put(PHTempsEnum.T55, 4.07);
        phStandard4Lookup.put(PHTempsEnum.T60, 4.09);
        
        // pH 7.0 lookup thru 60oC
        phStandard7Lookup = new HashMap<>();
        // The nominal 7 buffer reads 7.00 only at 25 degrees C. It reads higher when colder and
        // stays near 6.98 from 35 degrees C upward.
        phStandard7Lookup.put(PHTempsEnum.T0, 7.14);
        phStandard7Lookup.put(PHTempsEnum.T5, 7.10);
        phStandard7Lookup.put(PHTempsEnum.T10, 7.07);
        phStandard7Lookup.put(PHTempsEnum.T15, 7.04);
        phStandard7Lookup.put(PHTempsEnum.T20, 7.02);
        phStandard7Lookup.put(PHTempsEnum.T25, 7.00);
        phStandard7Lookup.put(PHTempsEnum.T30, 6.99);
        phStandard7Lookup.put(PHTempsEnum.T35, 6.98);
        phStandard7Lookup.put(PHTempsEnum.T40, 6.98);
        phStandard7Lookup.put(PHTempsEnum.T45, 6.98);
        phStandard7Lookup.put(PHTempsEnum.T50, 6.98);
        phStandard7Lookup.put(PHTempsEnum.T55, 6.98);
        phStandard7Lookup.put(PHTempsEnum.T60, 6.99);
        
        // pH 10.0 lookup thru 60oC
        phStandard10Lookup = new HashMap<>();
        // The nominal 10 buffer falls steadily with temperature, from 10.30 at 0 degrees C to 9.76
        // at 60 degrees C.
        phStandard10Lookup.put(PHTempsEnum.T0, 10.30);
        phStandard10Lookup.put(PHTempsEnum.T5, 10.23);
        phStandard10Lookup.put(PHTempsEnum.T10, 10.17);
        phStandard10Lookup.put(PHTempsEnum.T15, 10.11);
        phStandard10Lookup.put(PHTempsEnum.T20, 10.05);
        phStandard10Lookup.put(PHTempsEnum.T25, 10.00);
        phStandard10Lookup.put(PHTempsEnum.T30, 9.96);
        phStandard10Lookup.put(PHTempsEnum.T35, 9.92);
        phStandard10Lookup.put(PHTempsEnum.T40, 9.88);
        phStandard10Lookup.put(PHTempsEnum.T45, 9.85);
        phStandard10Lookup.put(PHTempsEnum.T50, 9.82);
        phStandard10Lookup.put(PHTempsEnum.T55, 9.79);
        phStandard10Lookup.put(PHTempsEnum.T60, 9.76);
    }
    
    // static container
    private PHStandardLookupTables() {
    }
    
}
