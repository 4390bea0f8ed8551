/*
 * Adapts the SBE37 UI controller to the HydroCAT-EP instrument. initCommandInterface builds the
 * serial command invoker and hands it to the ancillary and configuration objects, and the
 * remaining overrides supply the instrument-specific dashboard, session file, logging prefix,
 * session defaults and instrument type. setupConnectedUI rebuilds the instrument package and then,
 * on the event dispatch thread, replaces the acquisition and time-series windows, carrying each
 * window's sensor selection over from the previous package. The single instance comes from a
 * nested holder class, which is initialized on the first getInstance call.
 */
package com.drarelia.coastal.hcat_ep.ui.controller;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.session.ApplicationSession;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.InstrumentTypePreferences;
import com.satlantic.shared.util.SharedPreferences;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryHcatEp;
import com.drarelia.coastal.hcat_ep.command.SerialCommandInvokerHcatEp;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.response.ResponseParserHcatEp;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.HcatEpDashboardTopComponent;
import com.drarelia.coastal.hcat_ep.ui.acquisition.HcatEpAcquisitionWindowTopComponent;
import com.drarelia.coastal.hcat_ep.ui.acquisition.HcatEpTimeSeriesGraphTopComponent;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpDisconnectSerialAction;
import com.drarelia.coastal.hcat_ep.ui.terminal.HcatEpTerminalWindowTopComponent;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpInstrTypePrefs;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpPreferences;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.EventQueue;
import java.io.File;
import java.util.Collection;
import java.util.List;

import org.openide.util.actions.SystemAction;

/**
 * UI controller for the HydroCAT-EP instrument.
 */
public class HcatEpUIController extends SBE37UIController {

    private static final String SESSION_FNAME = "HydroCAT-EP_SESSION.ser";
    private static final String HYDROCAT_EP_PREFIX = "HydroCAT-EP";

    /**
     * Private, so the only instance is the one created by HcatEpUIControllerHolder.
     */
    private HcatEpUIController() {
    }

    protected List<String> getCommandPrompts() {
	return ResponseParserHcatEp.getCommandPrompts();
    }

    protected String getSerialSourceIdentifier() {
	return "HCAT-EP-SOURCE";
    }

    public static HcatEpUIController getInstance() {
	return HcatEpUIControllerHolder.INSTANCE;
    }
    

    @Override
    protected void initCommandInterface() {
        // The invoker must exist first because both the ancillary and configuration objects are
        // built around it. It sends commands through serialSource, which the superclass holds.
        invoker = new SerialCommandInvokerHcatEp(serialSource, SharedPreferences.getMaxCommandResponseTime());
	ancillary = new AncillaryHcatEp(invoker, HcatEpPreferences.getMaxWakeupAttempts());
	configuration = new ConfigurationHcatEp(invoker);
	instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
    }
    
    @Override
    public void abortAutoBaudConnection() {
	// The abort dialog is shown before the auto-baud attempt is told to stop.
	showAbortConnectionDialog();
	ancillary.stopAutoBaudConnectAttempt();
    }
    
    @Override
    protected void setInstrumentDashboard() {
	mainDashboard = HcatEpDashboardTopComponent.findInstance();
    }
    
    @Override
    protected File getSessionFile(File dir) {
	return new File(dir, SESSION_FNAME);
    }

    @Override
    public void createInstrumentPkg(SettingsBean settings) throws DacnetException {
	// The ancillary bean is cast to the SBE37 AncillaryBean type that the package utility expects.
	AncillaryBean ancBean = (AncillaryBean) getAncillaryInterface().getAncillaryBean();
	instrumentPkg = instrPkgUtility.createInstrumentPkg(settings, ancBean);
    }
    
    @Override
    public void setupConnectedUI() throws DacnetException {
	// Save existing instrument package
	final InstrumentPackage prevInstrPkg = instrumentPkg;

	// Update package to new connected instrument
	createInstrumentPkg();

	// Retrieve telemetry definition
	final TelemetryFrameDefn frameDefn = instrPkgUtility.getInstrumentTelemetryFrame(instrumentPkg);

	// Update dashboard using current settings
	updateDashboardClockTime();

	// Update the UI on the event dispatch thread
	EventQueue.invokeLater(new Runnable() {
	    // Runs later on the event dispatch thread, so it reads instrumentPkg as it is then, not as
	    // it was when this runnable was queued.
	    public void run() {
		// Create system commands interface
		terminalWindow = new HcatEpTerminalWindowTopComponent(instrumentPkg);

		// Create new data windows
		Collection<Sensor> acquisitionSensors = instrPkgUtility.getDefaultSensors(frameDefn);
		// Both selections start as the default sensors of the new frame and are replaced only when
		// a matching window from the previous package exists.
		Collection<Sensor> selectedTimeSeriesSensors = instrPkgUtility.getDefaultSensors(frameDefn);
		// prevInstrPkg was captured before createInstrumentPkg overwrote instrumentPkg. It is null
		// on the first connection, and then the defaults stay.
		if (prevInstrPkg != null) {
		    // The old windows are looked up here, before removeDataAcquisitionWindows and
		    // removeDataTimeSeriesGraphs below discard them. Each window's selection is filtered
		    // against the new frame definition.
		    HcatEpAcquisitionWindowTopComponent acquisitionWindow = (HcatEpAcquisitionWindowTopComponent) getDataAcquisitionWindow(prevInstrPkg);
		    if (acquisitionWindow != null) {
			acquisitionSensors = acquisitionWindow.getSelectedSensors(frameDefn);
		    }
		    HcatEpTimeSeriesGraphTopComponent timeSeriesGraph = (HcatEpTimeSeriesGraphTopComponent) getDataTimeSeriesGraph(prevInstrPkg);
		    if (timeSeriesGraph != null) {
			selectedTimeSeriesSensors = timeSeriesGraph.getSelectedSensors(frameDefn);
		    }
		}

		initDataLoggingWindow();
		removeDataAcquisitionWindows();
		removeDataTimeSeriesGraphs();
		
		// The same allowed-sensor list limits both new windows.
		Collection<String> allowedSensors = instrPkgUtility.getAllowedSensors();
		HcatEpAcquisitionWindowTopComponent acquisitionWindow = new HcatEpAcquisitionWindowTopComponent(instrumentPkg, allowedSensors, true);
		addDataAcquisitionWindow(acquisitionWindow);
		
		HcatEpTimeSeriesGraphTopComponent timeSeriesGraph = new HcatEpTimeSeriesGraphTopComponent(instrumentPkg, allowedSensors);
		timeSeriesGraph.setChartTitleDetail(instrumentPkg.getIdentifier());
		addDataTimeSeriesGraph(timeSeriesGraph);

		// The sensor loader is set up before metadata is sent for the same sensors. The graph
		// likewise sets its selection before sending metadata.
		acquisitionWindow.setupSensorLoader(frameDefn, acquisitionSensors);
		acquisitionWindow.sendMetaData(acquisitionSensors);
		timeSeriesGraph.setSelectedSensors(selectedTimeSeriesSensors);
		timeSeriesGraph.sendMetaData(selectedTimeSeriesSensors);

		// Both windows are always created and registered, but the preferences decide which of them
		// actually open.
		if (SharedPreferences.getEnableAcquisitionWindow()) {
		    acquisitionWindow.openInStoredDockingMode();
		}
		if (SharedPreferences.getEnableTimeSeriesGraph()) {
		    timeSeriesGraph.openInStoredDockingMode();
		}
	    }
	});
    }
    
    @Override
    public void enteredSetupMode(boolean stoppedAcquisition) {
	super.enteredSetupMode(stoppedAcquisition);
	// Only when acquisition was stopped is the stored preflush duration written back through the
	// configuration. A DacnetException is ignored, so entering setup mode still completes.
	if (stoppedAcquisition) {
	    ConfigurationHcatEp config = (ConfigurationHcatEp) getConfiguration();
	    SettingsBeanHcatEp settingBean = (SettingsBeanHcatEp) config.getSettingsBean();
	    try {
		config.updatePreflushDuration(settingBean.getPreflushDuration());
	    }
	    catch (DacnetException e) {
	    }
	}
    }
	
    @Override
    protected void executeSerialDisconnect() {
	// The disconnect goes through the state controller as a system action rather than a direct
	// serial close.
	SystemAction action = SystemAction.get(HcatEpDisconnectSerialAction.class);
	stateController.executeAction(action);
    }
    
    @Override
    protected void setDataLoggingPrefix(DataLoggingTopComponent loggingWindow) {
	loggingWindow.setPrefix(HYDROCAT_EP_PREFIX);
    }
    
    @Override
    protected ApplicationSession createDefaultSession() {
	// Builds a fresh session with a fixed name and user label. It is used when no saved session is
	// in use.
	ApplicationSession appSession = new ApplicationSession("hcatEpSession", "HCAT_EP USER",
		1);
	return appSession;
    }
    
    @Override
    public void notifyDataLoggingStarted(boolean isLogging) {
	updateLoggingStartedMI(InstrumentType.HYDROCAT_EP, instrumentPkg, isLogging);
    }

    @Override
    protected void updateInstrumentModeMI() {
	updateInstrumentModeMI(InstrumentType.HYDROCAT_EP, instrumentPkg);
    }

    @Override
    public InstrumentType getInstrumentType() {
	return InstrumentType.HYDROCAT_EP;
    }
    
    public InstrumentTypePreferences getInstrumentTypePrefs() {
	return HcatEpInstrTypePrefs.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, which happens on the
     * first getInstance call.
     */
    private static class HcatEpUIControllerHolder {
	private static final HcatEpUIController INSTANCE = new HcatEpUIController();
    }
}
