/*
 * Menu action that reopens every time-series graph held by the SUNACom, SBE37 and HcatEp UI
 * controllers. It is enabled once any one controller has a graph. Opening walks all three
 * controllers in list order and restores each graph's stored docking mode synchronously.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.acquisition.TimeSeriesGraphTopComponent;
import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.util.ArrayList;
import java.util.Collection;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ViewAllTimeSeriesGraphAction extends CallableSystemAction {

	private static final long serialVersionUID = -7551627120567690639L;
	
	private final Collection<UIController> uiControllers;

	public ViewAllTimeSeriesGraphAction() {
		uiControllers = new ArrayList<UIController>();
		uiControllers.add(SUNAComUIController.getInstance());
		uiControllers.add(SBE37UIController.getInstance());
		uiControllers.add(HcatEpUIController.getInstance());
	}
	
	@Override
	public boolean isEnabled() {

		boolean timeSeriesGraphExists = false;
		
		for (UIController uiController : uiControllers) {
			
			// The break skips the remaining controllers once a non-empty graph collection is
			// found; if all three collections are empty, the result stays false.
			if(uiController.getDataTimeSeriesGraphs().size() > 0){
				timeSeriesGraphExists = true;
				break;
			}
			
		}

		return timeSeriesGraphExists;
	}

	@Override
	public void performAction() {
		
		for (UIController uiController : uiControllers) {
			
			// Each controller is asked again at click time, so graphs created after this action
			// was constructed are included.
			Collection<TimeSeriesGraphTopComponent> timeSeriesGraphs = uiController.getDataTimeSeriesGraphs();
			
			for (TimeSeriesGraphTopComponent timeSeries : timeSeriesGraphs) {
				timeSeries.openInStoredDockingMode();
			}
			
		}
		
	}

	@Override
	public String getName() {
		return Bundle.CTL_ViewAllTimeSeriesGraphAction();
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
