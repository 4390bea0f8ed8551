/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.util.SensorLoader;

import java.util.Collection;

/**
 * Keeps the sensor selection of the time-series graph and, when performed, lets the user change
 * it in the sensor loader panel; the new selection is pushed through the UIController.
 */
public class ViewTimeSeriesDisplaySettings extends ViewAcquisitionDisplaySettings {

    public ViewTimeSeriesDisplaySettings(InstrumentPackage instrPackage, SensorLoader sensorLoader) {
        super(instrPackage, sensorLoader, "Time Series Display Settings", "Time Series Graph");
    }

    @Override
    protected void send(UIController controller, InstrumentPackage pkg, Collection<Sensor> chosen) {
        controller.sendTimeSeriesMetaData(pkg, chosen);
    }
}
