/*
 * Replays frames from a file reader through the inherited telemetry manager. The full constructor
 * turns checksum verification on. The two-argument constructor delegates to it and then turns
 * verification off, so the order of those calls decides the final setting. The register hook
 * subscribes each consumer to every frame definition of the single inherited instrument, and the
 * unregister hook repeats those calls with the flag set to false.
 */
package com.drarelia.coastal.sbe37.dataviewer;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.FileDataViewer;
import com.satlantic.shared.dataviewer.FileFrameReader;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.listener.LogFileListener;
import com.satlantic.shared.util.SharedCoreException;

import java.util.ArrayList;
import java.util.Collection;

public class SBE37FileViewer extends FileDataViewer
{
   /**
    * Both hooks read this list, and addConsumer is the only way to change it here.
    */
   private Collection<ParsedFrameConsumer> consumers;

   /**
    * does not use the frame checksum for verifying frames
    * @param frameReader
    * @param instrumentPkg
    * @throws SharedCoreException
    */
   public SBE37FileViewer(FileFrameReader frameReader, InstrumentPackage instrumentPkg) throws SharedCoreException
   {
      // Delegates with null listeners and lost-byte logging off.
      this(frameReader, instrumentPkg, null, null, false);
      // This must come after the delegated constructor, because that constructor has just set
      // verification to true.
      telemetryManager.enableVerifyFrameCheckSum(false);
   }

   public SBE37FileViewer(FileFrameReader frameReader, InstrumentPackage instrumentPkg,
      FrameCountListener acqDataListener, LogFileListener logFileListener, boolean logLostBytes) throws SharedCoreException
   {

      super(frameReader, instrumentPkg, acqDataListener, logFileListener);

      // configure to log the frames that cannot be parsed
      telemetryManager.enableLostBytesLogging(logLostBytes);

      // configure the telemetry manager to verify using the frame checksum
      telemetryManager.enableVerifyFrameCheckSum(true);

      consumers = new ArrayList<ParsedFrameConsumer>();
   }

   public void addConsumer(ParsedFrameConsumer consumer)
   {
      consumers.add(consumer);
   }

   @Override
	protected void registerFrameConsumers() {

		// The register and unregister hooks are identical apart from this local flag.
		boolean register = true;

		for (ParsedFrameConsumer consumer : consumers) {

			for(TelemetryFrameDefn frameDefn : instrument.getFrameDefns())
        {
      	  // Passes the frame definition object itself rather than instrument and frame
      	  // identifiers.
      	  telemetryManager.registerFrameConsumer(consumer, frameDefn, register);
        }

		}

	}

	@Override
	protected void unregisterFrameConsumers() {

		boolean register = false;

		for (ParsedFrameConsumer consumer : consumers) {

			for(TelemetryFrameDefn frameDefn : instrument.getFrameDefns())
         {
      	   telemetryManager.registerFrameConsumer(consumer, frameDefn, register);
         }

		}
	}

	public void pushSensorValue(Sensor sensor, Long humidity) {


	}
}
