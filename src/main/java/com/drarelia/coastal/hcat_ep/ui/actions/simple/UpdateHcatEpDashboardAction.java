package com.drarelia.coastal.hcat_ep.ui.actions.simple;

import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.simple.UpdateSBE37DashboardAction;

/**
 * The action that displays the main dashboard for HydroCAT-EP devices.
 */
public class UpdateHcatEpDashboardAction extends UpdateSBE37DashboardAction {
    
    public UpdateHcatEpDashboardAction() {
        // Replaces the controller the superclass uses so the dashboard reflects HydroCAT-EP.
        uiController = HcatEpUIController.getInstance();
    }
}
