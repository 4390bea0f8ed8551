/*
 * Plots sensor values from an instrument package as time series on the shared
 * TimeSeriesGraphTopComponent, using the SBE37 UI controller and a sensor selector limited to the
 * allowed sensor names. For valid frames, invalid-frame errors and frame-counter errors, it drops
 * the timestamp it is given. It passes the base class one built by getTimeStamp from the frame's
 * date and time sensors. Frames whose ID matches no telemetry frame definition in the package are
 * dropped without notice.
 */
package com.drarelia.coastal.sbe37.ui.acquisition;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.fitType.DateTimeFit;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.ui.acquisition.TimeSeriesGraphTopComponent;
import com.satlantic.shared.ui.actions.ViewTimeSeriesDisplaySettings;
import com.satlantic.shared.ui.actions.system.ShowSensorSelectDialogAction;
import com.satlantic.shared.ui.panels.SensorSelectorPanel;
import com.satlantic.shared.util.SensorLoader;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.ui.actions.system.HcatShowSensorSelectDialogAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TimeZone;

import org.openide.util.actions.SystemAction;

public class DataTimeSeriesGraphTopComponent extends TimeSeriesGraphTopComponent
        implements ParsedFrameConsumer
{

    private static final String PREFERRED_ID = "HcatDataTimeSeriesGraphTopComponent";
    protected ViewTimeSeriesDisplaySettings viewSettings;
    private SensorLoader sensorLoader = null;
    /**
     * Timestamp computed for the most recently handled frame.
     */
    private Date prevTimeStamp = null;

    /**
     * Leaves the package, sensor loader and view settings unset, so the sensor methods need one of
     * the other constructors.
     */
    public DataTimeSeriesGraphTopComponent() {
        super();

        setUiController(SBE37UIController.getInstance());
        showSelectSensorsButton(false);
        setShowDataPointsBoxVisible(false);
    }

    /**
     * Uses the shared HcatShowSensorSelectDialogAction instance from SystemAction.get as the
     * select-sensors action.
     */
    public DataTimeSeriesGraphTopComponent(InstrumentPackage instrPackage, Collection<String> allowedSensors) {
        this(instrPackage, allowedSensors,
                (ShowSensorSelectDialogAction) SystemAction.get(
                HcatShowSensorSelectDialogAction.class));
    }

    public DataTimeSeriesGraphTopComponent(InstrumentPackage instrPackage, Collection<String> allowedSensors,
            ShowSensorSelectDialogAction action) {
        super(action);

        setInstrumentPackage(instrPackage);
        setUiController(SBE37UIController.getInstance());

        sensorLoader = new SensorSelectorPanel(allowedSensors);
        sensorLoader.initPackageTree(instrumentPackage, null);
        // Unlike the no-argument constructor, this one shows the select-sensors button.
        showSelectSensorsButton(true);

        viewSettings = new ViewTimeSeriesDisplaySettings(instrPackage,
                sensorLoader);
        viewSettings.setUIController(SBE37UIController.getInstance());

        setName();
    }

    @Override
    protected void writeProperties(Properties properties) {
        super.writeProperties(properties);
    }

    @Override
    protected void readProperties(Properties properties) {
        super.readProperties(properties);
    }

    public void setupSensorLoader(TelemetryFrameDefn frameDefn, Collection<Sensor> selectedSensors) {
        sensorLoader.initPackageTree(frameDefn, null);
        setSelectedSensors(selectedSensors);
    }

    /**
     * With updateSensorLoader false, only the plot's view settings take the new selection.
     */
    public void setSelectedSensors(Collection<Sensor> sensors, boolean updateSensorLoader) {
        if (updateSensorLoader) {
            sensorLoader.setSelectedSensors(sensors);
        }
        viewSettings.setSelectedSensors(sensors);
    }

    public Collection<Sensor> getSelectedSensors(TelemetryFrameDefn frameDefn) {
        return viewSettings.getSelectedSensors(frameDefn);
    }

    public void enableSensorDisplay() {
        viewSettings.setEnabled(true);
    }

    public SensorLoader getSensorLoader() {
        return sensorLoader;
    }

    public int getPersistenceType() {
        return PERSISTENCE_ONLY_OPENED;
    }

    protected String preferredID() {
        return PREFERRED_ID;
    }

    protected void showSensorsSettingDialog() {
        viewSettings.actionPerformed(null);
    }

    /**
     * Static, so it can be called without a window. The result is the date sensor's milliseconds
     * plus the time sensor's milliseconds plus the time zone's raw offset, without daylight
     * saving. For example, 500,000,000 + 7,200,000 with an offset of 3,600,000 gives 510,800,000
     * ms. Both sensors must be in valueMap at the package's date and time sequence numbers.
     */
    public static Date getTimeStamp(SortedMap<Integer, SensorValue> valueMap,
            InstrumentPackage instrPkg) {
        int dateSequenceNum = HcatInstrPkgUtility.getDateSensorSequenceNumber(instrPkg);
        Sensor dateSensor = valueMap.get(dateSequenceNum).getSensor();

        int timeSequenceNum = HcatInstrPkgUtility.getTimeSensorSequenceNumber(instrPkg);
        Sensor timeSensor = valueMap.get(timeSequenceNum).getSensor();

        DateTimeFit dateFitType = (DateTimeFit) dateSensor.getFitType();
        DateTimeFit timeFitType = (DateTimeFit) timeSensor.getFitType();

        long timeMS = dateFitType.getTimeInMillis() + timeFitType.getTimeInMillis();

        TimeZone fitTimeZone = timeFitType.getTimeZone();

        Date timeStamp = new Date(timeMS + fitTimeZone.getRawOffset());

        return timeStamp;
    }

    @Override
    public void pushSensorValues(String frameID,
            SortedMap<Integer, SensorValue> valueMap,
            Date timeStamp) {

        TelemetryFrameDefn frameDefn = instrumentPackage.getTelemetryFrameDefn(frameID);

        // An unknown frame ID yields no definition, and the frame is skipped entirely, neither
        // cached nor plotted.
        if (frameDefn != null) {

            boolean isValidTime = true;

            if (!sensorCache.containsKey(frameDefn)) {
                sensorCache.put(frameDefn, frameDefn.createSensorIDCache());
            }

            // The timestamp argument is replaced, so plotted points follow the date and time
            // carried in the frame itself.
            timeStamp = getTimeStamp(valueMap, instrumentPackage);

            prevTimeStamp = timeStamp;

            if (isValidTime) {
                // Add data to plot
                super.pushSensorValues(frameID, valueMap, timeStamp);
            }
        }

    }

    @Override
    public void pushInvalidFrameError(String frameID,
            SortedMap<Integer, SensorValue> valueMap,
            Date timeStamp) {

        // Error frames are stamped the same way, so they sit on the same time axis as the valid
        // frames.
        TelemetryFrameDefn frameDefn = instrumentPackage.getTelemetryFrameDefn(frameID);

        if (frameDefn != null) {

            if (!sensorCache.containsKey(frameDefn)) {
                sensorCache.put(frameDefn, frameDefn.createSensorIDCache());
            }

            timeStamp = getTimeStamp(valueMap, instrumentPackage);
            prevTimeStamp = timeStamp;
            super.pushInvalidFrameError(frameID, valueMap, timeStamp);
        }

    }

    @Override
    public void pushFrameCounterError(String frameID,
            boolean counterMissed,
            SortedMap<Integer, SensorValue> valueMap,
            Date timeStamp) {

        // Counter errors go through the same steps, and counterMissed is passed through unchanged.
        TelemetryFrameDefn frameDefn = instrumentPackage.getTelemetryFrameDefn(frameID);

        if (frameDefn != null) {

            if (!sensorCache.containsKey(frameDefn)) {
                sensorCache.put(frameDefn, frameDefn.createSensorIDCache());
            }

            timeStamp = getTimeStamp(valueMap, instrumentPackage);
            prevTimeStamp = timeStamp;

            super.pushFrameCounterError(frameID, counterMissed, valueMap,
                    timeStamp);
        }

    }
}
