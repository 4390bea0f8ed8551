/*
 * Reuses the SBE37 stop-acquisition behavior unchanged, only pointing the inherited uiController
 * at the HcatEp controller singleton.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.StopSBE37AcquisitionAction;

public class StopHcatEpAcquisitionAction extends StopSBE37AcquisitionAction {

    public StopHcatEpAcquisitionAction() {
        uiController = HcatEpUIController.getInstance();
    }
}
