/*
 * Runs the pH calibration wizard against the connected instrument and acts on its results.
 * performAction shows a wait cursor on the main window's glass pane, loads settings and any
 * earlier coefficients, resyncs, checks for a pH sensor serial number, then builds an instrument
 * package and hands it to the wizard along with other values as named properties. After Finish it
 * reads the results back from the same properties and, for a failed calibration, asks whether to
 * store it. A background thread then stores the results, writes the factory text file, and builds
 * and registers the PDF report. Finally it either starts the action again or clears the wait
 * cursor, and background errors reach the state controller's error handler on the event queue.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.DiagnosticDataRepository;
import com.satlantic.shared.util.DiagnosticFileType;
import com.satlantic.shared.util.FileUtils;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryHcatEp;
import com.drarelia.coastal.hcat_ep.calibration.PHCalFactoryOutput;
import com.drarelia.coastal.hcat_ep.calibration.PHCalStandard;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;
import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.instrPkg.TelemetryFrameTypes;
import com.drarelia.coastal.hcat_ep.pHCalibration.PhCalibration;
import com.drarelia.coastal.hcat_ep.report.PHCalibrationReport;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.panels.ConfirmStorePhCalPanel;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpPreferences;
import com.drarelia.coastal.hcat_ep.ui.wizard.pHCalibration.PhCalibrationWizardIterator;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class ShowPhCalibrationWizardAction extends CallableSystemAction 
                                            implements SharedAction,
                                                       ConnectedStateAction {

    private static final long serialVersionUID = -8714556133541048615L;
    
    /**
     * User-facing titles and messages, loaded once from the resource bundle in the static block
     * below.
     */
    private static final String NF_SERNUM_TITLE;
    private static final String NF_SERNUM_MSG; 
    private static final String WA_OUTPUT_TITLE;
    private static final String WA_OUTPUT_MSG; 
    private static final String STORE_PH_CAL_TITLE;
    private static final String ICON_RESOURCE;
    private static final String PH_SENSOR_ID;
    private static final String NOT_FOUND; 

    static {
        NF_SERNUM_TITLE = NbBundle.getMessage(ShowPhCalibrationWizardAction.class, "ShowPhCalibrationWizardAction.0");  //$NON-NLS-1$
        NF_SERNUM_MSG = NbBundle.getMessage(ShowPhCalibrationWizardAction.class, "ShowPhCalibrationWizardAction.1");  //$NON-NLS-1$
        WA_OUTPUT_TITLE = NbBundle.getMessage(ShowPhCalibrationWizardAction.class, "ShowPhCalibrationWizardAction.2");  //$NON-NLS-1$
        WA_OUTPUT_MSG = NbBundle.getMessage(ShowPhCalibrationWizardAction.class, "ShowPhCalibrationWizardAction.3");  //$NON-NLS-1$
        STORE_PH_CAL_TITLE = NbBundle.getMessage(ShowPhCalibrationWizardAction.class, "ShowPhCalibrationWizardAction.4");  //$NON-NLS-1$
        ICON_RESOURCE = "com/satlantic/shared/ui/icons/small/apps/ph_24.png";  //$NON-NLS-1$
        // Key passed to the ancillary lookup for the external pH sensor's serial number.
        PH_SENSOR_ID = "pH";  //$NON-NLS-1$
        // Compared case-insensitively with that serial number to detect an absent sensor.
        NOT_FOUND = "not found";  //$NON-NLS-1$
    }
    
    /**
     * Controller singleton that supplies the state controller, ancillary, configuration and
     * instrument type used throughout the action.
     */
    protected HcatEpUIController  uiController;
    
    /**
     * Null until performAction copies in the state controller's handler, so the error paths below
     * rely on performAction having run first.
     */
    private ErrorHandler errHandler = null;

    public ShowPhCalibrationWizardAction() {
        uiController = HcatEpUIController.getInstance();
    }
    
    public void setErrorHandler(ErrorHandler handler) {
        this.errHandler = handler;
    }
    
    /**
     * The background thread calls this so that error handling runs on the Swing event thread
     * rather than on the worker.
     */
    private void handleErrorOnEventQueue(final DacnetException dacEx) { 
            
        EventQueue.invokeLater(
            new Runnable() {

                public void run() {
                    errHandler.handleError(dacEx);
                }
            }
        );
    }
    
    @Override
    public void performAction() {

        // Get main window and its glass pane and then set the cursor to the Wait cursor.
        final JFrame mainWin = (JFrame)WindowManager.getDefault().getMainWindow();
        // Stays null when the sensor has never been calibrated, and that null is what the wizard
        // receives as the previous coefficients.
        PHCoefficients pHCoefficients = null;
        mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        mainWin.getGlassPane().setVisible(true);
        
        final StateController stateController = uiController.getStateController();
        final AncillaryHcatEp ancillary = (AncillaryHcatEp)uiController.getAncillary();
        
        this.setErrorHandler(stateController.getErrorHandler());
        
        // A configured factory report directory marks this as a factory calibration, which later
        // stops the chosen directory from being written back to preferences.
        boolean isFactoryPhCal = true;
        File pHReportDir = FactorySettingsPrefs.getInstance().getPhPdfReportDir();
        if (pHReportDir == null) {
            // Use the preference for the pH calibration data directory as the default.
            isFactoryPhCal = false;
            pHReportDir = HcatEpPreferences.getPhCalDataDir();
        }
        
        // Optional; when null no factory text file is written. A non-writable directory only
        // raises a warning dialog and the calibration still goes ahead.
        final File outputDirectory = FactorySettingsPrefs.getInstance().getPhOutputDirectory();
        if (outputDirectory != null) {
            if (!FileUtils.isWritable(outputDirectory)) {
                String errorMessage = MessageFormat.format(WA_OUTPUT_MSG, outputDirectory.getAbsolutePath());
                JOptionPane.showMessageDialog(mainWin, errorMessage, WA_OUTPUT_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }

        // The instrument is woken before the settings and coefficient reads that follow.
        uiController.wakeupInstrument();
        final SettingsBeanHcatEp pHCalibSettings;
        try {
            // The catch below returns, so this final field is definitely assigned whenever
            // execution continues past the try.
            pHCalibSettings = (SettingsBeanHcatEp)uiController.getConfiguration().loadAllSettings();

            // Only retrieve previous coefficients if the pH sensor has been calibrated.
            if (ancillary.isPhCalibrated()) {
                ancillary.retrieveCalibrationCoefficients();
                pHCoefficients = ancillary.getPHCoeffs();
            }
        } catch (DacnetException ex) {
            // The cursor is restored before reporting, so a failed load does not leave the window
            // blocked behind the glass pane.
            mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
            mainWin.getGlassPane().setVisible(false);
            this.errHandler.handleError(ex);
            return;
        }
        
        try {
            // Resync and hardware retrieval run before the serial number lookup below; any failure
            // aborts the action the same way as the settings load.
            ancillary.sendResyncCommand();
            ancillary.retrieveHardwareInfo();
        } catch (DacnetException ex) {
            mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
            mainWin.getGlassPane().setVisible(false);
            this.errHandler.handleError(ex);
            return;
        }

        final String pHSerialNum = ancillary.getExternalSensorSerialNumber(PH_SENSOR_ID);
        // Without a pH sensor the wizard is never shown; "Not Found" in any letter case counts as
        // absent.
        if (pHSerialNum.equalsIgnoreCase(NOT_FOUND)) {
            mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
            mainWin.getGlassPane().setVisible(false);
            JOptionPane.showMessageDialog(mainWin, NF_SERNUM_MSG, NF_SERNUM_TITLE, 
                    JOptionPane.ERROR_MESSAGE);
           return;
        }
                
        final AncillaryBean ancBean = (AncillaryBean)ancillary.getAncillaryBean();

        // Go create the instrument package to use for the wizard.
        final HcatEpInstrPkgUtility instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
        // The package is built for the pH calibration telemetry frame type from the freshly loaded
        // settings and the ancillary bean.
        final InstrumentPackage phCalibrationPkg = instrPkgUtility.createInstrumentPkg(pHCalibSettings,
                ancBean, TelemetryFrameTypes.PH_CALIBRATION);

        // Instantiate the wizard and generate its description parameters to pass on when the dialog is shown.
        final PhCalibrationWizardIterator pHCalibWizardIter = new PhCalibrationWizardIterator(uiController);
        final WizardDescriptor wiz = new WizardDescriptor(pHCalibWizardIter);
        // The wizard fills this pattern with its title and the current panel name.
        wiz.setTitleFormat(new MessageFormat("{0} ({1})")); //$NON-NLS-1$
        wiz.setTitle(getName()); 
        // These property keys form the contract with the wizard panels; a key spelled differently
        // on either side just yields null there.
        wiz.putProperty("phCalibrationInstrPkg", phCalibrationPkg);  //$NON-NLS-1$
        wiz.putProperty("phPrevCalibrationCoeffs", pHCoefficients);  //$NON-NLS-1$
        wiz.putProperty("deviceSerialNumber", ancBean.getSerialNumber());  //$NON-NLS-1$
        wiz.putProperty("phSerialNumber", pHSerialNum);  //$NON-NLS-1$
        wiz.putProperty("phCalReportDirectory", pHReportDir);  //$NON-NLS-1$
        wiz.putProperty("isFactorypHCal", isFactoryPhCal); 
        
        // Unset the wait cursor on the glass pane.
        mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
        mainWin.getGlassPane().setVisible(false);
        
        // Get the dialog and show it.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
            mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            mainWin.getGlassPane().setVisible(true);
            
            // Get the pH calibration Store Data directory if this isn't a factory calibration.
            if (!isFactoryPhCal) {
                // The wizard may have changed the directory, so for non-factory runs the choice is
                // saved as the preference for next time.
                pHReportDir = (File)wiz.getProperty("phCalReportDirectory");
                HcatEpPreferences.storePHCalReportDataDirectory(pHReportDir.getPath());
            }
            
            // Get the calibration results and coefficients.
            final Boolean phCalPassed = ((Boolean)wiz.getProperty("pHCalibrationState"));                
            // Fixed order pH 4, 7, 10; indices 0 to 2 match the argument order of
            // storePhCalResults.
            final PHCalStandard phCalStandards[] = {(PHCalStandard)wiz.getProperty("ph4_CalibrationStandard"),
                                                    (PHCalStandard)wiz.getProperty("ph7_CalibrationStandard"),
                                                    (PHCalStandard)wiz.getProperty("ph10_CalibrationStandard")};
            final PHCoefficients phCoeffs = (PHCoefficients)wiz.getProperty("phCoefficients");
            // Timestamp taken when Finish returns, before any confirmation dialog, and later
            // written to the factory file.
            final Date calDate = Calendar.getInstance().getTime();
            
            // A passed calibration is stored automatically; a failed one is stored only if the
            // user confirms below.
            boolean storePhCal = phCalPassed.booleanValue();
            boolean repeatCal = false;
            
            if (!phCalPassed) {
                final ConfirmStorePhCalPanel confirmStorePhCalPanel = new ConfirmStorePhCalPanel();
                final JButton okButton = new JButton(ActionUtil.OK_BUTTON);
                final JButton[] buttons = new JButton[] { okButton };
                // The only button is OK; closing the dialog any other way leaves its value
                // different from okButton, so storing and repeating both stay false. For example,
                // if the user ticks store and then presses Escape, nothing is stored.
                final NotifyDescriptor nd = new NotifyDescriptor(confirmStorePhCalPanel, 
                        STORE_PH_CAL_TITLE, NotifyDescriptor.OK_CANCEL_OPTION, NotifyDescriptor.WARNING_MESSAGE,
                        buttons, okButton);
                
                DialogDisplayer.getDefault().notify(nd);
                
                if (nd.getValue().equals(okButton)) {
                    storePhCal = confirmStorePhCalPanel.isStorePhCal();
                    repeatCal = confirmStorePhCalPanel.isRepeatPhCal();
                }
            }
            
            // Copied into finals so the anonymous Runnable can capture the final choices.
            final boolean doStore = storePhCal;
            final boolean doRepeat = repeatCal;
            
            Runnable doStuff = new Runnable() {

                // Runs off the event thread so instrument I/O and PDF generation do not freeze the
                // UI.
                public void run() {
                    try {
                        // Store the results on the instrument if requested.
                        if (doStore) {
                            // The coefficients come from the wizard's own fit, not from the
                            // earlier coefficients read before the wizard opened.
                            ancillary.storePhCalResults(phCalStandards[0],
                                                        phCalStandards[1],
                                                        phCalStandards[2],
                                                        phCoeffs.getSlope(),
                                                        phCoeffs.getOffset());
                        }
                        
                        // Written only for a passed calibration with a configured output
                        // directory, whether or not it was stored. Because it sits in the same
                        // try, a storing failure skips it.
                        if ((phCalPassed) && (outputDirectory != null)) {
                            try {
                                PHCalFactoryOutput.outputPhCalFactoryTextFile(outputDirectory,
                                        pHSerialNum, calDate, phCoeffs.getSlope(), 
                                        phCoeffs.getOffset());
                            } catch (SBE37Exception sbEx) {
                                handleErrorOnEventQueue(sbEx);
                            }
                        }
                    } catch (DacnetException dacEx) {
                        handleErrorOnEventQueue(dacEx);    
                    }

                    // The report is attempted even after a storing failure, using the history read
                    // back after storing.
                    try {
                        // Retrieve the calibration history for the pH Report.
                        Collection<PhCalibration> calibrationHistory = ancillary.retrievePhGetCalibrationValues();

                        // Go build a PDF report for this calibration.
                        createPHCalibrationReport(wiz, phCalPassed, phCalStandards, 
                                calibrationHistory, phCoeffs, ancBean, pHSerialNum);

                    } catch (DacnetException dacEx) {
                        handleErrorOnEventQueue(dacEx);    
                    }

                    // Repeating starts a fresh action on the event thread, which sets its own wait
                    // cursor and leaves the current one in place until its wizard opens.
                    if (doRepeat) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                ShowPhCalibrationWizardAction action = new ShowPhCalibrationWizardAction();
                                action.performAction();
                            }
                        });
                    } else {
                        // Without a repeat, the wait cursor set after Finish is cleared here, on
                        // the event thread.
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
                                mainWin.getGlassPane().setVisible(false);
                            }
                        });
                    }
                }
            };

            // Not joined; performAction returns while this thread is still working.
            final Thread postPhCalWizard = new Thread(doStuff, "PostPhCalWizard"); //$NON-NLS-1$
            postPhCalWizard.start();
        }
    }
    
    /**
     * Reads the notes, the target file and the view flag from the wizard, then builds and saves
     * the PDF. A failed registration is reported but does not stop the viewing step, and a failed
     * view is thrown to the caller.
     */
    private void createPHCalibrationReport(WizardDescriptor wiz,
                                           boolean phCalPassed,
                                           PHCalStandard[] phCalStandards,
                                           Collection<PhCalibration> phCalHistory,
                                           PHCoefficients coeffs,
                                           AncillaryBean ancBean,
                                           String pHSerialNum) throws SharedCoreException {
        
        final String notes = (String)wiz.getProperty("phCalReportNotes");
        final File reportPath = (File)wiz.getProperty("phCalReportFilename");
        // Unboxed in the if below, so the wizard must set this property.
        final Boolean displayReport = (Boolean)wiz.getProperty("viewphCalReport");
        final PHCalibrationReport calReport = new PHCalibrationReport(coeffs, phCalStandards, 
                phCalPassed, ancBean, pHSerialNum, notes, phCalHistory);
        
        // Save the PDF report and register it as a diagnostic file.
        calReport.saveAsPDF(reportPath);

        try {
            final DiagnosticDataRepository dataRepo = DiagnosticDataRepository.instance();
            // Registering files the saved report under REPORTS for the current instrument type.
            dataRepo.addDiagnosticFile(uiController.getInstrumentType(), 
                    DiagnosticFileType.REPORTS, reportPath);
        } catch (IOException ioEx) {
            final Object[] msgParams = {"pH Calibration", ioEx.getMessage()};
            SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6930, msgParams, ioEx);
            
            this.errHandler.handleError(sbeEx);
        }
        
        // Display the new PDF report in the default application if the user wants us to.
        if (displayReport) {
            viewReportFile(reportPath);
        }
    }

    /**
     * Opens the PDF in the desktop's default application. IOException is caught first and reported
     * with the file name, and any other exception with its message, each wrapped in
     * SBE37Exception.
     */
    private void viewReportFile(File pdfFile) throws SBE37Exception {
        try {
            FileUtils.viewFileWithApplication(pdfFile);        
        } catch (IOException ioEx) {
            final Object[] msgParams = new Object[2];
            msgParams[0] = "pH Calibration";
            msgParams[1] = pdfFile.getName();
            
            throw new SBE37Exception(LogMessage.M6666, msgParams, ioEx);
        } catch (Exception genEx) {
            final Object[] msgParams = new Object[2]; 
            msgParams[0] = "pH Calibration";
            msgParams[1] = genEx.getMessage();
            
            // Something else went wrong.
            throw new SBE37Exception(LogMessage.M6667, msgParams, genEx);
        }
    }

    @Override
    public String getName() {
        // Also used as the wizard title in performAction.
        return Bundle.CTL_ShowPhCalibrationWizardAction();
    }

    @Override
    protected String iconResource() {
        // Set the icon image for this action.
        return ICON_RESOURCE; 
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Help topic identifier for this action.
        return new HelpCtx("GUID-AE9670AE-421F-48B0-8CD6-34CD84C25ED6"); //$NON-NLS-1$
    }
    

    /**
     * Synchronous, so performAction runs on the calling UI thread; that is why the long
     * post-wizard work is moved to a separate thread.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }

}
