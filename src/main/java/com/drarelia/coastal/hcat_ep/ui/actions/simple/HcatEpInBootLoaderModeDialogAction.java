package com.drarelia.coastal.hcat_ep.ui.actions.simple;

import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowUpgradeFirmwareDialogAction;
import com.drarelia.coastal.sbe37.fwupgrade.FirmwareUpgrade;
import com.drarelia.coastal.sbe37.ui.actions.simple.InBootLoaderModeDialogAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowUpgradeFirmwareDialogAction;

import org.openide.util.actions.SystemAction;

 /**
  * The dialog appearing when HydroCAT-EP is in boot loader mode. Binds to the
  * firmware upgrade dialog.
  */
public class HcatEpInBootLoaderModeDialogAction extends InBootLoaderModeDialogAction {

    public HcatEpInBootLoaderModeDialogAction(UIController uiController, FirmwareUpgrade fwUpgrade) {
        // Passes both arguments through unchanged, and the dialog shown is chosen by the override
        // below.
        super(uiController, fwUpgrade);
    }

    /**
     * @return firmware dialog for HydroCAT-EP
     */
    protected ShowUpgradeFirmwareDialogAction getFirmwareUpgradeDialogAction() {
        // Returns the single shared HydroCAT-EP upgrade action. The cast gives it the base dialog
        // action type the superclass expects.
        return (ShowUpgradeFirmwareDialogAction) SystemAction.get(HcatEpShowUpgradeFirmwareDialogAction.class);
    }
}
