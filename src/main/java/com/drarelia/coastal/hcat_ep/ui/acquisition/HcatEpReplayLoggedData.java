package com.drarelia.coastal.hcat_ep.ui.acquisition;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpPreferences;
import com.drarelia.coastal.sbe37.ui.acquisition.ReplayLoggedData;

import java.util.Collection;

/**
 * The singleton that controls whether to show the acquisition window and the
 * time-series graphs and also provides methods for getting these windows.
 * The displays are only created if the property has been set to true.
 * 
 * This is the version for HCATEP.
 */
public final class HcatEpReplayLoggedData extends ReplayLoggedData {
    /**
     * Only the holder calls this. It points the base class at the HydroCAT-EP controller and
     * package utility before any window is built.
     */
    private HcatEpReplayLoggedData() {
        uiController = HcatEpUIController.getInstance();
        instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
    }
    
    /**
     * Holder of the lazily created singleton instance
     */
    private static class HcatEpReplayLoggedDataHolder {
        /**
         * The JVM initialises this class on the first getInstance call, which makes creation lazy
         * and thread-safe without locking.
         */
        private final static HcatEpReplayLoggedData INSTANCE = new HcatEpReplayLoggedData();
    }

    /**
     * Returns the singleton, creating it on first use
     * 
     * @return the singleton instance
     */
    public static HcatEpReplayLoggedData getInstance() {
        return HcatEpReplayLoggedDataHolder.INSTANCE;
    }
    
    protected void initDataAcquisitionWindowTopComponent(InstrumentPackage instrumentPkg, Collection<String> allowedSensors) {
        // False marks the window as not real-time, so replayed data never raises the wiper warning
        // dialog.
        acqDispWindow = new HcatEpAcquisitionWindowTopComponent(instrumentPkg, allowedSensors, false);
        boolean doPeriodicUpdates = true;
        acqDispWindow.setUpdatePeriodically(doPeriodicUpdates);

    }
    
    protected void initTimeSeriesGraphTopComponent(InstrumentPackage instrumentPkg, 
                                                   Collection<String> allowedSensors) {
        // The graph takes the same allowed sensors as the acquisition window.
        timeSeriesGraph = new HcatEpTimeSeriesGraphTopComponent(instrumentPkg, allowedSensors);
        boolean doPeriodicPlotting = true;
        timeSeriesGraph.setPlotPeriodically(doPeriodicPlotting);
    }

    /**
     * These preference getters read the HydroCAT-EP settings in place of the base ones.
     */
    protected boolean getEnableAcquisitionWindowPref() {
        return HcatEpPreferences.getEnableAcquisitionWindow();
    }

    protected boolean getEnableSeriesTimeGraphPref() {
        return HcatEpPreferences.getEnableTimeSeriesGraph();
    }

    protected boolean getEnableAcquisitionMonitorPref() {
        return HcatEpPreferences.getEnableAcquisitionMonitor();
    }
}
