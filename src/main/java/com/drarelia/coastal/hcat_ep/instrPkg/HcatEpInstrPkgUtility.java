/*
 * Builds instrument-package descriptions of the HydroCAT-EP's comma-delimited ASCII output. Each
 * package holds one instrument, and that instrument holds one telemetry frame whose sensor groups
 * carry sequence numbers giving each field's position. Public entry points pick a frame kind: raw,
 * converted, pH calibration or optics check. Each builds that frame's sensor-group map from the
 * settings and ancillary beans, wraps the frame in an Instrument via createInstrument, then wraps
 * that in an InstrumentPackage via createInstrumentPkg(SettingsBean, Instrument). The instance is
 * a lazily created singleton, and the pH-calibration path changes the temperature units on the
 * settings bean passed in. getInstrumentTelemetryFrame and updateConvertedTelemetryFrame later
 * read or replace the converted frame of an existing package.
 */
package com.drarelia.coastal.hcat_ep.instrPkg;

import com.satlantic.dacnet.config.xmlBind.instrument.AsciiDataTypes;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.SensorPlotColour;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.VarAsciiFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Group;
import com.satlantic.dacnet.instPkg.frame.sensor.VarAsciiSensor;
import com.satlantic.dacnet.instPkg.frame.sensor.VarAsciiSensorGroup;
import com.satlantic.shared.settings.TemperatureUnits;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.HcatEpInstaller;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.lang3.Range;

/**
 * Utility class to create and manipulate an instrument package for the HydroCAT-EP instrument.
 *
 */
public class HcatEpInstrPkgUtility extends HcatInstrPkgUtility {
    /**
     * Inclusive value ranges attached only to the converted single-value sensors: turbidity,
     * chlorophyll, pH and oxygen saturation. The raw and standard-deviation builders set no range.
     * These are declared as raw Range, so their element type is not checked at compile time.
     */
    private static final Range TURBIDITY_RANGE = Range.between(0.0, 1000.0);
    private static final Range FLUOR_RANGE = Range.between(0.0, 400.0);
    private static final Range PH_RANGE = Range.between(0.0, 14.0);
    private static final Range OXSAT_RANGE = Range.between(0.0, 250.0);
    
    /**
     * Older identifier of the converted frame. getInstrumentTelemetryFrame tries it only when no
     * frame is found under CNV_FRAME_IDENTIFIER, so packages that use the earlier name still
     * resolve. New converted frames are written under CNV_FRAME_IDENTIFIER.
     */
    private static final String CNV_FRAME_IDENTIFIER_V1 = "Converted-ASCII";
    /**
     * Set as both the package identifier and the instrument identifier. That is what lets
     * getInstrumentTelemetryFrame and updateConvertedTelemetryFrame find the instrument through
     * instrPkg.getIdentifier().
     */
    public static final String INSTRUMENT_IDENTIFIER = "HydroCAT-EP";
    private static final String CNV_FRAME_IDENTIFIER = "HydroCAT-EP-ASCII";
    
    /**
     * Each converted sensor is described by a block of constants. The ID doubles as the group name
     * and so as the key in the TreeMap of groups. The group type, units and data type are written
     * to both the group and its sensor. The pH, chlorophyll, turbidity and oxygen-saturation IDs
     * are also returned by getAllowedSensors.
     */
    public static final String PH_SENSOR_ID = "PH";
    public static final String PH_GROUP_TYPE = "pH";
    public static final String PH_UNITS = "pH";
    public static final AsciiDataTypes PH_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour PH_PLOT_COLOUR = SensorPlotColour.RED;
    
    public static final String FLUOR_SENSOR_ID = "CHLOROPHYLL";
    public static final String FLUOR_GROUP_TYPE = "Chlorophyll";
    public static final String FLUOR_UNITS = "ug/l";
    public static final AsciiDataTypes FLUOR_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour FLUOR_PLOT_COLOUR = SensorPlotColour.GREEN;
    
    /**
     * Standard-deviation blocks have no plot colour, and their builders set no range, unlike the
     * matching mean values.
     */
    public static final String FLUOR_STDEV_SENSOR_ID = "CHLOROPHYLL_STDEV";
    public static final String FLUOR_STDEV_GROUP_TYPE = "Chlorophyll StdDev";
    public static final String FLUOR_STDEV_UNITS = "ug/l";
    public static final AsciiDataTypes FLUOR_STDEV_DATA_TYPE = AsciiDataTypes.AF;
    
    public static final String TURBD_SENSOR_ID = "TURBIDITY";
    public static final String TURBD_GROUP_TYPE = "Turbidity";
    public static final String TURBD_UNITS = "NTU";
    public static final AsciiDataTypes TURBD_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour TURBD_PLOT_COLOUR = SensorPlotColour.BLACK;
    
    public static final String TURBD_STDEV_SENSOR_ID = "TURBIDITY_STDEV";
    public static final String TURBD_STDEV_GROUP_TYPE = "Turbidity StdDev";
    public static final String TURBD_STDEV_UNITS = "NTU";
    public static final AsciiDataTypes TURBD_STDEV_DATA_TYPE = AsciiDataTypes.AF;
    
    /**
     * This ID is emitted only when the oxygen sensor is installed and oxygen-saturation output is
     * enabled.
     */
    public static final String OXSAT_SENSOR_ID = "%_OXYGEN_SAT";
    public static final String OXSAT_GROUP_TYPE = "Oxygen Sat";
    public static final String OXSAT_UNITS = "%";
    public static final AsciiDataTypes OXSAT_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour OXSAT_PLOT_COLOUR = SensorPlotColour.BLUE;

    /**
     * Event flags are the last group of every converted and raw frame, and the first group in the
     * optics-check frame.
     */
    public static final String EVENT_FLAGS_SENSOR_ID = "EVENT_FLAGS";
    public static final String EVENT_FLAGS_GROUP_TYPE = "Event Flags";
    public static final String EVENT_FLAGS_UNITS = "#";
    public static final AsciiDataTypes EVENT_FLAGS_DATA_TYPE = AsciiDataTypes.AI;

    /**
     * Motor current appears only in the optics-check frame.
     */
    public static final String MOTOR_CURRENT_SENSOR_ID = "MOTOR_CURRENT";
    public static final String MOTOR_CURRENT_GROUP_TYPE = "Motor Current";
    public static final String MOTOR_CURRENT_UNITS = "mA";
    public static final AsciiDataTypes MOTOR_CURRENT_DATA_TYPE = AsciiDataTypes.AI;

    /**
     * Data types for the raw frame. Raw pH, fluorescence and turbidity share one type, while the
     * raw standard-deviation groups keep the same type as the converted standard deviations.
     */
    public static final AsciiDataTypes RAW_PH_DATA_TYPE = AsciiDataTypes.AI;
    public static final AsciiDataTypes RAW_FLUOR_DATA_TYPE = AsciiDataTypes.AI;
    public static final AsciiDataTypes RAW_TURBD_DATA_TYPE = AsciiDataTypes.AI;
    public static final AsciiDataTypes RAW_FLUOR_STDEV_DATA_TYPE = AsciiDataTypes.AF;
    public static final AsciiDataTypes RAW_TURBD_STDEV_DATA_TYPE = AsciiDataTypes.AF;
    
    /**
     * Each raw optical group holds three sensors, with IDs suffixed 1X, 5X and 25X, which take
     * three consecutive sequence numbers.
     */
    public static final String RAW_FLUOR_GROUP_NAME = "FLUORESCENCE";
    public static final String FLUOR_1X_SENSOR_ID = "FLUOR_1X";
    public static final String FLUOR_5X_SENSOR_ID = "FLUOR_5X";
    public static final String FLUOR_25X_SENSOR_ID = "FLUOR_25X";
    
    public static final String RAW_TURBD_GROUP_NAME = "TURBIDITY";
    public static final String TURBD_1X_SENSOR_ID = "TURBD_1X";
    public static final String TURBD_5X_SENSOR_ID = "TURBD_5X";
    public static final String TURBD_25X_SENSOR_ID = "TURBD_25X";
    
    /**
     * The raw standard-deviation group names equal the converted standard-deviation sensor IDs.
     * They never collide, because raw and converted groups go into separate frames.
     */
    public static final String RAW_FLUOR_STDEV_GROUP_NAME = "CHLOROPHYLL_STDEV";
    public static final String FLUOR_1X_STDEV_SENSOR_ID = "FLUOR_1X_STDEV";
    public static final String FLUOR_5X_STDEV_SENSOR_ID = "FLUOR_5X_STDEV";
    public static final String FLUOR_25X_STDEV_SENSOR_ID = "FLUOR_25X_STDEV";
    
    public static final String RAW_TURBD_STDEV_GROUP_NAME = "TURBIDITY_STDEV";
    public static final String TURBD_1X_STDEV_SENSOR_ID = "TURBD_1X_STDEV";
    public static final String TURBD_5X_STDEV_SENSOR_ID = "TURBD_5X_STDEV";
    public static final String TURBD_25X_STDEV_SENSOR_ID = "TURBD_25X_STDEV";
    
    // Frame identifier used to label pH calibration data.
    private static final String PH_CALIB_FRAME_IDENTIFIER = "PhCalib-ASCII";
    /**
     * Passed directly to setFrameRate rather than inverted like the sample interval in the
     * converted and raw frames. With the value 1 both readings give one frame per second.
     */
    private static final int PH_CALIBRATION_SAMPLE_INTERVAL = 1; // 1 Hz
    /**
     * Written into the settings bean each time a pH-calibration frame is built.
     */
    private static final TemperatureUnits PH_CALIBRATION_TEMPERATURE_UNITS = TemperatureUnits.CELSIUS;
    
    // Frame identifier used to label optics check data.
    public static final String OPTICS_CHECK_FRAME_IDENTIFIER= "OpticsCheck-ASCII";
    /**
     * Also passed straight to setFrameRate, giving a fixed rate of one frame per second that does
     * not depend on the settings' sample interval.
     */
    private static final int OPTICS_CHECK_SAMPLE_INTERVAL = 1; // 1 Hz
    
    /**
     * Get a singleton instance of the HcatEpInstrPkgUtility class.
     */
    public static HcatEpInstrPkgUtility getInstance() {
        // Returns the same instance on every call. The holder class below is loaded on the first
        // call, and JVM class initialisation guarantees the constructor runs once, even when
        // several threads make that first call together.
        return HcatEpInstrPkgUtilitySingleton.INSTANCE;
    }
    
    /**
     * Holds the lazily created singleton instance.
     */
    private static class HcatEpInstrPkgUtilitySingleton {
        /**
         * Initialised when this holder class is first loaded, which happens on the first
         * getInstance call.
         */
        private static final HcatEpInstrPkgUtility INSTANCE =
                new HcatEpInstrPkgUtility();
    }
    
    /**
     * Protected constructor for this singleton.
     */
    protected HcatEpInstrPkgUtility() {
        // appBuild supplies the generator name and version stamped into every package by
        // createInstrumentPkg(SettingsBean, Instrument). It is read once, when the singleton is
        // created.
        this.appBuild = HcatEpInstaller.getAppBuild();
    }

    @Override
    public TelemetryFrameDefn getInstrumentTelemetryFrame(
    		final InstrumentPackage instrPkg) {
        // The instrument is found by the package's own identifier, which createInstrumentPkg sets
        // to INSTRUMENT_IDENTIFIER, just as createInstrument does for the instrument.
        Instrument instrument =
        		instrPkg.getInstrument(instrPkg.getIdentifier());
        
        // Fall back to the older converted frame identifier.
        TelemetryFrameDefn telemetryFrame =
        		instrument.getFrameDefn(CNV_FRAME_IDENTIFIER);
        if (telemetryFrame == null) {
        	telemetryFrame =
        			instrument.getFrameDefn(CNV_FRAME_IDENTIFIER_V1);
        }
        
        // If the fallback lookup also yields null, that null is what the caller receives.
        return telemetryFrame;
    }
    
    /**
     * @return the collection of sensor type names valid to use with the
     * Hcat-EP tool.
     */
    @Override
    public Collection<String> getAllowedSensors() {
        // Builds a fresh mutable list on every call, so a caller may change it without affecting
        // later results. It holds twelve names: seven literal measurement names, the four
        // HydroCAT-EP sensor IDs, and SAMPLENUM. Standard-deviation, event-flag and date/time IDs
        // are not included.
        Collection<String> allowedSensors = new ArrayList<String>();
        allowedSensors.add("TEMPERATURE");
        allowedSensors.add("CONDUCTIVITY");
        allowedSensors.add("PRESSURE");
        allowedSensors.add("OXYGEN");
        allowedSensors.add("SALINITY");
        allowedSensors.add("SOUND_VELOCITY");
        allowedSensors.add("SPEC_CONDUCTIVITY");
        allowedSensors.add(PH_SENSOR_ID);
        allowedSensors.add(FLUOR_SENSOR_ID);
        allowedSensors.add(TURBD_SENSOR_ID);
        allowedSensors.add(OXSAT_SENSOR_ID);
        allowedSensors.add("SAMPLENUM");
        return allowedSensors;
    }
    
    /**
     * Generate the converted telemetry frame instrument package, based on the specified
     * SettingsBean and AncillaryBean objects. This method calls
     * createConvertedTelemetryFrame(), with the addDateTime flag set to true.
     * 
     * @param settings input settings
     * @param ancillary input ancillary data
     * @param timeZone the time zone to use
     * @return the created instrument package file
     */
    public InstrumentPackage createConvertedInstrumentPkg(
            SettingsBean settings, AncillaryBean ancillary, TimeZone timeZone) {
        // Unlike the converted path through createInstrumentPkg, this one puts the Excel-time
        // group at the start of the frame, so every later sequence number shifts up by two.
        final boolean addDateTime = true;
        // The cast throws ClassCastException unless the settings bean is a SettingsBeanHcatEp. The
        // ancillary bean is cast the same way to AncillaryBeanHcatEp inside
        // createConvertedSensorGroupMap.
        SettingsBeanHcatEp settingsEp = (SettingsBeanHcatEp)settings;
        VarAsciiFrameDefn frameDefn = createConvertedTelemetryFrame(settingsEp,
                ancillary, addDateTime);
        Instrument instrument = createInstrument(settingsEp, ancillary,
                frameDefn);
        InstrumentPackage instrPackage = createInstrumentPkg(settings,
                instrument);
        // Applied after the package is built, with the time zone the caller supplies. The other
        // createInstrumentPkg overloads skip this step.
        setTimeFitTypeTimeZone(instrPackage, timeZone);
        return instrPackage;
    }
    
    /**
     * @param settings input settings
     * @param ancillary input ancillary data
     * @param frameType the telemetry frame type to use
     * @return a new instrument package containing the specified frame type
     * telemetry frame.
     */
    public InstrumentPackage createInstrumentPkg(
    		SettingsBeanHcatEp settings, AncillaryBean ancillary,
    		TelemetryFrameTypes frameType) {
    	VarAsciiFrameDefn frameDefn = null;
        // Only RAW and CONVERTED read the ancillary bean to see which sensors are installed. The
        // pH-calibration and optics-check frames use fixed group layouts. The ancillary bean is
        // still needed afterwards, because createInstrument reads the serial number, firmware and
        // pressure flag from it.
        switch(frameType) {
            case RAW:
                frameDefn = createRawTelemetryFrame(settings, ancillary);
                break;
            case CONVERTED:
                final boolean addDateTime = false;
                frameDefn = createConvertedTelemetryFrame(settings, ancillary, addDateTime);
                break;
            // This branch also sets the temperature units on the caller's settings bean to
            // Celsius, and the change persists after the call.
            case PH_CALIBRATION:
                frameDefn = createPhCalibrationTelemetryFrame(settings);
                break;
            case OPTICS_CHECK:
                frameDefn = createOpticsCheckTelemetryFrame(settings);
                break;
        }
        
        // All four frame kinds end with the same wrapping: one instrument, then a package stamped
        // with fixed metadata.
        Instrument instrument = createInstrument(settings, ancillary,
                frameDefn);
        InstrumentPackage instrPackage = createInstrumentPkg(settings,
                instrument);
        
        return instrPackage;
    }
    
    /**
     * Generate the instrument package, based on the specified
     * SettingsBean and AncillaryBean objects. The generated IP will contain
     * either the raw or the converted telemetry frame definition.
     * 
     * @param settings input settings
     * @param ancillary input ancillary data
     * @param doRawFrame true for the raw telemetry frame, false for the
     * converted one
     * @return the created instrument package file
     */
    public InstrumentPackage createInstrumentPkg(SettingsBean settings,
    		AncillaryBean ancillary, boolean doRawFrame) {
        // Maps the flag onto the enum overload. A converted frame built this way carries no
        // Excel-time group.
        final TelemetryFrameTypes frameType =
        		doRawFrame ? TelemetryFrameTypes.RAW :
        			TelemetryFrameTypes.CONVERTED;
        
        SettingsBeanHcatEp settingsEp = (SettingsBeanHcatEp)settings;
        InstrumentPackage instrPackage = createInstrumentPkg(settingsEp, ancillary, frameType);
        return instrPackage;
    }
    
    /**
     * Create the primary instrument package, based on the specified
     * SettingsBean object and instrument.
     * 
     * @param settings input settings
     * @param instrument the instrument to add to the package
     * @return the created instrument package file
     */
    public InstrumentPackage createInstrumentPkg(SettingsBean settings,
            Instrument instrument) {
        // Apart from the package type and generator, the package fields are constants: version
        // 1.0, voltage 12.0, and 1.0 for both maximum and nominal current.
        InstrumentPackage instrPkg = new InstrumentPackage();
        
        instrPkg.setIdentifier(INSTRUMENT_IDENTIFIER);
        instrPkg.setPackageType(settings.getDeviceType());
        instrPkg.setVersion("1.0");
        // The no-argument GregorianCalendar captures the current time in the default time zone, so
        // each package is dated when it is built.
        instrPkg.setPackageDate(new GregorianCalendar());
        instrPkg.setGeneratedBy(appBuild.getName());
        instrPkg.setGeneratedByVersion(appBuild.getVersion());
        instrPkg.setVoltage(12.0);
        instrPkg.setMaximumCurrent(1.0);
        instrPkg.setNominalCurrent(1.0);
        instrPkg.addInstrument(instrument);
        
        return instrPkg;
    }

    /**
     * Wraps one frame definition in an instrument identified as INSTRUMENT_IDENTIFIER. The serial
     * number and firmware revision come from the ancillary bean and the instrument type from the
     * settings bean.
     */
    private Instrument createInstrument(
            SettingsBeanHcatEp settings, AncillaryBean ancillary,
            VarAsciiFrameDefn frameDefn) {
        Instrument instrument = new Instrument();

        instrument.setIdentifier(INSTRUMENT_IDENTIFIER);
        instrument.setManufacturer(INSTRUMENT_MANUFACTURER);
        instrument.setInstrumentType(settings.getDeviceType());
        instrument.setSerialNumber(ancillary.getSerialNumber());
        instrument.setVersion(ancillary.getFirmwareRev());
        instrument.setPowerUpTime(0);
        // A reference pressure from settings is recorded only when no pressure sensor is
        // installed. When one is installed, this method sets no reference pressure.
        if (!ancillary.isPressureInstalled()) {
            instrument.setReferencePressure(settings.getReferencePressure());
        }

        // The instrument receives only the frame passed in. Any replacement happens later, as in
        // updateConvertedTelemetryFrame.
        instrument.addFrameDefn(frameDefn);
        
        return instrument;
    }
    
    /**
     * Shared by createConvertedInstrumentPkg, the CONVERTED case and
     * updateConvertedTelemetryFrame. Only the first of these passes addDateTime as true.
     */
    private VarAsciiFrameDefn createConvertedTelemetryFrame(SettingsBeanHcatEp settings,
            AncillaryBean ancillary, boolean addDateTime) {
        VarAsciiFrameDefn telemFrameDefn = new VarAsciiFrameDefn();
        telemFrameDefn.setIdentifier(CNV_FRAME_IDENTIFIER);
        telemFrameDefn.setFrameType("CTD");
        // Turns the sample interval into a rate: an interval of 10 gives 1/10 = 0.1. The numerator
        // is cast first so the division is floating-point, which means an interval of 0 gives
        // positive infinity rather than an exception.
        telemFrameDefn.setFrameRate((double)1 / settings.getSampleInterval());
        telemFrameDefn.setHeaderBase(settings.getFrameHeaderBase());
        telemFrameDefn.setHeaderSerial(settings.getSerialNumber());
        telemFrameDefn.setFieldDelimiter((byte) ',');
        telemFrameDefn.setTerminator(FRAME_TERMINATER);
        telemFrameDefn.setSensorGroupMap(createConvertedSensorGroupMap(settings, ancillary, addDateTime));
        
        return telemFrameDefn;
    }

    private Map<String, Group> createConvertedSensorGroupMap(
            SettingsBeanHcatEp settings, AncillaryBean ancillary, boolean addDateTime) {
        // Groups are keyed by name in a TreeMap, so iteration order is alphabetical. The field
        // order in the frame comes only from each sensor's sequence number. A second group with
        // the same name would replace the first.
        Map<String,Group> sensorGroupMap = new TreeMap<String, Group>();
        
        // Sequence numbers start at 1 and grow by one for each single-field group. Example without
        // Excel time, with temperature, conductivity, installed pressure, pH and salinity enabled:
        // these take 1, 2, 3, 4 and 5. Date/time then takes 6 and 7, and event flags take 8, or 9
        // when sample number output takes 8.
        int sequenceNum = 1;
        VarAsciiSensorGroup sensorGroup;
        // Throws ClassCastException if the ancillary bean is not an AncillaryBeanHcatEp.
        AncillaryBeanHcatEp ancBeanEp = (AncillaryBeanHcatEp)ancillary;
        if (addDateTime) {
            sensorGroup = createExcelTimeSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            // The counter jumps by two after the Excel-time group, so that group is given two
            // field positions and the first measured value starts at 3.
            sequenceNum += 2;
        }
        if (settings.isOutputTemperature()) {
            sensorGroup = createTemperatureSensorGroup(settings,
                    sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        if (settings.isOutputConductivity()) {
            sensorGroup = createConductivitySensorGroup(settings,
                    sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        // Pressure and oxygen need both the hardware flag from the ancillary bean and the output
        // flag from settings. Temperature and conductivity depend on settings alone.
        if (ancBeanEp.isPressureInstalled() &&
                settings.isOutputPressure()) {
            sensorGroup = createPressureSensorGroup(settings, sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        if (ancBeanEp.isOxygenInstalled() &&
                settings.isOutputOxygen()) {
            sensorGroup = createOxygenSensorGroup(settings, sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        // pH is gated only by its output setting, with no installed-sensor check.
        if (settings.isOutputPh()) {
            sensorGroup = createPhSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        // Inside this block the order is mean chlorophyll, mean turbidity, then their standard
        // deviations. With both outputs on, the four groups take four consecutive numbers, and the
        // standard deviations follow both means. With only one output on, its mean and standard
        // deviation sit next to each other.
        if (ancBeanEp.isHcoInstalled()) {
            if (settings.isOutputFluorescence()) {
                sensorGroup = createFluorescenceSensorGroup(sequenceNum);
                sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
                sequenceNum++;
            }
            if (settings.isOutputTurbidity()) {
                sensorGroup = createTurbiditySensorGroup(sequenceNum);
                sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
                sequenceNum++;
            }
            if (settings.isOutputFluorescence()) {
                sensorGroup = createFluorescenceStdDevSensorGroup(sequenceNum);
                sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
                sequenceNum++;
            }
            if (settings.isOutputTurbidity()) {
                sensorGroup = createTurbidityStdDevSensorGroup(sequenceNum);
                sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
                sequenceNum++;
            }
        }
        if (settings.isOutputSalinity()) {
            sensorGroup = createSalinitySensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        if (settings.isOutputSoundVelocity()) {
            sensorGroup = createSoundVelocitySensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        if (settings.isOutputSpecConductivity()) {
            sensorGroup = createSpecificConductivitySensorGroup(settings, sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        // Oxygen saturation uses the same oxygen-installed check but has its own output flag. It
        // comes after the salinity, sound-velocity and specific-conductivity groups.
        if (ancBeanEp.isOxygenInstalled() && settings.isOutputOxSat()) {
            sensorGroup = createOxSaturationSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        
        // Add the date/time sensor group.
        sensorGroup = createDateTimeSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        // The date/time group is always present and, like the Excel-time group, is given two
        // positions.
        sequenceNum += 2;
        
        // Sample number, when enabled, comes after the date/time pair and before the event flags.
        if (settings.isOutputSampleNum()) {
            sensorGroup = createSampleNumberSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        
        // Event flags close every converted frame. The counter is not advanced afterwards because
        // nothing follows.
        sensorGroup = createEventFlagsSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        
        return sensorGroupMap;
    }
    
    /**
     * The converted single-value builders share one pattern. One sensor gets its sequence number,
     * plot colour, range and a comma delimiter, and is wrapped in a group whose name is the sensor
     * ID. The group has no sequence number of its own; its position comes from the sensor.
     */
    private static VarAsciiSensorGroup createPhSensorGroup(int sequenceNum) {
        VarAsciiSensor phSensor = new VarAsciiSensor();
        phSensor.setSensorId(PH_SENSOR_ID);
        phSensor.setSequence(sequenceNum);
        phSensor.setPlotColour(PH_PLOT_COLOUR);
        phSensor.setDataType(PH_DATA_TYPE.value());
        phSensor.setDelimiter((byte) ',');
        phSensor.setUnits(PH_UNITS);
        phSensor.setSensorType(PH_GROUP_TYPE);
        phSensor.setIsUseable(true);
        // PH_RANGE covers 0 to 14 inclusive.
        phSensor.setRange(PH_RANGE);
        
        VarAsciiSensorGroup phSensorGroup = new VarAsciiSensorGroup();
        phSensorGroup.setName(PH_SENSOR_ID);
        phSensorGroup.setGroupType(PH_GROUP_TYPE);
        phSensorGroup.setUnits(PH_UNITS);
        phSensorGroup.setDataType(PH_DATA_TYPE.value());
        phSensorGroup.addSensor(phSensor);
        
        return phSensorGroup;
    }
    
    /**
     * Same shape as the pH builder, using the chlorophyll constants and FLUOR_RANGE.
     */
    private static VarAsciiSensorGroup createFluorescenceSensorGroup(int sequenceNum) {
        VarAsciiSensor fluorSensor = new VarAsciiSensor();
        fluorSensor.setSensorId(FLUOR_SENSOR_ID);
        fluorSensor.setSequence(sequenceNum);
        fluorSensor.setPlotColour(FLUOR_PLOT_COLOUR);
        fluorSensor.setDataType(FLUOR_DATA_TYPE.value());
        fluorSensor.setDelimiter((byte) ',');
        fluorSensor.setUnits(FLUOR_UNITS);
        fluorSensor.setSensorType(FLUOR_GROUP_TYPE);
        fluorSensor.setIsUseable(true);
        fluorSensor.setRange(FLUOR_RANGE);
        
        VarAsciiSensorGroup fluorSensorGroup = new VarAsciiSensorGroup();
        fluorSensorGroup.setName(FLUOR_SENSOR_ID);
        fluorSensorGroup.setGroupType(FLUOR_GROUP_TYPE);
        fluorSensorGroup.setUnits(FLUOR_UNITS);
        fluorSensorGroup.setDataType(FLUOR_DATA_TYPE.value());
        fluorSensorGroup.addSensor(fluorSensor);
        
        return fluorSensorGroup;
    }

    /**
     * Standard-deviation variant: neither plot colour nor range is set on the sensor.
     */
    private static VarAsciiSensorGroup createFluorescenceStdDevSensorGroup(int sequenceNum) {
        VarAsciiSensor fluorSensor = new VarAsciiSensor();
        fluorSensor.setSensorId(FLUOR_STDEV_SENSOR_ID);
        fluorSensor.setSequence(sequenceNum);
        fluorSensor.setDataType(FLUOR_STDEV_DATA_TYPE.value());
        fluorSensor.setDelimiter((byte) ',');
        fluorSensor.setUnits(FLUOR_STDEV_UNITS);
        fluorSensor.setSensorType(FLUOR_STDEV_GROUP_TYPE);
        fluorSensor.setIsUseable(true);
        
        VarAsciiSensorGroup fluorSensorGroup = new VarAsciiSensorGroup();
        fluorSensorGroup.setName(FLUOR_STDEV_SENSOR_ID);
        fluorSensorGroup.setGroupType(FLUOR_STDEV_GROUP_TYPE);
        fluorSensorGroup.setUnits(FLUOR_STDEV_UNITS);
        fluorSensorGroup.setDataType(FLUOR_STDEV_DATA_TYPE.value());
        fluorSensorGroup.addSensor(fluorSensor);
        
        return fluorSensorGroup;
    }

    /**
     * Mirrors createFluorescenceSensorGroup with the turbidity constants. Its group name TURBIDITY
     * equals the raw turbidity group name, but the two never share a frame.
     */
    private static VarAsciiSensorGroup createTurbiditySensorGroup(int sequenceNum) {
        VarAsciiSensor turbdSensor = new VarAsciiSensor();
        turbdSensor.setSensorId(TURBD_SENSOR_ID);
        turbdSensor.setSequence(sequenceNum);
        turbdSensor.setPlotColour(TURBD_PLOT_COLOUR);
        turbdSensor.setDataType(TURBD_DATA_TYPE.value());
        turbdSensor.setDelimiter((byte) ',');
        turbdSensor.setUnits(TURBD_UNITS);
        turbdSensor.setSensorType(TURBD_GROUP_TYPE);
        turbdSensor.setIsUseable(true);
        turbdSensor.setRange(TURBIDITY_RANGE);
        
        VarAsciiSensorGroup turbdSensorGroup = new VarAsciiSensorGroup();
        turbdSensorGroup.setName(TURBD_SENSOR_ID);
        turbdSensorGroup.setGroupType(TURBD_GROUP_TYPE);
        turbdSensorGroup.setUnits(TURBD_UNITS);
        turbdSensorGroup.setDataType(TURBD_DATA_TYPE.value());
        turbdSensorGroup.addSensor(turbdSensor);
        
        return turbdSensorGroup;
    }

    /**
     * Mirrors the chlorophyll standard-deviation builder, again without plot colour or range.
     */
    private static VarAsciiSensorGroup createTurbidityStdDevSensorGroup(int sequenceNum) {
        VarAsciiSensor turbdSensor = new VarAsciiSensor();
        turbdSensor.setSensorId(TURBD_STDEV_SENSOR_ID);
        turbdSensor.setSequence(sequenceNum);
        turbdSensor.setDataType(TURBD_STDEV_DATA_TYPE.value());
        turbdSensor.setDelimiter((byte) ',');
        turbdSensor.setUnits(TURBD_STDEV_UNITS);
        turbdSensor.setSensorType(TURBD_STDEV_GROUP_TYPE);
        turbdSensor.setIsUseable(true);
        
        VarAsciiSensorGroup turbdSensorGroup = new VarAsciiSensorGroup();
        turbdSensorGroup.setName(TURBD_STDEV_SENSOR_ID);
        turbdSensorGroup.setGroupType(TURBD_STDEV_GROUP_TYPE);
        turbdSensorGroup.setUnits(TURBD_STDEV_UNITS);
        turbdSensorGroup.setDataType(TURBD_STDEV_DATA_TYPE.value());
        turbdSensorGroup.addSensor(turbdSensor);
        
        return turbdSensorGroup;
    }

    /**
     * Oxygen-saturation group with the 0 to 250 range. The ID contains a percent sign and is used
     * unchanged as the map key and the sensor ID.
     */
    private static VarAsciiSensorGroup createOxSaturationSensorGroup(int sequenceNum) {
        VarAsciiSensor oxSatSensor = new VarAsciiSensor();
        oxSatSensor.setSensorId(OXSAT_SENSOR_ID);
        oxSatSensor.setSequence(sequenceNum);
        oxSatSensor.setPlotColour(OXSAT_PLOT_COLOUR);
        oxSatSensor.setDataType(OXSAT_DATA_TYPE.value());
        oxSatSensor.setDelimiter((byte) ',');
        oxSatSensor.setUnits(OXSAT_UNITS);
        oxSatSensor.setSensorType(OXSAT_GROUP_TYPE);
        oxSatSensor.setIsUseable(true);
        oxSatSensor.setRange(OXSAT_RANGE);
        
        VarAsciiSensorGroup oxSatSensorGroup = new VarAsciiSensorGroup();
        oxSatSensorGroup.setName(OXSAT_SENSOR_ID);
        oxSatSensorGroup.setGroupType(OXSAT_GROUP_TYPE);
        oxSatSensorGroup.setUnits(OXSAT_UNITS);
        oxSatSensorGroup.setDataType(OXSAT_DATA_TYPE.value());
        oxSatSensorGroup.addSensor(oxSatSensor);
        
        return oxSatSensorGroup;
    }

    /**
     * Single-sensor event-flags group with no plot colour or range. The converted and raw maps
     * place it last, and the optics-check map places it at position 1.
     */
    private static VarAsciiSensorGroup createEventFlagsSensorGroup(int sequenceNum) {
        VarAsciiSensor eventFlagsSensor = new VarAsciiSensor();
        eventFlagsSensor.setSensorId(EVENT_FLAGS_SENSOR_ID);
        eventFlagsSensor.setSequence(sequenceNum);
        eventFlagsSensor.setDataType(EVENT_FLAGS_DATA_TYPE.value());
        eventFlagsSensor.setDelimiter((byte) ',');
        eventFlagsSensor.setUnits(EVENT_FLAGS_UNITS);
        eventFlagsSensor.setSensorType(EVENT_FLAGS_GROUP_TYPE);
        eventFlagsSensor.setIsUseable(true);
        
        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();
        sensorGroup.setName(EVENT_FLAGS_SENSOR_ID);
        sensorGroup.setGroupType(EVENT_FLAGS_GROUP_TYPE);
        sensorGroup.setUnits(EVENT_FLAGS_UNITS);
        sensorGroup.setDataType(EVENT_FLAGS_DATA_TYPE.value());
        sensorGroup.addSensor(eventFlagsSensor);
        
        return sensorGroup;
    }

    /**
     * Used only by the optics-check map. It is built like the event-flags group, without plot
     * colour or range.
     */
    private static VarAsciiSensorGroup createMotorCurrentSensorGroup(int sequenceNum) {
        VarAsciiSensor motorCurrentSensor = new VarAsciiSensor();
        motorCurrentSensor.setSensorId(MOTOR_CURRENT_SENSOR_ID);
        motorCurrentSensor.setSensorType(MOTOR_CURRENT_GROUP_TYPE);
        motorCurrentSensor.setSequence(sequenceNum);
        motorCurrentSensor.setDataType(MOTOR_CURRENT_DATA_TYPE.value());
        motorCurrentSensor.setDelimiter((byte) ',');
        motorCurrentSensor.setUnits(MOTOR_CURRENT_UNITS);
        motorCurrentSensor.setIsUseable(true);
        
        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();
        sensorGroup.setName(MOTOR_CURRENT_SENSOR_ID);
        sensorGroup.setGroupType(MOTOR_CURRENT_GROUP_TYPE);
        sensorGroup.setDataType(MOTOR_CURRENT_DATA_TYPE.value());
        sensorGroup.setUnits(MOTOR_CURRENT_UNITS);
        sensorGroup.addSensor(motorCurrentSensor);
        
        return sensorGroup;
    }
    
    /**
     * The raw frame uses the same header, delimiter and rate derivation as the converted frame.
     * Its layout depends only on the ancillary bean, and no output setting is consulted.
     */
    private VarAsciiFrameDefn createRawTelemetryFrame(SettingsBeanHcatEp settings,
            AncillaryBean ancillary) {
        VarAsciiFrameDefn telemFrameDefn = new VarAsciiFrameDefn();
        // The raw identifier is a literal rather than a constant, and no lookup in this class
        // searches for it.
        telemFrameDefn.setIdentifier("Raw-ASCII");
        telemFrameDefn.setFrameType("CTD");
        telemFrameDefn.setFrameRate((double)1 / settings.getSampleInterval());
        telemFrameDefn.setHeaderBase(settings.getFrameHeaderBase());
        telemFrameDefn.setHeaderSerial(settings.getSerialNumber());
        telemFrameDefn.setFieldDelimiter((byte) ',');
        telemFrameDefn.setTerminator(FRAME_TERMINATER);
        telemFrameDefn.setSensorGroupMap(createRawSensorGroupMap(ancillary));
        
        return telemFrameDefn;
    }

    /**
     * Raw layout example with pressure and oxygen installed and isHcoInstalled true: temperature
     * 1, conductivity frequency 2, pressure 3–4, oxygen phase 5, oxygen temperature 6, pH 7. Then
     * fluorescence takes 8–10, turbidity 11–13, and their standard deviations 14–16 and 17–19.
     * Date/time takes 20–21 and event flags 22. With none installed: temperature 1, conductivity
     * frequency 2, pH 3, date/time 4–5, flags 6.
     */
    private static Map<String, Group> createRawSensorGroupMap(AncillaryBean ancillary) {
        Map<String,Group> sensorGroupMap = new TreeMap<String, Group>();
        
        int sequenceNum = 1;
        VarAsciiSensorGroup sensorGroup;
        AncillaryBeanHcatEp ancBeanEp = (AncillaryBeanHcatEp)ancillary;
        // Temperature group.
        sensorGroup = createRawTemperatureSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum++;
        sensorGroup = createRawCondFrequencySensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum++;
        if (ancBeanEp.isPressureInstalled()) {
            sensorGroup = createRawPressureSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            // Raw pressure is given two positions, whereas pressure takes one position in the
            // converted frame.
            sequenceNum += 2;
        }
        if (ancBeanEp.isOxygenInstalled()) {
            sensorGroup = createRawOxygenPhaseSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
            sensorGroup = createRawOxygenTempSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        // Raw pH is emitted whatever the hardware flags say.
        sensorGroup = createRawPhSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum++;
        if (ancBeanEp.isHcoInstalled()) {
            sensorGroup = createRawFluorescenceSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            // Each raw optical builder numbers its three sensors itself, starting at the value
            // passed in. The caller must therefore advance by three to stay in step; a smaller
            // step would give two sensors the same sequence number.
            sequenceNum += 3;
            sensorGroup = createRawTurbiditySensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum += 3;
            sensorGroup = createRawFluorescenceStdDevSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum += 3;
            sensorGroup = createRawTurbidityStdDevSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum += 3;
        }
        // Date/time and event flags end the raw frame just as they end the converted one, with
        // date/time again given two positions.
        sensorGroup = createDateTimeSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum += 2;
        sensorGroup = createEventFlagsSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum++;
        
        return sensorGroupMap;
    }
    
    /**
     * Raw pH uses the same PH group name as the converted group, but with units N/A, the raw data
     * type, and no plot colour or range.
     */
    private static VarAsciiSensorGroup createRawPhSensorGroup(int sequenceNum) {
        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();
        sensorGroup.setName(PH_SENSOR_ID);
        sensorGroup.setGroupType(PH_GROUP_TYPE);
        sensorGroup.setUnits("N/A");
        sensorGroup.setDataType(RAW_PH_DATA_TYPE.value());
        
        VarAsciiSensor phSensor = new VarAsciiSensor();
        phSensor.setSensorId(PH_SENSOR_ID);
        phSensor.setSequence(sequenceNum);
        phSensor.setDataType(RAW_PH_DATA_TYPE.value());
        phSensor.setDelimiter((byte) ',');
        phSensor.setUnits("N/A");
        phSensor.setSensorType(PH_GROUP_TYPE);
        phSensor.setIsUseable(true);
        sensorGroup.addSensor(phSensor);
        
        return sensorGroup;
    }
    
    /**
     * The three sensors take sequenceNum, sequenceNum + 1 and sequenceNum + 2. Only the local
     * parameter is advanced, so the caller's counter is unchanged.
     */
    private static VarAsciiSensorGroup createRawFluorescenceSensorGroup(int sequenceNum) {
        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();
        sensorGroup.setName(RAW_FLUOR_GROUP_NAME);
        sensorGroup.setGroupType(FLUOR_GROUP_TYPE);
        sensorGroup.setUnits("N/A");
        sensorGroup.setDataType(RAW_FLUOR_DATA_TYPE.value());
        
        VarAsciiSensor fluorSensor = new VarAsciiSensor();
        fluorSensor.setSensorId(FLUOR_1X_SENSOR_ID);
        fluorSensor.setSequence(sequenceNum);
        fluorSensor.setDataType(RAW_FLUOR_DATA_TYPE.value());
        fluorSensor.setDelimiter((byte) ',');
        fluorSensor.setUnits("N/A");
        fluorSensor.setSensorType(FLUOR_GROUP_TYPE);
        fluorSensor.setIsUseable(true);
        // Advanced after this sensor's sequence is set, so the next sensor takes the following
        // position.
        sequenceNum++;
        sensorGroup.addSensor(fluorSensor);
        
        fluorSensor = new VarAsciiSensor();
        fluorSensor.setSensorId(FLUOR_5X_SENSOR_ID);
        fluorSensor.setSequence(sequenceNum);
        fluorSensor.setDataType(RAW_FLUOR_DATA_TYPE.value());
        fluorSensor.setDelimiter((byte) ',');
        fluorSensor.setUnits("N/A");
        fluorSensor.setSensorType(FLUOR_GROUP_TYPE);
        fluorSensor.setIsUseable(true);
        sequenceNum++;
        sensorGroup.addSensor(fluorSensor);

        fluorSensor = new VarAsciiSensor();
        fluorSensor.setSensorId(FLUOR_25X_SENSOR_ID);
        fluorSensor.setSequence(sequenceNum);
        fluorSensor.setDataType(RAW_FLUOR_DATA_TYPE.value());
        fluorSensor.setDelimiter((byte) ',');
        fluorSensor.setUnits("N/A");
        fluorSensor.setSensorType(FLUOR_GROUP_TYPE);
        fluorSensor.setIsUseable(true);
        sensorGroup.addSensor(fluorSensor);

        return sensorGroup;
    }

    /**
     * Same three-sensor layout as raw fluorescence, under the group name TURBIDITY.
     */
    private static VarAsciiSensorGroup createRawTurbiditySensorGroup(int sequenceNum) {
        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();
        sensorGroup.setName(RAW_TURBD_GROUP_NAME);
        sensorGroup.setGroupType(TURBD_GROUP_TYPE);
        sensorGroup.setUnits("N/A");
        sensorGroup.setDataType(RAW_TURBD_DATA_TYPE.value());
        
        VarAsciiSensor turbdSensor = new VarAsciiSensor();
        turbdSensor.setSensorId(TURBD_1X_SENSOR_ID);
        turbdSensor.setSequence(sequenceNum);
        turbdSensor.setDataType(RAW_TURBD_DATA_TYPE.value());
        turbdSensor.setDelimiter((byte) ',');
        turbdSensor.setUnits("N/A");
        turbdSensor.setSensorType(TURBD_GROUP_TYPE);
        turbdSensor.setIsUseable(true);
        sequenceNum++;
        sensorGroup.addSensor(turbdSensor);

        turbdSensor = new VarAsciiSensor();
        turbdSensor.setSensorId(TURBD_5X_SENSOR_ID);
        turbdSensor.setSequence(sequenceNum);
        turbdSensor.setDataType(RAW_TURBD_DATA_TYPE.value());
        turbdSensor.setDelimiter((byte) ',');
        turbdSensor.setUnits("N/A");
        turbdSensor.setSensorType(TURBD_GROUP_TYPE);
        turbdSensor.setIsUseable(true);
        sequenceNum++;
        sensorGroup.addSensor(turbdSensor);
        
        turbdSensor = new VarAsciiSensor();
        turbdSensor.setSensorId(TURBD_25X_SENSOR_ID);
        turbdSensor.setSequence(sequenceNum);
        turbdSensor.setDataType(RAW_TURBD_DATA_TYPE.value());
        turbdSensor.setDelimiter((byte) ',');
        turbdSensor.setUnits("N/A");
        turbdSensor.setSensorType(TURBD_GROUP_TYPE);
        turbdSensor.setIsUseable(true);
        sensorGroup.addSensor(turbdSensor);
        
        return sensorGroup;
    }

    /**
     * Raw standard deviations also take three consecutive positions, but with a different data
     * type from the raw means. The group name reuses the converted standard-deviation ID.
     */
    private static VarAsciiSensorGroup createRawFluorescenceStdDevSensorGroup(int sequenceNum) {
        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();
        sensorGroup.setName(RAW_FLUOR_STDEV_GROUP_NAME);
        sensorGroup.setGroupType(FLUOR_STDEV_GROUP_TYPE);
        sensorGroup.setDataType(RAW_FLUOR_STDEV_DATA_TYPE.value());
        sensorGroup.setUnits("N/A");
        
        VarAsciiSensor fluorSensor = new VarAsciiSensor();
        fluorSensor.setSensorId(FLUOR_1X_STDEV_SENSOR_ID);
        fluorSensor.setSensorType(FLUOR_STDEV_GROUP_TYPE);
        fluorSensor.setSequence(sequenceNum);
        fluorSensor.setDataType(RAW_FLUOR_STDEV_DATA_TYPE.value());
        fluorSensor.setDelimiter((byte) ',');
        fluorSensor.setUnits("N/A");
        fluorSensor.setIsUseable(true);
        sequenceNum++;
        sensorGroup.addSensor(fluorSensor);
            
        fluorSensor = new VarAsciiSensor();
        fluorSensor.setSensorId(FLUOR_5X_STDEV_SENSOR_ID);
        fluorSensor.setSensorType(FLUOR_STDEV_GROUP_TYPE);
        fluorSensor.setSequence(sequenceNum);
        fluorSensor.setDataType(RAW_FLUOR_STDEV_DATA_TYPE.value());
        fluorSensor.setDelimiter((byte) ',');
        fluorSensor.setUnits("N/A");
        fluorSensor.setIsUseable(true);
        sequenceNum++;
        sensorGroup.addSensor(fluorSensor);
            
        fluorSensor = new VarAsciiSensor();
        fluorSensor.setSensorId(FLUOR_25X_STDEV_SENSOR_ID);
        fluorSensor.setSensorType(FLUOR_STDEV_GROUP_TYPE);
        fluorSensor.setSequence(sequenceNum);
        fluorSensor.setDataType(RAW_FLUOR_STDEV_DATA_TYPE.value());
        fluorSensor.setDelimiter((byte) ',');
        fluorSensor.setUnits("N/A");
        fluorSensor.setIsUseable(true);
        sensorGroup.addSensor(fluorSensor);
        
        return sensorGroup;
    }

    /**
     * Mirrors the raw fluorescence standard-deviation group, for turbidity.
     */
    private static VarAsciiSensorGroup createRawTurbidityStdDevSensorGroup(int sequenceNum) {
        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();
        sensorGroup.setName(RAW_TURBD_STDEV_GROUP_NAME);
        sensorGroup.setGroupType(TURBD_STDEV_GROUP_TYPE);
        sensorGroup.setDataType(RAW_TURBD_STDEV_DATA_TYPE.value());
        sensorGroup.setUnits("N/A");
        
        VarAsciiSensor turbdSensor = new VarAsciiSensor();
        turbdSensor.setSensorId(TURBD_1X_STDEV_SENSOR_ID);
        turbdSensor.setSensorType(TURBD_STDEV_GROUP_TYPE);
        turbdSensor.setSequence(sequenceNum);
        turbdSensor.setDataType(RAW_TURBD_STDEV_DATA_TYPE.value());
        turbdSensor.setDelimiter((byte) ',');
        turbdSensor.setUnits("N/A");
        turbdSensor.setIsUseable(true);
        sequenceNum++;
        sensorGroup.addSensor(turbdSensor);
            
        turbdSensor = new VarAsciiSensor();
        turbdSensor.setSensorId(TURBD_5X_STDEV_SENSOR_ID);
        turbdSensor.setSensorType(TURBD_STDEV_GROUP_TYPE);
        turbdSensor.setSequence(sequenceNum);
        turbdSensor.setDataType(RAW_TURBD_STDEV_DATA_TYPE.value());
        turbdSensor.setDelimiter((byte) ',');
        turbdSensor.setUnits("N/A");
        turbdSensor.setIsUseable(true);
        sequenceNum++;
        sensorGroup.addSensor(turbdSensor);
            
        turbdSensor = new VarAsciiSensor();
        turbdSensor.setSensorId(TURBD_25X_STDEV_SENSOR_ID);
        turbdSensor.setSensorType(TURBD_STDEV_GROUP_TYPE);
        turbdSensor.setSequence(sequenceNum);
        turbdSensor.setDataType(RAW_TURBD_STDEV_DATA_TYPE.value());
        turbdSensor.setDelimiter((byte) ',');
        turbdSensor.setUnits("N/A");
        turbdSensor.setIsUseable(true);
        sensorGroup.addSensor(turbdSensor);
        
        return sensorGroup;
    }
    
    /**
     * Replaces the converted frame of an existing package with one rebuilt from the given settings
     * and ancillary data, without the Excel-time prefix. The package's instrument must be
     * reachable through the package identifier.
     */
    public void updateConvertedTelemetryFrame(InstrumentPackage instrPkg,
            SettingsBeanHcatEp settings, AncillaryBean ancillary) {
        // Update/overwrite the instrument converted telemetry frame.
        Instrument instrument = instrPkg.getInstrument(
                instrPkg.getIdentifier());
        final boolean addDateTime = false;
        VarAsciiFrameDefn frameDefn = createConvertedTelemetryFrame(settings,
                ancillary, addDateTime);
        // Removal uses the current identifier only, so a frame stored under
        // CNV_FRAME_IDENTIFIER_V1 is left in place. The new frame is added under
        // CNV_FRAME_IDENTIFIER.
        instrument.removeFrameDefn(CNV_FRAME_IDENTIFIER);
        instrument.addFrameDefn(frameDefn);
    }
    
    /**
     * Two fields only: the converted temperature group at 1, built from settings, and the raw pH
     * group at 2.
     */
    private static Map<String, Group> createPhCalibrationSensorGroupMap(
    		SettingsBeanHcatEp settings) {
        Map<String,Group> sensorGroupMap = new TreeMap<String, Group>();
        
        int sequenceNum = 1;
        VarAsciiSensorGroup sensorGroup = createTemperatureSensorGroup(settings, sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum++;
        
        sensorGroup = createRawPhSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        
        return sensorGroupMap;
    }

    /**
     * Used only by the PH_CALIBRATION case of createInstrumentPkg.
     */
    private VarAsciiFrameDefn createPhCalibrationTelemetryFrame(
    		SettingsBeanHcatEp settings) {
    	// Changes the caller's settings before the group map is built, so
    	// createTemperatureSensorGroup receives a settings object already set to Celsius. The
    	// change remains after this method returns.
    	settings.setTemperatureUnits(PH_CALIBRATION_TEMPERATURE_UNITS);
    	
        VarAsciiFrameDefn telemFrameDefn = new VarAsciiFrameDefn();
        telemFrameDefn.setIdentifier(PH_CALIB_FRAME_IDENTIFIER);
        telemFrameDefn.setFrameType("CTD");
        // The rate is fixed here and does not use settings.getSampleInterval().
        telemFrameDefn.setFrameRate(PH_CALIBRATION_SAMPLE_INTERVAL);
        telemFrameDefn.setHeaderBase(settings.getFrameHeaderBase());
        telemFrameDefn.setHeaderSerial(settings.getSerialNumber());
        telemFrameDefn.setFieldDelimiter((byte) ',');
        telemFrameDefn.setTerminator(FRAME_TERMINATER);
        telemFrameDefn.setSensorGroupMap(createPhCalibrationSensorGroupMap(settings));
        
        return telemFrameDefn;
    }
    
    /**
     * Fixed layout that ignores settings and ancillary data: event flags 1, motor current 2, raw
     * fluorescence 3–5, raw turbidity 6–8. No installed-sensor check is made.
     */
    private static Map<String, Group> createOpticsCheckSensorGroupMap() {
        Map<String,Group> sensorGroupMap = new TreeMap<String, Group>();
        
        int sequenceNum = 1;
        VarAsciiSensorGroup sensorGroup = createEventFlagsSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum++;
        
        sensorGroup = createMotorCurrentSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum++;
        
        sensorGroup = createRawFluorescenceSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        // Steps past the three fluorescence sensors so that turbidity starts at 6.
        sequenceNum += 3;

        sensorGroup = createRawTurbiditySensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        
        return sensorGroupMap;
    }

    /**
     * Settings supply only the header base and serial number; the rate and layout are fixed.
     */
    private VarAsciiFrameDefn createOpticsCheckTelemetryFrame(
    		SettingsBeanHcatEp settings) {
        VarAsciiFrameDefn telemFrameDefn = new VarAsciiFrameDefn();
        telemFrameDefn.setIdentifier(OPTICS_CHECK_FRAME_IDENTIFIER);
        telemFrameDefn.setFrameType("CTD");
        telemFrameDefn.setFrameRate(OPTICS_CHECK_SAMPLE_INTERVAL);
        telemFrameDefn.setHeaderBase(settings.getFrameHeaderBase());
        telemFrameDefn.setHeaderSerial(settings.getSerialNumber());
        telemFrameDefn.setFieldDelimiter((byte) ',');
        telemFrameDefn.setTerminator(FRAME_TERMINATER);
        telemFrameDefn.setSensorGroupMap(createOpticsCheckSensorGroupMap());
        
        return telemFrameDefn;
    }
}
