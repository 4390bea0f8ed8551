/*
 * Binds the shared sensor-select dialog action to this instrument's singleton UI controller, which
 * it hands over in the constructor.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.shared.ui.actions.system.ShowSensorSelectDialogAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

public final class HcatShowSensorSelectDialogAction extends ShowSensorSelectDialogAction {

	private static final long serialVersionUID = -2236072196331308567L;

	public HcatShowSensorSelectDialogAction() {
		this.setUpUiController(SBE37UIController.getInstance());
	}
}
