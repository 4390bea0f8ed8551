/*
 * Binds the inherited time-series graph to the HydroCAT-EP UI controller under its own window ID.
 * The constructor that takes a package also supplies the HydroCAT-EP sensor selection dialog
 * action. Reading and writing of properties are handed straight to the superclass.
 */
package com.drarelia.coastal.hcat_ep.ui.acquisition;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.shared.ui.actions.system.ShowSensorSelectDialogAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowSensorSelectDialogAction;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.acquisition.DataTimeSeriesGraphTopComponent;

import java.util.Collection;
import java.util.Properties;

import org.openide.util.actions.SystemAction;

/**
 * Provides the implementation for showing the time-series graph specific to
 * HydroCAT-EP.
 */
public class HcatEpTimeSeriesGraphTopComponent extends DataTimeSeriesGraphTopComponent {
    private static final long serialVersionUID = -7779035326008777345L;

    /**
     * Returned by preferredID so this graph is kept apart from other instrument graphs.
     */
    private static final String PREFERRED_ID = "HcatEpDataTimeSeriesGraphTopComponent";

    public HcatEpTimeSeriesGraphTopComponent() {
        super();
        setUiController(HcatEpUIController.getInstance());
    }

    public HcatEpTimeSeriesGraphTopComponent(InstrumentPackage instrPackage, Collection<String> allowedSensors) {
        // The sensor selection action is fetched as its shared SystemAction instance and cast to
        // the base action type the superclass constructor expects.
        super(instrPackage, allowedSensors,
              (ShowSensorSelectDialogAction) SystemAction.get(HcatEpShowSensorSelectDialogAction.class));
        setUiController(HcatEpUIController.getInstance());
        // The view settings are bound to the same controller, which is only possible once the
        // superclass constructor has created them.
        viewSettings.setUIController(HcatEpUIController.getInstance());
    }

    protected String preferredID() {
        return PREFERRED_ID;
    }

    @Override
    protected void writeProperties(java.util.Properties p) {
        super.writeProperties(p);
    }

    @Override
    protected void readProperties(java.util.Properties p) {
        super.readProperties(p);
    }
}
