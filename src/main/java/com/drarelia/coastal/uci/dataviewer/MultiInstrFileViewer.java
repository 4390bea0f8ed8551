/*
 * Feeds frames read from a file to any number of added consumers through the telemetry manager.
 * Lost-byte logging follows the constructor flag, and frame checksum verification is always on.
 * Consumers gathered by addConsumer are attached to every frame definition of the instrument when
 * registerFrameConsumers runs, and detached the same way by unregisterFrameConsumers.
 */
package com.drarelia.coastal.uci.dataviewer;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.FileDataViewer;
import com.satlantic.shared.dataviewer.FileFrameReader;
import com.satlantic.shared.util.SharedCoreException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Handles multiple instruments
 *
 */
public class MultiInstrFileViewer extends FileDataViewer {

  private final Collection<ParsedFrameConsumer> consumers;

  public MultiInstrFileViewer(FileFrameReader frameReader, InstrumentPackage instrumentPkg,
      boolean logLostBytes) throws SharedCoreException {
    super(frameReader, instrumentPkg, null, null);
    telemetryManager.enableLostBytesLogging(logLostBytes);
    telemetryManager.enableVerifyFrameCheckSum(true);
    consumers = new ArrayList<ParsedFrameConsumer>();
  }

  /**
   * Only consumers added before registerFrameConsumers runs get registered; a later addition waits
   * for the next registration pass.
   */
  public void addConsumer(ParsedFrameConsumer consumer) {
    consumers.add(consumer);
  }

  @Override
  protected void registerFrameConsumers() {
    final boolean register = true;

    for (ParsedFrameConsumer consumer : consumers) {
      // Each consumer receives every frame type, so two consumers and three definitions make six
      // registrations.
      for (TelemetryFrameDefn frameDefn : instrument.getFrameDefns()) {
        telemetryManager.registerFrameConsumer(consumer, frameDefn, register);
      }
    }

  }

  @Override
  protected void unregisterFrameConsumers() {
    // The same call with false detaches the consumer.
    final boolean register = false;

    for (ParsedFrameConsumer consumer : consumers) {
      for (TelemetryFrameDefn frameDefn : instrument.getFrameDefns()) {
        telemetryManager.registerFrameConsumer(consumer, frameDefn, register);
      }
    }
  }

  @Override
  public void pushSensorValue(Sensor sensor, Long humidity) {
  }

}
