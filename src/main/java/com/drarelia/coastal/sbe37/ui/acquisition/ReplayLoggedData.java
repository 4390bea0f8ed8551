package com.drarelia.coastal.sbe37.ui.acquisition;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.dataviewer.FileFrameReader;
import com.satlantic.shared.ui.acquisition.AcquisitionMonitorTopComponent;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.ui.controller.AcquisitionController;
import com.satlantic.shared.util.InstrumentPkgConfig;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.dataviewer.SBE37FileViewer;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.util.HcatPreferences;

import java.awt.Cursor;
import java.io.File;
import java.io.OutputStream;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.windows.WindowManager;

/**
 * Replay a hydrocat log file in a DataAcquisitionWindow (real time data viewer).
 * User must provide a valid hydrocat data log file - see ReplayLoggedDataUtil. 
 */
public class ReplayLoggedData {
   
    // We should really read this from the xml config file...
    private static final double FRAME_RATE = 1000;

    /**
     * Both helpers are fetched once, when the single instance is built.
     */
    protected SBE37UIController uiController = SBE37UIController.getInstance();
    protected HcatInstrPkgUtility instrPkgUtility = HcatInstrPkgUtility.getInstance();
    
    // These window objects may have subclasses so they are not set
    // in the constructor here. We need to restrict them to protected access 
    protected DataAcquisitionWindowTopComponent acqDispWindow;
    protected DataTimeSeriesGraphTopComponent timeSeriesGraph;

    // Line of text that precedes the data file xml config package
    private String xmlFileHeader;
   
    /**
     * Protected so subclasses can extend this class. getInstance still always returns the
     * base-class instance from the holder.
     */
    protected ReplayLoggedData() { }
    
    public static ReplayLoggedData getInstance() {
        return ReplayLoggedDataHolder.INSTANCE;
    }
   
    /**
     * Read the xml file header (instrument package config) from the specified
     * data log file.
     * Assumes instrument id is already valid (ie. verified before this call)
     * 
     * @param dataFile
     * @return InstrumentPackage
     * @throws SharedCoreException
     */
    public InstrumentPackage readPackageFileHeader(File dataFile) throws SharedCoreException {
        // Each call replaces xmlFileHeader, so getXmlFileHeader reflects only the most recent file
        // read.
        InstrumentPkgConfig pkgConfig = InstrumentPkgConfig.getInstance();
        boolean addSatHeaders = false; // data file does not contain Satlantic headers, ie. WIMM, SATM, SATC
        InstrumentPackage instrPackage = pkgConfig.readPackageFileHeader(dataFile, addSatHeaders);
        xmlFileHeader = pkgConfig.getPackageFileHeader();
        return instrPackage;
    }

    /**
     * Return the xml file header line from the last call to readPackageFileHeader
     */
    public String getXmlFileHeader() { return xmlFileHeader; }
    
    /**
     * Acquisition setup runs on the caller's thread. The replay itself runs on a new thread, so
     * the caller returns before any frames are read.
     */
    private void replayDataFile(final SBE37FileViewer fileViewer) {
        boolean timeStamped = true; // data file contains time info - ie. _ELAPSEDTIME
        fileViewer.setupAcquisition(FRAME_RATE, timeStamped);
    
        Runnable replay = new Runnable() {
            @Override
            public void run() {
                AcquisitionController acqController = uiController.getAcquisitionController();            
                // The start event fires before any frame is read, and the stop event fires after
                // the cursor restore is queued. Listeners always see start and stop as a pair
                // around doAcquisition.
                acqController.fireStartProcessingEvent();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Swing components are touched only through invokeLater, because this code
                        // runs off the event dispatch thread.
                        JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
                        mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            
                        mainWin.getGlassPane().setVisible(true);
                    }
                });
                // A SharedCoreException is logged. However the replay ends, the cursor is restored
                // and the stop event fired.
                try {
                    fileViewer.doAcquisition();
                } catch(SharedCoreException scEx) {
                    EventLog.instance().error(LogMessage.M6615, "HydroCAT", scEx);
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
                            mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
                            mainWin.getGlassPane().setVisible(false);
                        }
                    });
                    acqController.fireStopProcessingEvent();
                }
            }
        };
        
        (new Thread(replay)).start();                
    }

    /**
     * Returns without changing anything when the package has no telemetry frame. Otherwise, every
     * open replay and live acquisition view is closed before the new ones are built.
     */
    public void displayDataFile(InstrumentPackage instrumentPkg, String fileHeader, File dataFile) throws DacnetException {

        TelemetryFrameDefn frameDefn = instrPkgUtility.getInstrumentTelemetryFrame(instrumentPkg);
        if (frameDefn == null) { return; }
        
        uiController.closeReplayLoggedDataAcqWindow();
        uiController.closeReplayLoggedDataTimeSeriesGraph();
        uiController.closeDataAcquisitionWindows();
        uiController.closeDataTimeSeriesGraphs();
        
        // The first call returns sensor names used to build the windows. The second returns the
        // frame's allowed Sensor objects, used as the initial selection.
        Collection<String> allowedSensors = instrPkgUtility.getAllowedSensors();        
        Collection<Sensor> selectedSensors = instrPkgUtility.getAllowedSensors(frameDefn);
        
        if (getEnableAcquisitionWindowPref()) {
            // Instantiate the subclass of the DataAcquisitionWindow              
            initDataAcquisitionWindowTopComponent(instrumentPkg, allowedSensors);
            acqDispWindow.setupSensorLoader(frameDefn, selectedSensors);
            uiController.setReplayLoggedDataAcqWindow(acqDispWindow);
        }
        
        if (getEnableSeriesTimeGraphPref()) { 
            // Instantiate the subclass of the DataTimeSeriesGraph              
            boolean isUnlimited = true;
            // The preference is scaled by 60, so a setting of 10 gives 600.
            int axisLimit = HcatPreferences.getTimeSeriesGraphTimeAxisLimit() * 60;
            initTimeSeriesGraphTopComponent(instrumentPkg, allowedSensors);
            timeSeriesGraph.setChartTitleDetail(dataFile.getName());
            boolean showSensorSelectButton = false;
            timeSeriesGraph.showSelectSensorsButton(showSensorSelectButton);
            timeSeriesGraph.setupSensorLoader(frameDefn, selectedSensors);
            timeSeriesGraph.setTimeAxisLimitSettings(isUnlimited, axisLimit);
            uiController.setReplayLoggedDataTimeSeriesGraph(timeSeriesGraph);
        }
        
        // Use the current console
        AcquisitionController acqController = uiController.getAcquisitionController();
        // The consoles are fetched without being brought to the front.
        boolean showConsole = false;
        OutputStream setupConsole = acqController.getConsole(showConsole);
        OutputStream frameConsole = acqController.getAcquisitionOutputConsole(showConsole);
        
        // Create FileFrameReader instance by passing instrument package & logged data file.
        // Think of this as a sub in for a ComFrameReader - it reads frames from a file
        // rather than a serial port.
        FileFrameReader ffr = new FileFrameReader(dataFile, setupConsole, frameConsole, fileHeader.length());
        
        DataLoggingTopComponent logWindow = uiController.getDataLoggingWindow();
        SBE37FileViewer fileViewer = new SBE37FileViewer(ffr, instrumentPkg, 
                acqDispWindow, logWindow, HcatPreferences.getLostBytesLogged());
        
        // The monitor is reset for this package before it is connected, so it starts empty for the
        // replay.
        if (getEnableAcquisitionMonitorPref()) {
            // Find the acquisition monitor window and reset it for this package
            AcquisitionMonitorTopComponent acqMonWindow = AcquisitionMonitorTopComponent.findInstance();
            acqMonWindow.addInstrumentPackage(instrumentPkg);
            acqMonWindow.reset(instrumentPkg);
            // Now connect the monitor to the data
            fileViewer.addConsumer(acqMonWindow);            
        }
        
        // The preference getters are called again here. An override must return the same value
        // both times, because this block uses the window that the first block created.
        if (getEnableAcquisitionWindowPref()) {
            // Get the sensors that the user has selected to display in the Acq window
            selectedSensors = acqDispWindow.getSelectedSensors(frameDefn);
            acqDispWindow.sendMetaData(selectedSensors);
            fileViewer.addConsumer(acqDispWindow);
            acqDispWindow.openInStoredDockingMode();
        }
        
        if (getEnableSeriesTimeGraphPref()) {  
            // Get the sensors that the user has selected to display in the ts grapher
            selectedSensors = timeSeriesGraph.getSelectedSensors(frameDefn);
            timeSeriesGraph.sendMetaData(selectedSensors);
            fileViewer.addConsumer(timeSeriesGraph);
            // The graph is registered both as a frame consumer and as an acquisition-data
            // listener.
            fileViewer.addAcqDataListener(timeSeriesGraph);
            timeSeriesGraph.openInStoredDockingMode();
        }
        
        // Replay starts only after every consumer is attached, so no frame is delivered before its
        // viewers exist.
        replayDataFile(fileViewer);
    }
    
    // Lazily initialised singleton holder
    private static class ReplayLoggedDataHolder {
        /**
         * Created on the first getInstance call. JVM class initialisation makes creation happen
         * once, even across threads.
         */
        private static final ReplayLoggedData INSTANCE = new ReplayLoggedData();
    }

    // Subclasses should call these methods when necessary to instantiate their
    // own version of these top component subclass.
    protected void initDataAcquisitionWindowTopComponent(InstrumentPackage instrumentPkg, 
            Collection<String> allowedSensors) {
        // An override must assign acqDispWindow, because displayDataFile uses that field right
        // after this call.
        acqDispWindow = new DataAcquisitionWindowTopComponent(instrumentPkg, allowedSensors);
        boolean doPeriodicUpdating = true;
        acqDispWindow.setUpdatePeriodically(doPeriodicUpdating);
    }
    
    protected void initTimeSeriesGraphTopComponent(InstrumentPackage instrumentPkg, 
            Collection<String> allowedSensors) {
        // An override must assign timeSeriesGraph, because displayDataFile uses that field right
        // after this call.
        timeSeriesGraph = new DataTimeSeriesGraphTopComponent(instrumentPkg, allowedSensors);
        boolean doPeriodicPlotting = true;
        timeSeriesGraph.setPlotPeriodically(doPeriodicPlotting);    }
    
    // Subclasses may override these to use their own preferences.
    protected boolean getEnableAcquisitionWindowPref() {
        return HcatPreferences.getEnableAcquisitionWindow();
    }           
    
    protected boolean getEnableSeriesTimeGraphPref() {
        return HcatPreferences.getEnableTimeSeriesGraph();
    }

    protected boolean getEnableAcquisitionMonitorPref() {
        return HcatPreferences.getEnableAcquisitionMonitor();
    }
}
