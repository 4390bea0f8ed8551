/*
 * Runs a wizard that gathers deployment settings for the connected instrument, writes the chosen
 * values back to it, and saves a PDF deployment report. performAction wakes the instrument, loads
 * its settings and calibration coefficients, stores them as WizardDescriptor properties for the
 * wizard panels, and shows the wizard modally. Only when the user presses Finish does it apply
 * mode-specific settings, output format, clock, pump and pressure changes through a Configuration.
 * It then starts delayed logging in autonomous mode, closes the serial port and builds the report.
 * Protected factory and hook methods let subclasses replace the iterator, configuration, report
 * and final step.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.dacnet.util.SoftwareVersion;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.FileUtils;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.report.DeploymentReport;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.deployment.BatteryEnduranceBean;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentOperatingMode;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentWizardIterator;
import com.drarelia.coastal.sbe37.ui.deployment.HcatDeploymentEndurance;
import com.drarelia.coastal.sbe37.ui.util.UiUtil;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JFrame;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

public class ShowDeploymentWizardAction extends CallableSystemAction implements SharedAction, ConnectedStateAction {

    private static final long serialVersionUID = -4006359479736432252L;
    /**
     * Title given to the PDF when the report is saved, read from this class's resource bundle.
     */
    private static final String REPORT_TITLE =
            NbBundle.getMessage(ShowDeploymentWizardAction.class, "ShowDeploymentWizardAction.0");
    /**
     * Firmware revision threshold, parsed once into fwHcatRevA; getZeroConductivityFrequency reads
     * the zero frequency only for firmware at or above it.
     */
    private static final String FW_HYDROCAT_REV_A = "5.0.0";
    /**
     * Replaced at the start of every performAction with the state controller's handler;
     * DacnetExceptions caught during the action are passed to it.
     */
    private ErrorHandler errHandler = null;
    /**
     * Its glass pane shows a wait cursor and blocks input while the post-wizard writes run.
     */
    private final JFrame mainWin;
    private final SoftwareVersion fwHcatRevA;
    /** The HydroCAT specific UIController. */
    protected SBE37UIController uiController = SBE37UIController.getInstance();

    /**
     * Constructor.
     */
    public ShowDeploymentWizardAction() {
        // The cast requires the main window to be a JFrame; any other window type throws
        // ClassCastException here.
        mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
        fwHcatRevA = new SoftwareVersion(FW_HYDROCAT_REV_A);
    }

    /**
     * View the automatically generated deployment report file in the OS default application.
     * @param pdfFile The deployment report file.
     * @throws SBE37Exception If there is a problem finding the correct application.
     */
    private void viewReportFile(File pdfFile) throws SBE37Exception {
        try {
            FileUtils.viewFileWithApplication(pdfFile);
        } catch (IOException ioEx) {
            // An IOException is reported as M6666 with the file name, and any other exception as
            // M6667 with that exception's message; both keep the cause inside the SBE37Exception.
            Object[] msgParams = new Object[]{"deployment", pdfFile.getName()};
            throw new SBE37Exception(LogMessage.M6666, msgParams, ioEx);
        } catch (Exception genEx) {
            Object[] msgParams = new Object[]{"deployment", genEx.getMessage()};
            throw new SBE37Exception(LogMessage.M6667, msgParams, genEx);
        }
    }

    /** Factory method for the creation of the instrument report. */
    protected DeploymentReport createInstrumentReport(AncillaryBean ancillaryBean, SettingsBean settingsBean,
            BatteryEnduranceBean enduranceBean, String operator, String comments) throws SharedCoreException {
        DeploymentReport report = new DeploymentReport(ancillaryBean, settingsBean, enduranceBean, operator,
                comments);
        return report;
    }

    /**
     * Creates the automatically generated deployment report and allows the
     * user to view it if they chose to.
     *
     * @param wiz The wizard descriptor.
     * @param operatingMode The operating mode of the instrument.
     * @param ancillary The HydroCAT ancillary module.
     * @param settingsBean The instrument settings bean.
     * @param enduranceBean The deployment endurance bean object containing the deployment endurance statistics.
     * @throws SharedCoreException If the report cannot be saved or viewed.
     */
    private void createDeploymentReport(WizardDescriptor wiz, DeploymentOperatingMode operatingMode,
            Ancillary ancillary, SettingsBean settingsBean, BatteryEnduranceBean enduranceBean)
            throws SharedCoreException {
        // These four properties are read after the wizard finishes: operator and comments go into
        // the report, reportFile is the PDF destination, and viewReport decides whether it is
        // opened.
        String operator = (String) wiz.getProperty("ReportOperator");
        String comments = (String) wiz.getProperty("ReportComments");
        Boolean viewReport = (Boolean) wiz.getProperty("ViewReport");
        File reportFile = (File) wiz.getProperty("ReportFile");

        AncillaryBean ancillaryBean = (AncillaryBean) ancillary.getAncillaryBean();
        DeploymentReport report = createInstrumentReport(ancillaryBean, settingsBean, enduranceBean, operator, comments);
        // The PDF is saved and its absolute path logged before any viewing, so the file stays on
        // disk even if opening it fails.
        report.saveAsPDF(reportFile, REPORT_TITLE, operatingMode);
        EventLog.instance().info(LogMessage.M1103, "HydroCAT",
                reportFile.getAbsolutePath());

        // The saved file is opened in the OS default application only when the user asked for it
        // in the wizard.
        if (viewReport) {
            viewReportFile(reportFile);
        }
    }

    public void setErrorHandler(ErrorHandler handler) {
        this.errHandler = handler;
    }

    /** Factory method for the creation of the instrument wizard iterator. */
    protected DeploymentWizardIterator createInstrumentWizardIterator() {
        // The iterator receives the singleton UI controller, so its panels work on the same
        // instrument state as this action.
        return new DeploymentWizardIterator(uiController);
    }

    /** Factory method for the creation of the instrument configuration. */
    protected Configuration createInstrumentConfiguration() {
        // The new Configuration is bound to the controller's command invoker; the update calls in
        // performAction go through it.
        CommandInvoker invoker = uiController.getCommandInvoker();
        return new Configuration(invoker);
    }

    /**
     * Get the conductivity zero frequency if the instrument firmware supports it.
     *
     * @param ancillary The HydroCAT ancillary module.
     * @return The zero conductivity frequency, or null for older firmware.
     * @throws DacnetException If the firmware revision cannot be read.
     */
    protected Double getZeroConductivityFrequency(Ancillary ancillary) throws DacnetException {
        Double zeroCondFreqValue = null;
        // The firmware revision comes from the ancillary bean. For example, a revision equal to
        // "5.0.0" compares as 0, so the zero coefficient is read; an older revision compares below
        // 0 and the method returns null.
        final String firmwareRev = ancillary.getAncillaryBean().getFirmwareRev();
        final SoftwareVersion fwVersion = new SoftwareVersion(firmwareRev);

        if (fwVersion.compare(fwHcatRevA) >= 0) {
            zeroCondFreqValue = ancillary.getConductivityCoeffs().getZero();
        }

        return zeroCondFreqValue;
    }

    /**
     * Set the pump setting properties.
     *
     * @param wiz The wizard descriptor.
     * @param currentSettings The current instrument settings.
     * @param zeroCondFreq The zero conductivity frequency, may be null.
     */
    protected void setPumpSettingProperties(WizardDescriptor wiz, SettingsBean currentSettings, Double zeroCondFreq) {
        // A null zero frequency from older firmware is stored unchanged, while the minimum
        // frequency and preflush duration always come from the current settings.
        wiz.putProperty("zeroConductivityFreq", zeroCondFreq);
        final double minCondFreq = currentSettings.getMinConductivityFreq();
        wiz.putProperty("minConductivityFreq", minCondFreq);
        final int preflushDuration = currentSettings.getPreflushDuration();
        wiz.putProperty("preflushDuration", preflushDuration);
    }

    protected void updateOutputFormatSettings(WizardDescriptor wiz, Configuration config, SettingsBean currentSettings)
            throws DacnetException {
        // saveFormatSettings receives both the settings loaded before the wizard opened and the
        // bean found under "hydrocatSettings" after it finished, which performAction seeded with
        // those same settings.
        final SettingsBean updatedSettings = (SettingsBean) wiz.getProperty("hydrocatSettings");
        config.saveFormatSettings(currentSettings, updatedSettings);
    }

    protected void updatePumpSettings(WizardDescriptor wiz, Configuration config) throws DacnetException {
        // The property is seeded by setPumpSettingProperties before the wizard opens, so the value
        // here is either that original one or whatever a panel stored.
        final double minCondFreq = (Double) wiz.getProperty("minConductivityFreq");
        config.updateMinConductivityFrequency(minCondFreq);
    }

    /**
     * Hook that does nothing here; it runs only after the report has been created without a
     * DacnetException.
     */
    protected void doFinalActions() {
    }

    /**
     * Disconnects from the HydroCAT serial port.
     * @param stateController The state controller that executes the disconnect action.
     */
    protected void closeSerialPortConnection(StateController stateController) {
        // The shared disconnect action is run through the state controller rather than called
        // directly, so the disconnect goes through the controller's action handling.
        final SBE37DisconnectSerialAction action = SystemAction.get(SBE37DisconnectSerialAction.class);
        stateController.executeAction(action);
    }

    /** {@inheritDoc} */
    public void performAction() {
        final StateController stateController = uiController.getStateController();
        Double zeroCondFreq = null;
        double curPressOffset = 0.0;

        // The handler is fetched again on every run, so any change made to the state controller's
        // handler takes effect.
        setErrorHandler(stateController.getErrorHandler());

        // These preparation steps have to happen so that the wizard panels have settings data to read properly
        final Ancillary ancillary = uiController.getAncillary();
        final AncillaryBean ancillaryBean = (AncillaryBean) ancillary.getAncillaryBean();
        // The instrument is woken before the settings and coefficient reads that follow.
        uiController.wakeupInstrument();

        SettingsBean currentSettings;
        // If loading settings, retrieving coefficients or reading the firmware revision fails, the
        // error is reported and the wizard is never shown.
        try {
            currentSettings = uiController.getConfiguration().loadAllSettings();
            ancillary.retrieveCalibrationCoefficients();
            zeroCondFreq = getZeroConductivityFrequency(ancillary);
        } catch (DacnetException ex) {
            errHandler.handleError(ex);
            return;
        }

        final DeploymentWizardIterator deployWizardIter = createInstrumentWizardIterator();
        final WizardDescriptor wiz = new WizardDescriptor(deployWizardIter);
        // The iterator gets a reference back to the descriptor that drives it.
        deployWizardIter.setWizardDesc(wiz);

        // In the wizard's title format, {0} is the title set on the next line and {1} is the name
        // of the current step.
        wiz.setTitleFormat(new MessageFormat("{0} ({1})"));
        wiz.setTitle(getName());

        // Current instrument values are stored as the wizard's starting values; after Finish, the
        // same property keys are read back for the mode that was chosen.
        int sampleInterval = currentSettings.getSampleInterval();
        wiz.putProperty("sampleIntervalTime", sampleInterval);
        boolean transmitRealTime = currentSettings.isTxDataRealTime();
        wiz.putProperty("txRealTime", transmitRealTime);
        char sdiAddress = currentSettings.getSDI12Address();
        wiz.putProperty("sdi12Address", sdiAddress);
        int sdiBadFlag = currentSettings.getSDI12BadFlag();
        wiz.putProperty("sdi12BadFlag", sdiBadFlag);
        wiz.putProperty("hydrocatSettings", currentSettings);
        setPumpSettingProperties(wiz, currentSettings, zeroCondFreq);
        boolean pressInstalled = ancillaryBean.isPressureInstalled();
        wiz.putProperty("pressureInstalled", pressInstalled);

        // The offset property exists only when a pressure sensor is installed; curPressOffset
        // keeps the original value so a change can be detected later.
        if (pressInstalled) {
            curPressOffset = ancillary.getPressureCoeffs().getPoffset();
            wiz.putProperty("pressureOffset", curPressOffset);
        }

        setupDeploymentEnduranceStats(wiz);

        // notify blocks until the wizard closes; any result other than Finish skips every write,
        // so the instrument is left as it was.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
            // Wait cursor on the glass pane; the finally block restores it whether the writes
            // succeed or fail.
            mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            mainWin.getGlassPane().setVisible(true);
            DeploymentOperatingMode operatingMode = (DeploymentOperatingMode) wiz.getProperty("operatingMode");

            final Configuration config = createInstrumentConfiguration();

            // The instrument is woken again before the sequence of writes begins.
            uiController.wakeupInstrument();

            Date startDateTime = null;

            try {
                // Only autonomous and SDI-12 polled modes write mode-specific values; any other
                // mode goes straight to the output format step.
                if (operatingMode.equals(DeploymentOperatingMode.AUTONOMOUS)) {
                    startDateTime = (Date) wiz.getProperty("sampleStartDateTime");
                    sampleInterval = (Integer) wiz.getProperty("sampleIntervalTime");
                    transmitRealTime = (Boolean) wiz.getProperty("txRealTime");

                    config.updateTxRealTime(transmitRealTime);
                    config.updateSampleInterval(sampleInterval);
                    config.updateStartDateTime(startDateTime);
                } else if (operatingMode.equals(DeploymentOperatingMode.POLLED_SAMPLING_SDI12)) {
                    sdiAddress = (Character) wiz.getProperty("sdi12Address");
                    sdiBadFlag = (Integer) wiz.getProperty("sdi12BadFlag");

                    config.updateSDI12Address(sdiAddress);
                    config.updateSDI12BadFlag(sdiBadFlag);
                }

                updateOutputFormatSettings(wiz, config, currentSettings);

                // Clearing logged data also resets the event counter, so the two stay consistent
                // on the instrument.
                Boolean clearData = (Boolean) wiz.getProperty("clearData");
                if (clearData) {
                    ancillary.clearLoggedData();
                    ancillary.resetEventCounter();
                }

                Boolean syncClock = (Boolean) wiz.getProperty("syncClock");
                // The clock is set to the computer's time at this moment, and the dashboard clock
                // is then refreshed to show it.
                if (syncClock) {
                    final Date computerTime = new Date();
                    config.updateClockDateTime(computerTime);
                    uiController.updateDashboardClockTime();
                }

                updatePumpSettings(wiz, config);

                if (pressInstalled) {
                    final double pressOffset = (Double) wiz.getProperty("pressureOffset");

                    // The offset is written only if the user changed it. For example, an original
                    // of 0.5 left at 0.5 sends nothing, while 0.7 updates both the instrument and
                    // the ancillary bean.
                    if (pressOffset != curPressOffset) {
                        uiController.getConfiguration().updatePressureOffset(pressOffset);
                        ancillaryBean.setPressureOffset(pressOffset);
                    }
                }

                // Status and settings are reloaded after all writes, so the report shows the
                // instrument's state after deployment rather than the values from before the
                // wizard.
                BatteryEnduranceBean enduranceBean = (BatteryEnduranceBean) wiz.getProperty(
                        "batteryEnduranceBean");
                ancillary.retrieveStatusInfo();
                SettingsBean settingsBean = config.loadAllSettings();

                // For autonomous mode, the start time is copied into the reloaded settings for the
                // report, and then delayed logging is started; UiUtil checks the instrument's
                // response.
                if (operatingMode.equals(DeploymentOperatingMode.AUTONOMOUS)) {
                    settingsBean.setLoggingStartDateTime(startDateTime);
                    Response response = ancillary.startLaterLogging();
                    UiUtil.checkStartSamplingResponse(uiController.getInstrumentType(), response);
                }

                // The serial port is closed before the report is built, so the report uses only
                // values already loaded into memory.
                closeSerialPortConnection(stateController);
                createDeploymentReport(wiz, operatingMode, ancillary, settingsBean, enduranceBean);

                doFinalActions();
            } catch (DacnetException dacEx) {
                errHandler.handleError(dacEx);
            } finally {
                mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
                mainWin.getGlassPane().setVisible(false);
            }
        }
    }

    public String getName() {
        return Bundle.CTL_ShowDeploymentWizardAction();
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("GUID-FD2FB15F-1871-49F9-A40C-346191B639E0");
    }

    /**
     * Returning false makes performAction run synchronously on the calling thread rather than in
     * the background.
     */
    protected boolean asynchronous() {
        return false;
    }

    /**
     * Set up for the Deployment Endurance statistics.
     *
     * @param wiz The wizard descriptor.
     */
    protected void setupDeploymentEnduranceStats(WizardDescriptor wiz) {
        // tau20 stays 0 unless an oxygen sensor is installed.
        double oxygenTau20 = 0;
        Ancillary ancillary = uiController.getAncillary();
        AncillaryBean ancillaryBean = (AncillaryBean) ancillary.getAncillaryBean();
        boolean oxygenInstalled = ancillaryBean.isOxygenInstalled();

        if (oxygenInstalled) {
            oxygenTau20 = ancillary.getOxygenCoeffs().getTau20();
        }

        HcatDeploymentEndurance deploymentEndurance = new HcatDeploymentEndurance(oxygenInstalled, oxygenTau20);
        // The adaptive pump flag is stored for the panels and also chooses how pumping is modelled
        // in the endurance calculation.
        boolean adaptivePumpControl = uiController.getConfiguration().getSettingsBean().isAdaptivePumpControl();
        wiz.putProperty("adaptivePumpControlOn", adaptivePumpControl);

        if (adaptivePumpControl) {
            deploymentEndurance.turnAdaptivePumpOn();
        } else {
            // With adaptive pumping off, the pump time is the configured pump-on time when an
            // oxygen sensor is fitted and 1.0 otherwise.
            double pumpTime;

            if (oxygenInstalled) {
                pumpTime = uiController.getConfiguration().getSettingsBean().getPumpOnTime();
            } else {
                pumpTime = 1.0;
            }

            deploymentEndurance.turnAdaptivePumpOff(pumpTime);
        }

        // The endurance model is stored for the wizard panels; after Finish, a separate
        // "batteryEnduranceBean" property is read for the report.
        wiz.putProperty("deploymentEndurance", deploymentEndurance);
    }
}
