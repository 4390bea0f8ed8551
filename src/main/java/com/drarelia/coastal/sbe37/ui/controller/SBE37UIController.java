/*
 * Acts as the application's single controller for a serial-attached instrument. It wires one
 * serial telemetry source to a command invoker, and through that invoker to the ancillary and
 * configuration helpers, then drives the dashboard, terminal, data-logging, acquisition and
 * time-series windows as the state controller moves between disconnected, connected, acquiring and
 * processing. On a connected setup it switches instrument output to CSV, loads settings into an
 * instrument package and refreshes the clock on the calling thread, then rebuilds the windows on
 * the event thread, carrying over sensor selections from the previous package. The instrument
 * package, serial source and acquisition controller are shared fields that these paths read and
 * replace, and UI refreshes are always queued to the event thread.
 */
package com.drarelia.coastal.sbe37.ui.controller;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.source.TelemetrySource;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ancillary.AncillaryInterface;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.dataviewer.SourceFrameReader;
import com.satlantic.shared.logdata.LogDataFileHeader;
import com.satlantic.shared.session.ApplicationSession;
import com.satlantic.shared.session.ApplicationSessionLoader;
import com.satlantic.shared.ui.InstrumentDashboard;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.ui.controller.AcquisitionController;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.ui.terminal.TerminalWindowTopComponent;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.InstrumentTypePreferences;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedPreferences;
import com.satlantic.shared.util.SharedUiUtil;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.command.SerialCommandInvoker;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.response.SBE37Response;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.sbe37.ui.HydroCATDashboardTopComponent;
import com.drarelia.coastal.sbe37.ui.acquisition.DataAcquisitionWindowTopComponent;
import com.drarelia.coastal.sbe37.ui.acquisition.DataTimeSeriesGraphTopComponent;
import com.drarelia.coastal.sbe37.ui.actions.system.SBE37DisconnectSerialAction;
import com.drarelia.coastal.sbe37.ui.terminal.HcatTerminalWindowTopComponent;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;
import com.drarelia.coastal.sbe37.ui.util.HcatPreferences;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.io.File;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

public class SBE37UIController extends UIController {

    /**
     * Localized dialog strings read from the bundle once at class load; the failure message is a
     * MessageFormat pattern filled with the instrument type and the installer's company name.
     */
    private static final String COMM_FAIL_TITLE =
            NbBundle.getMessage(SBE37UIController.class, "SBE37UIController.0");
    private static final String COMM_FAIL_MSG =
            NbBundle.getMessage(SBE37UIController.class, "SBE37UIController.1");
    private static final String ABORT_CONNECT_TITLE =
            NbBundle.getMessage(SBE37UIController.class, "SBE37UIController.2");
    private static final String ABORT_CONNECT_MSG =
            NbBundle.getMessage(SBE37UIController.class, "SBE37UIController.3");


    /**
     * Resolved against the user directory by getSessionFile; subclasses may override that method
     * to place the session elsewhere.
     */
    private static final String SESSION_FNAME = "HydroCAT_SESSION.ser";
    private static final String HYDROCAT_PREFIX = "HydroCAT";

    /**
     * Sent to the instrument by createInstrumentPkg before the settings are read.
     */
    private static final int CSV_OUTPUT_FORMAT = 1;   //CSV format output

    /**
     * Assigned on the event thread in setupConnectedUI, so it is null until the first connected
     * setup has run there.
     */
    protected TerminalWindowTopComponent terminalWindow = null;
    /**
     * Created on first use by getAcquisitionController; enableSetupConsoleOutput reads it directly
     * and needs it to exist already.
     */
    private AcquisitionController acquController = null;
    /**
     * Stays null until the first queued safeUpdateUIforMode resolves it through
     * setInstrumentDashboard.
     */
    protected InstrumentDashboard mainDashboard = null;
    protected StateController stateController;

    protected SerialCommandInvoker invoker; 
    private ApplicationSession session;
    protected HcatInstrPkgUtility instrPkgUtility;
    protected InstrumentPackage instrumentPkg;
    protected PureJavaSerialSource serialSource;
    protected Configuration configuration;
    protected Ancillary ancillary;

    private File sessionFile;
    /**
     * True only while the communication-failure dialog is showing, so errors reported during that
     * time do not disconnect again or stack more dialogs.
     */
    private boolean commDialogOpen;
    /**
     * Set by callers before acquisition stops; enteredSetupMode consumes it and clears it once the
     * instrument has accepted the change.
     */
    protected boolean turnRealtimeTransmissionOff = false;

    /**
     * The order matters: initCommandInterface wraps the serial source that
     * initCommunicationSupport creates, so swapping those calls would hand a null source to the
     * invoker. The state controller starts in the disconnected state.
     */
    protected SBE37UIController() {
        stateController = new StateController(this);
        initApplicationSession(HcatInstaller.getUserDir());
        initCommunicationSupport();
        initCommandInterface();
        stateController.disconnect();        
    }
    
    /**
     * The instance is built once, on first call, when the holder class is initialized; the JVM
     * serializes class initialization, so concurrent first calls still see one controller.
     */
    public static SBE37UIController getInstance() {
        return SBE37UIControllerHolder.INSTANCE;
    }
    
    protected void setInstrumentDashboard() {
        mainDashboard = HydroCATDashboardTopComponent.findInstance();
    }
    
    /**
     * The ancillary and configuration helpers share one invoker, so every instrument command goes
     * through the same serial source and response timeout.
     */
    protected void initCommandInterface() {
        invoker = new SerialCommandInvoker(serialSource,
                SharedPreferences.getMaxCommandResponseTime());
        ancillary = new Ancillary(invoker,
                HcatPreferences.getMaxWakeupAttempts());
        configuration = new Configuration(invoker);
        instrPkgUtility = HcatInstrPkgUtility.getInstance();
    }

    public PureJavaSerialSource getSerialSource() {
        return serialSource;
    }
    
    @Override
    public StateController getStateController() {
        return stateController;
    }

    public AncillaryInterface getAncillaryInterface() {
        return ancillary;
    }
    
    /**
     * Lazily built against the serial source, so the first caller creates the controller and its
     * frame reader.
     */
    public AcquisitionController getAcquisitionController() {
        if (acquController == null) {
            setupAcquisitionController(serialSource);
        }
        return acquController;
    }
    
    public CommandInvoker getCommandInvoker() {
        return invoker;
    }

    public Ancillary getAncillary() {
        return ancillary;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Returns an empty list when the port lookup throws; the exception is only logged.
     */
    public Collection<String> getSerialPorts() {
        Collection <String> serialPorts = new ArrayList<String>();
        try {
            serialPorts = PureJavaSerialSource.getAllAvailableSerialPortNames();
        } catch (Exception genEx) {
            EventLog.instance().error(LogMessage.M6807, "HydroCAT", genEx);
        }
        return serialPorts;
    }

    /**
     * The TreeMap keeps names sorted. With availability {COM1=true, COM3=false} and appendUnavail
     * true, the result is ["COM1", "COM3 (Unavailable)"]; with false, it is just ["COM1", "COM3"].
     * A failed lookup logs and yields an empty list.
     */
    public static Collection<String> getSerialPorts(boolean appendUnavail) {
        TreeMap<String, Boolean> serialPortsAndStatus = new TreeMap<String, Boolean>();
        try {
            serialPortsAndStatus = PureJavaSerialSource.getAllSerialPortNamesAndAvailability();
        } catch (Exception genEx) {
            EventLog.instance().error(LogMessage.M6807, "HydroCAT", genEx);
        }

        Collection<String> portNames = new ArrayList<String>();
        if (appendUnavail) {
            for (String key : serialPortsAndStatus.keySet()) {
                if (!serialPortsAndStatus.get(key)) {
                    portNames.add(key+" (Unavailable)");
                }
                else {
                    portNames.add(key);
                }
            }
        }
        else {
            portNames = new ArrayList<String>(serialPortsAndStatus.keySet());
        }

        return portNames;
    }

    public LogDataFileHeader getLogDataFileHeader() {
        return null;
    }

    public TerminalWindowTopComponent getTerminalWindow() {
        return terminalWindow;
    }

    protected List <String> getCommandPrompts() {
        return SBE37Response.getCommandPrompts();
    }
    
    protected String getSerialSourceIdentifier() {
    	return "HCAT-SOURCE";
    }

    /**
     * The default port comes from the instrument-type preferences and the command prompts from the
     * response class, and local echo is turned off on the source.
     */
    private void initCommunicationSupport() {
        InstrumentTypePreferences instrTypePrefs = getInstrumentTypePrefs();
        serialSource = new PureJavaSerialSource(getSerialSourceIdentifier(),
                instrTypePrefs.getDefaultComPortPref(), getCommandPrompts());
        serialSource.setDoLocalEcho(false);                
    }

    protected void showAbortConnectionDialog() {

        SharedUiUtil.showConfirmInfoDialog(ABORT_CONNECT_TITLE, ABORT_CONNECT_MSG);
    }
    
    /**
     * The dialog is shown before the auto-baud attempt is stopped.
     */
    public void abortAutoBaudConnection() {

        showAbortConnectionDialog();
        ancillary.stopAutoBaudConnectAttempt();
    }
    
    /**
     * Both consoles are fetched with showConsole false, and the frame reader reads frames from the
     * given source into them before it is attached to the new controller.
     */
    private void setupAcquisitionController(TelemetrySource telemSource) {
        acquController = new AcquisitionController(this);
        boolean showConsole = false;
        SourceFrameReader frameReader = new SourceFrameReader(telemSource,
                acquController.getConsole(showConsole),
                acquController.getAcquisitionOutputConsole(showConsole));
        acquController.setDataFrameReader(frameReader);
        acquController.setUIController(this);
    }
    
    /**
     * The console is registered under the key "SETUP_CONSOLE", so the disable branch detaches
     * exactly that stream; enabling needs the acquisition controller to exist already.
     */
    public void enableSetupConsoleOutput(boolean enable) {
        if (enable) {
            boolean showConsole = false;
            OutputStream setupConsole = acquController.getConsole(showConsole);
            serialSource.addOutputStream("SETUP_CONSOLE", setupConsole);
        }
        else {
            serialSource.removeOutputStream("SETUP_CONSOLE");
        }
    }
    
    @Override
    public void safeUpdateUIforMode(final boolean forceReload) {

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (mainDashboard == null) {
                    setInstrumentDashboard();
                }
                try {
                    mainDashboard.updateUIforMode(forceReload);
                } catch (Error e) {
                    EventLog.instance().error(LogMessage.M6656,
                                              "HydroCAT", "Dashboard Window", e);
                }
            }
        });
    }                        

    /**
     * Status is read from the instrument first so the bean is current before the dashboard clock
     * starts from it; if the read throws, the dashboard is not touched.
     */
    public void updateDashboardClockTime() throws DacnetException {

        ancillary.retrieveStatusInfo();                                                                       
        mainDashboard.startClockUpdate(ancillary.getAncillaryBean());
    }

    /**
     * Overridable hook that sets the file-name prefix of logged data.
     */
    protected void setDataLoggingPrefix(DataLoggingTopComponent loggingWindow) {
        loggingWindow.setPrefix(HYDROCAT_PREFIX);
    }

    /**
     * The logging window is bound to the current instrument package, so it must be rebuilt
     * whenever that package is replaced, as setupConnectedUI does.
     */
    protected void initDataLoggingWindow() {

        boolean logTimeStamps = false;
        DataLoggingTopComponent loggingWindow =
                new DataLoggingTopComponent(this, instrumentPkg, logTimeStamps);
        loggingWindow.setLogDir(HcatPreferences.getDefaultDataDirPref());
        setDataLoggingPrefix(loggingWindow);
        setDataLoggingWindow(loggingWindow);
    }

    public void notifyDataLoggingStarted(boolean isLogging) {

        updateLoggingStartedMI(InstrumentType.HYDROCAT, instrumentPkg, isLogging);
    }

    protected void updateInstrumentModeMI() {
        
        updateInstrumentModeMI(InstrumentType.HYDROCAT, instrumentPkg);
    }

    /**
     * Always reconnects and forces a full UI reload. When acquisition was stopped, it also
     * restores the default cursor and hides the glass pane on the event thread, updates the mode
     * menu item, and turns real-time transmission off if it was requested.
     */
    public void enteredSetupMode(boolean stoppedAcquisition) {

        connect();
        if ((stoppedAcquisition)) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JFrame mainWin = (JFrame)WindowManager.getDefault().getMainWindow();
                    mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
                    mainWin.getGlassPane().setVisible(false);
                }
            });
            updateInstrumentModeMI();

            if(turnRealtimeTransmissionOff) {
                Configuration config = getConfiguration();
                try {
                    // The flag is cleared only after the instrument accepts the change; if the
                    // update throws, it stays set and the next stop of acquisition tries again.
                    config.updateTxRealTime(false);
                    setTurnRealtimeTransmissionOff(false);
                } catch (DacnetException e) {
                }
            }
        }
        safeUpdateUIforMode(true);
    }

    public void setTurnRealtimeTransmissionOff(boolean flag) {
        turnRealtimeTransmissionOff = flag;
    }

    /**
     * Does nothing when enteredMode is false; otherwise it starts acquisition before refreshing
     * the logging window and UI.
     */
    public void enteredAcquireMode(boolean enteredMode) {

        if (enteredMode) {
            stateController.startAcquisition();
            updateDataLoggingWindow();
            safeUpdateUIforMode(false);
            updateInstrumentModeMI();
        }
    }

    /**
     * The ancillary bean must already hold the hardware and status data, since the package is
     * built from it together with the settings.
     */
    public void createInstrumentPkg(SettingsBean settings)
            throws DacnetException {

        AncillaryBean ancBean = (AncillaryBean)getAncillaryInterface().getAncillaryBean();
        instrumentPkg = instrPkgUtility.createInstrumentPkg(settings, ancBean);
    }

    protected void createInstrumentPkg() throws DacnetException {

        // CSV output is selected before the settings are read, so the loaded settings and the
        // package built from them reflect CSV frames.
        configuration.updateOutputFormat(CSV_OUTPUT_FORMAT);
        SettingsBean settings = configuration.loadAllSettings();
        createInstrumentPkg(settings);
    }
    
    public InstrumentPackage getInstrPkg() {
        return instrumentPkg;
    }

    public File getInstrPkgFile(File destinDir) {
        return null;
    }
    
    protected File getSessionFile(File dir) {
        return new File(dir, SESSION_FNAME);
    }

    public void uploadFirmwareFile() {
    }

    public void wakeupInstrument() {
        ancillary.wakeupInstrument();
    }

    public void retrieveInstrumentInfo() throws DacnetException {

        AncillaryBean bean = (AncillaryBean) ancillary.getAncillaryBean();
        ancillary.retrieveHardwareInfo();
        Object params[] = new Object[3];
        params[0] = "HydroCAT";
        params[1] = bean.getSerialNumber();
        params[2] = bean.getFirmwareRev();
        EventLog.instance().info(LogMessage.M1500, "HydroCAT", params);
    }

    public boolean downloadInstrumentFiles() throws DacnetException {

        return true;
    }

    /**
     * Each window re-applies its own current selection against the package's telemetry frame, then
     * pushes metadata for those sensors.
     */
    public void setupDisplaySensors(InstrumentPackage instrumentPkg) {
                
        DataAcquisitionWindowTopComponent acquisitionWindow = 
                (DataAcquisitionWindowTopComponent)getDataAcquisitionWindow(instrumentPkg);
        DataTimeSeriesGraphTopComponent timeSeriesGraph = 
                (DataTimeSeriesGraphTopComponent)getDataTimeSeriesGraph(instrumentPkg);
        TelemetryFrameDefn frameDefn = instrPkgUtility.getInstrumentTelemetryFrame(instrumentPkg);
        
        Collection<Sensor> selectedSensors = acquisitionWindow.getSelectedSensors(frameDefn);        
        acquisitionWindow.setupSensorLoader(frameDefn, selectedSensors);
        acquisitionWindow.sendMetaData(selectedSensors);
        
        selectedSensors = timeSeriesGraph.getSelectedSensors(frameDefn);        
        timeSeriesGraph.setupSensorLoader(frameDefn, selectedSensors);
        timeSeriesGraph.sendMetaData(selectedSensors);
        
    }
    
    /**
     * Instrument I/O, namely the output format, settings, package and clock, runs on the calling
     * thread and may throw before any window changes; window work is then queued to the event
     * thread.
     */
    public void setupConnectedUI() throws DacnetException {

        // Kept before createInstrumentPkg replaces the field, because the old windows are looked
        // up by the old package to carry over their sensor selections.
        final InstrumentPackage prevInstrPkg = instrumentPkg;

        createInstrumentPkg();

        final TelemetryFrameDefn frameDefn = instrPkgUtility.
                getInstrumentTelemetryFrame(instrumentPkg);

        updateDashboardClockTime();

        EventQueue.invokeLater(new Runnable() {

            public void run() {
                terminalWindow = new HcatTerminalWindowTopComponent(instrumentPkg);

                // Defaults apply when there is no previous package or when its window is gone;
                // otherwise that window's selection, filtered by the new frame, replaces them.
                Collection<Sensor> acquisitionSensors = 
                    instrPkgUtility.getDefaultSensors(frameDefn);
                Collection<Sensor> timeSeriesSensors = 
                    instrPkgUtility.getDefaultSensors(frameDefn);
                
                if (prevInstrPkg != null) {
                    DataAcquisitionWindowTopComponent acquisitionWindow =
                            (DataAcquisitionWindowTopComponent)getDataAcquisitionWindow(prevInstrPkg);
                    if (acquisitionWindow != null) {
                        acquisitionSensors = acquisitionWindow.getSelectedSensors(frameDefn);
                    }
                    
                    DataTimeSeriesGraphTopComponent timeSeriesGraph =
                            (DataTimeSeriesGraphTopComponent)getDataTimeSeriesGraph(prevInstrPkg);
                    if (timeSeriesGraph != null) {
                        timeSeriesSensors = timeSeriesGraph.getSelectedSensors(frameDefn);
                    }
                    
                }
                
                // Old windows are removed only after their selections were read above; reversing
                // the order would lose the user's choices.
                initDataLoggingWindow();
                removeDataAcquisitionWindows(); // clear out old window
                removeDataTimeSeriesGraphs(); // clear out old time series graph
                closeReplayLoggedDataAcqWindow();
                closeReplayLoggedDataTimeSeriesGraph();
                
                // Both new windows are limited to the sensors the utility allows and are bound to
                // the new package.
                Collection<String> allowedSensors = instrPkgUtility.getAllowedSensors();
                
                DataAcquisitionWindowTopComponent acquisitionWindow =
                        new DataAcquisitionWindowTopComponent(instrumentPkg, allowedSensors);
                addDataAcquisitionWindow(acquisitionWindow);

                DataTimeSeriesGraphTopComponent timeSeriesGraph =
                        new DataTimeSeriesGraphTopComponent(instrumentPkg, allowedSensors);
                timeSeriesGraph.setChartTitleDetail(instrumentPkg.getIdentifier());
                addDataTimeSeriesGraph(timeSeriesGraph);
                                    
                // The acquisition window sets up its sensor loader, while the graph only records
                // its selection before metadata is sent.
                acquisitionWindow.setupSensorLoader(frameDefn, acquisitionSensors);
                acquisitionWindow.sendMetaData(acquisitionSensors);
                
                timeSeriesGraph.setSelectedSensors(timeSeriesSensors);
                timeSeriesGraph.sendMetaData(timeSeriesSensors);
                
                // Each window is opened only when its preference enables it; otherwise it is
                // created and registered but not shown.
                if (SharedPreferences.getEnableAcquisitionWindow()){
                    acquisitionWindow.openInStoredDockingMode();
                }
                if (SharedPreferences.getEnableTimeSeriesGraph()) {
                    timeSeriesGraph.openInStoredDockingMode();
                }
                
                
            }
        });

    }
    
    /**
     * The disconnect runs as an action through the state controller.
     */
    protected void executeSerialDisconnect() {

        SystemAction action = SystemAction.get(SBE37DisconnectSerialAction.class);
        stateController.executeAction(action);
    }

    /**
     * The serial link is disconnected before the dialog is shown, and the flag is cleared once the
     * dialog is dismissed.
     */
    public void handleCommInterfaceError() {

        if (!commDialogOpen) {
            commDialogOpen = true;
            executeSerialDisconnect();
            String warningMessage = MessageFormat.format(COMM_FAIL_MSG, getInstrumentType(),
                    HcatInstaller.getAppCompanyName());
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    warningMessage, COMM_FAIL_TITLE, JOptionPane.ERROR_MESSAGE);
            commDialogOpen = false;
        }
    }

    public void fireAttachedEvent(boolean attached) {
    }

    public void fireStartAcquisitionEvent() {
    }

    public void fireStopAcquisitionEvent() {
    }

    /**
     * The state change comes first so the queued UI refresh sees the new mode.
     */
    public void fireStartProcessingEvent() {

        stateController.startProcessing();
        safeUpdateUIforMode(false);
    }

    public void fireStopProcessingEvent() {

        stateController.stopProcessing();
        safeUpdateUIforMode(false);
    }

    public String getFirmwareRev() {
        return ancillary.getAncillaryBean().getFirmwareRev();
    }

    public String getVersion() {
        return ancillary.getAncillaryBean().getVersion();
    }

    /**
     * The mode menu item is updated after the state change so it reflects the connected state.
     */
    @Override
    public void connect() {
        stateController.connect();
        updateInstrumentModeMI();
    }
    
    /**
     * The dashboard clock is stopped before the state changes, and this requires the dashboard to
     * have been resolved already.
     */
    @Override
    public final void disconnect() {

        mainDashboard.stopClockUpdate();

        stateController.disconnect();
        updateInstrumentModeMI();
    }

    /**
     * Finds the acquisition window registered for the given package and forwards the selection to
     * it.
     */
    public void sendDataAcquisitionMetaData(InstrumentPackage instrPackage,
            Collection<Sensor> selectedSensors) {
        DataAcquisitionWindowTopComponent acqWin = 
                (DataAcquisitionWindowTopComponent)getDataAcquisitionWindow(instrPackage);                
        acqWin.sendMetaData(selectedSensors);
    }

    public void sendTimeSeriesMetaData(InstrumentPackage instrPackage,
                                       Collection<Sensor> selectedSensors, 
                                       boolean resetPlot) {
        DataTimeSeriesGraphTopComponent graphWin = 
                (DataTimeSeriesGraphTopComponent)getDataTimeSeriesGraph(instrPackage);                
        graphWin.sendMetaData(selectedSensors, resetPlot);
    }
    
    /**
     * Defaults resetPlot to true, so the plot is cleared.
     */
    public void sendTimeSeriesMetaData(InstrumentPackage instrPackage,
            Collection<Sensor> selectedSensors) {
        boolean resetPlot = true;
        sendTimeSeriesMetaData(instrPackage, selectedSensors, resetPlot);
    }

    public void sendDepthProfileMetaData(InstrumentPackage instrPackage,
            Collection<Sensor> sensors, boolean resetPlot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void sendDepthProfileMetaData(InstrumentPackage instrPackage,
            Collection<Sensor> sensors) {
        throw new UnsupportedOperationException("Not supported yet.");
    }    

    /**
     * When no session can be read, a default session is created and written straight back, so the
     * next start finds the file.
     */
    private void initApplicationSession(File userDir) {
        ApplicationSessionLoader sessionLoader = new ApplicationSessionLoader();
        sessionFile = getSessionFile(userDir);
        session = sessionLoader.readSession(sessionFile);
        if (session == null) {
            session = createDefaultSession();
            sessionLoader.writeSession(session, sessionFile);
        }
    }

    /**
     * Overridable factory used only when no saved session exists.
     */
    protected ApplicationSession createDefaultSession() {

        ApplicationSession thisSession = new ApplicationSession("hcatSession",
            "HCAT USER", 1);
        return thisSession;
    }
    
    public InstrumentType getInstrumentType() {
        return InstrumentType.HYDROCAT;
    }

    public InstrumentTypePreferences getInstrumentTypePrefs() {
        return HcatInstrTypePrefs.getInstance();
    }

    /**
     * Holder class for the singleton; it is loaded only when getInstance first touches INSTANCE.
     */
    private static class SBE37UIControllerHolder {
        private static final SBE37UIController INSTANCE = new SBE37UIController();
    }
}
