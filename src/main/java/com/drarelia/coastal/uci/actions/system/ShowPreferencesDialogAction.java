/*
 * Opens the "General_Options" options category in a modal dialog. The action is enabled only while
 * none of the three instrument state controllers is in an acquisition mode or an acquisition
 * transition mode. The controllers are collected once at construction and checked each time
 * `isEnabled` is asked.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.controller.AcquisitionMode;
import com.satlantic.shared.ui.controller.AcquisitionTransitionMode;
import com.satlantic.shared.ui.controller.SharedMode;
import com.satlantic.shared.ui.controller.StateController;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.util.ArrayList;

import org.netbeans.api.options.OptionsDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ShowPreferencesDialogAction extends CallableSystemAction {
    
    /**
     * Holds the state controllers of the HydroCAT, HydroCAT-EP and SUNA modules, in that order.
     */
    final private ArrayList<StateController> stateControllers = new ArrayList<StateController>();

    public ShowPreferencesDialogAction() {
        stateControllers.add(SBE37UIController.getInstance().getStateController());
        stateControllers.add(HcatEpUIController.getInstance().getStateController());
        stateControllers.add(SUNAComUIController.getInstance().getStateController());
    }
    
    @Override
    public void performAction() {
        boolean isModal = true;

        // The modal flag makes `open` block until the dialog is closed.
        OptionsDisplayer.getDefault().open("General_Options", isModal);
    }


    @Override
    public String getName() {
        return Bundle.CTL_ShowPreferences();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean asynchronous() {
        return false;
    }

    /**
     * Stops at the first controller whose mode is `AcquisitionMode` or
     * `AcquisitionTransitionMode`. For example, if only the SUNA controller is in
     * `AcquisitionMode`, the loop reaches it third and the method returns false. If all three are
     * in other modes, it returns true.
     */
    @Override
    public boolean isEnabled() {

        SharedMode currentMode;

        boolean inAcquisitionMode = false;

        for (StateController stateController : stateControllers) {
            currentMode = stateController.getCurrentMode();

            if (currentMode instanceof AcquisitionMode || currentMode instanceof AcquisitionTransitionMode) {
                inAcquisitionMode = true;
                break;
            }
        }
        
        return !inAcquisitionMode;
    }

}
