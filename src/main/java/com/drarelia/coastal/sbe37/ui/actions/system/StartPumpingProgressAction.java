/*
 * Checks that the instrument's conductivity frequency is at or above the configured minimum, then
 * starts the pump and shows a modal progress dialog until the user closes it. performAction reads
 * the settings and the ancillary and builds a raw-frame instrument package. It then queues the
 * rest of the work on the Swing event thread. There a data viewer feeds a CondFrequencyConsumer,
 * and a CondFrequencyMonitor reads frequencies from it to drive PumpingProgressPanel. Every exit
 * path after the viewer is created goes through cleanupOnExit, which stops acquisition and puts
 * the output format back to 1.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.DataFrameReader;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.dataviewer.SBE37DataViewer;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.acquisition.CondFrequencyConsumer;
import com.drarelia.coastal.sbe37.ui.acquisition.CondFrequencyMonitor;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.panels.PumpingProgressPanel;
import com.drarelia.coastal.sbe37.util.LogMessage;

import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class StartPumpingProgressAction extends CallableSystemAction
        implements SharedAction, ConnectedStateAction {
    private static final long serialVersionUID = 6645923749413707267L;
    /**
     * Passed to stopPump when the dialog is closed while the panel still reports pumping as not
     * shut down.
     */
    private static final String USER_INITIATED_STOP_MESSAGE =
        NbBundle.getMessage(PumpingProgressPanel.class, "PumpingProgressPanel.2");
    private static final String CANNOT_PUMP_TITLE =
        NbBundle.getMessage(StartPumpingProgressAction.class, "StartPumpingProgressAction.0");
    private static final String CANNOT_PUMP_MESSAGE =
        NbBundle.getMessage(StartPumpingProgressAction.class, "StartPumpingProgressAction.1");
    private static final String DIALOG_TITLE =
        NbBundle.getMessage(StartPumpingProgressAction.class, "StartPumpingProgressAction.2");
    private static final String ICON_RESOURCE =
        "com/satlantic/shared/ui/icons/small/apps/water-arrow24.png";
    protected HcatInstrPkgUtility instrPkgUtility;
    protected SBE37UIController uiController = SBE37UIController.getInstance();
    /**
     * Null until performAction copies the state controller's error handler in; the queued runnable
     * and cleanupOnExit both report failures through it.
     */
    private ErrorHandler handler;

    public StartPumpingProgressAction() {
        super();
        this.instrPkgUtility = HcatInstrPkgUtility.getInstance();
    }

    public void setErrorHandler(ErrorHandler handler) {
        this.handler = handler;
    }

    /**
     * Stops the viewer first, then restores output format 1, which undoes the temporary format 0
     * set before the frequency read; a failure to restore is reported but does not stop the caller
     * from returning.
     */
    private void cleanupOnExit(SBE37DataViewer dataViewer) {
        Configuration configuration = this.uiController.getConfiguration();

        dataViewer.stopAcquisition();

        try {
            // set output format back to 1
            configuration.updateOutputFormat(1);
        } catch (DacnetException dacEx) {
            this.handler.handleError(dacEx);
        }
    }

    /**
     * The viewer shares the acquisition controller's frame reader, so it reads the same incoming
     * frames as the rest of the application.
     */
    private SBE37DataViewer createDataViewer(InstrumentPackage instrumentPkg)
            throws SharedCoreException {
        // create the data viewer
        DataFrameReader dataFrameReader = this.uiController.getAcquisitionController().getDataFrameReader();
        SBE37DataViewer dataViewer = new SBE37DataViewer(dataFrameReader, instrumentPkg, false);

        return (dataViewer);
    }

	/**
	 * A visible glass pane with a wait cursor covers the main window while the instrument is woken
	 * and queried; each later path calls clearWaitCursor before showing a dialog or returning.
	 */
	private void setWaitCursor() {
		JFrame mainWin = (JFrame)WindowManager.getDefault().getMainWindow();
		mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		mainWin.getGlassPane().setVisible(true);
	}

	private void clearWaitCursor() {
		JFrame mainWin = (JFrame)WindowManager.getDefault().getMainWindow();
		mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
		mainWin.getGlassPane().setVisible(false);
	}

    /**
     * Returns once the runnable is queued, so the frequency check, pumping and dialog all happen
     * later on the event thread.
     */
    public void performAction() {
        // get the ancillary and its bean
        final Ancillary ancillary = this.uiController.getAncillary();
        final AncillaryBean ancBean = (AncillaryBean)ancillary.getAncillaryBean();

        final Configuration configuration = this.uiController.getConfiguration();
        final SettingsBean settings = configuration.getSettingsBean();
        // Threshold compared against the live reading; pumping is refused below it.
        final Double minCondFrequency = settings.getMinConductivityFreq();

        setErrorHandler(this.uiController.getStateController().getErrorHandler());

        // create the instrument package
        final boolean rawFrame = true;
        // Raw frames are requested so the consumer can compute conductivity frequency from them.
        final InstrumentPackage instrumentPkg =
                this.instrPkgUtility.createInstrumentPkg(settings, ancBean, rawFrame);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Receives frames from the viewer; the monitor reads the frequency it computes.
                final CondFrequencyConsumer consumer = new CondFrequencyConsumer(instrumentPkg);

                SBE37DataViewer dataViewer;

                try {
                    dataViewer = createDataViewer(instrumentPkg);
                    // add the consumer for calc'ing frequency to the data viewer
                    dataViewer.addConsumer(consumer);
                } catch (SharedCoreException scEx) {
                    // No viewer exists yet and the wait cursor was never set, so there is nothing
                    // to clean up.
                    StartPumpingProgressAction.this.handler.handleError(scEx);
                    return;
                }

                final CondFrequencyMonitor monitor = new CondFrequencyMonitor(consumer, dataViewer, ancillary);

                setWaitCursor();

                // The instrument is woken before the output format command is sent.
                ancillary.wakeupInstrument();
                Double curCondFrequency;
                try {
                    // change output format to 0 temporarily
                    configuration.updateOutputFormat(0);
                    curCondFrequency = monitor.getConductivityFrequency(true);
                } catch (DacnetException dacEx) {
                    clearWaitCursor();
                    StartPumpingProgressAction.this.handler.handleError(dacEx);
                    cleanupOnExit(dataViewer);
                    return;
                }

                // For example, with a minimum of 3000 and a reading of 2800, the user gets the
                // warning and the pump is never started.
                if (curCondFrequency < minCondFrequency) {
                    clearWaitCursor();
                    // showing that the current conductivity frequency is less than the
                    // minimum required, so give message and exit
                    final NotifyDescriptor desc = new NotifyDescriptor.Confirmation(
                        CANNOT_PUMP_MESSAGE, CANNOT_PUMP_TITLE,
                        NotifyDescriptor.DEFAULT_OPTION, NotifyDescriptor.WARNING_MESSAGE);

                    // Blocks until the warning is dismissed; cleanup then restores the output
                    // format.
                    DialogDisplayer.getDefault().notify(desc);
                	cleanupOnExit(dataViewer);
                    return;
                }

                final JButton okButton = new JButton(ActionUtil.OK_BUTTON);
                final JButton stopButton = new JButton(ActionUtil.STOP_BUTTON);

                final Object[] buttons = new Object[]{okButton, stopButton};

                // The panel gets both buttons so it can manage them while it updates progress.
                final PumpingProgressPanel progressPanel = new PumpingProgressPanel(monitor, okButton, stopButton);

                final DialogDescriptor dd = new DialogDescriptor(
                    progressPanel, DIALOG_TITLE, true, buttons, okButton,
                    DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, null);

                // Either button closes the dialog, ending the blocking setVisible call.
                dd.setClosingOptions(buttons);

                clearWaitCursor();

                try {
                    // start pump
                    monitor.startPump();
                } catch (DacnetException dacEx) {
                    // This failure is only logged; the dialog is never shown.
                    EventLog.instance().error(LogMessage.M1020, "HydroCAT", dacEx);
                    cleanupOnExit(dataViewer);
                    return;
                }

				// Updates start before the dialog opens so the panel shows progress from the first
				// frame.
				monitor.start(progressPanel, minCondFrequency);

                final JDialog dialog = (JDialog)DialogDisplayer.getDefault().createDialog(dd);

				// The dialog is modal, so this call blocks until OK or Stop closes it; the monitor
				// stop and pump shutdown run only afterwards.
				dialog.setVisible(true);
				dialog.toFront();

                // stop updates
                monitor.stop();

                // if the user didn't initiate shutdown while pumping is going, do it here
                if (!progressPanel.isPumpingShutdown())
                    progressPanel.stopPump(USER_INITIATED_STOP_MESSAGE);

                // Runs after the pump has been stopped, either by the user or by the call just
                // above.
                cleanupOnExit(dataViewer);
            }
        });
    }

    protected String iconResource() {
        return ICON_RESOURCE;
    }

    public String getName() {
        return Bundle.CTL_StartPumpingProgressAction();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Keeps performAction on the invoking thread instead of a background thread.
     */
    protected boolean asynchronous() {
        return false;
    }
}
