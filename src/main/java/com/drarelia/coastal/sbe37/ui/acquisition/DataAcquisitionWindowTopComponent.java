/*
 * Shows live sensor values for an instrument package in an acquisition window built on the shared
 * AcquisitionWindowTopComponent, using the SBE37 UI controller. The full constructor creates a
 * sensor selector limited to the allowed sensor names and a display-settings action, and both
 * track the selected sensors. As a frame consumer, it registers each frame definition's sensor
 * lookup and lets the base class show the values. It then sets the window's timestamp from the
 * frame's own date and time sensors.
 */
package com.drarelia.coastal.sbe37.ui.acquisition;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.fitType.DateTimeFit;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.ui.acquisition.AcquisitionWindowTopComponent;
import com.satlantic.shared.ui.actions.ViewAcquisitionDisplaySettings;
import com.satlantic.shared.ui.panels.SensorSelectorPanel;
import com.satlantic.shared.util.SensorLoader;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TimeZone;

public class DataAcquisitionWindowTopComponent extends AcquisitionWindowTopComponent
        implements ParsedFrameConsumer
{

    private static final long serialVersionUID = 5473400981833258423L;
    private static final String PREFERRED_ID = "HcatDataAcquisitionWindowTopComponent";

    protected ViewAcquisitionDisplaySettings viewDisplaySettings;
    private SensorLoader sensorLoader;

    /**
     * Leaves the instrument package, sensor loader and display settings unset, so
     * setupSensorLoader, setSelectedSensors, getSelectedSensors and the settings dialog need the
     * two-argument constructor.
     */
    public DataAcquisitionWindowTopComponent() {
        super();
        setUiController(SBE37UIController.getInstance());
        showSelectSensorsButton(false);
    }

    public DataAcquisitionWindowTopComponent(InstrumentPackage instrPackage, Collection<String> allowedSensors) {
        super();

        setInstrumentPackage(instrPackage);
        setUiController(SBE37UIController.getInstance());

        sensorLoader = new SensorSelectorPanel(allowedSensors);
        sensorLoader.initPackageTree(instrumentPackage, null);
        showSelectSensorsButton(false);

        viewDisplaySettings = new ViewAcquisitionDisplaySettings(instrPackage,
                sensorLoader);
        viewDisplaySettings.setUIController(SBE37UIController.getInstance());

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
     * With updateSensorLoader false, only the display settings change and the selector keeps the
     * sensors it had checked.
     */
    public void setSelectedSensors(Collection<Sensor> sensors, boolean updateSensorLoader) {
        if (updateSensorLoader) {
            sensorLoader.setSelectedSensors(sensors);
        }
        viewDisplaySettings.setSelectedSensors(sensors);
    }

    public Collection<Sensor> getSelectedSensors(TelemetryFrameDefn frameDefn) {
        return viewDisplaySettings.getSelectedSensors(frameDefn);
    }

    public void setSensorLoader(SensorLoader sensorLoader) {
        this.sensorLoader = sensorLoader;
    }

    /**
     * The window system saves this window only if it is open at shutdown.
     */
    public int getPersistenceType() {
        return PERSISTENCE_ONLY_OPENED;
    }

    protected String preferredID() {
        return PREFERRED_ID;
    }

    protected void showSensorsSettingDialog() {
        // Opens the display settings by invoking the action with no event.
        viewDisplaySettings.actionPerformed(null);
    }

    /**
     * Adds the date sensor's fitted milliseconds, the time sensor's fitted milliseconds and the
     * raw offset of the time sensor's zone, which leaves out daylight saving. For example, a date
     * of 1,000,000,000 ms plus a time of 3,600,000 ms with an offset of -18,000,000 ms gives
     * 985,600,000 ms. Each frame must contain both sensors at the sequence numbers the package
     * reports.
     */
    private void setTimeStamp(SortedMap<Integer, SensorValue> valueMap) {
        int dateSequenceNum = HcatInstrPkgUtility.getDateSensorSequenceNumber(instrumentPackage);
        Sensor dateSensor = valueMap.get(dateSequenceNum).getSensor();

        int timeSequenceNum = HcatInstrPkgUtility.getTimeSensorSequenceNumber(instrumentPackage);
        Sensor timeSensor = valueMap.get(timeSequenceNum).getSensor();

        DateTimeFit dateFitType = (DateTimeFit) dateSensor.getFitType();
        DateTimeFit timeFitType = (DateTimeFit) timeSensor.getFitType();

        long timeMS = dateFitType.getTimeInMillis() + timeFitType.getTimeInMillis();

        TimeZone fitTimeZone = timeFitType.getTimeZone();

        Date timeStamp = new Date(timeMS + fitTimeZone.getRawOffset());

        setTimeStamp(timeStamp);
    }

    @Override
    public void pushSensorValues(String frameID,
            SortedMap<Integer, SensorValue> valueMap,
            Date timeStamp) {

        TelemetryFrameDefn frameDefn = instrumentPackage.getTelemetryFrameDefn(frameID);

        // The frame's sensor lookup is cached before delegating, so it is in place when the base
        // class handles these values.
        if (!sensorCache.containsKey(frameDefn)) {
            sensorCache.put(frameDefn, frameDefn.createSensorIDCache());
        }

        super.pushSensorValues(frameID, valueMap, timeStamp);
        setTimeStamp(valueMap);
    }
}
