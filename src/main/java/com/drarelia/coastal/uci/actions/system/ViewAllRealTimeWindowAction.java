/*
 * Menu action that reopens every real-time data acquisition window known to the SUNACom, SBE37 and
 * HcatEp UI controllers. The enabled check and the action walk the same controller list, so a
 * window from any of the three counts. Opening runs synchronously, and each window is restored to
 * its stored docking position.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.acquisition.AcquisitionWindowTopComponent;
import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.util.ArrayList;
import java.util.Collection;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ViewAllRealTimeWindowAction extends CallableSystemAction {

	private static final long serialVersionUID = -5813840524660570915L;

	/**
	 * Filled once in the constructor with the three controller singletons in this order, and never
	 * changed afterwards.
	 */
	private final Collection<UIController> uiControllers;

	public ViewAllRealTimeWindowAction() {
		uiControllers = new ArrayList<UIController>();
		uiControllers.add(SUNAComUIController.getInstance());
		uiControllers.add(SBE37UIController.getInstance());
		uiControllers.add(HcatEpUIController.getInstance());
	}
	
	@Override
	public boolean isEnabled() {

		boolean realTimeDisplayExist = false;
		
		for (UIController uiController : uiControllers) {
			
			// Stops at the first controller that has a window: if SUNACom has none and SBE37 has
			// two, the loop ends on the second pass and returns true.
			if (uiController.getDataAcquisitionWindows().size() > 0){
				realTimeDisplayExist = true;
				break;
			}
					
		}
		
		return realTimeDisplayExist;
	}

	@Override
	public void performAction() {
		
		for (UIController uiController : uiControllers) {
			
			Collection<AcquisitionWindowTopComponent> acquisitionWindows = uiController
					.getDataAcquisitionWindows();

			
			for (AcquisitionWindowTopComponent acqWindow : acquisitionWindows) {
				acqWindow.openInStoredDockingMode();
			}
					
		}
	}

	@Override
	public String getName() {
		return Bundle.CTL_ViewAllRealTimeWindowAction();
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public boolean asynchronous() {
		return false;
	}
}
