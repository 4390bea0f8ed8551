/*
 * Connects or disconnects the HcatEp instrument by sending either the connect dialog action or the
 * serial disconnect action through the controller's state controller; the inherited toggle decides
 * which one runs.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.ConnectToggleAction;

import org.openide.util.actions.SystemAction;

/**
 * Toggles connected status.
 */
public class HcatEpConnectToggleAction extends ConnectToggleAction
{

  public HcatEpConnectToggleAction()
  {
    uiController = HcatEpUIController.getInstance();
  }

  @Override
  protected void connect()
  {
    // Both branches route through executeAction on the state controller rather than calling the
    // actions directly.
    SystemAction action = SystemAction.get(HcatEpShowConnectDialogAction.class);
    uiController.getStateController().executeAction(action);
  }

  @Override
  protected void disconnect()
  {
    SystemAction action = SystemAction.get(HcatEpDisconnectSerialAction.class);
    uiController.getStateController().executeAction(action);
  }
}
