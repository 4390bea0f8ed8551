/*
 * Shows a modal summary report dialog for the connected instrument with Save and Cancel buttons.
 * The SummaryReportPanel is given the Save button and a 512-character comment limit. A
 * SummaryReportAction, obtained from an overridable factory method, receives the button presses,
 * and either button closes the dialog.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.panels.SummaryReportPanel;

import java.awt.Dialog;

import javax.swing.JButton;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

public class ShowSummaryReportDialogAction extends CallableSystemAction implements ConnectedStateAction
{
   private static final long serialVersionUID = -963124878114326659L;
   private static final String DIALOG_TITLE = ActionMessages.getString("ShowReportAction.0"); //$NON-NLS-1$
   /**
    * Passed to the panel as the maximum length of the user's report comment.
    */
   private static final int COMMENT_MAX_CHARS = 512;

   @Override
   public void performAction()
   {
      // Configure the dialog with default buttons
      JButton saveBn   = new JButton(ActionUtil.SAVE_REPORT);
      JButton cancelBn = new JButton(ActionUtil.CANCEL_BUTTON);
      Object[] buttons = new Object[] { saveBn, cancelBn };      
      
      // Display panel with instrument summary report
      SummaryReportPanel summaryReportPanel = new SummaryReportPanel(saveBn, COMMENT_MAX_CHARS);
      DialogDescriptor dd = new DialogDescriptor(summaryReportPanel, DIALOG_TITLE, true, buttons,
                                                 cancelBn, DialogDescriptor.BOTTOM_ALIGN, 
                                                 HelpCtx.DEFAULT_HELP, getSummaryReportAction(summaryReportPanel));
      // Both buttons close the dialog, so Save both triggers the listener and dismisses the
      // window.
      dd.setClosingOptions(buttons);
      // Replaces the default help context given to the constructor with a report-specific one.
      dd.setHelpCtx(new HelpCtx("GUID-BAE53960-953F-47EF-AA5E-0CFED28544B4"));
      Dialog dialog = DialogDisplayer.getDefault().createDialog(dd);
      dialog.setVisible(true);
      dialog.toFront();
   }

   /**
    * Create an instance of the class that will perform saving of the summary
    * report 
    * 
    * @param summaryReportPanel the GUI panel to use
    * @return the new SummaryReportAction instance
    */
   protected SummaryReportAction getSummaryReportAction(SummaryReportPanel summaryReportPanel)
   {
      return new SummaryReportAction(summaryReportPanel);
   }

   @Override
   public String getName()
   {
      return NbBundle.getMessage(ShowSummaryReportDialogAction.class, "CTL_ReportAction"); //$NON-NLS-1$
   }

   @Override
   protected void initialize()
   {
      super.initialize();
      // Stores Boolean.TRUE under a key read from ActionMessages, after the base class has
      // finished initializing.
      putValue(ActionMessages.getString("ShowReportAction.2"), Boolean.TRUE); //$NON-NLS-1$
   }

   @Override
   public HelpCtx getHelpCtx()
   {
      return HelpCtx.DEFAULT_HELP;
   }

   @Override
   protected boolean asynchronous()
   {
      // Returning false makes performAction run synchronously on the calling thread rather than in
      // the background.
      return false;
   }
}
