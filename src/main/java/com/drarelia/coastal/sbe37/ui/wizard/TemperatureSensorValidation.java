package com.drarelia.coastal.sbe37.ui.wizard;

import com.satlantic.dacnet.instPkg.InstrumentPackage;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Validity of a frame depends only on temperature stability. The first
 * FRAMES_FOR_TESTING_STABILITY values are always invalid, and later ones pass when the last
 * NUM_STABLILITY_CK_VALUES agree within MAX_STABLILITY_DIFF.
 */
public class TemperatureSensorValidation extends SensorValidation
{
    private static final String TEMP_SENSOR_ID = "TEMPERATURE";

    // margin for spurious values passed to the base validation
    private static final double SPURIOUS_MARGIN_VALUE = 0.0;
    
    // number of frames skipped by the base validation before checking
    private static final int FRAMES_TO_WAIT_FOR = 0;
    
    // number of recorded temperatures required before stability checking begins
    private static final int FRAMES_FOR_TESTING_STABILITY = 7;
    
    // the number of recorded values to keep to see if they're
    // within the allowed range
    private static final int NUM_STABLILITY_CK_VALUES = 3;
    
    // the temperature stability by this criteria an also be viewed as:
    // max diff between recorded temperatures among NUM_STABLILITY_CK_VALUES
    // recorded values must be within +- 0.01
    public static final double MAX_STABLILITY_DIFF = 0.01;
    
    // the maximum difference between a reference temperature
    // and the instrpackage recorded temperature
    public static final double MAX_REF_TEMP_DIFF = 0.2;
    
    private final LinkedList<Double> stableTemperatureList;
    private final ArrayList<Double> allTemperatures;
    private Double avgStableTemp;
    
    public TemperatureSensorValidation(InstrumentPackage instrumentPkg)
    {
        super(instrumentPkg, TEMP_SENSOR_ID, FRAMES_TO_WAIT_FOR, SPURIOUS_MARGIN_VALUE);
        super.addRecordedSensor(TEMP_SENSOR_ID);
        stableTemperatureList = new LinkedList<>();
        allTemperatures = new ArrayList<>();
        avgStableTemp = 0.0;
    }
    
    /**
     * Returns the internal list itself, so callers see values added later.
     */
    public ArrayList<Double> getAllTemperatures()
    {
        return allTemperatures;
    }
    
    public Double getAvgStableTemp()
    {
        return avgStableTemp;
    }
    
    // keeps a linked list of the NUM_STABLILITY_CK_VALUES most recent temperatures
    // and examines this 'range' of values to determine whether or not they are close
    // enough to be considered 'stable'; until the list is full the temperature is
    // treated as stable
    private boolean isTemperatureStable(Double temperatureValue)
    {
        // push adds at the head, so removeLast below drops the oldest value and the window never
        // holds more than NUM_STABLILITY_CK_VALUES.
        stableTemperatureList.push(temperatureValue);
        boolean stable;
        
        if (stableTemperatureList.size() < NUM_STABLILITY_CK_VALUES)
        {
            // avgStableTemp is left as it was while the window is still filling.
            return true;
        }
        if (stableTemperatureList.size() > NUM_STABLILITY_CK_VALUES)
        {
            stableTemperatureList.removeLast();
        }
        
        stable = true;
        Double[] tmpArr = stableTemperatureList.toArray(new Double[0]);
        for (int i = 0; i < tmpArr.length; i ++)
        {
            for (int j = i + 1; j < tmpArr.length; j ++)
            {
                double diff = Math.abs(tmpArr[i] - tmpArr[j]);
                if (diff > MAX_STABLILITY_DIFF)
                {
                    stable = false;
                    break;
                }
            }
            if (!stable)
            {
                break;
            }
        }
        
        // An unstable full window resets the average to 0.0. Example: 20.001, 20.004 and 20.010
        // differ by at most 0.009, so they are stable and the average is 20.005.
        avgStableTemp = 0.0; 
        if (stable && stableTemperatureList.size() == NUM_STABLILITY_CK_VALUES)
        {
            double sum = 0.0;         
            for(Double stableTemp : stableTemperatureList)
            {
                sum += stableTemp;
            }
            avgStableTemp = sum / NUM_STABLILITY_CK_VALUES;
        }
        
        return stable;
    }

    @Override
    protected boolean isSensorValid(Double sensorValue)
    {
        boolean isValid = false;
        
        allTemperatures.add(sensorValue);
        // Values 1 to 7 return false. Values 8 and 9 are reported stable because the window is
        // still filling, so value 10 is the first real check.
        if (allTemperatures.size() > FRAMES_FOR_TESTING_STABILITY)
        {
            // validity is decided by temperature stability only
            isValid = isTemperatureStable(sensorValue);
        }
        
        return isValid; 
        
    }
    
    /**
     * Fails when either value is null. Example: 15.0 against 15.25 differs by 0.25 and fails,
     * while 15.0 against 15.1 passes.
     */
    public static boolean temperatureChkPass(Double referenceTemperature, Double stableTemperature)
    {
        boolean checkPasses = false;
        if (referenceTemperature != null && stableTemperature != null)
        {
            double diff = Math.abs(referenceTemperature - stableTemperature);
            checkPasses = (diff <= MAX_REF_TEMP_DIFF);
        }
        
        return checkPasses;
    }


}
