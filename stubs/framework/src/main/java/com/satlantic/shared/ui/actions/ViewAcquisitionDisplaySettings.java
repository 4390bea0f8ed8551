/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.ui.panels.SensorSelectorPanel;
import com.satlantic.shared.util.SensorLoader;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;

/**
 * Keeps the sensor selection of the real-time acquisition window and, when performed, lets the user change
 * it in the sensor loader panel; the new selection is pushed through the UIController.
 */
public class ViewAcquisitionDisplaySettings extends AbstractAction {

    private final InstrumentPackage instrPackage;
    private final SensorLoader sensorLoader;
    private UIController uiController;
    private Collection<Sensor> selectedSensors = new ArrayList<Sensor>();

    public ViewAcquisitionDisplaySettings(InstrumentPackage instrPackage, SensorLoader sensorLoader) {
        super("Acquisition Display Settings");
        this.instrPackage = instrPackage;
        this.sensorLoader = sensorLoader;
    }

    public void setUIController(UIController uiController) {
        this.uiController = uiController;
    }

    public synchronized void setSelectedSensors(Collection<Sensor> sensors) {
        selectedSensors = sensors == null ? new ArrayList<Sensor>() : new ArrayList<Sensor>(sensors);
    }

    /** The selection resolved against the frame (the frame's sensors with the selected ids). */
    public synchronized Collection<Sensor> getSelectedSensors(TelemetryFrameDefn frameDefn) {
        return SensorSelectorPanel.resolveSensors(selectedSensors, frameDefn);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Collection<Sensor> current;
        synchronized (this) {
            current = new ArrayList<Sensor>(selectedSensors);
        }
        Collection<Sensor> chosen = SensorSelectorPanel.showSelectionDialog(sensorLoader, current,
                title("Real-Time Data"));
        if (chosen == null) {
            return;
        }
        setSelectedSensors(chosen);
        if (uiController != null) {
            uiController.sendDataAcquisitionMetaData(instrPackage, chosen);
        }
    }

    /** e.g. "HydroCAT Real-Time Data: Select Sensors" */
    private String title(String view) {
        String id = instrPackage == null ? null : instrPackage.getIdentifier();
        return (id == null ? "" : id + " ") + view + ": Select Sensors";
    }
}
