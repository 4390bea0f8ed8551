/*
 * Sensor selection dialog action bound to the HcatEp controller; the dialog behavior is inherited
 * from the shared action.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.shared.ui.actions.system.ShowSensorSelectDialogAction;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;

/**
 * Shows sensor select dialog.
 */
public final class HcatEpShowSensorSelectDialogAction extends ShowSensorSelectDialogAction
{
  private static final long serialVersionUID = -2236072196331308567L;
  
  public HcatEpShowSensorSelectDialogAction()
  {
    // The controller is set through the parent's setUpUiController method, not by assigning a
    // field.
    super.setUpUiController(HcatEpUIController.getInstance());
  }
}
