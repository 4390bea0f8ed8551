package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.SoftwareVersion;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.settings.ConductivityUnits;
import com.satlantic.shared.settings.TemperatureUnits;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.actions.system.DisplayInstrumentOutputAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.DiagnosticDataRepository;
import com.satlantic.shared.util.DiagnosticFileType;
import com.satlantic.shared.util.FileUtils;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.reference.CondCheckProperties;
import com.drarelia.coastal.sbe37.report.CondValidationReport;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.sbe37.ui.actions.simple.UpdateSettingsAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.wizard.conductivity.CondValidationWizardIterator;
import com.drarelia.coastal.sbe37.ui.wizard.conductivity.StandCondChkResults;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JFrame;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

/**
 * This class invokes the conductivity validation process, using a Wizard to guide the user.
 *
 */
public class ShowCondValidationWizardAction extends CallableSystemAction implements SharedAction, ConnectedStateAction {

    private static final long serialVersionUID = -5027752203963220452L;

    private static final String ICON_RESOURCE = "com/satlantic/shared/ui/icons/small/apps/kded24.png";

    // Minimum firmware version from which the zero conductivity frequency is read from the calibration coefficients.
    private static final String FW_HYDROCAT_REV_A = "5.0.0";

    /**
     * Named flags passed to the output update calls so that each call reads as enable or disable
     * rather than a bare true or false.
     */
    private static final boolean ENABLE_OUTPUT = true;
    private static final boolean DISABLE_OUTPUT = false;

    protected HcatInstrPkgUtility instrPkgUtility;

    protected SBE37UIController uiController = SBE37UIController.getInstance();

    /**
     * Parsed once here so that performAction only has to compare it against the connected
     * instrument's firmware revision.
     */
    private final SoftwareVersion fwHcatRevA;

    private ErrorHandler handler;

    /**
     * Constructor for ShowCondValidationWizardAction
     */
    public ShowCondValidationWizardAction() {
        super();
        instrPkgUtility = HcatInstrPkgUtility.getInstance();
        fwHcatRevA = new SoftwareVersion(FW_HYDROCAT_REV_A);
    }

    /**
     * @see com.satlantic.shared.ui.actions.SharedAction#setErrorHandler(com.satlantic.shared.ui.controller.ErrorHandler)
     */
    @Override
    public void setErrorHandler(final ErrorHandler errorHandler) {
        handler = errorHandler;
    }

    /**
     * Returns the archive directory.
     *
     * @param serialNumber The serial number of the instrument.
     *
     * @return Archive directory of the instrument.
     */
    protected File getArchiveDirectory(final String serialNumber) {
        return HcatInstaller.getCondCheckArchiveDir(serialNumber);
    }

    /**
     * Create configuration for the instrument.
     *
     * @return The configuration object of the instrument.
     */
    protected Configuration createInstrumentConfiguration() {
        final CommandInvoker invoker = uiController.getCommandInvoker();
        return new Configuration(invoker);
    }

    /**
     * Returns the recorded zero conductivity list.
     *
     * @param wiz Wizard object of the application.
     *
     * @return List of recorded zero conductivity.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Double> getRecordedZeroConductivityList(final WizardDescriptor wiz) {
        // Converts the SensorValue list held under "RecordZeroConductivityList" into plain
        // Doubles. The property must hold a LinkedList whose values are Doubles, or a
        // ClassCastException is thrown. If the property is null, the for-each throws a
        // NullPointerException.
        final ArrayList<Double> valueZeroCondList = new ArrayList<Double>();
        final LinkedList<SensorValue> tmpRecordCondList =
                (LinkedList<SensorValue>) wiz.getProperty("RecordZeroConductivityList");
        final LinkedList<SensorValue> recordZeroList = tmpRecordCondList;
        for (final SensorValue sensorValue : recordZeroList) {
            final Double value = (Double) sensorValue.getValue();
            valueZeroCondList.add(value);
        }
        return valueZeroCondList;
    }

    /**
     * Returns the recorded valid zero conductivity list.
     *
     * @param wiz Wizard object of the application.
     *
     * @return List of recorded valid zero conductivity.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Double> getRecordedValidZeroConductivityList(final WizardDescriptor wiz) {
        // Same conversion as the zero conductivity list, but reads the
        // "RecordValidZeroConductivityList" property.
        final ArrayList<Double> valueZeroCondList = new ArrayList<Double>();
        final LinkedList<SensorValue> tmpRecordCondList =
                (LinkedList<SensorValue>) wiz.getProperty("RecordValidZeroConductivityList");
        final LinkedList<SensorValue> recordZeroList = tmpRecordCondList;
        for (final SensorValue sensorValue : recordZeroList) {
            final Double value = (Double) sensorValue.getValue();
            valueZeroCondList.add(value);
        }
        return valueZeroCondList;
    }

    /**
     * Returns the recorded standard sensor value list.
     *
     * @param wiz Wizard object of the application.
     * @param propertyKey Property key for the value.
     * @param count Current count in the iteration.
     *
     * @return List of recorded standard sensor value.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Double> getRecordedStandardSensorValueList(final WizardDescriptor wiz, final String propertyKey, int count) {
        final ArrayList<Double> sensorValueList = new ArrayList<Double>();
        final LinkedList<SensorValue> tmpRecordValueList =
                (LinkedList<SensorValue>) wiz.getProperty(propertyKey + count);
        final LinkedList<SensorValue> recordValueList = tmpRecordValueList;
        for(final SensorValue sensorValue : recordValueList) {
            final Double value = (Double) sensorValue.getValue();
            sensorValueList.add(value);
        }
        return sensorValueList;
    }

    /**
     * Runs the conductivity validation wizard and stores its results.
     */
    @Override
    public void performAction() {
        final JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
        // A wait cursor stays on the glass pane while the instrument is set up. Every exit path
        // hides it again: the error return, the point just before the wizard opens, and the report
        // finally block.
        mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        mainWin.getGlassPane().setVisible(true);

        // Ensure the action has access to important items.
        final StateController controller = uiController.getStateController();
        final Ancillary ancillary = uiController.getAncillary();
        // Stays null for firmware older than FW_HYDROCAT_REV_A, and is stored in the wizard as
        // null in that case.
        Double zeroCondFreq = null;
        // Must be set before any handleError call below. It replaces whatever handler was set
        // earlier through setErrorHandler.
        setErrorHandler(controller.getErrorHandler());

        final Configuration config = createInstrumentConfiguration();

        final String firmwareRev = ancillary.getAncillaryBean().getFirmwareRev();
        final SoftwareVersion fwVersion = new SoftwareVersion(firmwareRev);

        // Wakeup instrument to ensure communication.
        ancillary.wakeupInstrument();

        // Declared outside the try so the final UpdateSettingsAction can get both snapshots.
        SettingsBean userSettings = null;
        SettingsBean standardSettings = null;

        try {

            // Load current settings.
            userSettings = uiController.getConfiguration().loadAllSettings();

            // Enable conductivity output and turn the sample number off.
            config.updateOutputSpecConductivity(ENABLE_OUTPUT);
            config.updateConductivityUnits(ConductivityUnits.M_S_CM);
            config.updateOutputTemperature(ENABLE_OUTPUT);
            config.updateTemperatureUnits(TemperatureUnits.CELSIUS);
            config.updateOutputSalinity(ENABLE_OUTPUT);
            // Reloaded after the updates so the bean reflects the new output settings. Sample
            // number is then turned off on this bean only; both instrument packages are built from
            // it.
            standardSettings = config.loadAllSettings();
            standardSettings.setOutputSampleNum(DISABLE_OUTPUT);

            // Obtain the conductivity frequency from the instrument
            if (fwVersion.compare(fwHcatRevA) >= 0) {
                ancillary.retrieveCalibrationCoefficients();
                zeroCondFreq = ancillary.getConductivityCoeffs().getZero();
            }
        } catch (final DacnetException dacEx) {
            // The method returns here, so the cursor has to be reset now; the later resets are
            // never reached.
            mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
            mainWin.getGlassPane().setVisible(false);
            handler.handleError(dacEx);
            return;
        }

        final boolean rawFrame = true;
        final AncillaryBean ancBean = (AncillaryBean) uiController.getAncillary().getAncillaryBean();

        // The zero conductivity package asks for raw frames, while the standard package uses the
        // default overload.
        final InstrumentPackage zeroCondPkg = instrPkgUtility.createInstrumentPkg(standardSettings, ancBean, rawFrame);
        final InstrumentPackage standardPkg = instrPkgUtility.createInstrumentPkg(standardSettings, ancBean);

        // Ensure instrument output data is visible.
        SystemAction action = SystemAction.get(DisplayInstrumentOutputAction.class);
        controller.executeAction(action);

        // Create WizardDescriptor using the defined CondValidationWizardIterator.
        final CondValidationWizardIterator condWizardIter = new CondValidationWizardIterator(uiController);
        final WizardDescriptor wiz = new WizardDescriptor(condWizardIter);
        // The iterator needs the descriptor it runs in, so this is set before the wizard is shown.
        condWizardIter.setWizardDesc(wiz);

        // Setup formatting of the wizard.
        wiz.setTitleFormat(new MessageFormat("{0} ({1})"));
        wiz.setTitle("Conductivity Check");

        // Store needed properties for conductivity validation.
        final String serialNumber = config.getSettingsBean().getSerialNumber();
        final File archiveDir = getArchiveDirectory(serialNumber);
        wiz.putProperty("CondArchiveDirectory", archiveDir);
        wiz.putProperty("ZeroCondInstrumentPkg", zeroCondPkg);
        wiz.putProperty("CondStandardInstrumentPkg", standardPkg);
        wiz.putProperty("FirmwareZeroCondFrequency", zeroCondFreq);

        // Add the instrument serial number to the property list.
        wiz.putProperty("DeviceSerialNumber", serialNumber);

        mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
        mainWin.getGlassPane().setVisible(false);

        // Start the wizard.
        if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {

            // Get the list containing the conductivity values for the zero conductivity frequency.
            final ArrayList<Double> valueZeroCondList = getRecordedZeroConductivityList(wiz);

            // Get the list containing values for the standard conductivity frequency and store them in a map.
            final int totalStandards = (Integer) wiz.getProperty("CondStandardCounter");

            // TreeMaps keyed by the 1-based standard number keep the report's iteration order at
            // 1, 2, … n.
            final SortedMap<Integer, ArrayList<Double>> valueSpecCondMap = new TreeMap<Integer, ArrayList<Double>>();
            final SortedMap<Integer, ArrayList<Double>> valueTempMap = new TreeMap<Integer, ArrayList<Double>>();

            StandCondChkResults[] standCondResults = new StandCondChkResults[totalStandards];
            Double standardCond[] = new Double[totalStandards];
            Double measuredCond[] = new Double[totalStandards];
            Date stanCondTime[] = new Date[totalStandards];

            for (int index = 0; index < totalStandards; index++) {
                // Wizard property keys are 1-based: index 0 reads "CondCheckTimeStamp1",
                // "StandardConductivity1", and so on.
                final int count = index + 1;

                // Set the time and value to what was selected in the wizard.
                String standardPropertyKey = "CondCheckTimeStamp" + count;
                stanCondTime[index] = (Date) wiz.getProperty(standardPropertyKey);
                standardPropertyKey = "StandardConductivity" + count;
                standardCond[index] = (Double) wiz.getProperty(standardPropertyKey);
                standardPropertyKey = "MeasuredConductivity" + count;
                measuredCond[index] = (Double) wiz.getProperty(standardPropertyKey);

                standardPropertyKey = "StandardCheckResults" + count;
                standCondResults[index] = (StandCondChkResults) wiz.getProperty(standardPropertyKey);

                // Get the lists we recorded during the wizard.
                final ArrayList<Double> valueSpecCondList = getRecordedStandardSensorValueList(wiz,
                        "RecordConductivityList", count);
                valueSpecCondMap.put(count, valueSpecCondList);

                final ArrayList<Double> valueTempList = getRecordedStandardSensorValueList(wiz,
                        "RecordTemperatureList", count);
                valueTempMap.put(count, valueTempList);

            }

            // Indicate that the zero conductivity tests passed
            // (otherwise the wizard will not have finished successfully and we will never get here).
            final Boolean zeroCondPassed = Boolean.TRUE;

            // Set the time and value to what was selected in the wizard.
            final Date zeroCondTime = (Date) wiz.getProperty("ZeroCondCheckTimeStamp");
            final Double zeroCondFrequency = (Double) wiz.getProperty("ZeroCondFrequency");
            final Double measuredZeroCondFreq = (Double) wiz.getProperty("MeasuredZeroCondFrequency");

            // Create and store the conductivity check property files.
            for (int index = 0; index < totalStandards; index++) {
                // One properties file is written per standard, and every file carries the same
                // zero conductivity values. Each StandCondChkResults entry must be non-null, or
                // isPassed throws a NullPointerException.
                final CondCheckProperties checkProperties =
                        new CondCheckProperties(stanCondTime[index], serialNumber, zeroCondFrequency,
                                measuredZeroCondFreq, zeroCondPassed, standardCond[index], measuredCond[index], standCondResults[index].isPassed());

                // Write the archive file. Failure should be indicated but not stop further processing.
                try {
                    checkProperties.writeToFile(archiveDir, HcatInstaller.getAppBuild().getVersionAndBuild());
                } catch (final SharedCoreException scEx) {
                    handler.handleError(scEx);
                }
            }

            final String notes = (String) wiz.getProperty("ValidationStandardNotes");
            final File reportFile = (File) wiz.getProperty("ValidationReportFile");
            // Unboxed from the wizard property, so the property has to be present.
            final boolean viewReport =
                    (Boolean) wiz.getProperty("ViewValidationReport");

            // Fixed criteria that are passed only into the report; nothing in this method judges
            // pass or fail with them.
            final Double zeroFreqCriteria = 0.3;
            final Double condStablilityCrit = 1.0;
            final Double condCheckCrit = 2.0;

            try {

                // Create the conductivity validation report.
                final CondValidationReport validationReport =
                        new CondValidationReport(ancBean, uiController.getInstrumentType(), valueZeroCondList,
                                valueSpecCondMap, valueTempMap, zeroCondTime, zeroCondFrequency, stanCondTime, standardCond,
                                zeroFreqCriteria, condStablilityCrit, condCheckCrit, zeroCondPassed, standCondResults, notes);

                // Save and store the validation report.
                validationReport.saveAsPDF(reportFile);
                final DiagnosticDataRepository dataRepo = DiagnosticDataRepository.instance();
                dataRepo.addDiagnosticFile(uiController.getInstrumentType(), DiagnosticFileType.REPORTS, reportFile);

                // View the report if necessary.
                if (viewReport) {
                    viewReportFile(reportFile);
                }
            } catch (final SharedCoreException scEx) {
                handler.handleError(scEx);
            } catch (final IOException ioEx) {
                // Parameters in the order the M6930 message uses: the activity name, then the I/O
                // error text.
                final Object[] msgParams = new Object[] { "conductivity validation", ioEx.getMessage() };
                final SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6930, msgParams, ioEx);

                handler.handleError(sbeEx);
            } finally {
                // Reset the cursor either way.
                mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
                mainWin.getGlassPane().setVisible(false);
            }
        }

        // In any case restore any settings we may have changed.
        final SettingsBean settings = uiController.getConfiguration().getSettingsBean();
        if (settings.getOutputFormat() == 0) {
            final Configuration configuration = uiController.getConfiguration();
            try {
                configuration.updateOutputFormat(1);
            } catch (final DacnetException dacEx) {
                handler.handleError(dacEx);
            }
        }

        // Takes the modified and the original settings so the instrument can be put back to the
        // user's configuration.
        final UpdateSettingsAction updateAction = new UpdateSettingsAction(config, standardSettings, userSettings);

        controller.executeAction(updateAction);
    }

    /**
     * Displays the PDF report file generated for the conductivity validation.
     *
     * @param pdfFile File to be viewed.
     */
    private void viewReportFile(final File pdfFile) {
        try {
            FileUtils.viewFileWithApplication(pdfFile);
        } catch (final IOException ioEx) {
            final Object[] msgParams = new Object[] { "validation", pdfFile.getName() };
            final SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6666, msgParams, ioEx);

            handler.handleError(sbeEx);

        } catch (final Exception genEx) {
            final Object[] msgParams = new Object[] { "validation", genEx.getMessage() };
            final SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6667, msgParams, genEx);

            handler.handleError(sbeEx);
        }
    }

    /**
     * Returns the name of the action.
     */
    @Override
    public String getName() {
        return NbBundle.getMessage(ShowCondValidationWizardAction.class, "CTL_ConductivityValidationAction");
    }

    /**
     * Get the icon to show on the menus and tool bar.
     */
    @Override
    protected String iconResource() {
        return ICON_RESOURCE;
    }

    /**
     * Get the Help context associated with this action.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Whether or not the action should be run asynchronously.
     */
    @Override
    protected boolean asynchronous() {
        // performAction runs synchronously rather than on a background thread.
        return false;
    }

}
