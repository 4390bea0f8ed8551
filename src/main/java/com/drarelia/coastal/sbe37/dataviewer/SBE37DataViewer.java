/*
 * Streams live frames from a frame reader through the inherited telemetry manager, and both
 * constructors turn frame checksum verification off. Parsed-frame consumers are gathered in a
 * list. The overridden register hook subscribes each of them to every frame definition of every
 * instrument in the package, and the unregister hook walks the same loops with the flag set to
 * false. A consumer added after registration has run is not subscribed until the register hook
 * runs again, because the hook reads the list as it stands at that moment.
 */
package com.drarelia.coastal.sbe37.dataviewer;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.destination.FileDestination;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.DataFrameReader;
import com.satlantic.shared.DataLogger;
import com.satlantic.shared.StreamDataViewer;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.listener.LogFileListener;
import com.satlantic.shared.util.SharedCoreException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class SBE37DataViewer extends StreamDataViewer {

	/**
	 * Both hooks read this list. Removing a consumer while it is registered means the unregister
	 * hook no longer reaches it, so its subscriptions stay in place.
	 */
	private final Collection<ParsedFrameConsumer> consumers;

	public SBE37DataViewer(DataFrameReader frameReader, InstrumentPackage instrumentPkg,
		FrameCountListener acqDataListener, LogFileListener logFileListener, boolean logLostBytes) throws SharedCoreException {

		super(frameReader, instrumentPkg, acqDataListener, logFileListener);

		// log the lost bytes to the log file
		telemetryManager.enableLostBytesLogging(logLostBytes);

		// With verification off, frames are passed on without a checksum check.
		telemetryManager.enableVerifyFrameCheckSum(false);

		consumers = new ArrayList<ParsedFrameConsumer>();
	}

	public SBE37DataViewer(DataFrameReader frameReader, InstrumentPackage instrumentPkg,boolean logLostBytes) throws SharedCoreException {

		// This overload passes null for both listeners.
		super(frameReader, instrumentPkg, null,null);

		// log the lost bytes to the log file
		telemetryManager.enableLostBytesLogging(logLostBytes);

		telemetryManager.enableVerifyFrameCheckSum(false);

		consumers = new ArrayList<ParsedFrameConsumer>();
	}

	public void setSingleDataLogFile(String baseName, File logDir, boolean timeStamp) {
		// create a destination file based on a base name, the log
		// directory and whether to include the time as a suffix

		FileDestination logFileDestin = DataLogger.createFileDestination(instrument,
			baseName, "_raw", ".csv", logDir, timeStamp, false);

		// The destination is named from the base name with the "_raw" suffix and the ".csv"
		// extension, and it is added to the inherited logger.
		logger.addDataLogFile(logFileDestin);
	}

	public void addConsumer(ParsedFrameConsumer consumer) {
		consumers.add(consumer);
	}

	public void removeConsumer(ParsedFrameConsumer consumer) {

		consumers.remove(consumer);
	}

	@Override
	protected void registerFrameConsumers() {

		EventLog.instance().trace("Entered", "HydroCAT");

		for (ParsedFrameConsumer consumer : consumers) {

			for (Instrument instr : instrumentPkg.getInstruments()) {

				for (TelemetryFrameDefn frame : instr.getFrameDefns()) {

					// Makes one call per consumer, instrument and frame triple. For example, 2
					// consumers and one instrument with 3 frame definitions give 6 registrations.
					telemetryManager.registerFrameConsumer(consumer, instr.getIdentifier(), frame.getIdentifier(), true);
				}
			}
		}

	}

	@Override
	protected void unregisterFrameConsumers() {
		EventLog.instance().trace("Entered", "HydroCAT");

		for (ParsedFrameConsumer consumer : consumers) {

			for (Instrument instr : instrumentPkg.getInstruments()) {

				for (TelemetryFrameDefn frame : instr.getFrameDefns()) {

					// This is the same call as in registration with the flag set to false, so it
					// must visit the same triples to undo each one.
					telemetryManager.registerFrameConsumer(consumer, instr.getIdentifier(), frame.getIdentifier(), false);

				}
			}
		}
	}

	public void pushSensorValue(Sensor sensor, Long sensorValue) {

	}
}
