/*
 * Adapts the generic sensor validation to specific conductivity. It keeps the last 25 values of
 * conductivity, salinity and temperature, and replaces the baseline-range test with a stability
 * test. Once more than 10 conductivity values have been seen, a reading counts as valid when the
 * newest three values all lie within 1 percent of each other. The average of those three values is
 * kept for callers. A separate static check compares a measured conductivity with a reference
 * standard, allowing a difference of up to 2 percent.
 */
package com.drarelia.coastal.sbe37.ui.wizard;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.drarelia.coastal.sbe37.reference.CondCheckProperties;
import com.drarelia.coastal.sbe37.ui.wizard.conductivity.StandCondChkResults;

import java.util.ArrayList;
import java.util.LinkedList;

public class
ConductivitySensorValidation
    extends SensorValidation
{
    private static final String
    VALID_SENSOR_ID = "SPEC_CONDUCTIVITY";

    /**
     * Margin passed to the base class for its baseline range; isSensorValid is overridden here and
     * does not consult that range.
     */
    private static final double SPURIOUS_MARGIN_VALUE = 0.010;
    /**
     * Frames the base class lets pass before it starts calling isSensorValid.
     */
    private static final int    FRAMES_TO_WAIT_FOR    = 10;

    //
    // number of samples kept for each recorded sensor
    //
    private static final int MAX_RECORDED_VALUES     = 25;

    //
    // get enough frames to determine if the conductivity is stable
    //
    private static final int FRAMES_FOR_TESTING_STABILITY = 10;
    private static final int NUM_STABLILITY_CHK_VALUES    = 3;

    //
    // the maximum percent that a single conductivity value can vary before
    // it's determined to be unstable.
    //
    public  static final double MAX_STABLILITY_PERCENT_DIFF  = 1.0;

    //
    // When comparing calculated conductivity to a reference, this is the
    // maximum allowed percent the calculated can differ from the reference
    // conductivity.
    //
    public  static final double MAX_REF_COND_PERCENT_DIFF  = 2.0;

    /**
     * Newest value first; holds at most NUM_STABLILITY_CHK_VALUES values.
     */
    private final LinkedList<Double> stableConductivityList;
    /**
     * Receives every value passed to isSensorValid and grows with each call; only its size is
     * used.
     */
    private final ArrayList<Double>  allConductivity;

    /**
     * NaN except right after a check in which the three newest values were stable.
     */
    private Double   avgStableCond;
    
    public
    ConductivitySensorValidation( InstrumentPackage instrumentPkg )
    {
        super( instrumentPkg, VALID_SENSOR_ID, FRAMES_TO_WAIT_FOR,
               SPURIOUS_MARGIN_VALUE );

        super.addRecordedSensor( "SPEC_CONDUCTIVITY" );
        super.addRecordedSensor( "SALINITY" );
        super.addRecordedSensor( "TEMPERATURE" );

        super.setRecordMaximum( MAX_RECORDED_VALUES );

        stableConductivityList = new LinkedList<>();
        allConductivity        = new ArrayList<>();
        avgStableCond          = Double.NaN;

    }

    public Double
    getAvgStableCond()
    {
        return avgStableCond;
    }

    private boolean
    isConductivityStable( Double condValue )
    {
        boolean        status = true;
        double         percentDiff;
        double         sum = 0.0D;

        // push inserts at the front, so removeLast below discards the oldest value.
        stableConductivityList.push( condValue );

        // With fewer than three values, the method reports stable and leaves avgStableCond
        // unchanged, so the first two calls return true.
        if( stableConductivityList.size() < NUM_STABLILITY_CHK_VALUES )
        {
            return status;
        }

        if( stableConductivityList.size() > NUM_STABLILITY_CHK_VALUES )
        {
            stableConductivityList.removeLast();
        }

        Double tmpArr[] = stableConductivityList.toArray( new Double[]{} );

        for( int i = 0; i < tmpArr.length; i += 1 )
        {
            for( int j = i+1; j < tmpArr.length; j += 1 )
            {
                // The difference is taken relative to the later (older) element. For the
                // newest-first values 10.0, 10.05 and 10.2: the pair 10.0 and 10.05 gives 0.50
                // percent, but the pair 10.0 and 10.2 gives 1.96 percent, which exceeds 1, so the
                // result is unstable.
                percentDiff = ( ( tmpArr[j] - tmpArr[i] ) / tmpArr[j] ) * 100.0D;

                if( Math.abs( percentDiff ) > MAX_STABLILITY_PERCENT_DIFF )
                {
                    status = false;
                    break;
                }
            }

            if( !status )
            {
                break;
            }
        }

        // Cleared on every full-window check, so an unstable result discards the earlier average.
        avgStableCond = Double.NaN;
        
        if( status && stableConductivityList.size() == NUM_STABLILITY_CHK_VALUES )
        {
            for( Double stableCond : stableConductivityList )
            {
                sum += stableCond;
            }
            
            // For 10.0, 10.05 and 10.02, the sum 30.07 divided by 3 gives about 10.0233.
            avgStableCond = sum / NUM_STABLILITY_CHK_VALUES;
        }
        return status;
    }

    @Override
    protected boolean
    isSensorValid( Double sensorValue )
    {
        boolean status = false;

        //
        // want to get a certain number of frames before checking
        // conductivity stability
        //
        allConductivity.add( sensorValue );

        // The base class calls this only after 10 skipped frames with a value, so the first
        // stability check happens on the 11th call, at frame 21 at the earliest. Before that,
        // false is returned, which resets the base class's valid streak.
        if( allConductivity.size() > FRAMES_FOR_TESTING_STABILITY )
        {
            status = isConductivityStable( sensorValue );
        }

        return status;
    }

    public static StandCondChkResults
    conductivityChkPass( Double standardConductivity, Double measuredConductivity )
    {
        boolean checkPasses     = false;
        double  percentDiff     = Double.NaN;
        double  diff;
        StandCondChkResults results;

        // If either value is null, the check fails and percentDiff stays NaN. getCondDifference is
        // still called with the same arguments.
        if( ( standardConductivity != null ) && ( measuredConductivity != null ) )
        {
            percentDiff = CondCheckProperties.getPercentDifference(
                standardConductivity, measuredConductivity );

            // Passes when the difference is within ±2 percent, inclusive.
            checkPasses = ( Math.abs( percentDiff ) <= MAX_REF_COND_PERCENT_DIFF );
        }

        diff = CondCheckProperties.getCondDifference( standardConductivity,
                                                      measuredConductivity );

        results = new StandCondChkResults( checkPasses, diff, percentDiff );

        return results;
    }
}
