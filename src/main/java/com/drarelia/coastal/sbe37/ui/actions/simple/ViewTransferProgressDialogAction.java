package com.drarelia.coastal.sbe37.ui.actions.simple;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.util.DialogUtil;
import com.satlantic.shared.util.LogMessage;
import com.drarelia.coastal.sbe37.download.UploadParameters;
import com.drarelia.coastal.sbe37.ui.acquisition.ReplayLoggedData;
import com.drarelia.coastal.sbe37.ui.panels.TransferProgressPanel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;

/**
 * View Transfer Progress Dialog Action
 * 
 */
public class ViewTransferProgressDialogAction extends AbstractAction
{
    /** Default serial version UID */
    private static final long serialVersionUID = -1516143528038286681L;

    /** OK Button */
    private final JButton okBn = new JButton(ActionUtil.OK_BUTTON);

    /** Abort Button */
    private final JButton abortBn = new JButton(ActionUtil.ABORT_BUTTON);

    /** Panel which displays the data transfer progress */
    private final TransferProgressPanel progressPanel;

    /** Displays logged data */
    private final ReplayLoggedData replayData;

    /** Upload parameters used to replay the logged data */
    private final UploadParameters uploadParams;

    /**
     * Dialog used to display the data transfer progress and prompt the user to
     * display the data in the Replay Log panel.
     */
    private JDialog dialog;

    /**
     * Constructor
     * @param replayData Displays logged data
     * @param uploadParams upload parameters for the replay dialog
     */
    public ViewTransferProgressDialogAction(final ReplayLoggedData replayData,
        final UploadParameters uploadParams)
    {
        super();

        this.replayData = replayData;
        this.uploadParams = uploadParams;

        // initialize the panel to display data transfer progress
        this.progressPanel = new TransferProgressPanel(okBn, abortBn);
    }

    /**
     * Gets the Transfer Progress panel.
     * @return the progressPanel
     */
    public TransferProgressPanel getProgressPanel()
    {
        return progressPanel;
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e)
    {
        // The same button instances are reused each time the dialog is shown.
        final Object[] optionButtons = { okBn, abortBn };
        final WindowActionListener windowActionListener = new WindowActionListener();

        DialogDescriptor dd =
            new DialogDescriptor(progressPanel, "Transfer Progress", true,
                optionButtons, okBn, DialogDescriptor.DEFAULT_ALIGN,
                HelpCtx.DEFAULT_HELP, windowActionListener);

        // Only the OK button closes the dialog directly
        dd.setClosingOptions(new Object[] { okBn });
        // Abort is not a closing option, so pressing it leaves the dialog open until the abort
        // thread disposes it.
        dialog = (JDialog)DialogDisplayer.getDefault().createDialog(dd);
        // The window close button then goes through windowClosing instead of closing the dialog
        // directly.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // One listener handles both option buttons and window closing.
        dialog.addWindowListener(windowActionListener);

        // Show the dialog
        dialog.setVisible(true);
        dialog.toFront();
    }

    /**
     * Closes the Transfer Progress Dialog.
     */
    public void closeProgressDialog()
    {
        // The dialog is null until actionPerformed has run once.
        if (dialog != null)
        {
            dialog.dispose();
        }
    }

    /**
     * Displays logged data if the check box is checked.
     */
    private void checkReplayLoggedDataOption()
    {
        // Replay happens only when the panel's display option is checked.
        if (progressPanel.getDisplayTransferedData())
        {
            DialogUtil.showReplayDataDialog();

            // The replayed file is the CSV output named in the upload parameters.
            File dataFile = uploadParams.getCsvOutputFile();
            try
            {
                // Read the instrument package file
                InstrumentPackage instrumentPkg =
                    replayData.readPackageFileHeader(dataFile);

                String xmlFileHeader = replayData.getXmlFileHeader();

                // Display the csv file
                replayData.displayDataFile(instrumentPkg, xmlFileHeader,
                    dataFile);

            }
            catch (DacnetException dacEx)
            {
                // Read or display failures are only logged. The user is not told.
                EventLog.instance().error(LogMessage.M6615,
                    "HydroCAT", dacEx);
            }
        }
    }

    /**
     * Abort the data transfer. It sets the abort flag, waits in a separate
     * thread until the data transfer operation has stopped and then disposes
     * the dialog.
     */
    private void abortDataTransferCloseDialog()
    {
        // Run in a separate thread so the event dispatch thread is not
        // blocked while waiting.
        final Runnable abortRunnable = () -> {

            // UI changes are posted to the event dispatch thread because this code runs on a
            // worker thread.
            SwingUtilities.invokeLater(() -> {
                abortBn.setEnabled(false);
                progressPanel.setTransferAbortingStatus();

                // display wait cursor
                dialog.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                dialog.getGlassPane().setVisible(true);
            });

            // Abort the dataTransfer operation
            uploadParams.setbAbort(true);

            // wait needs the monitor of progressPanel. The transfer thread marks the panel stopped
            // before it notifies, so a stop that came before this wait is not missed. An interrupt
            // still leads to the dialog being disposed.
            synchronized (progressPanel)
            {
                try
                {
                    // Wait until asynchronous thread finishes aborting
                    // the dataTransfer operation
                    while (!progressPanel.isTransferStopped())
                    {
                        progressPanel.wait();
                    }
                }
                catch (InterruptedException e)
                {
                }
            }

            // The thread finished aborting the data transfer,
            // so close the dialog
            dialog.dispose();

            // Runs after dispose so the wait cursor is cleared on the glass pane.
            SwingUtilities.invokeLater(() -> {
                // Remove wait cursor
                dialog.getGlassPane().setCursor(Cursor.getDefaultCursor());
                dialog.getGlassPane().setVisible(false);
            });
        };

        // Start the thread
        new Thread(abortRunnable).start();

    }

    /**
     * Listens for the windowClosing event and handles the result when the user
     * presses one of the option buttons.
     */
    private class WindowActionListener extends WindowAdapter implements
        ActionListener
    {
        /**
         * If user presses the close button while the transfer can still be
         * aborted, the transfer is aborted; otherwise the dialog is closed and
         * the logged data is displayed if requested.
         * @param evt the windowClosing event
         */
        public void windowClosing(WindowEvent evt)
        {
            // An enabled Abort button is taken to mean the transfer can still be aborted.
            // Otherwise closing disposes the dialog and may replay the data.
            if (abortBn.isEnabled())
            {
                abortDataTransferCloseDialog();
            }
            else
            {
                dialog.dispose();
                checkReplayLoggedDataOption();
            }

            // Flush out any pending println's
            System.out.flush();
        }

        /**
         * Process a dialog action event.
         * @param evt the action event
         */
        public void actionPerformed(ActionEvent evt)
        {
            // Any other command comes from OK. OK closes the dialog itself through the closing
            // options, so only the replay step remains.
            if (evt.getActionCommand().equals(ActionUtil.ABORT_BUTTON))
            {
                // Abort the data transfer and close the dialog
                abortDataTransferCloseDialog();
            }
            else
            {
                checkReplayLoggedDataOption();
            }
        }
    }
}
