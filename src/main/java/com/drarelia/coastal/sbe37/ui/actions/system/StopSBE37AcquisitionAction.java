/*
 * Stops SBE37 acquisition from a menu action. performAction asks the shared state controller
 * whether acquisition mode is on, and only then does stopAcquisition act. It switches the UI out
 * of acquisition mode and queues a wait cursor on the main window. It then runs the shared
 * StopAcquisitionModeAction through the state controller and starts the transition out of
 * acquisition.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.shared.ui.actions.state.AcquisitionStateAction;
import com.satlantic.shared.ui.actions.system.StopAcquisitionModeAction;
import com.satlantic.shared.ui.controller.StateController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

/**
 * StopSBE37AcquisitionAction
 * 
 */
public class StopSBE37AcquisitionAction extends CallableSystemAction 
implements AcquisitionStateAction {
	
	/**
	 * Set once in the constructor from the singleton, and every method reaches the state
	 * controller through it.
	 */
	protected SBE37UIController uiController;

	/**
	 * Default constructor
	 */
	public StopSBE37AcquisitionAction () {
		super();
		uiController = SBE37UIController.getInstance();
	}
	
	/** 
	 * @see org.openide.util.actions.CallableSystemAction#performAction()
	 */
	public void performAction () {
		final StateController stateController = uiController.getStateController();
		// Outside acquisition mode the action does nothing.
		if (stateController.isAcquisitionMode()) {
			stopAcquisition();
		}
	}

	/**
	 * Stops acquisition and shows a wait cursor on the main window.
	 */
	public void stopAcquisition () {
		final StateController stateController = uiController.getStateController();
		
		uiController.safeUpdateUIforMode(false);
		
		// invokeLater queues the glass-pane change on the event thread, so the stop steps below
		// are not held back by it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				
				JFrame mainWin = (JFrame)WindowManager.getDefault().getMainWindow();
				mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				mainWin.getGlassPane().setVisible(true);
			}
		});
		
		final SystemAction action = SystemAction.get(StopAcquisitionModeAction.class);
		stateController.executeAction(action);
		
		stateController.startTransition(false);
	}

	/**
	 * @see org.openide.util.actions.CallableSystemAction#getName()
	 */
	public String getName() {
		return Bundle.CTL_StopSBE37AcquisitionAction();
	}
	
	/**
	 * @see org.openide.util.actions.SystemAction#getHelpCtx()
	 */
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}
}
