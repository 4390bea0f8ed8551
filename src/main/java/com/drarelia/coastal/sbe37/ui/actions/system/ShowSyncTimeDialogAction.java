/*
 * Compares the dashboard's local clock against the computer's clock in a modal dialog and, when
 * the user chooses Sync, writes the computer's current time to the instrument. performAction
 * fetches the error handler, shows a SyncTimePanel built on the dashboard clock, and reads the
 * chosen button once the dialog closes. For Sync it wakes the instrument, sends the time through
 * the configuration and refreshes the dashboard clock, logging any DacnetException and passing it
 * to the error handler.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.panels.SyncTimePanel;
import com.satlantic.shared.util.LocalClock;
import com.satlantic.shared.util.LogMessage;
import com.drarelia.coastal.sbe37.ui.HydroCATDashboardTopComponent;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Dialog;
import java.util.Date;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/**
 * Used to synchronize the instrument clock with the computer clock.
 */
public class ShowSyncTimeDialogAction extends CallableSystemAction implements SharedAction, ConnectedStateAction
{
   private static final String ICON_RESOURCE = "com/satlantic/shared/ui/icons/small/apps/time_24.png"; //$NON-NLS-1$
   private static final String DIALOG_TITLE  = NbBundle.getMessage(ShowSyncTimeDialogAction.class, 
                                                                     "ShowSyncTimeDialogAction.0"); //$NON-NLS-1$
   protected SBE37UIController uiController;
   /**
    * Replaced on every performAction with the state controller's handler, which is used only when
    * the clock update fails.
    */
   private ErrorHandler errHandler;
   
   /**
    * Constructor
    */
   public ShowSyncTimeDialogAction()
   {
      this.uiController = SBE37UIController.getInstance();
   }
   
   /**
    * @return the local clock (synched to the instrument) that is compared to 
    * the computer's clock in this panel
    */
   protected LocalClock getInstrumentLocalClock() {
      // The clock comes from the dashboard component, so it shows the time as tracked on the
      // dashboard, not a fresh reading from the instrument.
      return HydroCATDashboardTopComponent.findInstance().getClock();
   }
   
   @Override
   public void performAction()
   {
      // These ActionUtil constants serve both as the dialog's options and as the values compared
      // against dd.getValue() afterwards.
      Object[] buttons = new Object[] { ActionUtil.SYNC_BUTTON, ActionUtil.CANCEL_BUTTON };
      boolean isModal = true;
      this.setErrorHandler(this.uiController.getStateController().getErrorHandler());
            
      // Display the dialog panel
      LocalClock clock = this.getInstrumentLocalClock();
      SyncTimePanel syncTimePanel = new SyncTimePanel(clock);
      DialogDescriptor dd = new DialogDescriptor(syncTimePanel, DIALOG_TITLE, isModal, buttons, ActionUtil.CANCEL_BUTTON, 
                                                 DialogDescriptor.BOTTOM_ALIGN, HelpCtx.DEFAULT_HELP, syncTimePanel);
      dd.setClosingOptions(buttons);
      Dialog syncTimeDialog = DialogDisplayer.getDefault().createDialog(dd);
      // The descriptor is modal, so this call blocks until a button closes the dialog, and
      // getValue then reports which one was pressed.
      syncTimeDialog.setVisible(true);
      syncTimeDialog.toFront();
      
      // Update the instrument time only if the 'Sync' button was pressed
      if (dd.getValue().equals(ActionUtil.SYNC_BUTTON)) {
         // The instrument is woken before the time is taken, so the delay of waking does not age
         // the timestamp that gets sent.
         this.uiController.getAncillary().wakeupInstrument();
         
         // Get the computer time
         Date computerTime = new Date();
         try {
            this.uiController.getConfiguration().updateClockDateTime(computerTime);
            // The dashboard clock is refreshed only after the instrument update succeeds; a
            // failure skips it.
            this.uiController.updateDashboardClockTime();
         } 
         catch (DacnetException dacEx) {
            // The failure is both written to the event log and shown through the error handler.
            EventLog.instance().error(LogMessage.M6616, "HydroCAT", dacEx); //$NON-NLS-1$
            this.errHandler.handleError(dacEx);
         }
      }
   }
   
   @Override
   protected String iconResource()
   {
      return ICON_RESOURCE;
   }

   @Override
   public String getName()
   {
      return Bundle.CTL_ShowSyncTimeDialogAction();
   }

   @Override
   public HelpCtx getHelpCtx()
   {
      return HelpCtx.DEFAULT_HELP;
   }
   
   public void setErrorHandler(ErrorHandler handler)
   {
      this.errHandler = handler;
   }

   @Override
   public boolean asynchronous()
   {
      return false;
   }
}
