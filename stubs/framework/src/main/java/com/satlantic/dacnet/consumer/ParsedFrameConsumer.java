/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.consumer;

import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import java.util.Date;
import java.util.SortedMap;

/**
 * Receives parsed frames. Every frame, good or bad, results in exactly one push; frameID is
 * the identifier of the frame definition, values are keyed by sensor sequence.
 */
public interface ParsedFrameConsumer {

    InstrumentPackage getInstrumentPackage();

    void pushFileHeaderRecord(HeaderRecord headerRecord);

    void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp);

    void pushCheckSumFrameError(String frameID, byte[] rawFrame, SortedMap<Integer, SensorValue> values, Date timeStamp);

    void pushFrameCounterError(String frameID, boolean missed, SortedMap<Integer, SensorValue> values, Date timeStamp);

    void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp);

    void pushErrorFrameValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp);

    void pushShutdownNotification(String frameID, long framesProcessed);
}
