/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.ancillary.AncillaryInterface;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.logdata.LogDataFileHeader;
import com.satlantic.shared.ui.acquisition.AcquisitionWindowTopComponent;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.ui.acquisition.SpectrumGraphTopComponent;
import com.satlantic.shared.ui.acquisition.TimeSeriesGraphTopComponent;
import com.satlantic.shared.ui.terminal.TerminalWindowTopComponent;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.InstrumentTypePreferences;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Per-instrument controller: registry of the instrument's windows (logging window, acquisition
 * windows and time-series graphs keyed by instrument package, replay windows) and the bridge to
 * the application-wide {@link MultiInstController}. The instrument-specific work is done by the
 * subclass through the hook methods below.
 */
public abstract class UIController {

    private MultiInstController multiInstController;
    private DataLoggingTopComponent dataLoggingWindow;
    private final Map<InstrumentPackage, AcquisitionWindowTopComponent> acquisitionWindows =
            new LinkedHashMap<InstrumentPackage, AcquisitionWindowTopComponent>();
    private final Map<InstrumentPackage, TimeSeriesGraphTopComponent> timeSeriesGraphs =
            new LinkedHashMap<InstrumentPackage, TimeSeriesGraphTopComponent>();
    private final Collection<SpectrumGraphTopComponent> spectrumGraphs =
            new ArrayList<SpectrumGraphTopComponent>();
    private AcquisitionWindowTopComponent replayAcqWindow;
    private TimeSeriesGraphTopComponent replayTimeSeriesGraph;
    private boolean loggingStarted;

    protected UIController() {
    }

    /** The window-system mode the component is docked in, or null. */
    public static org.openide.windows.Mode getTopComponentMode(TopComponent tc) {
        return tc == null ? null : WindowManager.getDefault().findMode(tc);
    }

    public abstract StateController getStateController();

    public abstract void safeUpdateUIforMode(boolean forceReload);

    public abstract void connect();

    public abstract void disconnect();

    public abstract AcquisitionController getAcquisitionController();

    /* ----- multi-instrument bridge ----- */

    public void setMultiInstController(MultiInstController mic) {
        this.multiInstController = mic;
    }

    public MultiInstController getMultiInstController() {
        return multiInstController;
    }

    protected void updateInstrumentModeMI(InstrumentType instrType, InstrumentPackage instrPkg) {
        updateLoggingStartedMI(instrType, instrPkg, loggingStarted);
    }

    protected void updateLoggingStartedMI(InstrumentType instrType, InstrumentPackage instrPkg,
            boolean isLogging) {
        loggingStarted = isLogging;
        if (multiInstController != null) {
            multiInstController.updateInstrumentMode(instrType, instrPkg,
                    getStateController().getCurrentMode(), isLogging);
        }
    }

    /* ----- data logging window ----- */

    public DataLoggingTopComponent getDataLoggingWindow() {
        return dataLoggingWindow;
    }

    protected void setDataLoggingWindow(DataLoggingTopComponent window) {
        if (dataLoggingWindow != null && dataLoggingWindow != window) {
            if (dataLoggingWindow.isLoggingStarted()) {
                dataLoggingWindow.stopLogging();
            }
            closeOnEdt(dataLoggingWindow);
        }
        dataLoggingWindow = window;
    }

    /** Brings the logging window in line with the current mode (enabled while acquiring). */
    protected void updateDataLoggingWindow() {
        final DataLoggingTopComponent window = dataLoggingWindow;
        if (window != null) {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    window.updateForMode();
                }
            });
        }
    }

    /* ----- acquisition windows ----- */

    public Collection<AcquisitionWindowTopComponent> getDataAcquisitionWindows() {
        return new ArrayList<AcquisitionWindowTopComponent>(acquisitionWindows.values());
    }

    public AcquisitionWindowTopComponent getDataAcquisitionWindow(InstrumentPackage instrPkg) {
        return acquisitionWindows.get(instrPkg);
    }

    public void addDataAcquisitionWindow(AcquisitionWindowTopComponent window) {
        acquisitionWindows.put(window.getInstrumentPackage(), window);
    }

    public void removeDataAcquisitionWindows() {
        closeDataAcquisitionWindows();
        acquisitionWindows.clear();
    }

    public void closeDataAcquisitionWindows() {
        for (TopComponent tc : acquisitionWindows.values()) {
            closeOnEdt(tc);
        }
    }

    /* ----- time series graphs ----- */

    public Collection<TimeSeriesGraphTopComponent> getDataTimeSeriesGraphs() {
        return new ArrayList<TimeSeriesGraphTopComponent>(timeSeriesGraphs.values());
    }

    public TimeSeriesGraphTopComponent getDataTimeSeriesGraph(InstrumentPackage instrPkg) {
        return timeSeriesGraphs.get(instrPkg);
    }

    public void addDataTimeSeriesGraph(TimeSeriesGraphTopComponent graph) {
        timeSeriesGraphs.put(graph.getInstrumentPackage(), graph);
    }

    public void removeDataTimeSeriesGraphs() {
        closeDataTimeSeriesGraphs();
        timeSeriesGraphs.clear();
    }

    public void closeDataTimeSeriesGraphs() {
        for (TopComponent tc : timeSeriesGraphs.values()) {
            closeOnEdt(tc);
        }
    }

    public Collection<SpectrumGraphTopComponent> getSpectrumGraphs() {
        return spectrumGraphs;
    }

    /* ----- replay windows ----- */

    public void setReplayLoggedDataAcqWindow(AcquisitionWindowTopComponent window) {
        if (replayAcqWindow != null && replayAcqWindow != window) {
            closeOnEdt(replayAcqWindow);
        }
        replayAcqWindow = window;
    }

    public void closeReplayLoggedDataAcqWindow() {
        if (replayAcqWindow != null) {
            closeOnEdt(replayAcqWindow);
        }
    }

    public void setReplayLoggedDataTimeSeriesGraph(TimeSeriesGraphTopComponent graph) {
        if (replayTimeSeriesGraph != null && replayTimeSeriesGraph != graph) {
            closeOnEdt(replayTimeSeriesGraph);
        }
        replayTimeSeriesGraph = graph;
    }

    public void closeReplayLoggedDataTimeSeriesGraph() {
        if (replayTimeSeriesGraph != null) {
            closeOnEdt(replayTimeSeriesGraph);
        }
    }

    private static void closeOnEdt(final TopComponent tc) {
        if (EventQueue.isDispatchThread()) {
            tc.close();
        } else {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    tc.close();
                }
            });
        }
    }

    /* ----- instrument hooks, overridden by the instrument controllers ----- */

    public AncillaryInterface getAncillaryInterface() {
        return null;
    }

    public CommandInvoker getCommandInvoker() {
        return null;
    }

    public PureJavaSerialSource getSerialSource() {
        return null;
    }

    public Collection<String> getSerialPorts() {
        return new ArrayList<String>();
    }

    public LogDataFileHeader getLogDataFileHeader() {
        return null;
    }

    public TerminalWindowTopComponent getTerminalWindow() {
        return null;
    }

    public void abortAutoBaudConnection() {
        AncillaryInterface ancillary = getAncillaryInterface();
        if (ancillary != null) {
            ancillary.stopAutoBaudConnectAttempt();
        }
    }

    public void enableSetupConsoleOutput(boolean enable) {
    }

    public void updateDashboardClockTime() throws DacnetException {
    }

    /** Called by the logging window when logging starts or stops. */
    public void notifyDataLoggingStarted(boolean isLogging) {
        updateLoggingStartedMI(getInstrumentType(), getInstrPkg(), isLogging);
    }

    public void enteredSetupMode(boolean stoppedAcquisition) {
        connect();
        safeUpdateUIforMode(stoppedAcquisition);
    }

    public void enteredAcquireMode(boolean enteredMode) {
        if (enteredMode) {
            getStateController().startAcquisition();
            updateDataLoggingWindow();
            safeUpdateUIforMode(false);
        }
    }

    public InstrumentPackage getInstrPkg() {
        return null;
    }

    public File getInstrPkgFile(File destinDir) {
        return null;
    }

    public void uploadFirmwareFile() {
    }

    public void wakeupInstrument() {
    }

    public void retrieveInstrumentInfo() throws DacnetException {
    }

    public boolean downloadInstrumentFiles() throws DacnetException {
        return true;
    }

    public void setupDisplaySensors(InstrumentPackage instrPkg) {
    }

    public void setupConnectedUI() throws DacnetException {
    }

    /** A communication failure: disconnect. */
    public void handleCommInterfaceError() {
        disconnect();
    }

    public void fireAttachedEvent(boolean attached) {
    }

    public void fireStartAcquisitionEvent() {
    }

    public void fireStopAcquisitionEvent() {
    }

    public void fireStartProcessingEvent() {
        getStateController().startProcessing();
        safeUpdateUIforMode(false);
    }

    public void fireStopProcessingEvent() {
        getStateController().stopProcessing();
        safeUpdateUIforMode(false);
    }

    public String getFirmwareRev() {
        return null;
    }

    public String getVersion() {
        return null;
    }

    public void sendDataAcquisitionMetaData(InstrumentPackage instrPkg, Collection<Sensor> sensors) {
        AcquisitionWindowTopComponent window = getDataAcquisitionWindow(instrPkg);
        if (window != null) {
            window.sendMetaData(sensors);
        }
    }

    public void sendTimeSeriesMetaData(InstrumentPackage instrPkg, Collection<Sensor> sensors,
            boolean resetPlot) {
        TimeSeriesGraphTopComponent graph = getDataTimeSeriesGraph(instrPkg);
        if (graph != null) {
            graph.sendMetaData(sensors, resetPlot);
        }
    }

    public void sendTimeSeriesMetaData(InstrumentPackage instrPkg, Collection<Sensor> sensors) {
        sendTimeSeriesMetaData(instrPkg, sensors, true);
    }

    public void sendDepthProfileMetaData(InstrumentPackage instrPkg, Collection<Sensor> sensors,
            boolean resetPlot) {
    }

    public void sendDepthProfileMetaData(InstrumentPackage instrPkg, Collection<Sensor> sensors) {
        sendDepthProfileMetaData(instrPkg, sensors, true);
    }

    public InstrumentType getInstrumentType() {
        return null;
    }

    public InstrumentTypePreferences getInstrumentTypePrefs() {
        return null;
    }
}
