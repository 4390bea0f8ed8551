/*
 * Builds one ViewDataLoggingWindowAction per controller when constructed and keeps the three for
 * later calls. isEnabled combines their windowsExist results. performAction runs each enabled one
 * through its own controller's state controller, and each check is separate, so one disabled
 * action does not stop the others.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.actions.simple.ViewDataLoggingWindowAction;
import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Shows the data logging windows of the SUNA, SBE37 and HcatEp controllers. Each is shown through a
 * per-controller ViewDataLoggingWindowAction.
 */
public class ViewAllDataLoggingWindowAction extends CallableSystemAction {

  /**
   * Each field is bound to one controller at construction and reused by isEnabled and
   * performAction.
   */
  private final ViewDataLoggingWindowAction sunaAction = new ViewDataLoggingWindowAction(
      SUNAComUIController.getInstance());
  private final ViewDataLoggingWindowAction sbe37Action = new ViewDataLoggingWindowAction(
      SBE37UIController.getInstance());
  private final ViewDataLoggingWindowAction hcatEpAction = new ViewDataLoggingWindowAction(
      HcatEpUIController.getInstance());

  /**
   * Enabled when any of the controllers has logging windows.
   */
  @Override
  public boolean isEnabled() {
    boolean sunaWindowsExist = this.sunaAction.windowsExist();
    boolean javelinWindowsExist = this.sbe37Action.windowsExist();

    // Short-circuits: the last check runs only when neither earlier controller has windows.
    return sunaWindowsExist || javelinWindowsExist || this.hcatEpAction.windowsExist();
  }

  @Override
  public void performAction() {
    // Checked before executing so only per-controller actions that are enabled are run.
    if (this.sunaAction.isEnabled()) {
      UIController uiController = SUNAComUIController.getInstance();
      // Executed through the matching controller's state controller rather than by calling the
      // action directly.
      uiController.getStateController().executeAction(this.sunaAction);
    }

    if (this.sbe37Action.isEnabled()) {
      UIController uiController = SBE37UIController.getInstance();
      uiController.getStateController().executeAction(this.sbe37Action);
    }

    // Runs whatever the result of the two earlier blocks was.
    if (this.hcatEpAction.isEnabled()) {
      UIController uiController = HcatEpUIController.getInstance();
      uiController.getStateController().executeAction(this.hcatEpAction);
    }
  }

  @Override
  public String getName() {
    return Bundle.CTL_ViewAllDataLoggingWindowAction();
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
