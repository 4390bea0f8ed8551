package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.panels.SummaryReportPanel;
import com.satlantic.shared.util.FileUtils;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.report.SummaryReport;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Class for SBE 37 SummaryReportAction - generates the summary report
 * when the Save Report command is performed.
 * 
 * 
 */
public class SummaryReportAction extends AbstractAction 
    implements ActionListener, SharedAction, ConnectedStateAction {

    private static final long serialVersionUID = -7303997838755924290L;
    /**
     * Both strings are looked up once, when the class loads.
     */
    private static final String GENERATING_STATUS = 
        NbBundle.getMessage(SummaryReportAction.class, "SummaryReportAction.0");
    
    private static final String REPORT_TITLE = 
        NbBundle.getMessage(SummaryReportAction.class, "SummaryReportAction.1");
    
	protected final SummaryReportPanel summaryReportPanel;
	protected SBE37UIController uiController;
	private ErrorHandler handler;

	/**
	 * Default constructor
	 */
	public SummaryReportAction (SummaryReportPanel summaryReportPanel) {
		super(NbBundle.getMessage(SummaryReportAction.class, "CTL_Report_Action"));
		this.summaryReportPanel = summaryReportPanel;
		uiController = SBE37UIController.getInstance();
		
		// A null panel only skips this seeding of serial number and instrument type.
		if (summaryReportPanel != null) {
		    // update panel with serial number and instrument type
	        summaryReportPanel.setSerialNumber(uiController.getAncillary().getAncillaryBean().getSerialNumber());
	        summaryReportPanel.setInstrumentType(uiController.getInstrumentType());
	    }
	}

	/**
     * @param errorHandler
     */
    public void setErrorHandler (ErrorHandler errorHandler) {
        this.handler = errorHandler;
    }
    
    /**
     * This creates a instrument configuration object. This is called from 
     * the actionPerformed method.
     * 
     * @return the instrument configuration
     */
    protected Configuration createInstrumentConfiguration () {
        // A new Configuration is built for every report, using the controller's current command
        // invoker.
        final CommandInvoker invoker = uiController.getCommandInvoker();
        return new Configuration(invoker);
    }
    
    /**
     * This creates a instrument SummaryReport object. This is called from 
     * the actionPerformed method.
     * 
     * @param ancillaryBean    Instrument ancillary information
     * @param settingsBean     Instrument settings
     * @throws SharedCoreException
     */
    protected SummaryReport createInstrumentSummaryReport (AncillaryBean ancillaryBean,
                                                          SettingsBean settingsBean) throws SharedCoreException {
        // Operator and comments are read from the panel when the report is generated, not when the
        // action is created.
        final SummaryReport report = new SummaryReport(ancillaryBean,
                settingsBean,
                summaryReportPanel.getOperator(),
                summaryReportPanel.getComments());
        	
        return report;
    }
    
    /**
     * Views the given report file
     * @param pdfFile
     */
    private void viewReportFile(final File pdfFile) {
        try {
            FileUtils.viewFileWithApplication(pdfFile);
        }
        catch (IOException ioEx) {
            // An I/O failure is reported with the file name, while other failures below are
            // reported with the exception message.
            final SBE37Exception exception = new SBE37Exception(LogMessage.M6666, new Object[] {"summary", pdfFile.getName()}, ioEx);
            handler.handleError(exception);
        }
        catch (Exception genEx) {
            final SBE37Exception exception = new SBE37Exception(LogMessage.M6667, new Object[] {"summary", genEx.getMessage()}, genEx);
            handler.handleError(exception);
        }
    }
	
	/**
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed (ActionEvent e) {
	    // The handler is fetched again on every action because viewReportFile and the catch block
	    // below both report through it.
	    setErrorHandler(uiController.getStateController().getErrorHandler());
	    
	    final JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();

	    // Only the save-report command is handled, matched without regard to case; any other
	    // command is ignored.
	    if (e.getActionCommand().equalsIgnoreCase(ActionUtil.SAVE_REPORT)) {

			// get the report filename from report panel
	        final File reportFile = summaryReportPanel.getFile();
	        // File and view choice are captured now, so the deferred task uses the values from the
	        // moment of the click.
	        final boolean viewReport = summaryReportPanel.isViewSelected();

	        // put information in status bar that summary report is being generated
	        final String beforeStatus = StatusDisplayer.getDefault().getStatusText();
	        StatusDisplayer.getDefault().setStatusText(GENERATING_STATUS);

	        // do an immediate repaint of dirty regions so status text will be repainted   
	        RepaintManager.currentManager(mainWin).paintDirtyRegions();	 
	        
	        // put up glass pane with a wait cursor to discourage further input until action completes
	        mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        mainWin.getGlassPane().setVisible(true);
	        
	        // defer the report generation so status and cursor are shown first
	        SwingUtilities.invokeLater(new Runnable() {
	            // This still runs on the event thread, so the UI stays blocked during instrument
	            // I/O; the glass pane covers that wait.
	            public void run() {
	    	        // determine local sw and hw status
	    	        final Ancillary ancillary = uiController.getAncillary();
	    	        ancillary.wakeupInstrument();
	    	        
	    	        try {
	    	            // Hardware and status info are read first because the pressure check below
	    	            // depends on the filled bean.
	    	            ancillary.retrieveHardwareInfo();
	    	            ancillary.retrieveStatusInfo();

	    	            final AncillaryBean ancillaryBean = (AncillaryBean)ancillary.getAncillaryBean();
	    	            
	    	            // Calibration coefficients are fetched only when a pressure sensor is
	    	            // installed.
	    	            if (ancillaryBean.isPressureInstalled()) {
	    	                // need to collect calibration coefficients for pressure
	    	                ancillary.retrieveCalibrationCoefficients();
	    	            }
	    	            
	    	            final Configuration config = createInstrumentConfiguration();
	    	            final SettingsBean settingsBean = config.loadAllSettings();
	    	            
	    	            final SummaryReport report = createInstrumentSummaryReport(ancillaryBean, settingsBean);
	    	            
	    	            // saves report to PDF
	    	            report.saveAsPDF(reportFile, REPORT_TITLE);
	    	            
	    	            // Viewer errors are handled inside viewReportFile, so a failed viewer
	    	            // still lets the save be logged.
	    	            if (viewReport) {
	    	                // user wants to view the report after it's generated
	    	                viewReportFile(reportFile);
	    	            }
	    	            
	    	            // The save is logged only after the PDF was written without a
	    	            // DacnetException.
	    	            EventLog.instance().info(LogMessage.M1103,
                            "HydroCAT",  
                            reportFile.getAbsolutePath());
	    	        }
	    	        catch (DacnetException ex) {
	    	            // Only DacnetException is reported here; any other exception propagates
	    	            // after the finally block runs.
	    	            handler.handleError(ex);
	    	        }
	    	        finally {
	    	            // return the cursor back to normal
	    		        StatusDisplayer.getDefault().setStatusText(beforeStatus);
		  		        // The cursor and glass pane are restored whether the report succeeded or
		  		        // failed.
		  		        mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
		  		        mainWin.getGlassPane().setVisible(false);
	    	        }
	            }
	        });
		}
	}
}
