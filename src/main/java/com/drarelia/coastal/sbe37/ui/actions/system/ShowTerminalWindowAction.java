/*
 * Shows the connected instrument's terminal window as a NetBeans system action. Rather than
 * opening the window itself, it wraps the window from the shared SBE37UIController in a
 * ViewTerminalWindowAction and hands it to the state controller to execute.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.shared.ui.actions.simple.ViewTerminalWindowAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ShowTerminalWindowAction extends CallableSystemAction
    implements ConnectedStateAction {
  private static final String ICON_RESOURCE =
      "com/satlantic/shared/ui/icons/small/apps/terminal-24.png";
  protected SBE37UIController uiController;

  public ShowTerminalWindowAction() {
    uiController = SBE37UIController.getInstance();
  }

  public void performAction() {
    // A new wrapper is built on each call, so it uses whichever terminal window the controller
    // returns at that moment.
    ViewTerminalWindowAction viewTerminalAction = new ViewTerminalWindowAction(
        uiController.getTerminalWindow());
    uiController.getStateController().executeAction(viewTerminalAction);
  }

  @Override
  public String getName() {
    return Bundle.CTL_ShowTerminalWindowAction();
  }

  @Override
  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  @Override
  public boolean asynchronous() {
    // Returning false makes the platform run performAction synchronously on the invoking thread.
    return false;
  }

  @Override
  protected String iconResource() {
    return ICON_RESOURCE;
  }
}
