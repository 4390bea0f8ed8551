/*
 * Graph window for replayed data. For each incoming frame it replaces the supplied timestamp with
 * one computed from the frame's own sensor values, then hands the frame to the shared
 * multi-instrument graph. The timestamp rule depends on the current instrument type. The docking
 * mode is read from `UCIPreferences` and stored through `CommonUIController`, and `readProperties`
 * registers this instance with that controller.
 */
package com.drarelia.coastal.uci.acquisition;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.shared.ui.acquisition.MultiInstrTimeSeriesGraphTopComponent;
import com.drarelia.coastal.sbe37.ui.acquisition.DataTimeSeriesGraphTopComponent;
import com.drarelia.coastal.uci.controller.CommonUIController;
import com.drarelia.coastal.uci.util.UCIPreferences;

import java.util.Date;
import java.util.Properties;
import java.util.SortedMap;

import org.openide.windows.TopComponent;

/**
 * The preferred ID matches the key of the localized name, and the window is persisted only while
 * it is open.
 */
@TopComponent.Description(preferredID = "CommonTimeSeriesGraphTopComponent",
        persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED)

/**
 * ReplayTimeSeriesGraphTopComponent is a top component that shows a time series graph
 * of replayed data.
 */
public final class ReplayTimeSeriesGraphTopComponent extends MultiInstrTimeSeriesGraphTopComponent {


    private static final long serialVersionUID = -4792454802871010862L;

    public ReplayTimeSeriesGraphTopComponent() {

        setName(Bundle.CTL_CommonTimeSeriesGraphTopComponent());
        setToolTipText(Bundle.HINT_CommonTimeSeriesGraphTopComponent());

        // Hide the select sensors button
        showSelectSensorsButton(false);

    }

    public void openInStoredDockingMode() {

        // The mode string saved in preferences is passed to the inherited opener.
        String dockingMode = UCIPreferences.getReplayTimeSeriesDockingMode();

        openInStoredDockingMode(dockingMode);
    }

    protected void storeDockingMode() {
        CommonUIController.getInstance().storeReplayTimeSeriesGraphDockingMode(this);
    }

    /**
     * Writes nothing, so the only restore-time effect is in `readProperties`.
     */
    protected void writeProperties(Properties p) {
    }

    protected void readProperties(Properties p) {
        // The properties are not read; this only makes the controller treat this instance as its
        // replay graph.
        CommonUIController.getInstance().setReplayTimeSeriesGraph(this);

    }

    /**
     * Starts with the current time, which is kept if `currentInstrType` matches none of the cases.
     * HydroCAT and HydroCAT-EP share one helper that uses the instrument package. SUNA first looks
     * up the telemetry frame definition for `frameID` and derives the time from that.
     * `instrPkgMap` and `currentInstrType` are inherited state.
     */
    private Date getTimeStamp(SortedMap<Integer,SensorValue> valueMap, String frameID) {

        Date timeStamp = new Date();
        InstrumentPackage instrPkg = instrPkgMap.get(currentInstrType);

        switch (currentInstrType) {
            case HYDROCAT_EP:
            case HYDROCAT:
                timeStamp = DataTimeSeriesGraphTopComponent.getTimeStamp(valueMap, instrPkg);
                break;
            case SUNA:
                TelemetryFrameDefn frameDefn = instrPkg.getTelemetryFrameDefn(frameID);
                timeStamp = com.satlantic.isus.sunacom.ui.acquisition.DataTimeSeriesGraphTopComponent.getTimestamp(valueMap, frameDefn);
                break;                
        }

        return timeStamp;
    }


    @Override
    public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> valueMap, Date timeStamp) {
        // The `timeStamp` argument is ignored; the time derived from the values is used instead,
        // and the two error pushes below do the same.
        Date frameTimeStamp = getTimeStamp(valueMap, frameID);
        super.pushSensorValues(frameID, valueMap, frameTimeStamp);
    }

    @Override
    public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> valueMap, Date timeStamp) {
        Date frameTimeStamp = getTimeStamp(valueMap, frameID);
        super.pushInvalidFrameError(frameID, valueMap, frameTimeStamp);
    }

    @Override
    public void pushFrameCounterError(String frameID, boolean counterMissed, SortedMap<Integer, SensorValue> valueMap, Date timeStamp) {
        Date frameTimeStamp = getTimeStamp(valueMap, frameID);
        super.pushFrameCounterError(frameID, counterMissed, valueMap, frameTimeStamp);
    }


}
