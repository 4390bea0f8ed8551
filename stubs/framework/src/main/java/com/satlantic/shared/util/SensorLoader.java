/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.listener.SensorSelectorListener;

import java.util.Collection;

/**
 * Something that shows an instrument package's sensors as a tree to select from.
 */
public interface SensorLoader {

    void initPackageTree(InstrumentPackage pkg, SensorSelectorListener listener);

    void initPackageTree(TelemetryFrameDefn frame, SensorSelectorListener listener);

    void setSelectedSensors(Collection<Sensor> sensors);
}
