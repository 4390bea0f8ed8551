package com.drarelia.coastal.sbe37.ui.actions.simple;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.command.CommandInvoker;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import org.openide.windows.WindowManager;

/**
 * Update the SBE37 dashboard
 *
 */
public class UpdateSBE37DashboardAction extends AbstractAction
{

    /** Default serial UID */
    private static final long serialVersionUID = -8349735055874014423L;

    /** Reference to the SBE37UIController. */
    protected SBE37UIController uiController = SBE37UIController.getInstance();

    /**
     * Wake up the instrument and retrieve its status information.
     */
    private void retrieveAncillaryInformation()
    {
        // Obtain a reference to the Ancillary.
        Ancillary ancillary =
            uiController.getAncillary();

        // Obtain the command invoker
        CommandInvoker invoker =
            uiController.getCommandInvoker();

        // Communication failures are ignored here, and the UI is still refreshed from the data
        // already held.
        try
        {
            // Holding the invoker's monitor keeps the wakeup and status request together, so other
            // code locking the invoker cannot interleave commands.
            synchronized (invoker)
            {
                ancillary.wakeupInstrument();
                ancillary.retrieveStatusInfo();
            }
        }
        catch (DacnetException dacEx)
        {
        }

    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e)
    {
        // The instrument is queried only in setup mode. Otherwise only the UI is refreshed and the
        // wait cursor is never shown.
        if (uiController.getStateController().isSetupMode())
        {
            // Show the user that something is happening.
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Display the Wait symbol over the App.
                    JFrame mainFrame = (JFrame)WindowManager.getDefault().getMainWindow();
                    mainFrame.getGlassPane().setCursor(Cursor.getPredefinedCursor(
                        Cursor.WAIT_CURSOR));
                    mainFrame.getGlassPane().setVisible(true);
                }
            });

            // Sync the ancillary info with the instrument
            retrieveAncillaryInformation();
        }

        // Update the UI
        final boolean updateAncillary = false;
        // false because any ancillary refresh has already been done above.
        uiController.safeUpdateUIforMode(updateAncillary);

        // Both cursor updates go through the same event queue, so the hide always runs after the
        // show queued earlier.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                // Hide the Wait symbol over the App.
                JFrame mainFrame = (JFrame)WindowManager.getDefault().getMainWindow();
                mainFrame.getGlassPane().setCursor(Cursor.getDefaultCursor());
                mainFrame.getGlassPane().setVisible(false);
            }
        });

    }

}
