/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.system;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.DataViewer;
import com.satlantic.shared.ancillary.AncillaryInterface;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.ui.controller.AcquisitionController;
import com.satlantic.shared.ui.controller.UIController;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Ends acquisition on the instrument of the StateController that executes it: stops logging and
 * the data viewer, fires the stop event and asks the instrument to re-enter setup mode; the
 * AcquisitionController hears the result (enteredSetupMode).
 */
public class StopAcquisitionModeAction extends CallableSystemAction {

    private UIController uiController;

    /** Set by StateController.executeAction before the action runs. */
    public void setUIController(UIController uiController) {
        this.uiController = uiController;
    }

    @Override
    public void performAction() {
        UIController ui = uiController;
        if (ui == null) {
            EventLog.instance().debug("stop acquisition: no instrument bound", "SharedCommon");
            return;
        }
        DataLoggingTopComponent logWin = ui.getDataLoggingWindow();
        if (logWin != null && logWin.isLoggingStarted()) {
            logWin.stopLogging();
        }
        AcquisitionController acqController = ui.getAcquisitionController();
        AncillaryInterface ancillary = ui.getAncillaryInterface();
        DataViewer viewer = acqController.getDataViewer();
        if (viewer != null) {
            viewer.stopAcquisition();
        }
        acqController.fireAcquisitionStopEvent(ancillary);
        if (ancillary != null) {
            ancillary.startSetupModeAttempt(acqController, true);
        } else {
            acqController.enteredSetupMode(true);
        }
    }

    @Override
    public String getName() {
        return "Stop Acquisition";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        return "com/satlantic/shared/ui/icons/small/apps/stop_acquisition24.png";
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
