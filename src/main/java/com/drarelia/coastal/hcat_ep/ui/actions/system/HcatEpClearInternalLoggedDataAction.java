/*
 * Clears the instrument's internally logged data through the shared clear action using the HcatEp
 * controller, then refreshes the HcatEp dashboard.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.drarelia.coastal.hcat_ep.ui.HcatEpDashboardTopComponent;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.ClearInternalLoggedDataAction;

/**
 * Clears internal data.
 */
public class HcatEpClearInternalLoggedDataAction extends ClearInternalLoggedDataAction
{


  public HcatEpClearInternalLoggedDataAction()
  {
    this.uiController = HcatEpUIController.getInstance();
  }

  @Override
  protected void updateDashboard()
  {
    // Refreshes the dashboard found by findInstance with reload set to true, so the shown
    // information reflects the cleared memory.
    HcatEpDashboardTopComponent tc = HcatEpDashboardTopComponent.findInstance();
    boolean reloadInfo = true;
    tc.updateUIforMode(reloadInfo);// do reload of info
  }




}
