/*
 * Terminal-window action whose only change to the base is to use the instrument's UI controller.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowTerminalWindowAction;

public class HcatEpShowTerminalWindowAction
    extends ShowTerminalWindowAction
{

    public HcatEpShowTerminalWindowAction() {
        super();

        // Use the HCAT-EP specific UI controller.
        this.uiController = HcatEpUIController.getInstance();
    }
}
