/*
 * Collects diagnostic data for the instrument into a zip archive from a modal dialog.
 * performAction shows the dialog and, on OK, optionally connects through the connect-dialog and
 * toggle actions. Only when the state controller then reports ConnectedSetupMode does it write the
 * instrument's command responses and a PDF summary report into the diagnostic repository. It then
 * copies the event log files and zips the repository into the chosen output folder. Every file
 * name written in one run carries a stamp formatted from the same Date, and caught IO,
 * comm-interface and Dacnet exceptions are passed to the error handler taken from the state
 * controller.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.actions.state.DisconnectedStateAction;
import com.satlantic.shared.ui.controller.ConnectedSetupMode;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.SharedMode;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.ui.panels.CollectDiagnosticsPanel;
import com.satlantic.shared.util.DiagnosticDataRepository;
import com.satlantic.shared.util.DiagnosticFileType;
import com.satlantic.shared.util.FileUtils;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.command.ConfigCommand;
import com.drarelia.coastal.sbe37.report.SummaryReport;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HydroCATDashboardTopComponent;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The diagnostics system action for the SBE37 Coastal product
 * Class CollectDiagnosticsSystemActionHcat.
 *
 */
public class CollectDiagnosticsSystemActionHcat extends CallableSystemAction implements ConnectedStateAction, DisconnectedStateAction, SharedAction {

	private static final long serialVersionUID = -4755059406359231366L;
	protected static final String DIALOG_TITLE = "Collect Diagnostic Information";
	/**
	 * Goes between the instrument type name and the time stamp in the zip name, giving names of
	 * the form type + "-Diagnostics-" + stamp + ".zip".
	 */
	protected static final String ZIP_NAME_PREFIX = "-Diagnostics-";
	protected static final String SUMMARY_NAME_PREFIX = "SummaryReport-";
	protected static final String SUMMARY_REPORT_TITLE_PREFIX = "Diagnostics Summary ";
	protected static final String SUMMARY_REPORT_COMMENT = "Summary Report created automatically by the UCI Diagnostic Data Collection tool.";
	/**
	 * Passed as the operator argument of SummaryReport, so reports built here carry an empty
	 * operator string.
	 */
	protected static final String SUMMARY_REPORT_OPERATOR = "";

	protected static final String RESPONSE_FILENAME_PREFIX = "GetCommandResponses-";
	protected static final String CONSOLE_FILENAME_PREFIX = "InstrumentConsole-";
	/**
	 * Yields a 15-character stamp: eight date digits, a literal T, then six digits of 24-hour
	 * time. With a resolution of one second, two runs within the same second produce identical
	 * file names.
	 */
	protected static final String TIME_STAMP_PATTERN = "yyyyMMdd'T'HHmmss";
	protected static final String TXT_FILE_EXTENSION = ".txt";
	protected static final String ZIP_FILE_EXTENSION = ".zip";
	protected static final String PDF_EXTENSION = ".pdf";
	protected static final String UTF8_CHARSET = "UTF-8";
	/**
	 * A repository singleton that resolves folders by instrument type and DiagnosticFileType;
	 * every output of this action, and the zip, goes through it.
	 */
	private final DiagnosticDataRepository diagRepo;
	protected SimpleDateFormat timeStampFormat;
	/**
	 * Replaced at the start of each performAction, so a handler given to setErrorHandler only
	 * holds until the next run.
	 */
	private ErrorHandler errorHandler;
	/**
	 * Assigned later on the event dispatch thread and stays null until that queued task has run;
	 * performAction uses it for the wait cursor.
	 */
	private JFrame mainWin;

  public CollectDiagnosticsSystemActionHcat() {
    super();
	this.diagRepo = DiagnosticDataRepository.instance();
	 this.timeStampFormat = new SimpleDateFormat(TIME_STAMP_PATTERN);

	// Queues the main-window lookup on the event dispatch thread instead of doing it inside the
	// constructor.
	EventQueue.invokeLater(new Runnable() {
		public void run() {
        mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
      }
    });
  }

	@Override
	public String getName() {
		return NbBundle.getMessage(CollectDiagnosticsSystemActionHcat.class, "CTL_CollectDiagnosticsSystemAction");
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public boolean asynchronous() {
		// Returning false makes the action run performAction directly instead of on a background
		// request processor, so the modal dialog and the message boxes block the invoking thread.
		return false;
	}

	@Override
	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/**
	 * Subclasses override this. The value selects the repository folders, configures the
	 * diagnostics panel and begins the zip file name.
	 */
	protected InstrumentType getInstrumentType() {
		return InstrumentType.HYDROCAT;
	}

	/**
	 * Returns the UI controller for this instrument.
	 *
	 * @return the UI controller
	 */
	protected SBE37UIController getUiController() {
		return SBE37UIController.getInstance();
	}

	/**
	 * Writes SummaryReport-<stamp>.pdf into the REPORTS folder. The PDF title instead appends the
	 * Date's default toString, so the title and the file name show the time in different formats.
	 */
	private void createSummaryReport(Date now) throws SharedCoreException, IOException {
		final File reportFile = new File(diagRepo.getRepositoryPath(getInstrumentType(), DiagnosticFileType.REPORTS),
				SUMMARY_NAME_PREFIX + timeStampFormat.format(now) + PDF_EXTENSION);
        final SummaryReport report = createInstrumentSummaryReport();
        final SBE37UIController controller = getUiController();

        // Registers the REPORTS type before the PDF is saved. Note that the instrument type here
        // comes from the controller, not from getInstrumentType.
        diagRepo.addDiagnosticFile(controller.getInstrumentType(), DiagnosticFileType.REPORTS, null);
        report.saveAsPDF(reportFile, SUMMARY_REPORT_TITLE_PREFIX + now);
		EventLog.instance().info(LogMessage.M1103, "HydroCAT", reportFile.getAbsolutePath());
	}

	protected SummaryReport createInstrumentSummaryReport() throws SharedCoreException {
		final SBE37UIController controller = getUiController();
		// The cast requires the controller's ancillary bean to be an AncillaryBean; any other type
		// throws ClassCastException before the report is built.
		final AncillaryBean ancBean = (AncillaryBean) controller.getAncillaryInterface().getAncillaryBean();
		final SettingsBean settings = controller.getConfiguration().getSettingsBean();

        return new SummaryReport(ancBean, settings, SUMMARY_REPORT_OPERATOR, SUMMARY_REPORT_COMMENT);
	}

	@Override
	public void performAction() {
		errorHandler = getUiController().getStateController().getErrorHandler();

    // The same two button instances serve as options, default option and closing options, so the
    // equality test on dd.getValue() below can tell which one closed the dialog.
    final JButton okButton = new JButton(ActionUtil.OK_BUTTON);
  	final JButton cancelButton = new JButton(ActionUtil.CANCEL_BUTTON);
  	final Object[] buttons = new Object[] { okButton, cancelButton };

		final UIController controller = getUiController();
		final SharedMode mode = controller.getStateController().getCurrentMode();
		// The panel receives the OK button instance and the mode that is current before any
		// connection attempt.
		final CollectDiagnosticsPanel diagnosticsPanel = new CollectDiagnosticsPanel(mode, getInstrumentType(), okButton);

		final DialogDescriptor dd = new DialogDescriptor(diagnosticsPanel, DIALOG_TITLE, true, buttons, okButton,
            DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, null);
    dd.setClosingOptions(buttons);
    final JDialog dialog = (JDialog)DialogDisplayer.getDefault().createDialog(dd);
    // The dialog is modal, so setVisible blocks until a closing option is pressed or the window is
    // closed.
    dialog.setVisible(true);
    dialog.toFront();

    // If the dialog was dismissed any other way than OK, including cancel, nothing is collected.
    if (dd.getValue().equals(okButton)) {
			mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			mainWin.getGlassPane().setVisible(true);
			try {
				// connect() already opens the dashboard itself, so this path activates it a second
				// time.
				if (diagnosticsPanel.attemptToConnect()) {
					connect();
					openDashboard();
				}

				final Date now = Calendar.getInstance().getTime();
				// The mode is read again because connect() above may have changed it. Only
				// ConnectedSetupMode collects command responses and the summary report, while
				// event logs and the zip are produced in every mode.
				final SharedMode currentMode = getUiController().getStateController().getCurrentMode();

				if (currentMode instanceof ConnectedSetupMode) { // possibly we connected above
					saveCommandResponses(now);
					createSummaryReport(now);
				}

				copyEventLogfiles();
				createZipFile(diagnosticsPanel.getOutputPath(), now);
			} catch (IOException e) {
				final SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6931, new Object[]{"Collect Diagnostics", e.getMessage()}, e);
				errorHandler.handleError(sbeEx);
			} catch (CommInterfaceException e) {
				final SBE37Exception sbeEx = new SBE37Exception(LogMessage.M6932, new Object[]{"Collect Diagnostics", e.getMessage()}, e);
				errorHandler.handleError(sbeEx);
			} catch (DacnetException de) {
				errorHandler.handleError(de);
			 }
			// Restored only after normal completion or one of the caught exception types; any
			// other exception leaves the wait cursor up.
			mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
			mainWin.getGlassPane().setVisible(false);
		}
	}

	/**
	 * Runs the connect dialog action and then the toggle action through the state controller, in
	 * that order, and then brings up the dashboard.
	 */
	protected void connect() {
        //connect to the instrument
        SystemAction action = SystemAction.get(ShowConnectDialogAction.class);
		getUiController().getStateController().executeAction(action);
        action = SystemAction.get(ConnectToggleAction.class);
		getUiController().getStateController().executeAction(action);

		openDashboard();
	}

	/**
	 * Shows and focuses whatever getTopComponent returns, so a subclass can change the target
	 * window by overriding only that method.
	 */
	protected void openDashboard() {
		TopComponent topComponent = getTopComponent();
	    topComponent.open();
	    topComponent.requestActive();
	}

	protected TopComponent getTopComponent() {
		return HydroCATDashboardTopComponent.findInstance();
	}

	protected void createZipFile(String path, Date now) throws IOException {
		// Builds the zip inside the folder named by path; it is named after the instrument type,
		// ZIP_NAME_PREFIX and the stamp of now.
		File zipFile = diagRepo.createRepositoryZipfile(new File(path), getInstrumentType() + CollectDiagnosticsSystemActionHcat.ZIP_NAME_PREFIX + timeStampFormat.format(now) + CollectDiagnosticsSystemActionHcat.ZIP_FILE_EXTENSION);

		// Success is judged only by whether the returned file exists on disk, and either outcome
		// is reported in a message box.
		if (zipFile.exists()) {
				JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
					"Diagnostics zip file created.\n" + zipFile.getAbsolutePath(),
					"Diagnostics Created",
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
				"Unable to create Diagnostics Zip file. \n" + zipFile.getAbsolutePath(),
				"Diagnostics", JOptionPane.ERROR_MESSAGE);
		}
	}

    /**
     * Copies the whole event log directory, recursively, into the repository's EVENTLOGS folder,
     * registering that folder first when it does not exist yet.
     */
    protected void copyEventLogfiles() throws IOException {
    	File logFolder = EventLog.instance().getEventLogDir();
    	File outFolder = new File(diagRepo.getRepositoryPath(getInstrumentType(), DiagnosticFileType.EVENTLOGS));
    	if (!outFolder.exists()) {
            diagRepo.addDiagnosticFile(getInstrumentType(), DiagnosticFileType.EVENTLOGS, null);
    	}
    	FileUtils.copyRecursive(logFolder, outFolder);
	}

	protected void copyInstrumentConsoleText(Date now) throws IOException {
		// only registers the console folder; the console text itself is not copied
		diagRepo.addDiagnosticFile(getInstrumentType(), DiagnosticFileType.CONSOLE, null);
	}

	/**
	 * Writes GetCommandResponses-<stamp>.txt into the CONSOLE folder. It writes five responses in
	 * a fixed order (HD, CD, CC, EC, SD), each followed by a blank line, then the pH history hook.
	 * If a command throws partway, the responses already written stay in the file, and the finally
	 * block still closes the writer.
	 */
	protected void saveCommandResponses(Date now) throws CommInterfaceException, DacnetException, IOException {
		diagRepo.addDiagnosticFile(getInstrumentType(), DiagnosticFileType.CONSOLE, null);
		String destPath = diagRepo.getRepositoryPath(getInstrumentType(), DiagnosticFileType.CONSOLE);
		File commandResponseFile = new File(destPath, RESPONSE_FILENAME_PREFIX + timeStampFormat.format(now) + TXT_FILE_EXTENSION);
		PrintWriter writer = null;
		try {
			// Returns false when the file already exists; the PrintWriter constructor then
			// truncates it to zero length anyway.
			commandResponseFile.createNewFile();
			writer = new PrintWriter(commandResponseFile, UTF8_CHARSET);

			//CommandResponse GetHD
			getUiController().wakeupInstrument();
			String hdResponse = getHDCommandResponse();
			writer.print(hdResponse);
			// Two println calls after print end the response line and leave one empty line between
			// responses.
			writer.println();
			writer.println();

			//CommandResponse GetCD
			String cdResponse = getCDCommandResponse();
			writer.print(cdResponse);
			writer.println();
			writer.println();

			//CommandResponse GetCC
			String ccResponse = getCCCommandResponse();
			writer.print(ccResponse);
			writer.println();
			writer.println();

            //CommandResponse GetEC
            String ecResponse = getECCommandResponse();
            writer.print(ecResponse);
            writer.println();
            writer.println();

            //CommandResponse GetSD
            String sdResponse = getSDCommandResponse();
            writer.print(sdResponse);
            writer.println();
            writer.println();

            //write the pH calibration history to the file
            writePhCalibrationHistory(writer);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}

	}

    protected void writePhCalibrationHistory(PrintWriter writer) throws DacnetException {
        // writes nothing by default; subclasses may override
    }

    /**
     * Builds a ConfigCommand of the given type, runs it through the controller's command invoker
     * and returns the response value. The other four getters below follow the same pattern with a
     * different GetType.
     */
    protected String getCCCommandResponse() throws CommInterfaceException {
		final Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetCC);
		Response response = getUiController().getCommandInvoker().execute(configCommand);
		return response.getValue();
	}

	protected String getHDCommandResponse() throws CommInterfaceException {
		final Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetHD);
	    Response response = getUiController().getCommandInvoker().execute(configCommand);
	    return response.getValue();
	}

	protected String getCDCommandResponse() throws CommInterfaceException {
		final Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetCD);
	    Response response = getUiController().getCommandInvoker().execute(configCommand);
	    return response.getValue();
	}

    protected String getECCommandResponse() throws CommInterfaceException {
        final Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetEC);
        Response response = getUiController().getCommandInvoker().execute(configCommand);
        return response.getValue();
    }

    protected String getSDCommandResponse() throws CommInterfaceException {
        final Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetSD);
        Response response = getUiController().getCommandInvoker().execute(configCommand);
        return response.getValue();
    }
}
