/*
 * Pressure offset dialog action bound to the HcatEp controller; the dialog logic itself is
 * inherited.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowPressureOffsetDialogAction;

public class HcatEpShowPressureOffsetDialogAction extends ShowPressureOffsetDialogAction
{

   public HcatEpShowPressureOffsetDialogAction()
 {
   uiController = HcatEpUIController.getInstance();
 }

}
