/*
 * Menu action that is enabled while the SUNACom controller holds at least one spectrum graph, and
 * that reopens all of them in their stored docking modes on the calling thread.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.acquisition.SpectrumGraphTopComponent;

import java.util.Collection;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ViewAllSpectrumGraphAction extends CallableSystemAction  {

	private static final long serialVersionUID = -6599754294442929700L;

	@Override
	public boolean isEnabled() {

		boolean spectrumGraphExists = false;

		// The singleton is queried on every call rather than cached, so the result follows graphs
		// added or removed since the last check; an empty collection disables the action.
		if (SUNAComUIController.getInstance().getSpectrumGraphs().size() > 0){
			spectrumGraphExists = true;
		}

		return spectrumGraphExists;
	}

	@Override
	public void performAction() {

		Collection<SpectrumGraphTopComponent> spectrumGraphs = SUNAComUIController
				.getInstance().getSpectrumGraphs();

		for (SpectrumGraphTopComponent spectrumGraph : spectrumGraphs) {
			spectrumGraph.openInStoredDockingMode();
		}
	}

	@Override
	public String getName() {
		return Bundle.CTL_ViewAllSpectrumGraphAction();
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
