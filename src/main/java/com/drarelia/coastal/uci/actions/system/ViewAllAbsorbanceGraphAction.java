/*
 * Opens every absorbance graph window held by one controller, each in its stored docking mode. The
 * action is enabled only while that controller holds at least one graph.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.common.ui.acquisition.AbsorbanceGraphTopComponent;
import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;

import java.util.Collection;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ViewAllAbsorbanceGraphAction extends CallableSystemAction {

  private static final long serialVersionUID = -6599754294442929700L;

  @Override
  public boolean isEnabled() {
    boolean absorbanceGraphExists = false;
    // Enabled only when the collection is non-empty; an empty collection disables the action.
    if (SUNAComUIController.getInstance().getTotalAbsorbanceGraphs().size() > 0) {
      absorbanceGraphExists = true;
    }

    return absorbanceGraphExists;
  }

  @Override
  public void performAction() {
    // The collection is fetched again at run time, so graphs created after the last isEnabled
    // check are also opened.
    Collection<AbsorbanceGraphTopComponent> absorbanceGraphs = SUNAComUIController.getInstance()
        .getTotalAbsorbanceGraphs();
    for (AbsorbanceGraphTopComponent absorbanceGraph : absorbanceGraphs) {
      // Each graph reopens in its stored docking mode instead of a fixed position.
      absorbanceGraph.openInStoredDockingMode();
    }
  }

  @Override
  public String getName() {
    return Bundle.CTL_ViewAllAbsorbanceGraphAction();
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
