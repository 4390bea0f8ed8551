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

    private final String view;

    public ViewAcquisitionDisplaySettings(InstrumentPackage instrPackage, SensorLoader sensorLoader) {
        this(instrPackage, sensorLoader, "Acquisition Display Settings", "Real-Time Data");
    }

    /** @param view the window whose selection this is, as the dialog title names it */
    protected ViewAcquisitionDisplaySettings(InstrumentPackage instrPackage, SensorLoader sensorLoader,
            String name, String view) {
        super(name);
        this.instrPackage = instrPackage;
        this.sensorLoader = sensorLoader;
        this.view = view;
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
                title(view));
        if (chosen == null) {
            return;
        }
        setSelectedSensors(chosen);
        if (uiController != null) {
            send(uiController, instrPackage, chosen);
        }
    }

    /** Hands the new selection to the window it belongs to. */
    protected void send(UIController controller, InstrumentPackage pkg, Collection<Sensor> chosen) {
        controller.sendDataAcquisitionMetaData(pkg, chosen);
    }

    /** e.g. "HydroCAT Real-Time Data: Select Sensors" */
    private String title(String view) {
        String id = instrPackage == null ? null : instrPackage.getIdentifier();
        return (id == null ? "" : id + " ") + view + ": Select Sensors";
    }
}
