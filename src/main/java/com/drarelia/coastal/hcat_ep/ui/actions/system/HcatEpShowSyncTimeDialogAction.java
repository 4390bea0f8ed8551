/*
 * Sync-time dialog action that uses the instrument's UI controller and takes the instrument clock
 * from the dashboard component.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.shared.util.LocalClock;
import com.drarelia.coastal.hcat_ep.ui.HcatEpDashboardTopComponent;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowSyncTimeDialogAction;

public class HcatEpShowSyncTimeDialogAction
    extends ShowSyncTimeDialogAction
{

    public HcatEpShowSyncTimeDialogAction() {
        super();

        // Replaces the inherited controller after the base constructor has run.
        uiController = HcatEpUIController.getInstance();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowSyncTimeDialogAction#getInstrumentLocalClock
     * ()
     */
    @Override
    protected LocalClock getInstrumentLocalClock() {
        // The clock comes from the dashboard top component that findInstance returns, and that
        // result is used without a null check.
        return (HcatEpDashboardTopComponent.findInstance()).getClock();
    }

}
