package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

/**
 * Class that holds the results of a conductivity check.
 * 
 */
public class StandCondChkResults 
{
    /**
     * These fields are package-visible, so classes in this package can change a result after it is
     * built.
     */
    boolean passed;
    double absoluteDiff;
    double percentDiff;

    /**
     * Method that passes the values from within the creating class into its own
     * instance variables.
     * 
     * @param passed
     * @param absoluteDiff
     * @param percentDiff
     */
    public StandCondChkResults(boolean passed, double absoluteDiff, double percentDiff) 
    {
        // Values are only stored here; the pass decision and the differences are computed by the
        // caller.
        this.passed = passed;
        this.absoluteDiff = absoluteDiff;
        this.percentDiff = percentDiff;
    }

    /**
     * passes back whether it passed or failed
     * 
     * @return whether the compare was successful
     */
    public boolean isPassed() 
    {
        return passed;
    }
    
    /**
     * passes back the absolute difference
     * @return the absolute difference
     */
    public double getAbsoluteDiff() 
    {
        return absoluteDiff;
    }
    
    /**
     * return the percent diff amount
     * @return the percent diff 
     */
    public double getPercentDiff() 
    {
        return percentDiff;
    }
}
