package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.CommandTerminalMode;
import com.satlantic.shared.ui.controller.ConnectedSetupMode;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.SharedMode;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.DiagnosticDataRepository;
import com.satlantic.shared.util.DiagnosticFileType;
import com.satlantic.shared.util.FileUtils;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryHcatEp;
import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.instrPkg.TelemetryFrameTypes;
import com.drarelia.coastal.hcat_ep.opticsCheck.HCOSensors;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckValues;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsStatsValues;
import com.drarelia.coastal.hcat_ep.report.OpticsReferenceCheckReport;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.actions.simple.HcatEpUpdateSettingsAction;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.wizard.opticsCheck.OpticsCheckWizardIterator;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * This class is for the HCAT-EP optics check wizard action on the  
 * hcat-ep module action item.
 * 
 */
public class ShowOpticsCheckWizardAction extends CallableSystemAction implements
		SharedAction, ConnectedStateAction {
	private static final long serialVersionUID = -9191933323026880718L;
	private static final String ICON_RESOURCE = 
		"com/satlantic/shared/ui/icons/small/apps/optics_24.png";
	private static final String DIALOG_TITLE = NbBundle.getMessage(
			ShowOpticsCheckWizardAction.class, "ShowOpticsCheckWizardAction.0");
	private static final String DIALOG_MSG = NbBundle.getMessage(
			ShowOpticsCheckWizardAction.class, "ShowOpticsCheckWizardAction.1");

	/** HCO default sensor id */
	public static final String HCO_SENSOR_ID = "HCO";
	
	/** Value returned when the external sensor serial number is not found */
	public static final String NOT_FOUND = "not found";
	
	private static final boolean ENABLE_OUTPUT = true;
	protected HcatEpUIController uiController;
	private ErrorHandler errHandler = null;
	
	/**
	 * Set up the controller.
	 */
	public ShowOpticsCheckWizardAction() {
		this.uiController = HcatEpUIController.getInstance();
	}
	
	/**
	 * Set the error handler
	 * @param handler error handler
	 */
	public void setErrorHandler(ErrorHandler handler) {
		this.errHandler = handler;
	}
	
	/**
	 * Create an instrument configuration for the instrument.
	 * @return the configuration for the instrument
	 */
	private ConfigurationHcatEp createInstrumentConfiguration() {
		CommandInvoker invoker = uiController.getCommandInvoker();
		return new ConfigurationHcatEp(invoker);
	}
	
	/**
	 * Display an error message box for a bad HCO serial number
	 */
	protected static void displayHcoSerialNumberErrorMsg() { 
		JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
		JOptionPane.showMessageDialog(mainWin, DIALOG_MSG, DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
	}

	/*
	 * 1. retrieve the settings from the instruments 
	 * 2. launch the wizard with the settings
	 * 3. retrieve the optics stats from the instrument
	 * 4. create the PDF report of the optics reference check
	 * 5. restore the user settings
	 * (non-Javadoc)
	 * @see org.openide.util.actions.CallableSystemAction#performAction()
	 */
	public void performAction() {
		//Get the state controller
		StateController stateController = uiController.getStateController();
		
		//Make glass pane visible until wizard appears or error dialog is displayed
		final JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
		mainWin.getGlassPane().setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));
		mainWin.getGlassPane().setVisible(true);
		
		//Set the error handler
		setErrorHandler(stateController.getErrorHandler());
		
		//Wake-up the instrument
		uiController.wakeupInstrument();
		
		//Get the ancillary bean for the instrument
		AncillaryHcatEp ancillary = (AncillaryHcatEp) uiController.getAncillary();
		
		//Create the configuration for this instrument 
		ConfigurationHcatEp config = createInstrumentConfiguration();
		
		String hcoSerialNum;
		String serialNum;
		
		// Resync and hardware info must both succeed before the HCO serial number below is read
		// from the ancillary data.
		try {
			//First resync the instrument
			ancillary.sendResyncCommand();
			
			//Retrieve the hardware information of the instrument
			ancillary.retrieveHardwareInfo();
		} catch (DacnetException ex) {
			// Every exit before the wizard opens must reset the cursor and hide the glass pane, or
			// the main window stays covered by the wait cursor.
			mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
			mainWin.getGlassPane().setVisible(false);
			errHandler.handleError(ex);
			return;
		}
		
		//Make sure the HCO serial number is valid
		hcoSerialNum = ancillary.getExternalSensorSerialNumber(HCO_SENSOR_ID); 
		// The lookup signals a missing sensor with the NOT_FOUND marker, compared ignoring case,
		// rather than with an exception.
		if (hcoSerialNum.equalsIgnoreCase(NOT_FOUND)) {
			mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
			mainWin.getGlassPane().setVisible(false);
			displayHcoSerialNumberErrorMsg();
			return;
		}
		
		//Get the device serial number for the wizard
		serialNum = ancillary.getAncillaryBean().getSerialNumber();
		
		//get the user's settings
		SettingsBeanHcatEp userSettings;
		SettingsBeanHcatEp checkSettings;
		OpticsCheckValues refValues;
		try {
			// Must be read before the output updates below, so that userSettings holds the user's
			// own values for the restore at the end.
			userSettings = (SettingsBeanHcatEp) uiController.getConfiguration().loadAllSettings();
			
			//Update the settings for the optics reference check
			config.updateOutputFluorescence(ENABLE_OUTPUT);
			config.updateOutputTurbidity(ENABLE_OUTPUT);
			// Read after both update calls, so checkSettings reflects fluorescence and turbidity
			// output both enabled; the wizard's instrument package is built from it.
			checkSettings = (SettingsBeanHcatEp) config.loadAllSettings();
			
			//Retrieve the factory reference values
			refValues = config.retrieveOpticsCheckReferenceValues();
		} catch (DacnetException dacEx) {
			mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
			mainWin.getGlassPane().setVisible(false);
			errHandler.handleError(dacEx);
			return;
		}
		
		//Get the instrument package with the new settings
		AncillaryBean ancBean = (AncillaryBean) ancillary.getAncillaryBean();
		HcatEpInstrPkgUtility  instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
		// Built from checkSettings, not userSettings, so the wizard sees the optics-check
		// telemetry frame with both outputs enabled.
		InstrumentPackage opticsCheckPkg = instrPkgUtility.createInstrumentPkg(checkSettings,
				ancBean, TelemetryFrameTypes.OPTICS_CHECK);

		//Launch the Wizard
		OpticsCheckWizardIterator opticsCheckWizardIter = new OpticsCheckWizardIterator(
				uiController);
		WizardDescriptor wiz = new WizardDescriptor(opticsCheckWizardIter);
		// The wizard title fills the first slot and the current step name the second, so title "T"
		// at step "S" shows as "T (S)".
		wiz.setTitleFormat(new MessageFormat("{0} ({1})"));
		wiz.setTitle(getName());

		// These keys must match the ones the wizard iterator reads; the reference values put here
		// are read back after the wizard under the same key.
		wiz.putProperty("opticsCheckInstrPkg", opticsCheckPkg);
		wiz.putProperty("opticsCheckRefValues", refValues);
		wiz.putProperty("deviceSerialNumber", serialNum);
		// notify blocks until the wizard closes, so the glass pane must be hidden before it or the
		// wait cursor would cover the wizard.
		mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
		mainWin.getGlassPane().setVisible(false);

		//If the wizard finished, retrieve the optics stats from the instrument
		if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
			OpticsStatsValues opticsStats;
			try {
				// Wakes the instrument again before reading its stats, as at the start of this
				// action, since the wizard may have stayed open for any length of time.
				uiController.wakeupInstrument();
				opticsStats = config.retrieveOpticsStats();
			} catch (DacnetException ex) {
				errHandler.handleError(ex);
				stateController.executeAction(new HcatEpUpdateSettingsAction(
						config, checkSettings, userSettings));
				return;
			}
			
			//Make glass pane visible until PDF file is written
			mainWin.getGlassPane().setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			mainWin.getGlassPane().setVisible(true);

			//Create the report
			try {
				createOpticsRefCheckReport(wiz, opticsStats, ancBean, hcoSerialNum);
			} catch (SharedCoreException ex) {
				errHandler.handleError(ex);
			} finally {
				// Runs in finally so the glass pane is hidden even when the report throws.
				mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
				mainWin.getGlassPane().setVisible(false);
			}
		}

		//restore user values to the instrument settings 
		HcatEpUpdateSettingsAction updateAction = new HcatEpUpdateSettingsAction(
				config, checkSettings, userSettings);
		// Runs after the wizard closes whether it was finished or cancelled, and also after a
		// failed report, putting back the settings read into userSettings before the check changed
		// them.
		stateController.executeAction(updateAction);
	}
	
	/**
	 * Create the optics reference check report and save as a PDF file.
	 * 
	 * @param wiz the finished optics check wizard
	 * @param opticsStats the optics stats retrieved from the instrument
	 * @param ancBean the ancillary bean of the instrument
	 * @param hcoSerialNum the HCO serial number
	 * @throws SharedCoreException 
	 */
	private void createOpticsRefCheckReport(WizardDescriptor wiz,
			OpticsStatsValues opticsStats, AncillaryBean ancBean, String hcoSerialNum) 
	throws SharedCoreException  {
		//Get stuff from Wizard
		OpticsCheckValues avgValues = (OpticsCheckValues) 
			wiz.getProperty("opticsCheckAvgValues");
		
		OpticsCheckValues refValues = (OpticsCheckValues) 
			wiz.getProperty("opticsCheckRefValues");

		// The wizard must store a HashMap keyed by sensor under this key, or the cast fails.
		HashMap<HCOSensors, Boolean> opticsChkResult = 
			(HashMap<HCOSensors, Boolean>) wiz.getProperty("opticsCheckResultsValues");
		
		String notes = (String) wiz.getProperty("opticsChkReportNotes");
		File reportPath = (File) wiz.getProperty("opticsChkReportFilename");
		Boolean displayReport = (Boolean) wiz.getProperty("viewOpticsChkReport");
		// Unboxed at once, so the wizard must always set this property; a missing value throws
		// rather than reading as false.
		boolean wiperMalfunctioned = (Boolean) wiz.getProperty("opticsCheckWiperMalfunction");
		// The pass limit comes from the factory preferences, not from the wizard, and is passed to
		// the report.
		Double criteria = FactorySettingsPrefs.getInstance().getOpticsCheckLimit();

		OpticsReferenceCheckReport opticsReport = new OpticsReferenceCheckReport(
				avgValues, refValues, opticsStats, opticsChkResult,
				ancBean.getSerialNumber(), ancBean.getFirmwareRev(), hcoSerialNum, 
				notes, criteria, wiperMalfunctioned);

		//Write the report to a PDF file
		opticsReport.saveAsPDF(reportPath);

		DiagnosticDataRepository dataRepo = DiagnosticDataRepository.instance(); 					 

		try {
			// A failure to add the report to the repository is reported but does not stop the
			// method; the PDF is already written and may still be shown.
			dataRepo.addDiagnosticFile(uiController.getInstrumentType(), DiagnosticFileType.REPORTS, reportPath);
		} catch (IOException ioEx) {
			Object[] msgParams = {"Optics Reference Check", ioEx.getMessage()};
			SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6930, 
					msgParams, ioEx);
			errHandler.handleError(sbeEx);
		}

		// Also unboxed, so the view-report flag must be set by the wizard as well.
		if (displayReport) {
			viewReportFile(reportPath);
		}
	}
	
	/**
	 * Trigger the viewing of the report file using the user's preferred PDF file viewer.
	 * 
	 * @param pdfFile the report file to view
	 * @throws SBE37Exception if the file cannot be viewed
	 */
	private void viewReportFile(File pdfFile) throws SBE37Exception {
		try {
			//Now view the PDF
			FileUtils.viewFileWithApplication(pdfFile);
		} catch (IOException ioEx) {
			// A failed viewer launch reports the file name, while any other failure below reports
			// the exception message instead.
			Object[] msgParams = new Object[2];
			msgParams[0] = "Optics Reference Check";
			msgParams[1] = pdfFile.getName();
			throw new SBE37Exception(LogMessage.M6666, msgParams, ioEx);
		} catch (Exception genEx) {
			Object[] msgParams = new Object[2];
			msgParams[0] = "Optics Reference Check";
			msgParams[1] = genEx.getMessage();
			throw new SBE37Exception(LogMessage.M6667, msgParams, genEx);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.openide.util.actions.CallableSystemAction#getName()
	 */
	public String getName() {
		return Bundle.CTL_ShowOpticsCheckWizardAction();
	}

	/*
	 * (non-Javadoc)
	 * @see org.openide.util.actions.SystemAction#iconResource()
	 */
	@Override
	protected String iconResource() {
		return ICON_RESOURCE;
	}

	/*
	 * (non-Javadoc)
	 * @see org.openide.util.actions.CallableSystemAction#getHelpCtx()
	 */
	@Override
	public HelpCtx getHelpCtx() {
	    return new HelpCtx("GUID-177314C0-7F0F-4FFE-9FF7-9B5602816991");
	}

	/*
	 * (non-Javadoc)
	 * @see org.openide.util.actions.CallableSystemAction#asynchronous()
	 */
	@Override
	protected boolean asynchronous() {
		// Runs synchronously on the calling thread, so the glass pane and dialogs are driven from
		// that thread, in order.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.openide.util.actions.CallableSystemAction#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		SharedMode currentMode = uiController.getStateController().getCurrentMode();
		boolean inSetupMode = currentMode instanceof ConnectedSetupMode;
		boolean inTerminalMode = currentMode instanceof CommandTerminalMode;
		// Offered only in connected setup mode outside the command terminal, and then only when an
		// HCO sensor is installed.
		if (inSetupMode && !inTerminalMode) {
			AncillaryHcatEp ancillary = (AncillaryHcatEp) uiController.getAncillary();
			AncillaryBeanHcatEp ancBean = (AncillaryBeanHcatEp) ancillary.getAncillaryBean();
			return ancBean.isHcoInstalled();
		}
		
		return false;
	}
}
