/*
 * Switches the instrument from setup mode into real-time acquisition and wires the live data into
 * the application's windows. startAcquisition first makes sure real-time transmission is on and
 * records the original settings so they can be restored on failure. On oxygen-equipped instruments
 * it may queue a modal information dialog, with a per-second countdown unless adaptive pump
 * control is on. It then queues the viewer setup on the event thread. That setup adds the logger
 * headers, frame listeners and the time series, acquisition window and monitor consumers, and
 * starts the acquire transition. The class also listens for frame counts, and it hides the start
 * dialog once two frames have arrived.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.DataFrameReader;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.ui.acquisition.AcquisitionMonitorTopComponent;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.simple.ViewDataLoggingWindowAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.AcquisitionController;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedPreferences;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.data.ConvertHcat;
import com.drarelia.coastal.sbe37.dataviewer.SBE37DataViewer;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HydroCATDashboardTopComponent;
import com.drarelia.coastal.sbe37.ui.acquisition.DataAcquisitionWindowTopComponent;
import com.drarelia.coastal.sbe37.ui.acquisition.DataTimeSeriesGraphTopComponent;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;
import com.drarelia.coastal.sbe37.util.LogMessage;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Implements FrameCountListener so the frame counts reported by the viewer can close the start
 * dialog.
 */
public class StartSBE37AcquisitionAction extends CallableSystemAction implements SharedAction,
        ConnectedStateAction, FrameCountListener {

    private static final long serialVersionUID = -7752896823512699707L;
    private static final String ADAPTIVE_PUMP_DIALOG_TITLE =
    	NbBundle.getMessage(StartSBE37AcquisitionAction.class, "StartSBE37AcquisitionAction.0");
    private static final String ADAPTIVE_PUMP_DIALOG_MESSAGE =
    	NbBundle.getMessage(StartSBE37AcquisitionAction.class, "StartSBE37AcquisitionAction.1");
    private static final String CHECKBOX_TEXT =
    	NbBundle.getMessage(StartSBE37AcquisitionAction.class, "StartSBE37AcquisitionAction.2");
    /**
     * Taken from ShowUploadDataDialogAction's bundle and formatted with the instrument type in
     * modifyInstrumentConfig, as is the title below.
     */
    private static final String NO_REAL_TIME_MESSAGE =
    	NbBundle.getMessage(ShowUploadDataDialogAction.class, "StartSBE37AcquisitionAction.3");
    private static final String NO_REAL_TIME_TITLE =
    	NbBundle.getMessage(ShowUploadDataDialogAction.class, "StartSBE37AcquisitionAction.4");
    private static final String START_TIME_DIALOG_TITLE =
    	NbBundle.getMessage(StartSBE37AcquisitionAction.class, "StartSBE37AcquisitionAction.5");
    private static final String START_TIME_INFO_MESSAGE =
    	NbBundle.getMessage(StartSBE37AcquisitionAction.class, "StartSBE37AcquisitionAction.6");
    /**
     * The countdown timer fires every 1000 ms, and each tick advances the progress bar by one
     * second.
     */
    private static final int TIMER_INTERVAL = 1000;
    /**
     * Seconds added to the sample interval when estimating the time until the first sample.
     */
    private static final int LOGGING_PARAM_CHECK_TIME = 5;

    protected HcatInstrPkgUtility instrPkgUtility;
    protected SBE37UIController uiController;
    /**
     * Loaded by modifyInstrumentConfig; the restore step, the countdown estimate and the adaptive
     * pump check all read it, and restore does nothing while it is null.
     */
    protected SettingsBean origSettings;
    private ErrorHandler errHandler;
    /**
     * Set only when the start dialog is built; sourceFrameCount hides it from the event thread.
     */
    private JDialog startDialog = null;
    /**
     * Reset to false on each start so frame counts only hide a dialog prepared in this run.
     */
    private boolean doStartDialog;

    public StartSBE37AcquisitionAction() {
        super();
        this.uiController = SBE37UIController.getInstance();
        this.instrPkgUtility = HcatInstrPkgUtility.getInstance();
    }

    public void setErrorHandler(ErrorHandler errHandler) {
        this.errHandler = errHandler;
    }

    /**
     * Does nothing unless the state controller is in setup mode.
     */
    public void performAction() {
        StateController stateController = this.uiController.getStateController();

        if (stateController.isSetupMode()) {
            startAcquisition();
        }
    }

    public String getName() {
        return Bundle.CTL_StartSBE37AcquisitionAction();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Substituted into the real-time transmission messages.
     */
    protected InstrumentType getInstrumentType() {
        return InstrumentType.HYDROCAT;
    }

    /**
     * Stored on the controller so other code knows real-time transmission was turned on here and
     * should be turned back off.
     */
    protected void setTurnRealtimeTransmissionOff(boolean flag) {
        this.uiController.setTurnRealtimeTransmissionOff(flag);
    }

    /**
     * Column headers for the data log, built without a date/time column.
     */
    protected String getColumnHeaders(InstrumentPackage instrPkg, SettingsBean settings, AncillaryBean ancillary) {
        boolean addDateTime = false;

        return ConvertHcat.getInstance().createColumnHeaders(instrPkg, settings, ancillary, addDateTime);
    }

    /**
     * For example, a 10 s sample interval gives 5 + 10 = 15 s to the first sample.
     */
    protected int calculateTimeToFirstSample(SettingsBean settings) {
        return LOGGING_PARAM_CHECK_TIME + settings.getSampleInterval();
    }

    /**
     * The bar runs from 0 to secsToCountDown. The timer starts at once, before any dialog shows
     * it, and adds one per second until the value equals the target. For example, a target of 15
     * stops the timer after 15 ticks.
     */
    private JProgressBar createTimeCountdownProgressBar(int secsToCountDown) {
        Timer progressBarTimer = new Timer(TIMER_INTERVAL, null);
        final JProgressBar dataCountDownBar = new JProgressBar(0, secsToCountDown);

        dataCountDownBar.setStringPainted(true);

        ActionListener timerListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int newValue = dataCountDownBar.getValue() + 1;
                dataCountDownBar.setValue(newValue);
                if (newValue == secsToCountDown) {
                    progressBarTimer.stop();
                }
            }
        };

        progressBarTimer.addActionListener(timerListener);
        progressBarTimer.start();

        return dataCountDownBar;
    }

    /**
     * The flag is cleared first so a true value from an earlier run does not carry over. It is set
     * to true only after updateTxRealTime succeeds, so it shows that this action really changed
     * the instrument.
     */
    protected void modifyInstrumentConfig() throws DacnetException {
        Configuration config = this.uiController.getConfiguration();
        this.origSettings = config.loadAllSettings();
        setTurnRealtimeTransmissionOff(false);
        // Taken from the freshly loaded settings, so the decision reflects the instrument's
        // current state.
        boolean isRealTime = this.origSettings.isTxDataRealTime();

        if (!isRealTime) {
            String dialogMessage = MessageFormat.format(NO_REAL_TIME_MESSAGE, getInstrumentType());
            String dialogTitle = MessageFormat.format(NO_REAL_TIME_TITLE, getInstrumentType());

            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), dialogMessage, dialogTitle,
                    JOptionPane.INFORMATION_MESSAGE);

            config.updateTxRealTime(true);
            // keep track that we changed and need to change back
            setTurnRealtimeTransmissionOff(true);
        }
    }

    /**
     * Writes the real-time setting recorded before any change back to the instrument; it is a
     * no-op when settings were never loaded.
     */
    protected void restoreInstrumentConfig() {
        if (this.origSettings != null) {
            Configuration config = this.uiController.getConfiguration();

            try {
                config.updateTxRealTime(this.origSettings.isTxDataRealTime());
            } catch (DacnetException e) {
            }
        }
    }

    /**
     * Without data points drawn, a line needs a second sample, so one more interval is added. For
     * example, a 10 s interval gives 5 + 10 + 10 = 25 s.
     */
    private int calculateTimeToSeeTimeSeriesData(DataTimeSeriesGraphTopComponent timeSeriesGraph) {
        int timeToData = calculateTimeToFirstSample(this.origSettings);
        // if we're not showing data points, ensure that the start time dialog
        // shows enough time to get the second sample over
        if (!timeSeriesGraph.isShowDataPointsSelected())
            timeToData += this.origSettings.getSampleInterval();

        return timeToData;
    }

    public void startAcquisition() {
        final AncillaryBean ancBean = (AncillaryBean)this.uiController.getAncillary().getAncillaryBean();
        final StateController stateController = this.uiController.getStateController();

        // The handler comes from the state controller on each start; the queued setup below also
        // reports through it.
        setErrorHandler(stateController.getErrorHandler());

        // make sure real-time transmission is turned on
        try {
            // If this fails, the original transmission setting is restored, a warning is logged,
            // the user is told, and no acquisition setup is queued.
            modifyInstrumentConfig();
        } catch (DacnetException dacEx) {
            restoreInstrumentConfig();
            EventLog.instance().warn(LogMessage.M1005, "HydroCAT");
            this.errHandler.handleError(dacEx);
            return;
        }

        // The same package drives the time series graph here and the viewer inside the queued
        // runnable.
        final InstrumentPackage instrumentPkg = this.uiController.getInstrPkg();
        final DataTimeSeriesGraphTopComponent timeSeriesGraph =
                (DataTimeSeriesGraphTopComponent)this.uiController.getDataTimeSeriesGraph(instrumentPkg);
        this.doStartDialog = false;

        // don't ever show the progress dialog if we're not using the oxygen option
        final boolean hasOxygen = ancBean.isOxygenInstalled();

        // Instruments without the oxygen option never get the start dialog, and doStartDialog
        // stays false.
        if (hasOxygen) {
            final HcatInstrTypePrefs prefs = HcatInstrTypePrefs.getInstance();

            // The dialog appears only until the user has once ticked the checkbox that stores this
            // preference.
            if (!prefs.getShowAcquireInfoCheckStatePref()) {
                this.doStartDialog = true;

                final JCheckBox checkbox = new JCheckBox(CHECKBOX_TEXT);
                // Under adaptive pump control no fixed wait can be predicted, so only a message is
                // shown and no countdown.
                final boolean adaptivePumpControl = this.origSettings.isAdaptivePumpControl();
                Object[] dialogMessages;
                String title;

                if (!adaptivePumpControl) {
                    final int timeToData = calculateTimeToSeeTimeSeriesData(timeSeriesGraph);
                    final String infoString = MessageFormat.format(START_TIME_INFO_MESSAGE, timeToData);
                    // The countdown starts now, when the dialog is built, not when it becomes
                    // visible.
                    final JProgressBar progressBar = createTimeCountdownProgressBar(timeToData);

                    dialogMessages = new Object[]{infoString, progressBar, checkbox};
                    title = START_TIME_DIALOG_TITLE;
                } else {
                    final String infoString = ADAPTIVE_PUMP_DIALOG_MESSAGE;

                    title = ADAPTIVE_PUMP_DIALOG_TITLE;
                    dialogMessages = new Object[]{infoString, checkbox};
                }

                Object[] options = new Object[]{NotifyDescriptor.OK_OPTION};

                DialogDescriptor dd = new DialogDescriptor(dialogMessages, title, true, options,
                        NotifyDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, null);

                // create dialog & put on screen
                StartSBE37AcquisitionAction.this.startDialog = (JDialog)DialogDisplayer.getDefault().createDialog(dd);

                // setVisible on the modal dialog blocks this runnable until the dialog closes by
                // OK or is hidden by sourceFrameCount; the checkbox is read only after that.
                EventQueue.invokeLater(new Runnable() {
                    // Captures the dialog at construction, so a later change to the field does not
                    // affect this runnable.
                    final JDialog dialog = StartSBE37AcquisitionAction.this.startDialog;

                    public void run() {
                        this.dialog.setVisible(true);

                        Boolean chkstate = checkbox.isSelected();

                        // Only a ticked box is stored; an unticked box leaves the preference as it
                        // was.
                        if (chkstate) {
                            prefs.storeShowAcquireInfoCheckStatePref(chkstate);
                        }
                    }
                });
            }
        }

        // Captured so the anonymous runnable can register this action as a frame listener on the
        // viewer.
        final FrameCountListener frameCountListener = this;

        // Queued after the dialog runnable. A modal dialog keeps dispatching events while it is
        // open, so this setup still runs with the start dialog on screen.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                AcquisitionController acqController = StartSBE37AcquisitionAction.this.uiController.getAcquisitionController();
                DataAcquisitionWindowTopComponent acqDispWindow = null;
                InstrumentPackage instrumentPkg = StartSBE37AcquisitionAction.this.uiController.getInstrPkg();
                DataLoggingTopComponent loggingWindow = StartSBE37AcquisitionAction.this.uiController.getDataLoggingWindow();

                // Opens the data logging window before the viewer that writes to it is created.
                stateController.executeAction(new ViewDataLoggingWindowAction(StartSBE37AcquisitionAction.this.uiController));

                // Without this preference acqDispWindow stays null and the acquisition window is
                // skipped below.
                if (SharedPreferences.getEnableAcquisitionWindow()) {
                     acqDispWindow = (DataAcquisitionWindowTopComponent)StartSBE37AcquisitionAction.this.uiController.getDataAcquisitionWindow(instrumentPkg);
                }

                // create the data viewer
                try {
                    DataFrameReader dataFrameReader = acqController.getDataFrameReader();
                    // The viewer reads the acquisition controller's frame reader and writes to the
                    // logging window and, if enabled, the acquisition window.
                    final SBE37DataViewer viewer = new SBE37DataViewer(dataFrameReader, instrumentPkg, acqDispWindow,
                            loggingWindow, SharedPreferences.getLostBytesLogged());

                    // Registered on the acquisition controller so the controller holds the active
                    // viewer.
                    acqController.setDataViewer(viewer);
                    // Make sure the data logger will log the package header
                    viewer.getLogger().setHasPackageHeader(true);

                    SettingsBean settings = StartSBE37AcquisitionAction.this.uiController.getConfiguration().getSettingsBean();
                    // Headers come from the current settings bean of the configuration, not from
                    // origSettings.
                    String colHdrs = getColumnHeaders(instrumentPkg, settings, ancBean);

                    viewer.getLogger().setColumnHeaders(colHdrs);

                    // add a frame listener
                	viewer.addAcqDataListener(frameCountListener);
                	// The dashboard receives the same frame counts as this action.
                	viewer.addAcqDataListener(getDashboardFrameCntListener());

                    // add a time series consumer
                    if (SharedPreferences.getEnableTimeSeriesGraph()) {
                        // All allowed sensors are sent as metadata first, then the user's
                        // selection with false; older graphs are closed before this one opens in
                        // its stored docking mode.
                        TelemetryFrameDefn frameDefn = StartSBE37AcquisitionAction.this.instrPkgUtility.getInstrumentTelemetryFrame(instrumentPkg);
                        Collection<Sensor> selectedSensors = timeSeriesGraph.getSelectedSensors(frameDefn);
                        Collection<Sensor> allowedSensors = StartSBE37AcquisitionAction.this.instrPkgUtility.getAllowedSensors(frameDefn);

                        timeSeriesGraph.sendMetaData(allowedSensors);
                        timeSeriesGraph.sendMetaData(selectedSensors, false);
                        viewer.addConsumer(timeSeriesGraph);
                        StartSBE37AcquisitionAction.this.uiController.closeReplayLoggedDataTimeSeriesGraph();
                        StartSBE37AcquisitionAction.this.uiController.closeDataTimeSeriesGraphs();
                        timeSeriesGraph.openInStoredDockingMode();
                    }

                    if (SharedPreferences.getEnableAcquisitionWindow()) {
                        // add the acquisition window component
                        if (acqDispWindow != null) {
                            // Only the selected sensors go to the acquisition window; the previous
                            // live and replay windows are closed before it opens.
                            TelemetryFrameDefn frameDefn = StartSBE37AcquisitionAction.this.instrPkgUtility.getInstrumentTelemetryFrame(instrumentPkg);
                            Collection<Sensor> selectedSensors = acqDispWindow.getSelectedSensors(frameDefn);

                            acqDispWindow.sendMetaData(selectedSensors);
                            viewer.addConsumer(acqDispWindow);
                            StartSBE37AcquisitionAction.this.uiController.closeDataAcquisitionWindows();
                            StartSBE37AcquisitionAction.this.uiController.closeReplayLoggedDataAcqWindow();
                            acqDispWindow.openInStoredDockingMode();
                        }
                    }

                    // add acquisition monitor consumer
                    if (SharedPreferences.getEnableAcquisitionMonitor()) {
                        // The shared monitor is registered with and reset for this package before
                        // it starts receiving frames.
                        AcquisitionMonitorTopComponent acqMonWindow = AcquisitionMonitorTopComponent.findInstance();

                        acqMonWindow.addInstrumentPackage(instrumentPkg);
                        acqMonWindow.reset(instrumentPkg);
                        viewer.addConsumer(acqMonWindow);
                    }

                    // The state transition starts before the acquire-mode attempt is made through
                    // the ancillary interface with the acquisition controller.
                    stateController.startTransition(false);
                    StartSBE37AcquisitionAction.this.uiController.getAncillaryInterface().startAcquireModeAttempt(null, acqController);
                } catch (DacnetException ex) {
                    // Same recovery as a configuration failure: restore real-time transmission,
                    // log a warning and report the error.
                    restoreInstrumentConfig();
                    EventLog.instance().warn(LogMessage.M1005, "HydroCAT");
                    StartSBE37AcquisitionAction.this.errHandler.handleError(ex);
                    return;
                }
            }
        });
    }

    protected FrameCountListener getDashboardFrameCntListener() {
    	return (HydroCATDashboardTopComponent.findInstance());
    }

    /**
     * Called for each frame count. From the second frame on, if this run prepared a start dialog,
     * a hide is queued on the event thread. Hiding returns the modal setVisible call, and the
     * checkbox preference is then saved. Later frames queue more hides, which do nothing to a
     * hidden dialog.
     */
    public void sourceFrameCount(String sourceID, long frameCount, int frameLength) {
        if ((frameCount >= 2) && this.doStartDialog) {
            // put onto the event thread
            EventQueue.invokeLater(new Runnable() {
                final JDialog dialog = StartSBE37AcquisitionAction.this.startDialog;

                public void run() {
                    this.dialog.setVisible(false);
                }
            });
        }
    }

    /**
     * Lost byte counts are not used here.
     */
    public void sourceLostByteCount(String sourceID, long totalLost) {
    }

	/**
	 * Nothing to do when acquisition stops.
	 */
	public void acquisitionStopped() {
	}
}
