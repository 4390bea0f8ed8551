/*
 * Pumping-progress action that swaps the instrument's controller and instrument package utility
 * into the inherited fields.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.StartPumpingProgressAction;

public class HcatEpStartPumpingProgressAction
    extends StartPumpingProgressAction
{


    public HcatEpStartPumpingProgressAction() {
        super();

        // Use the HCAT-EP specific UI controller and instrument package utility.
        this.uiController = HcatEpUIController.getInstance();
        // Assigned after the base constructor, so base code that runs during construction does not
        // see these values.
        this.instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
    }

}
