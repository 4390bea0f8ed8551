/*
 * Serial disconnect action bound to the HcatEp controller; all disconnect behavior is inherited
 * from the shared disconnect action.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.SBE37DisconnectSerialAction;

/**
 * HydroCAT EP implementation for disconnecting Serial connection.
 */
public class HcatEpDisconnectSerialAction extends SBE37DisconnectSerialAction
{

  /**
   * The inherited disconnect logic works on whatever controller is stored in uiController.
   */
  public HcatEpDisconnectSerialAction()
  {
    uiController = HcatEpUIController.getInstance();
  }



}
