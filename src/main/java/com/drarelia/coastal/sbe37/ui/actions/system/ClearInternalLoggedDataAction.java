/*
 * Provides an action that, after the user confirms, wakes the connected instrument and tells it to
 * erase its internally logged data, then refreshes the dashboard. The work is posted to the Swing
 * event queue, where a warning dialog runs first; only an OK answer reaches the instrument through
 * the controller's Ancillary. An error handler is either injected through setErrorHandler or
 * fetched lazily from the state controller on the first confirmed clear, and receives any
 * DacnetException from the clear command after it is logged.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.StateController;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ui.HydroCATDashboardTopComponent;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.util.LogMessage;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class ClearInternalLoggedDataAction extends CallableSystemAction 
                        implements SharedAction, ConnectedStateAction
{

  /**
   * Classpath path of the icon, returned by iconResource for the action framework to load.
   */
  private static final String ICON_RESOURCE = "com/satlantic/shared/ui/icons/small/apps/trash24.png";

  protected SBE37UIController uiController;
  
  /**
   * Null until injected or until the first confirmed clear fetches it from the state controller;
   * after that the same handler is reused.
   */
  private ErrorHandler errHandler;
  
  
  //--------------------------------------------------------------------------
  // Default constructor
  public ClearInternalLoggedDataAction()
  {
    uiController = SBE37UIController.getInstance();
  }
  
  
  //--------------------------------------------------------------------------
  // updateDashboard
  /**
   * Update the dashboard display, reloading its information.
   */
  protected void updateDashboard()
  {
    // Passing true asks the dashboard to reload its information, so the view reflects the
    // instrument after the clear rather than what it showed before.
    HydroCATDashboardTopComponent tc = HydroCATDashboardTopComponent.findInstance();
    boolean reloadInfo = true;
    tc.updateUIforMode(reloadInfo);
  }


  //--------------------------------------------------------------------------
  // performAction
  public void performAction()
  {
    // Posting to the event queue keeps the modal dialog and the instrument commands on the Swing
    // thread, whichever thread invokes performAction.
    EventQueue.invokeLater(new Runnable() {
      @Override
      public void run () 
      {
        String confirmDeleteTitle, clearDataMsg;
        int result;

        // ask if the user really wants to delete all the data
        confirmDeleteTitle = NbBundle.getMessage(ClearInternalLoggedDataAction.class,
                                                     "ClearInternalLoggedDataAction.0");
        clearDataMsg = NbBundle.getMessage(ClearInternalLoggedDataAction.class,
                                               "ClearInternalLoggedDataAction.1");
        result = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                                               clearDataMsg, confirmDeleteTitle,
                                               JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

        // Cancel, Escape or closing the dialog yields a value other than OK_OPTION, so no command
        // is sent; the dashboard is still refreshed below.
        if (result == JOptionPane.OK_OPTION)
        {
          // get the current application state
          if (errHandler == null)
          {
            StateController stateController = uiController.getStateController();
            errHandler = stateController.getErrorHandler();
          }

          // get the ancillary and send a clear logged data command
          Ancillary ancillary = uiController.getAncillary();
          // The instrument is woken first, then sent the clear command; only the clear command's
          // DacnetException is caught here, so the dashboard refresh below still runs after that
          // failure.
          ancillary.wakeupInstrument();

          try
          {
            ancillary.clearLoggedData();
          }
          catch (DacnetException ex)
          {
            EventLog.instance().warn(LogMessage.M1015, "HydroCAT", ex);
            errHandler.handleError(ex);
          }
        }

        // update the user interface
        updateDashboard();
      }
    });
  }
 


  //--------------------------------------------------------------------------
  // iconResource
  protected String iconResource()
  {
    return ICON_RESOURCE;
  }


  //--------------------------------------------------------------------------
  // getName
  public String getName()
  {
    return Bundle.CTL_ClearInternalLoggedDataAction();
  }


  //--------------------------------------------------------------------------
  // getHelpCtx
  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }


  //--------------------------------------------------------------------------
  // setErrorHandler
  public void setErrorHandler(ErrorHandler handler)
  {
    this.errHandler = handler;
  }


  //--------------------------------------------------------------------------
  // asynchronous
  public boolean asynchronous()
  {
    // False makes the framework run performAction on the invoking thread; the real work is still
    // deferred to the event queue above.
    return false;
  }

}
