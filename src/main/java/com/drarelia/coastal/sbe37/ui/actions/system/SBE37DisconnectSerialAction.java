/*
 * Disconnects from the instrument. When the controller is in acquisition mode, it first stops data
 * logging if logging has started. It then stops the data viewer's acquisition, fires the
 * acquisition-stop event and refreshes the UI. After that it closes the ancillary port and tells
 * the UI controller to disconnect.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.shared.DataViewer;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.actions.state.AcquisitionStateAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.actions.state.DisconnectedStateAction;
import com.satlantic.shared.ui.controller.AcquisitionController;
import com.satlantic.shared.ui.controller.StateController;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class SBE37DisconnectSerialAction extends CallableSystemAction implements ConnectedStateAction, DisconnectedStateAction, AcquisitionStateAction {

	protected SBE37UIController uiController;
	private final String disconnectIcon24 = ActionMessages.getString("DisconnectAction.0"); //$NON-NLS-1$

    public SBE37DisconnectSerialAction() {
		uiController = SBE37UIController.getInstance();
    }

    @Override
    public void performAction() {
		StateController controller = uiController.getStateController();

		if(controller.isAcquisitionMode())
		{
			AcquisitionController acquController = uiController.getAcquisitionController();

			// stop data logging if it's been started
			DataLoggingTopComponent win = uiController.getDataLoggingWindow();
			// Logging is stopped only if it has started, so calling this while not logging is
			// allowed.
			if(win.isLoggingStarted())
				win.stopLogging();

			// stop continuous acquisition
			DataViewer dv = acquController.getDataViewer();
			// The stop event fires only when a data viewer exists; with none, acquisition is
			// treated as already stopped.
			if(dv != null)
			{
				dv.stopAcquisition();
				acquController.fireAcquisitionStopEvent(uiController.getAncillaryInterface());
			}

			uiController.safeUpdateUIforMode(false);

		}

		//close the port
		Ancillary ancil = uiController.getAncillary();
		// The port is closed before uiController.disconnect() runs, in every mode, not only in
		// acquisition mode.
		ancil.closeConnectedPort();

		uiController.disconnect();
    }

    @Override
    public String getName() {
        return Bundle.CTL_DisconnectSerialAction();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
	protected String iconResource() {
        return disconnectIcon24;
    }

}
