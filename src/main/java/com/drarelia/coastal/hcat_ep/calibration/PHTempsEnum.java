package com.drarelia.coastal.hcat_ep.calibration;

/**
 * Enumeration of pH temperature readings.
 */
public enum PHTempsEnum {
    
    /**
     * Constants must stay in ascending order, because ties in getClosestTemp go to the earlier
     * one.
     */
    T0(0D),
    T5(5D),
    T10(10D),
    T15(15D),
    T20(20D),
    T25(25D),
    T30(30D),
    T35(35D),
    T40(40D),
    T45(45D),
    T50(50D),
    T55(55D),
    T60(60D);

    // The temperature
    private final double temperature;

    private PHTempsEnum(double temperature) {
        this.temperature = temperature;
    }

    /**
     * Searches the values of the enum to find to closest match to the 
     * temperature specified.
     * 
     * @param tempC the temperature to find the closest temperature value
     * @return the enum value that is closest to the specified temperature
     */
    public static PHTempsEnum getClosestTemp(double tempC) {
        
        // Initialize.
        PHTempsEnum closestPHTemp = null;
        // Starting at MAX_VALUE ensures the first constant is taken for any finite input.
        double tempDiff = Double.MAX_VALUE;

        // Loop through the enum values.
        for (PHTempsEnum phTemp : PHTempsEnum.values()) {
            
            // See if this temperature is closer than previous.
            double currTempDiff = Math.abs(phTemp.temperature - tempC);
            // Strict < keeps the earlier constant on a tie, e.g. 2.5 gives T0. A NaN input never
            // matches, so null is returned.
            if (currTempDiff < tempDiff) {
                tempDiff = currTempDiff;
                closestPHTemp = phTemp;
            }
        }
        
        return closestPHTemp;
    }
    
}
