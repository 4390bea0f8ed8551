/*
 * Consumes parsed telemetry frames during a validation acquisition and decides whether one sensor
 * gives acceptable readings. Each recognized frame increments frameCount, reports progress and the
 * live value to the ValidationAcquisition, and pushes the values of each registered sensor into a
 * bounded newest-first list. After skippedFrames frames, each valid reading extends a streak and
 * an invalid reading resets it. A streak of three stops the acquisition with success; otherwise,
 * reaching the acquisition's maximum frame count stops it with the current result. Error callbacks
 * also count frames toward that maximum. initialize must be called before frames arrive, and
 * setBaselineValue must be called too unless a subclass overrides isSensorValid.
 */
package com.drarelia.coastal.sbe37.ui.wizard;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.lang3.Range;

public class
SensorValidation
    implements ParsedFrameConsumer
{
    /**
     * Number of consecutive valid readings needed to validate the sensor.
     */
    private static final int VALID_VALUES_COUNT = 3;

    /**
     * For each frame definition, a map from sensor ID to Sensor, built once and then reused.
     */
    private final Map<TelemetryFrameDefn, Map< String, Sensor >>   sensorCache;
    /**
     * The current streak of valid SensorValue objects in arrival order; it is cleared by any
     * invalid reading.
     */
    private final LinkedList<SensorValue>                          recordedValidValues;
    /**
     * For each registered sensor ID, a newest-first list capped at recordMaximum entries.
     */
    private final HashMap<String, LinkedList<SensorValue>>         recordedSensorMap;
    private       ValidationAcquisition acquisition;

    private final InstrumentPackage     instrumentPkg;
    private final Instrument            instrument;
    private final String                validSensorId;
    private final Integer               skippedFrames;
    private final Double                validMargin;

    private       Range<Double>         baselineRange           = null;
    private       boolean               sensorValidated         = false;
    /**
     * With the default of 1, each recorded list keeps only its latest value.
     */
    private       int                   recordMaximum           = 1;
    private       int                   frameCount              = 0;
    private       int                   validCount              = 0;

    public
    SensorValidation( InstrumentPackage instrumentPkg,
                      String            sensorId,
                      Integer           skippedFrames,
                      Double            margin )
    {
        this.instrumentPkg = instrumentPkg;
        this.validSensorId = sensorId;
        this.skippedFrames = skippedFrames;
        this.validMargin   = margin;
        // The instrument is looked up by the package's own identifier and is used to resolve frame
        // IDs into frame definitions.
        this.instrument    = instrumentPkg.getInstrument( instrumentPkg.getIdentifier() );

        recordedSensorMap   = new HashMap<>();
        sensorCache         = new HashMap<>();
        recordedValidValues = new LinkedList<>();
    }

    /**
     * Resets the flag and counters for a new run. The recorded lists, recordedValidValues and
     * sensorCache are kept from earlier runs.
     */
    public void
    initialize( ValidationAcquisition validAcquisition )
    {
        this.acquisition   = validAcquisition;
        this.sensorValidated = false;
        this.frameCount      = 0;
        this.validCount      = 0;

        validAcquisition.fireChangeEvent();
    }

    public void
    setBaselineValue( Double value )
    {
        // Range.between is inclusive: a baseline of 35.0 with a margin of 0.010 accepts values
        // from 34.99 to 35.01.
        baselineRange = Range.between( value - validMargin, value + validMargin );
    }

    public void
    setRecordMaximum( int maximum )
    {
        // Takes effect on later pushes, and each push removes at most one old value.
        recordMaximum = maximum;
    }

    public LinkedList<SensorValue>
    getRecordSensorValues( String sensorId )
    {
        // Returns the live list, or null for an ID that was never registered through
        // addRecordedSensor.
        return recordedSensorMap.get( sensorId );
    }

    public LinkedList<SensorValue>
    getRecordedValidValues()
    {
        return recordedValidValues;
    }

    public void
    addRecordedSensor( String sensorId )
    {
        // Registering the same ID again replaces its list with an empty one.
        recordedSensorMap.put( sensorId, new LinkedList<>() );
    }

    public boolean
    isSensorValidated()
    {
        return sensorValidated;
    }

    public InstrumentPackage
    getInstrumentPackage()
    {
        return instrumentPkg;
    }

    @Override
    public void
    pushFileHeaderRecord( HeaderRecord headerRecord )
    {
    }

    @Override
    public void
    pushSensorValues( String frameID, SortedMap<Integer, SensorValue> sensorValues, Date timeStamp )
    {
        // Frames whose ID is unknown to the instrument are dropped before counting, so they never
        // count toward progress or the maximum frame count.
        TelemetryFrameDefn frameDefn = instrument.getFrameDefn( frameID );

        Double measuredValue = null;

        if( frameDefn == null )
        {
            return;
        }

        //
        // cache the ID to sensor mapping for quick retrieval.
        //
        if( !sensorCache.containsKey( frameDefn ) )
        {
            sensorCache.put( frameDefn, frameDefn.createSensorIDCache() );
        }

        // Counted before any check, so every recognized frame advances the progress display.
        frameCount++;
        acquisition.updateProgress( frameCount );

        Map< String, Sensor > sensorMap = sensorCache.get( frameDefn );

        Sensor validSensor = sensorMap.get( validSensorId );

        for( Map.Entry< String, LinkedList<SensorValue>> entry :
                recordedSensorMap.entrySet() )
        {
            Sensor recordSensor = sensorMap.get( entry.getKey() );

            if( recordSensor != null )
            {
                LinkedList<SensorValue> recordList = entry.getValue();
                // Values are keyed by the sensor's sequence number; if there is no entry for it,
                // null is pushed into the list.
                SensorValue sensorValue = sensorValues.get( recordSensor.getSequence() );

                recordList.push( sensorValue );

                //
                // newest values are at the front; drop the oldest
                //
                if( recordList.size() > recordMaximum )
                {
                    recordList.removeLast();
                }
            }
        }

        SensorValue sensorValue = null;

        if( validSensor != null )
        {
            Integer seqNumber = validSensor.getSequence();

            sensorValue   = sensorValues.get( seqNumber );
            measuredValue = ( Double )sensorValue.getValue();
            acquisition.updateRealTimeValue( measuredValue );
        }

        // With skippedFrames set to 10, checking begins at frame 11. Frames without a value for
        // the validated sensor neither extend nor reset the streak.
        if( !sensorValidated && ( frameCount > skippedFrames ) )
        {
            //
            // want to stabilize working with the instrument before checking values
            //
            if( measuredValue != null )
            {
                // Subclasses can replace the test by overriding isSensorValid.
                if( isSensorValid( measuredValue ) )
                {
                    validCount++;
                    recordedValidValues.add( sensorValue );

                    // Reached on the third consecutive valid reading. The return skips the
                    // maximum-frame check below, so stopAcquisition is called only once from this
                    // frame.
                    if( validCount == VALID_VALUES_COUNT )
                    {
                        sensorValidated = true;
                        acquisition.stopAcquisition( sensorValidated );
                        return;
                    }
                }
                else
                {
                    // Any invalid reading restarts the count from zero.
                    validCount = 0;
                    recordedValidValues.clear();
                }
            }

            // Stops the run at exactly the maximum frame count if validation has not succeeded.
            if( frameCount == acquisition.getMaxFrames() )
            {
                acquisition.stopAcquisition( sensorValidated );
            }
        }
    }

    protected boolean
    isSensorValid( Double sensorValue )
    {
        // baselineRange starts as null, so setBaselineValue must be called before this default
        // test runs.
        return baselineRange.contains( sensorValue );
    }

    @Override
    public void
    pushCheckSumFrameError( String frameId, byte[] rawFrame,
            SortedMap<Integer, SensorValue> values, Date timeStamp )
    {
        // Frames with checksum errors count toward the maximum, so a stream of bad frames still
        // ends the run; they neither change the streak nor update the progress display.
        frameCount++;

        if( frameCount == acquisition.getMaxFrames() )
        {
            acquisition.stopAcquisition( sensorValidated );
        }
    }

    @Override
    public void
    pushFrameCounterError( String frameId, boolean dropped,
            SortedMap<Integer, SensorValue> values,
            Date timeStamp )
    {
        // Frame counter errors are counted the same way as checksum errors.
        frameCount++;

        if( frameCount == acquisition.getMaxFrames() )
        {
            acquisition.stopAcquisition( sensorValidated );
        }
    }

    @Override
    public void
    pushInvalidFrameError( String frameId,
            SortedMap<Integer, SensorValue> errValues, Date timeStamp )
    {
        // Invalid frames are counted the same way as checksum errors.
        frameCount++;

        if( frameCount == acquisition.getMaxFrames() )
        {
            acquisition.stopAcquisition( sensorValidated );
        }
    }

    @Override
    public void
    pushErrorFrameValues( String frameId,
            SortedMap<Integer, SensorValue> errValues,
            Date timeStamp )
    {
        // Error-value frames are counted the same way as checksum errors.
        frameCount++;

        if( frameCount == acquisition.getMaxFrames() )
        {
            acquisition.stopAcquisition( sensorValidated );
        }
    }

    @Override
    public void
    pushShutdownNotification( String packageID, long framesProcessed )
    {
    }
}
