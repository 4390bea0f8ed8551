package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.command.CommandInvoker;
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
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.report.TemperatureValidationReport;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.actions.simple.UpdateSettingsAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.wizard.temperature.TempValidationWizardIterator;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFrame;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

/**
 * Used to display the HCAT Temperature Validation Wizard
 */
public class ShowTempValidationWizardAction extends CallableSystemAction implements SharedAction, ConnectedStateAction
{
   private static final String ICON_RESOURCE = "com/satlantic/shared/ui/icons/small/apps/temperature_24.png"; //$NON-NLS-1$

   protected HcatInstrPkgUtility instrPkgUtility;
   protected SBE37UIController uiController;
   private ErrorHandler errHandler = null;

   /**
    * Constructor
    */
   public ShowTempValidationWizardAction()
   {
      this.uiController = SBE37UIController.getInstance();
      this.instrPkgUtility = HcatInstrPkgUtility.getInstance();
   }
   
   /**
    * @return a new instance of {@code Configuration} that uses the command invoker from the UIController 
    */
   protected Configuration createInstrumentConfiguration() {
      // Returns a separate Configuration over the same command invoker the controller uses.
      CommandInvoker invoker = this.uiController.getCommandInvoker();
      return new Configuration(invoker);      
   }
   
   @Override
   public void performAction()
   {
   	// Thread is set to 'wait' when called.
   	JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
   	// The wait cursor is cleared on every path shown: the DacnetException return, just before the
   	// wizard opens, and the finally block after the report.
   	mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   	mainWin.getGlassPane().setVisible(true);
   	
      // Get state controller and error-handler
      StateController stateController = this.uiController.getStateController();
      this.setErrorHandler(stateController.getErrorHandler());
      // The instrument is woken before the settings commands below are sent.
      this.uiController.wakeupInstrument();

      // Prepare a new instrument package that contains only the temperature
      // field
      SettingsBean tempValidationSettings = null, currentSettings = null;
      Configuration tempValidationConfig = this.createInstrumentConfiguration();
      try {
         // Load settings that will stay the same
         currentSettings = this.uiController.getConfiguration().loadAllSettings();        
         
         // Configure settings specifically for the temperature validation
         boolean enableOutput = true;
         // Temperature output and Celsius units are sent to the instrument. The reload then makes
         // tempValidationSettings reflect that state.
         tempValidationConfig.updateOutputTemperature(enableOutput);
         tempValidationConfig.updateTemperatureUnits(TemperatureUnits.CELSIUS);
         tempValidationSettings = tempValidationConfig.loadAllSettings();        
         enableOutput = false;
         // Only the bean changes here; no command is sent, so this affects only the instrument
         // package built from it.
         tempValidationSettings.setOutputSampleNum(enableOutput);
      } 
      catch (DacnetException ex) {
         this.errHandler.handleError(ex);
         // Thread is set to 'default'
         mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
         mainWin.getGlassPane().setVisible(false);
         return;
      }

      // Create the limited instrument package for the temperature validation
      AncillaryBean ancBean = (AncillaryBean) this.uiController.getAncillary().getAncillaryBean();
      InstrumentPackage tempValidationPkg = this.instrPkgUtility.createInstrumentPkg(tempValidationSettings, ancBean);

      // Ensure the instrument console is open on the dashboard, so that
      // the user can see the temperature readings as they are being collected
      SystemAction instrConsoleAction = SystemAction.get(DisplayInstrumentOutputAction.class);
      // The console is opened before the wizard so that readings appear while they are collected.
      stateController.executeAction(instrConsoleAction);

      // Prepare the wizard to display to the user
      WizardDescriptor wiz = new WizardDescriptor(new TempValidationWizardIterator(this.uiController));
      // {0} is the wizard title and {1} the current step, giving for example "Title (Step)".
      wiz.setTitleFormat(new MessageFormat("{0} ({1})")); //$NON-NLS-1$
      wiz.setTitle(this.getName());
      wiz.putProperty("tempValidationInstrPkg", tempValidationPkg); //$NON-NLS-1$
      String serialNumber = tempValidationSettings.getSerialNumber();
      wiz.putProperty("DeviceSerialNumber", serialNumber); //$NON-NLS-1$
      
      // Make component visible for user input again
      // Thread is set to 'default'
      mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
      // Cleared before notify, which blocks while the wizard is open. Only Finish leads to a
      // report. Both Finish and Cancel then reach the settings restore.
      mainWin.getGlassPane().setVisible(false);
      
      // display the wizard and wait for 'Finish' or 'Cancel'
      if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {
      	// Thread is set to 'wait' when called.
      	mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	      mainWin.getGlassPane().setVisible(true);

         // Pull out the collected temperature data & reference value and
         // generate the report from this data
			Double referenceTempeature = (Double) wiz
					.getProperty("referenceTemperature"); //$NON-NLS-1$
			Double[] recordedTemperatures = (Double[]) wiz
					.getProperty("allTemperatures");		 //$NON-NLS-1$
			Boolean tempCheckPassed = (Boolean) wiz
					.getProperty("temperatureChkPassed");    //$NON-NLS-1$
			String notes = (String) wiz.getProperty("tempReportNotes"); //$NON-NLS-1$
			File reportPath = (File) wiz.getProperty("tempReportFilename");    //$NON-NLS-1$
			Boolean displayReport = (Boolean) wiz
					.getProperty("viewTemperatureReport"); //$NON-NLS-1$

			// Generate the final Temperature Validation Report
			String instrType = this.uiController.getInstrumentType().toString();
			// Fixed criteria handed to the report. The wizard's own pass result arrives separately
			// as tempCheckPassed.
			Double tempStabilityCrit = 0.01d;
			Double checkPassCrit = 0.2d;
			try {
				TemperatureValidationReport validationReport = new TemperatureValidationReport(
						ancBean, instrType, recordedTemperatures,
						referenceTempeature, tempStabilityCrit, checkPassCrit,
						notes, tempCheckPassed);
					// The PDF is written before it is added to the repository or opened, so both
					// use an existing file.
					validationReport.saveAsPDF(reportPath);
		     
					// Add this new report to the Diagnostic Data Repo
					DiagnosticDataRepository dataRepo = DiagnosticDataRepository
							.instance();
					dataRepo.addDiagnosticFile(this.uiController
							.getInstrumentType(), DiagnosticFileType.REPORTS,
							reportPath);
		     
					if (displayReport) {
						this.viewReportFile(reportPath);
					}
			} catch (SharedCoreException scEx) {
				this.errHandler.handleError(scEx);
			} catch (IOException ioEx) {
				Object[] msgParams = new Object[] { "temperature validation", ioEx.getMessage() }; //$NON-NLS-1$
				// I/O failures are wrapped with a context label and the cause message.
				SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6930, msgParams, ioEx);
				this.errHandler.handleError(sbeEx);
			}
			finally
			{
	      	// Make component visible for user input again
	      	// Thread is set to 'default'
				mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
				mainWin.getGlassPane().setVisible(false);
			}
      }

      // Observing the UIController state requires that the updateSettings
      // command be used to reload the instrument settings when exiting the
      // wizard
      UpdateSettingsAction updateAction = new UpdateSettingsAction(tempValidationConfig, tempValidationSettings, currentSettings);
      // Runs after both Finish and Cancel, but not after the early DacnetException return. The
      // validation settings are passed as the old values and currentSettings as the new ones, so
      // the instrument is reverted.
      stateController.executeAction(updateAction);
   }

   /**
    * Open the temperature validation report with a PDF viewer and handle any
    * expected exceptions
    * 
    * @param pdfFile the PDF file containing the report to view
    */
   private void viewReportFile(File pdfFile)
   {
      try {
         // Viewer failures are reported but do not stop the action. An IOException reports the
         // file name; any other exception reports its message.
         FileUtils.viewFileWithApplication(pdfFile);
      } 
      catch (IOException ioEx) {
         Object[] msgParams = new Object[] { "temperature validation", pdfFile.getName() }; //$NON-NLS-1$
         SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6666, msgParams, ioEx);
         this.errHandler.handleError(sbeEx);
      }
      catch (Exception genEx) {
         Object[] msgParams = new Object[] { "temperature validation", genEx.getMessage() }; //$NON-NLS-1$
         SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6667, msgParams, genEx);
         this.errHandler.handleError(sbeEx);
      }
   }

   @Override
   public String getName()
   {
      return Bundle.CTL_ShowTempValidationWizardAction();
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
   protected String iconResource()
   {
      return ICON_RESOURCE;
   }

   @Override
   protected boolean asynchronous()
   {
      return false;
   }
}
