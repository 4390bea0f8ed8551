/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.system;

import com.satlantic.shared.ui.controller.UIController;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Opens and selects the output console of the executing instrument, where its readings appear.
 */
public class DisplayInstrumentOutputAction extends CallableSystemAction {

    private UIController uiController;

    /** Set by StateController.executeAction before the action runs. */
    public void setUIController(UIController uiController) {
        this.uiController = uiController;
    }

    @Override
    public void performAction() {
        if (uiController != null && uiController.getAcquisitionController() != null) {
            uiController.getAcquisitionController().getAcquisitionOutputConsole(true);
        }
    }

    @Override
    public String getName() {
        return "Instrument Output";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
