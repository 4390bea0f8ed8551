/*
 * Builds and queries instrument package descriptions: each package built here holds one
 * Instrument, which holds one ASCII telemetry frame whose sensor groups are chosen from the
 * settings and ancillary beans. Creation runs top-down through createInstrumentPkg,
 * createInstrument and a frame builder. The converted builder is driven by the output flags and
 * units in the settings; the raw builder is driven only by which optional sensors the ancillary
 * bean reports installed. Both layouts number their fields with a running sequence counter and
 * include the same date and time group after the measurements. The query helpers find the
 * instrument again by the package identifier, which works because package and instrument are both
 * given INSTRUMENT_IDENTIFIER, then locate sensors by simple ID or frames by identifier. The only
 * instance state is the build information read once by the singleton constructor.
 */
package com.drarelia.coastal.sbe37.instrPkg;

import com.satlantic.dacnet.config.xmlBind.instrument.AsciiDataTypes;
import com.satlantic.dacnet.dataProc.BaseFitType;
import com.satlantic.dacnet.dataProc.BaseTimeFitType;
import com.satlantic.dacnet.fitType.DDMMMYYYY_Zone;
import com.satlantic.dacnet.fitType.HHMMSS_Zone;
import com.satlantic.dacnet.fitType.MMDDYYYY_Zone;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.SensorPlotColour;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.VarAsciiFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Group;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.instPkg.frame.sensor.VarAsciiDateTime;
import com.satlantic.dacnet.instPkg.frame.sensor.VarAsciiSensor;
import com.satlantic.dacnet.instPkg.frame.sensor.VarAsciiSensorGroup;
import com.satlantic.dacnet.instPkg.jaxbConfig.InstrumentBuilder;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.ServicesBuild;
import com.satlantic.shared.settings.ConductivityUnits;
import com.satlantic.shared.settings.OxygenUnits;
import com.satlantic.shared.settings.TemperatureUnits;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.lang3.Range;

/**
 * Singleton obtained through getInstance(). Package assembly is instance-based because it reads
 * appBuild, while most sensor-group builders and several package query helpers are static and need
 * no instance.
 */
public class HcatInstrPkgUtility {
    // Temperature and conductivity (EC) units range values.
    private static final Range TEMP_C_RANGE = Range.between(-5.00, 45.00);
    /**
     * The Fahrenheit bounds are the Celsius bounds converted: -5 * 9/5 + 32 = 23 and 45 * 9/5 + 32
     * = 113. Range.between builds an inclusive range from the two values, and
     * createTemperatureSensorGroup picks one of the two by the current TemperatureUnits.
     */
    private static final Range TEMP_F_RANGE = Range.between(23.00, 113.00);

    /**
     * The three conductivity bounds describe the same span in different units: 1 S/m equals 10
     * mS/cm equals 10000 uS/cm, so 7 S/m maps to 70 mS/cm and to 70000 uS/cm.
     */
    private static final Range COND_SM_RANGE = Range.between(0.0, 7.00);
    private static final Range COND_MSC_RANGE = Range.between(0.0, 70.00);
    private static final Range COND_USC_RANGE = Range.between(0.0, 70000.0);

    // Oxygen units range values.
    private static final Range OXYG_MG_RANGE = Range.between(0.00, 21.0);
    /**
     * The ml/L ceiling of 15 sits close to the mg/L ceiling of 21 under the usual factor of about
     * 1.43 mg per ml of dissolved oxygen, since 15 * 1.43 is about 21.4.
     */
    private static final Range OXYG_ML_RANGE = Range.between(0.00, 15.0);

    // Salinity Units range values.
    private static final Range SALIN_PSU_RANGE = Range.between(2.0, 42.0);

    // Old HCat frame identifier to allow opening of old instrument packages.
    private static final String CNV_FRAME_IDENTIFIER_V1 = "Converted-ASCII";

    // Used to initialize the InstrumentPackage parameter fields without inputs from the user.
    public static final String INSTRUMENT_MANUFACTURER = HcatInstaller.getAppCompanyName();
    /**
     * Used as the identifier of both the InstrumentPackage and its Instrument; the lookups call
     * instrPkg.getInstrument(instrPkg.getIdentifier()), so the two must stay equal for packages
     * built here.
     */
    public static final String INSTRUMENT_IDENTIFIER = "HydroCAT";
    public static final String INSTR_PKG_VERSION = "1.0";
    public static final int INSTRUMENT_POWER_UP_TIME = 0;

    /**
     * Two-byte carriage return and line feed, set as the terminator of both the converted and the
     * raw frame.
     */
    protected final static byte[] FRAME_TERMINATER = {'\r', '\n'};

    // SBE frame header and converted frame identifier.
    private static final String CNV_FRAME_IDENTIFIER = "HydroCAT-ASCII";

    /**
     * Frame type string shared by the converted and raw frame definitions.
     */
    public static final String FRAME_TYPE = "CTD";

    /**
     * Units string for values with no physical unit: every date and time sensor and the raw
     * temperature and pressure sensors.
     */
    public static final String NA_UNITS = "N/A";

    /**
     * Set as the field delimiter of both frames and as the delimiter of every sensor built here
     * except XL_TIME.
     */
    public static final byte FIELD_DELIMITER = ','; // 0x2C
    /**
     * Only the XL_TIME sensor uses this delimiter.
     */
    public static final byte SPACE_DELIMITER = ' '; // 0x20
    public static final String FRAME_SYNC_TYPE = "FrameSync";

    // Optional time sensors.
    public static final String XL_DATE_SENSOR_ID = "XL_DATE";
    /**
     * The XL_DATE and XL_TIME sensors exist only in packages made by createConvertedInstrumentPkg,
     * the one path that passes addDateTime as true.
     */
    public static final String XL_TIME_SENSOR_ID = "XL_TIME";

    // Sensor description fields. [Note: ID field must match values defined in SensorType enum.]
    public static final String TEMP_SENSOR_ID = "TEMPERATURE";
    /**
     * The group type string is also set as the sensor type of each temperature sensor, in both the
     * converted and the raw temperature groups.
     */
    public static final String TEMP_GROUP_TYPE = "Temperature";
    public static final AsciiDataTypes TEMP_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour TEMP_PLOT_COLOUR = SensorPlotColour.BLACK;

    public static final String CONDUCTIVITY_SENSOR_ID = "CONDUCTIVITY";
    public static final String CONDUCTIVITY_GROUP_TYPE = "Conductivity";
    public static final AsciiDataTypes CONDUCTIVITY_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour CONDUCTIVITY_PLOT_COLOUR = SensorPlotColour.RED;

    /**
     * Unlike temperature, conductivity and oxygen, the converted pressure sensor is given no
     * range; its units come from the pressure units in the settings.
     */
    public static final String PRESSURE_SENSOR_ID = "PRESSURE";
    public static final String PRESSURE_GROUP_TYPE = "Pressure";
    public static final AsciiDataTypes PRESSURE_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour PRESSURE_PLOT_COLOUR = SensorPlotColour.GREEN;

    public static final String OXYGEN_SENSOR_ID = "OXYGEN";
    public static final String OXYGEN_GROUP_TYPE = "Oxygen";
    public static final AsciiDataTypes OXYGEN_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour OXYGEN_PLOT_COLOUR = SensorPlotColour.BLUE;

    public static final String SALINITY_SENSOR_ID = "SALINITY";
    public static final String SALINITY_GROUP_TYPE = "Salinity";
    public static final AsciiDataTypes SALINITY_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour SALINITY_PLOT_COLOUR = SensorPlotColour.MAGENTA;
    /**
     * Salinity and sound velocity have fixed units, so their group builders take no settings
     * argument; salinity gets a fixed range and sound velocity none.
     */
    public static final String SALINITY_UNITS = "psu";

    public static final String SOUND_VELOCITY_SENSOR_ID = "SOUND_VELOCITY";
    public static final String SOUND_VELOCITY_GROUP_TYPE = "Sound Velocity";
    public static final AsciiDataTypes SOUND_VELOCITY_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour SOUND_VELOCITY_PLOT_COLOUR = SensorPlotColour.CYAN;
    public static final String SOUND_VELOCITY_UNITS = "m/sec";

    /**
     * The specific conductivity sensor reuses the current conductivity units from the settings
     * but, unlike CONDUCTIVITY, is given no range.
     */
    public static final String SPECIFIC_CONDUCTIVITY_SENSOR_ID = "SPEC_CONDUCTIVITY";
    public static final String SPECIFIC_CONDUCTIVITY_GROUP_TYPE = "Spec Conductivity";
    public static final AsciiDataTypes SPECIFIC_CONDUCTIVITY_DATA_TYPE = AsciiDataTypes.AF;
    public static final SensorPlotColour SPECIFIC_CONDUCTIVITY_PLOT_COLOUR = SensorPlotColour.ORANGE;

    /**
     * The two date-time group names differ so the XL group and the trailing date-time group can
     * both be keys of the same TreeMap in one converted frame.
     */
    public static final String DATE_AND_TIME_GROUP_NAME = "DATE_AND_TIME";
    public static final String DATE_TIME_GROUP_NAME = "DATE_TIME";
    public static final String DATE_TIME_GROUP_TYPE = "DateTime";
    public static final String UTC_TZONE_ID = "UTC";
    /**
     * All four date and time sensors (XL_DATE, XL_TIME, DATE, TIME) and both date-time groups use
     * this data type.
     */
    public static final AsciiDataTypes DATE_TIME_DATA_TYPE = AsciiDataTypes.AS;
    public static final String DATE_SENSOR_ID = "DATE";
    public static final String DATE_SENSOR_TYPE = "Date";
    public static final String TIME_SENSOR_ID = "TIME";
    public static final String TIME_SENSOR_TYPE = "Time";

    /**
     * The sample number is in the allowed sensor list but is dropped by getDefaultSensors.
     */
    public static final String SAMPLE_NUM_SENSOR_ID = "SAMPLENUM";
    public static final String SAMPLE_NUM_GROUP_TYPE = "Sample Number";
    public static final AsciiDataTypes SAMPLE_NUM_DATA_TYPE = AsciiDataTypes.AI;
    public static final SensorPlotColour SAMPLE_NUM_PLOT_COLOUR = SensorPlotColour.GRAY;
    public static final String SAMPLE_NUM_UNITS = "#";

    /**
     * Identifier of the raw frame; getInstrumentTelemetryFrame looks only for the two converted
     * identifiers, so it never returns this frame.
     */
    public static final String RAW_FRAME_IDENTIFIER = "Raw-ASCII";

    /**
     * The raw conductivity value is a frequency in HZ_UNITS stored under its own group name and
     * group type, while its sensor type stays CONDUCTIVITY_GROUP_TYPE.
     */
    public static final String COND_FREQ_SENSOR_ID = "COND_FREQUENCY";
    public static final String COND_FREQ_GROUP_TYPE = "Conductivity Frequency";
    public static final AsciiDataTypes RAW_COND_DATA_TYPE = AsciiDataTypes.AF;

    /**
     * Second sensor in the raw pressure group, placed at the sequence number right after the raw
     * pressure value.
     */
    public static final String PRESS_TEMP_SENSOR_ID = "PRESSURE_TEMP";
    public static final String PRESS_TEMP_SENSOR_TYPE = "Pressure Temperature";
    /**
     * Raw temperature and pressure use AI where their converted counterparts use AF; the
     * pressure-temperature sensor also takes RAW_PRESS_DATA_TYPE.
     */
    public static final AsciiDataTypes RAW_PRESS_DATA_TYPE = AsciiDataTypes.AI;
    public static final AsciiDataTypes RAW_TEMP_DATA_TYPE = AsciiDataTypes.AI;

    /**
     * The two raw oxygen values are separate single-sensor groups, with units USEC_UNITS and
     * VOLT_UNITS, and both are built only when oxygen is installed.
     */
    public static final String OXYG_PHASE_SENSOR_ID = "OXYGEN_PHASE";
    public static final String OXYG_PHASE_SENSOR_TYPE = "Oxygen Phase";
    public static final String OXYG_TEMP_SENSOR_ID = "OXYGEN_TEMP";
    public static final String OXYG_TEMP_SENSOR_TYPE = "Oxygen Temperature";
    public static final AsciiDataTypes RAW_OXYG_DATA_TYPE = AsciiDataTypes.AF;

    public static final String HZ_UNITS = "Hz";
    public static final String USEC_UNITS = "usec";
    public static final String VOLT_UNITS = "volt";

    /**
     * Build information read once in the constructor; createInstrumentPkg copies its name and
     * version into each new package.
     */
    protected ServicesBuild appBuild;

    // Prevent instantiation.
    protected HcatInstrPkgUtility() {
        // Runs once, when the holder class is initialized by the first getInstance() call, so the
        // build is read from HcatInstaller at that moment; being protected, it also lets
        // subclasses construct their own instances.
        appBuild = HcatInstaller.getAppBuild();
    }

    // Holder class forces 'instance' to be created when 'getInstance()'
    // is first called. Thread-safe and avoids synchronized block.
    private static class HcatInstrPkgUtilityHolder {
        // Single instance of HcatInstrPkgUtility utility class.
        private static final HcatInstrPkgUtility INSTANCE = new HcatInstrPkgUtility();
    }

    /**
     * The JVM initializes the holder class on first access and class initialization is
     * thread-safe, so every caller gets the same instance without locking.
     */
    public static HcatInstrPkgUtility getInstance() {
        return HcatInstrPkgUtilityHolder.INSTANCE;
    }

    //==============================================================================================
    //
    //  INSTRUMENT PACKAGE QUERY METHODS
    //
    //==============================================================================================

    private static Sensor getSensorById(InstrumentPackage instrPkg, String sensorID) {
        // The instrument is found by the package's own identifier, which matches for packages
        // built here because both carry INSTRUMENT_IDENTIFIER.
        Instrument instrument = instrPkg.getInstrument(instrPkg.getIdentifier());
        Collection<Sensor> allSensors = instrument.getSensorsBySimpleId(sensorID, true);
        Sensor[] allSensorsArr = allSensors.toArray(new Sensor[0]);
        // Returns the first match in the collection's iteration order; the package must contain at
        // least one sensor with the ID, since index 0 of an empty array throws
        // ArrayIndexOutOfBoundsException.
        return allSensorsArr[0];
    }

    /**
     * Sequence number of the TIME sensor from the trailing date-time group, for example 7 in a
     * converted frame with the XL group, temperature, conductivity and oxygen and nothing else.
     */
    public static int getTimeSensorSequenceNumber(InstrumentPackage instPkg) {
        Sensor sensor = getSensorById(instPkg, TIME_SENSOR_ID);
        return sensor.getSequence();
    }

    /**
     * Sequence number of the DATE sensor, one less than the TIME sensor in frames built here,
     * because createDateTimeSensorGroup numbers them n and n + 1.
     */
    public static int getDateSensorSequenceNumber(InstrumentPackage instPkg) {
        Sensor sensor = getSensorById(instPkg, DATE_SENSOR_ID);
        return sensor.getSequence();
    }

    // Returns the custom time zone ID of the time sensor's time fit type, or an empty
    // string if the time sensor has no time fit type.
    public static String getTimeSensorTimeZone(InstrumentPackage instrPkg) {
        String timeZoneStr = "";
        Sensor sensor = getSensorById(instrPkg, TIME_SENSOR_ID);
        BaseFitType timeFitType = sensor.getBaseFitType();
        // instanceof is also false for a null fit type, so a time sensor with no fit type gives
        // the empty string as well.
        if (timeFitType instanceof BaseTimeFitType) {
            TimeZone timeZone = ((BaseTimeFitType) timeFitType).getTimeZone();
            timeZoneStr += InstrumentBuilder.createCustomTimeZoneID(timeZone);
        }
        return timeZoneStr;
    }

    public TelemetryFrameDefn getInstrumentTelemetryFrame(InstrumentPackage instrPkg) {
        Instrument instrument = instrPkg.getInstrument(instrPkg.getIdentifier());
        // The current identifier is tried first and the old one only when that lookup gives null.
        // A package built with doRawFrame true holds only the Raw-ASCII frame, so neither lookup
        // matches it.
        TelemetryFrameDefn telemetryFrame = instrument.getFrameDefn(CNV_FRAME_IDENTIFIER);
        if (telemetryFrame == null) {
            // Fall back to the old HCat frame identifier to allow opening of old instrument packages.
            telemetryFrame = instrument.getFrameDefn(CNV_FRAME_IDENTIFIER_V1);
        }
        return telemetryFrame;
    }

    //----------------------------------------------------------------------------------------------
    //
    //  SENSOR QUERY METHODS
    //
    //----------------------------------------------------------------------------------------------

    public Collection<Sensor> getDefaultSensors(TelemetryFrameDefn frameDefn) {
        // Collects, in allowed-list order, every frame sensor whose simple ID is an allowed ID
        // other than SAMPLENUM; frameDefn is used without the null check found in
        // getAllowedSensors(frameDefn), so it must not be null here.
        Collection<Sensor> defaultSensors = new ArrayList<>();
        Collection<String> allowedSensors = getAllowedSensors();
        for (String sensorID : allowedSensors) {
            // The sample number is not one of the default sensors.
            if (!sensorID.equals(SAMPLE_NUM_SENSOR_ID)) {
                // For a raw frame only TEMPERATURE and, if installed, PRESSURE match, because the
                // raw conductivity and oxygen sensors use other IDs.
                defaultSensors.addAll(frameDefn.getSensorsBySimpleId(sensorID, true));
            }
        }
        return defaultSensors;
    }

    public Collection<Sensor> getAllowedSensors(TelemetryFrameDefn frameDefn) {
        Collection<Sensor> allSensors = new ArrayList<>();
        // A null frame gives an empty list, so a null result from getInstrumentTelemetryFrame can
        // be passed straight in.
        if (frameDefn != null) {
            Collection<String> allowedSensors = getAllowedSensors();
            for (String sensorID : allowedSensors) {
                allSensors.addAll(frameDefn.getSensorsBySimpleId(sensorID, true));
            }
        }
        return allSensors;
    }

    // Returns the IDs of the sensors allowed for filtering and display purposes.
    public Collection<String> getAllowedSensors() {
        // A new list is built on each call, so callers may change it; the order of additions sets
        // the order of the sensors returned by the two frame-based methods.
        Collection<String> allowedSensors = new ArrayList<>();

        allowedSensors.add(TEMP_SENSOR_ID);
        allowedSensors.add(CONDUCTIVITY_SENSOR_ID);
        allowedSensors.add(PRESSURE_SENSOR_ID);
        allowedSensors.add(OXYGEN_SENSOR_ID);
        allowedSensors.add(SALINITY_SENSOR_ID);
        allowedSensors.add(SOUND_VELOCITY_SENSOR_ID);
        allowedSensors.add(SPECIFIC_CONDUCTIVITY_SENSOR_ID);
        allowedSensors.add(SAMPLE_NUM_SENSOR_ID);

        return allowedSensors;
    }

    //----------------------------------------------------------------------------------------------
    //
    //  SENSOR MODIFICATION METHODS
    //
    //----------------------------------------------------------------------------------------------


    private void setTimeZone(VarAsciiDateTime dtSensor, TimeZone timeZone) {
        BaseFitType fitType = dtSensor.getBaseFitType();
        // Only a BaseTimeFitType carries a time zone; any other fit type, or none, leaves the
        // sensor unchanged.
        if (fitType instanceof BaseTimeFitType) {
            BaseTimeFitType timeFit = ((BaseTimeFitType) fitType);
            timeFit.setTimeZone(timeZone);
        }
    }

    protected void setTimeFitTypeTimeZone(InstrumentPackage instrPackage, TimeZone timeZone) {
        // Each of the four lookups goes through getSensorById, so all four IDs must exist in the
        // package; among packages built here only those from createConvertedInstrumentPkg hold
        // XL_DATE and XL_TIME. The casts rely on these IDs being built as VarAsciiDateTime.
        VarAsciiDateTime dateSensor = (VarAsciiDateTime) getSensorById(instrPackage, XL_DATE_SENSOR_ID);
        if (dateSensor != null) {
            setTimeZone(dateSensor, timeZone);
        }
        VarAsciiDateTime timeSensor = (VarAsciiDateTime) getSensorById(instrPackage, XL_TIME_SENSOR_ID);
        if (timeSensor != null) {
            setTimeZone(timeSensor, timeZone);
        }
        dateSensor = (VarAsciiDateTime) getSensorById(instrPackage, DATE_SENSOR_ID);
        if (dateSensor != null) {
            setTimeZone(dateSensor, timeZone);
        }
        timeSensor = (VarAsciiDateTime) getSensorById(instrPackage, TIME_SENSOR_ID);
        if (timeSensor != null) {
            setTimeZone(timeSensor, timeZone);
        }
    }

    //----------------------------------------------------------------------------------------------
    //
    //  INSTRUMENT PACKAGE CREATION METHODS
    //
    //----------------------------------------------------------------------------------------------

    // Creates a converted instrument package including the optional Excel time sensors,
    // with all time fit types set to the given time zone.
    public InstrumentPackage createConvertedInstrumentPkg(SettingsBean settings, AncillaryBean ancillary, TimeZone timeZone) {
        // Unlike the other creation paths, this one builds the converted frame with the XL date
        // and time group in front, shifting every later field up by two.
        boolean addDateTime = true;
        VarAsciiFrameDefn frameDefn = createConvertedTelemetryFrame(settings, ancillary, addDateTime);
        Instrument instrument = createInstrument(settings, ancillary, frameDefn);
        InstrumentPackage instrPackage = createInstrumentPkg(settings, instrument);
        // Applied after the package is assembled because setTimeFitTypeTimeZone finds the sensors
        // through the package's instrument lookup; until then all four date and time fit types
        // hold the UTC zone given at creation.
        setTimeFitTypeTimeZone(instrPackage, timeZone);
        return instrPackage;
    }

    // Uses the given boolean value of 'doRawFrame' to determine whether to generate the raw or
    // converted frame definition.
    public InstrumentPackage createInstrumentPkg(SettingsBean settings, AncillaryBean ancillary, boolean doRawFrame) {
        VarAsciiFrameDefn frameDefn;
        // A raw frame ignores the output flags in the settings; its groups depend only on which
        // sensors the ancillary bean reports installed.
        if (doRawFrame) {
            frameDefn = createRawTelemetryFrame(settings, ancillary);
        } else {
            // Passing false leaves out the XL date and time group, so the first enabled
            // measurement takes sequence 1 and the time fit types stay in UTC.
            frameDefn = createConvertedTelemetryFrame(settings, ancillary, false);
        }
        Instrument instrument = createInstrument(settings, ancillary, frameDefn);
        InstrumentPackage instrPkg = createInstrumentPkg(settings, instrument);
        return instrPkg;
    }

    // Method creates an instrument package with the converted frame definition.
    public InstrumentPackage createInstrumentPkg(SettingsBean settings, AncillaryBean ancillary) {
        // Shorthand for the converted frame without the XL date and time group.
        return createInstrumentPkg(settings, ancillary, false);
    }

    //----------------------------------------------------------------------------------------------
    //
    //  INSTRUMENT PACKAGE
    //
    //----------------------------------------------------------------------------------------------

    private InstrumentPackage createInstrumentPkg(SettingsBean settings, Instrument instrument) {
        // Final assembly step shared by every creation path; the package gets the same identifier
        // as the instrument, which the later lookups by package identifier rely on.
        InstrumentPackage instrPkg = new InstrumentPackage();

        instrPkg.setIdentifier(INSTRUMENT_IDENTIFIER);
        instrPkg.setPackageType(settings.getDeviceType());
        instrPkg.setVersion(INSTR_PKG_VERSION);
        // The package date is the current time at the moment the package is built.
        instrPkg.setPackageDate(new GregorianCalendar());
        // Name and version come from the build read by the constructor.
        instrPkg.setGeneratedBy(appBuild.getName());
        instrPkg.setGeneratedByVersion(appBuild.getVersion());
        instrPkg.setVoltage(12.0);
        instrPkg.setMaximumCurrent(1.0);
        instrPkg.setNominalCurrent(1.0);

        instrPkg.addInstrument(instrument);

        return instrPkg;
    }

    //----------------------------------------------------------------------------------------------
    //
    //  INSTRUMENT
    //
    //----------------------------------------------------------------------------------------------

    private Instrument createInstrument(SettingsBean settings, AncillaryBean ancillary,
                                        VarAsciiFrameDefn frameDefn) {
        // Builds the single instrument that holds the given frame; serial number and firmware
        // revision come from the ancillary bean and the instrument type from the settings.
        Instrument instrument = new Instrument();

        instrument.setIdentifier(INSTRUMENT_IDENTIFIER);
        instrument.setManufacturer(INSTRUMENT_MANUFACTURER);
        instrument.setInstrumentType(settings.getDeviceType());
        instrument.setSerialNumber(ancillary.getSerialNumber());
        instrument.setVersion(ancillary.getFirmwareRev());
        instrument.setPowerUpTime(INSTRUMENT_POWER_UP_TIME);

        // Set reference pressure only if instrument's pressure sensor is not installed.
        if (!ancillary.isPressureInstalled()) {
            instrument.setReferencePressure(settings.getReferencePressure());
        }

        // The instrument is given only this one frame, converted or raw, so a package built here
        // never carries both layouts.
        instrument.addFrameDefn(frameDefn);

        return instrument;
    }

    //----------------------------------------------------------------------------------------------
    //
    //  CONVERTED ASCII TELEMETRY FRAME
    //
    //----------------------------------------------------------------------------------------------

    private VarAsciiFrameDefn createConvertedTelemetryFrame(SettingsBean settings,
                                                            AncillaryBean ancillary, boolean addDateTime) {
        // Header base, serial number and rate come from the settings, while the field delimiter
        // and terminator are the class constants shared with the raw frame.
        VarAsciiFrameDefn telemFrameDefn = new VarAsciiFrameDefn();

        telemFrameDefn.setIdentifier(CNV_FRAME_IDENTIFIER);
        telemFrameDefn.setFrameType(FRAME_TYPE);
        // The rate is the inverse of the sample interval, for example 1.0 / 10 = 0.1; the 1.0
        // literal forces floating-point division, so an interval of 0 gives Infinity instead of
        // throwing.
        telemFrameDefn.setFrameRate(1.0 / settings.getSampleInterval());
        telemFrameDefn.setHeaderBase(settings.getFrameHeaderBase());
        telemFrameDefn.setHeaderSerial(settings.getSerialNumber());
        telemFrameDefn.setFieldDelimiter(FIELD_DELIMITER);
        telemFrameDefn.setTerminator(FRAME_TERMINATER);
        telemFrameDefn.setSensorGroupMap(createConvertedSensorGroupMap(settings, ancillary, addDateTime));
        return telemFrameDefn;
    }

    // When 'addDateTime' is set, the optional Excel time sensors are added at the start of the frame.
    private Map<String, Group> createConvertedSensorGroupMap(SettingsBean settings,
                                                             AncillaryBean ancillary, boolean addDateTime) {
        // A TreeMap orders the groups by name, not by their place in the frame; field order is
        // carried only by each sensor's sequence number.
        Map<String, Group> sensorGroupMap = new TreeMap<>();
        // Numbers start at 1 and grow by one per single-sensor group and by two per date-time
        // group. With the XL group, temperature, conductivity and oxygen enabled and nothing else:
        // XL_DATE 1, XL_TIME 2, TEMPERATURE 3, CONDUCTIVITY 4, OXYGEN 5, DATE 6, TIME 7, and
        // SAMPLENUM 8 when sample number output is on.
        int sequenceNum = 1;
        if (addDateTime) {
            VarAsciiSensorGroup sensorGroup = createExcelTimeSensorGroup(sequenceNum);
            // Every group name used in this map is distinct, so no put replaces an earlier group.
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            // Skips two numbers because the XL group holds two sensors, at sequenceNum and
            // sequenceNum + 1.
            sequenceNum = sequenceNum + 2;
        }
        if (settings.isOutputTemperature()) {
            VarAsciiSensorGroup sensorGroup = createTemperatureSensorGroup(settings, sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        if (settings.isOutputConductivity()) {
            VarAsciiSensorGroup sensorGroup = createConductivitySensorGroup(settings, sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        // Pressure and oxygen need both the hardware reported by the ancillary bean and the output
        // flag in the settings; the other measurement groups depend on the settings alone.
        if (ancillary.isPressureInstalled() && settings.isOutputPressure()) {
            VarAsciiSensorGroup sensorGroup = createPressureSensorGroup(settings, sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        if (ancillary.isOxygenInstalled() && settings.isOutputOxygen()) {
            VarAsciiSensorGroup sensorGroup = createOxygenSensorGroup(settings, sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        if (settings.isOutputSalinity()) {
            VarAsciiSensorGroup sensorGroup = createSalinitySensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        if (settings.isOutputSoundVelocity()) {
            VarAsciiSensorGroup sensorGroup = createSoundVelocitySensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        if (settings.isOutputSpecConductivity()) {
            VarAsciiSensorGroup sensorGroup = createSpecificConductivitySensorGroup(settings, sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }
        // The DATE and TIME group is added unconditionally, so every converted frame has it,
        // followed only by the optional sample number.
        VarAsciiSensorGroup sensorGroup = createDateTimeSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        // Advances past DATE and TIME so the sample number takes the next free position.
        sequenceNum = sequenceNum + 2;
        if (settings.isOutputSampleNum()) {
            sensorGroup = createSampleNumberSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        }

        return sensorGroupMap;
    }

    //----------------------------------------------------------------------------------------------
    //
    //  CONVERTED SENSOR RELATED METHODS
    //
    //----------------------------------------------------------------------------------------------

    protected static VarAsciiSensorGroup createTemperatureSensorGroup(SettingsBean settings, int sequenceNum) {
        // The sensor needs to determine the correct 'Range' attribute corresponting to the
        // temperature units. Hence, first retrieve the units from the settings.
        TemperatureUnits tempUnits = settings.getTemperatureUnits();

        // The sensor and its group carry the same units, data type and type string, and the group
        // is named by the sensor ID.
        VarAsciiSensor tempSensor = new VarAsciiSensor();

        tempSensor.setSensorId(TEMP_SENSOR_ID);
        tempSensor.setSequence(sequenceNum);
        tempSensor.setPlotColour(TEMP_PLOT_COLOUR);
        tempSensor.setDataType(TEMP_DATA_TYPE.value());
        tempSensor.setDelimiter(FIELD_DELIMITER);
        tempSensor.setUnits(tempUnits.value());
        tempSensor.setSensorType(TEMP_GROUP_TYPE);
        tempSensor.setIsUseable(true);
        // Picks the range matching the units; any other TemperatureUnits value leaves the sensor
        // without a range.
        switch (tempUnits) {
            case CELSIUS -> tempSensor.setRange(TEMP_C_RANGE);
            case FAHRENHEIT -> tempSensor.setRange(TEMP_F_RANGE);
        }

        // Each converted measurement group holds exactly one sensor, so the group key in the frame
        // map equals that sensor's ID.
        VarAsciiSensorGroup tempSensorGroup = new VarAsciiSensorGroup();

        tempSensorGroup.setName(TEMP_SENSOR_ID);
        tempSensorGroup.setGroupType(TEMP_GROUP_TYPE);
        tempSensorGroup.setUnits(tempUnits.value());
        tempSensorGroup.setDataType(TEMP_DATA_TYPE.value());

        tempSensorGroup.addSensor(tempSensor);

        return tempSensorGroup;
    }

    /**
     * Same structure as the temperature group, with the range chosen from three conductivity
     * units.
     */
    protected static VarAsciiSensorGroup createConductivitySensorGroup(SettingsBean settings, int sequenceNum) {
        // Get the current conductivity units from the settings.
        ConductivityUnits condUnits = settings.getConductivityUnits();

        VarAsciiSensor conductivitySensor = new VarAsciiSensor();

        conductivitySensor.setSensorId(CONDUCTIVITY_SENSOR_ID);
        conductivitySensor.setSequence(sequenceNum);
        conductivitySensor.setPlotColour(CONDUCTIVITY_PLOT_COLOUR);
        conductivitySensor.setDataType(CONDUCTIVITY_DATA_TYPE.value());
        conductivitySensor.setDelimiter(FIELD_DELIMITER);
        conductivitySensor.setUnits(condUnits.value());
        conductivitySensor.setSensorType(CONDUCTIVITY_GROUP_TYPE);
        conductivitySensor.setIsUseable(true);
        // With U_S_CM units, for example, the sensor gets the 0 to 70000 range; a value other than
        // M_S_CM, U_S_CM and S_M leaves it without a range.
        switch (condUnits) {
            case M_S_CM -> conductivitySensor.setRange(COND_MSC_RANGE);
            case U_S_CM -> conductivitySensor.setRange(COND_USC_RANGE);
            case S_M -> conductivitySensor.setRange(COND_SM_RANGE);
        }

        VarAsciiSensorGroup conductivitySensorGroup = new VarAsciiSensorGroup();

        conductivitySensorGroup.setName(CONDUCTIVITY_SENSOR_ID);
        conductivitySensorGroup.setGroupType(CONDUCTIVITY_GROUP_TYPE);
        conductivitySensorGroup.setUnits(condUnits.value());
        conductivitySensorGroup.setDataType(CONDUCTIVITY_DATA_TYPE.value());

        conductivitySensorGroup.addSensor(conductivitySensor);

        return conductivitySensorGroup;
    }

    protected static VarAsciiSensorGroup createPressureSensorGroup(SettingsBean settings, int sequenceNum) {
        // Get the current pressure units from the settings.
        String pressureUnits = settings.getPressureUnits().value();

        // The pressure units string from the settings is applied to both sensor and group, and no
        // range is set.
        VarAsciiSensor pressureSensor = new VarAsciiSensor();

        pressureSensor.setSensorId(PRESSURE_SENSOR_ID);
        pressureSensor.setSequence(sequenceNum);
        pressureSensor.setPlotColour(PRESSURE_PLOT_COLOUR);
        pressureSensor.setDataType(PRESSURE_DATA_TYPE.value());
        pressureSensor.setDelimiter(FIELD_DELIMITER);
        pressureSensor.setUnits(pressureUnits);
        pressureSensor.setSensorType(PRESSURE_GROUP_TYPE);
        pressureSensor.setIsUseable(true);

        VarAsciiSensorGroup pressureSensorGroup = new VarAsciiSensorGroup();

        pressureSensorGroup.setName(PRESSURE_SENSOR_ID);
        pressureSensorGroup.setGroupType(PRESSURE_GROUP_TYPE);
        pressureSensorGroup.setUnits(pressureUnits);
        pressureSensorGroup.setDataType(PRESSURE_DATA_TYPE.value());

        pressureSensorGroup.addSensor(pressureSensor);

        return pressureSensorGroup;
    }

    /**
     * Called from createConvertedSensorGroupMap only when oxygen is both installed and enabled for
     * output.
     */
    protected static VarAsciiSensorGroup createOxygenSensorGroup(SettingsBean settings, int sequenceNum) {
        // Get the current oxygen units from the settings.
        OxygenUnits oxygenUnits = settings.getOxygenUnits();

        VarAsciiSensor oxygenSensor = new VarAsciiSensor();

        oxygenSensor.setSensorId(OXYGEN_SENSOR_ID);
        oxygenSensor.setSequence(sequenceNum);
        oxygenSensor.setPlotColour(OXYGEN_PLOT_COLOUR);
        oxygenSensor.setDataType(OXYGEN_DATA_TYPE.value());
        oxygenSensor.setDelimiter(FIELD_DELIMITER);
        oxygenSensor.setUnits(oxygenUnits.value());
        oxygenSensor.setSensorType(OXYGEN_GROUP_TYPE);
        oxygenSensor.setIsUseable(true);
        // MG_L selects 0 to 21 and ML_L selects 0 to 15; any other OxygenUnits value sets no
        // range.
        switch (oxygenUnits) {
            case MG_L -> oxygenSensor.setRange(OXYG_MG_RANGE);
            case ML_L -> oxygenSensor.setRange(OXYG_ML_RANGE);
        }

        VarAsciiSensorGroup oxygenSensorGroup = new VarAsciiSensorGroup();

        oxygenSensorGroup.setName(OXYGEN_SENSOR_ID);
        oxygenSensorGroup.setGroupType(OXYGEN_GROUP_TYPE);
        oxygenSensorGroup.setUnits(oxygenUnits.value());
        oxygenSensorGroup.setDataType(OXYGEN_DATA_TYPE.value());

        oxygenSensorGroup.addSensor(oxygenSensor);

        return oxygenSensorGroup;
    }

    /**
     * Salinity has fixed psu units, so its range needs no lookup and the method takes only the
     * sequence number.
     */
    protected static VarAsciiSensorGroup createSalinitySensorGroup(int sequenceNum) {
        VarAsciiSensor salinitySensor = new VarAsciiSensor();

        salinitySensor.setSensorId(SALINITY_SENSOR_ID);
        salinitySensor.setSequence(sequenceNum);
        salinitySensor.setPlotColour(SALINITY_PLOT_COLOUR);
        salinitySensor.setDataType(SALINITY_DATA_TYPE.value());
        salinitySensor.setDelimiter(FIELD_DELIMITER);
        salinitySensor.setUnits(SALINITY_UNITS);
        salinitySensor.setSensorType(SALINITY_GROUP_TYPE);
        salinitySensor.setIsUseable(true);
        salinitySensor.setRange(SALIN_PSU_RANGE);

        VarAsciiSensorGroup salinitySensorGroup = new VarAsciiSensorGroup();

        salinitySensorGroup.setName(SALINITY_SENSOR_ID);
        salinitySensorGroup.setGroupType(SALINITY_GROUP_TYPE);
        salinitySensorGroup.setUnits(SALINITY_UNITS);
        salinitySensorGroup.setDataType(SALINITY_DATA_TYPE.value());

        salinitySensorGroup.addSensor(salinitySensor);

        return salinitySensorGroup;
    }

    /**
     * Sound velocity uses fixed m/sec units and, unlike salinity, is given no range.
     */
    protected static VarAsciiSensorGroup createSoundVelocitySensorGroup(int sequenceNum) {
        VarAsciiSensor soundVelocitySensor = new VarAsciiSensor();

        soundVelocitySensor.setSensorId(SOUND_VELOCITY_SENSOR_ID);
        soundVelocitySensor.setSequence(sequenceNum);
        soundVelocitySensor.setPlotColour(SOUND_VELOCITY_PLOT_COLOUR);
        soundVelocitySensor.setDataType(SOUND_VELOCITY_DATA_TYPE.value());
        soundVelocitySensor.setDelimiter(FIELD_DELIMITER);
        soundVelocitySensor.setUnits(SOUND_VELOCITY_UNITS);
        soundVelocitySensor.setSensorType(SOUND_VELOCITY_GROUP_TYPE);
        soundVelocitySensor.setIsUseable(true);

        VarAsciiSensorGroup soundVelocitySensorGroup = new VarAsciiSensorGroup();

        soundVelocitySensorGroup.setName(SOUND_VELOCITY_SENSOR_ID);
        soundVelocitySensorGroup.setGroupType(SOUND_VELOCITY_GROUP_TYPE);
        soundVelocitySensorGroup.setUnits(SOUND_VELOCITY_UNITS);
        soundVelocitySensorGroup.setDataType(SOUND_VELOCITY_DATA_TYPE.value());

        soundVelocitySensorGroup.addSensor(soundVelocitySensor);

        return soundVelocitySensorGroup;
    }

    /**
     * Units follow the conductivity units in the settings, so changing those units changes both
     * conductivity groups together on the next rebuild.
     */
    protected static VarAsciiSensorGroup createSpecificConductivitySensorGroup(SettingsBean settings, int sequenceNum) {
        // Get the current conductivity units from the settings.
        String conductivityUnits = settings.getConductivityUnits().value();

        VarAsciiSensor specConductivitySensor = new VarAsciiSensor();

        specConductivitySensor.setSensorId(SPECIFIC_CONDUCTIVITY_SENSOR_ID);
        specConductivitySensor.setSequence(sequenceNum);
        specConductivitySensor.setPlotColour(SPECIFIC_CONDUCTIVITY_PLOT_COLOUR);
        specConductivitySensor.setDataType(SPECIFIC_CONDUCTIVITY_DATA_TYPE.value());
        specConductivitySensor.setDelimiter(FIELD_DELIMITER);
        specConductivitySensor.setUnits(conductivityUnits);
        specConductivitySensor.setSensorType(SPECIFIC_CONDUCTIVITY_GROUP_TYPE);
        specConductivitySensor.setIsUseable(true);

        VarAsciiSensorGroup specConductivitySensorGroup = new VarAsciiSensorGroup();

        specConductivitySensorGroup.setName(SPECIFIC_CONDUCTIVITY_SENSOR_ID);
        specConductivitySensorGroup.setGroupType(SPECIFIC_CONDUCTIVITY_GROUP_TYPE);
        specConductivitySensorGroup.setUnits(conductivityUnits);
        specConductivitySensorGroup.setDataType(SPECIFIC_CONDUCTIVITY_DATA_TYPE.value());

        specConductivitySensorGroup.addSensor(specConductivitySensor);

        return specConductivitySensorGroup;
    }

    // Creates the optional date and time sensors extracted from the Excel time column,
    // placed at the start of the converted frame.
    protected static VarAsciiSensorGroup createExcelTimeSensorGroup(int sequenceNum) {
        // The XL date sensor takes sequenceNum and the time sensor sequenceNum + 1, which is why
        // the caller then advances by two.
        VarAsciiDateTime dateSensor = new VarAsciiDateTime();

        dateSensor.setSensorId(XL_DATE_SENSOR_ID);
        dateSensor.setSequence(sequenceNum);
        dateSensor.setDataType(DATE_TIME_DATA_TYPE.value());
        dateSensor.setDelimiter(FIELD_DELIMITER);
        dateSensor.setUnits(NA_UNITS);
        dateSensor.setSensorType(DATE_SENSOR_TYPE);

        VarAsciiDateTime timeSensor = new VarAsciiDateTime();

        timeSensor.setSensorId(XL_TIME_SENSOR_ID);
        timeSensor.setSequence(sequenceNum + 1);
        timeSensor.setDataType(DATE_TIME_DATA_TYPE.value());
        // The time sensor alone uses the space delimiter; the date sensor and all other sensors
        // built here use the comma.
        timeSensor.setDelimiter(SPACE_DELIMITER);
        timeSensor.setUnits(NA_UNITS);
        timeSensor.setSensorType(TIME_SENSOR_TYPE);

        // Assign the fit type which converts raw date-time string into a milliSeconds value.
        String classNameDate = MMDDYYYY_Zone.class.getSimpleName();
        // Both fit types are named by the simple class name of their format class and start in
        // UTC; createConvertedInstrumentPkg later sets them to the caller's zone. The XL date uses
        // MMDDYYYY_Zone, while the trailing DATE sensor uses DDMMMYYYY_Zone.
        BaseTimeFitType fitTypeDate = new BaseTimeFitType(classNameDate, TimeZone.getTimeZone(UTC_TZONE_ID));
        String classNameTime = HHMMSS_Zone.class.getSimpleName();
        BaseTimeFitType fitTypeTime = new BaseTimeFitType(classNameTime, TimeZone.getTimeZone(UTC_TZONE_ID));
        try {
            timeSensor.setBaseTimeFitType(fitTypeTime);
            dateSensor.setBaseTimeFitType(fitTypeDate);
        } catch (DacnetException e) {
        }

        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();

        // Named DATE_AND_TIME to keep its map key apart from the trailing DATE_TIME group.
        sensorGroup.setName(DATE_AND_TIME_GROUP_NAME);
        sensorGroup.setGroupType(DATE_TIME_GROUP_TYPE);
        sensorGroup.setUnits(NA_UNITS);
        sensorGroup.setDataType(DATE_TIME_DATA_TYPE.value());

        // Add both date and time sensors to the sensor-group.
        sensorGroup.addSensor(dateSensor);
        // The sensors are added in the same order as their sequence numbers.
        sensorGroup.addSensor(timeSensor);

        return sensorGroup;
    }

    // Creates the date and time sensors that follow the measurement sensors in both the
    // converted and raw frames.
    protected static VarAsciiSensorGroup createDateTimeSensorGroup(int sequenceNum) {
        // Shared by both frame layouts; in each it follows all measurement groups, with DATE at
        // sequenceNum and TIME at sequenceNum + 1.
        VarAsciiDateTime dateSensor = new VarAsciiDateTime();

        dateSensor.setSensorId(DATE_SENSOR_ID);
        dateSensor.setSequence(sequenceNum);
        dateSensor.setDataType(DATE_TIME_DATA_TYPE.value());
        dateSensor.setDelimiter(FIELD_DELIMITER);
        dateSensor.setUnits(NA_UNITS);
        dateSensor.setSensorType(DATE_SENSOR_TYPE);

        // The date fit type uses DDMMMYYYY_Zone in UTC; getTimeSensorTimeZone later reads the zone
        // back from the TIME sensor's fit type in this group.
        String classNameDate = DDMMMYYYY_Zone.class.getSimpleName();
        BaseTimeFitType fitTypeDate = new BaseTimeFitType(classNameDate, TimeZone.getTimeZone(UTC_TZONE_ID));
        try {
            dateSensor.setBaseTimeFitType(fitTypeDate);
        } catch (DacnetException e) {
        }

        VarAsciiDateTime timeSensor = new VarAsciiDateTime();

        timeSensor.setSensorId(TIME_SENSOR_ID);
        timeSensor.setSequence(sequenceNum + 1);
        timeSensor.setDataType(DATE_TIME_DATA_TYPE.value());
        // Both sensors in this group use the comma delimiter, unlike the XL time sensor.
        timeSensor.setDelimiter(FIELD_DELIMITER);
        timeSensor.setUnits(NA_UNITS);
        timeSensor.setSensorType(TIME_SENSOR_TYPE);

        String classNameTime = HHMMSS_Zone.class.getSimpleName();
        BaseTimeFitType fitTypeTime = new BaseTimeFitType(classNameTime, TimeZone.getTimeZone(UTC_TZONE_ID));
        try {
            timeSensor.setBaseTimeFitType(fitTypeTime);
        } catch (DacnetException e) {
        }

        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();

        // getDateSensorSequenceNumber and getTimeSensorSequenceNumber find the sensors of this
        // group by the DATE and TIME IDs.
        sensorGroup.setName(DATE_TIME_GROUP_NAME);
        sensorGroup.setGroupType(DATE_TIME_GROUP_TYPE);
        sensorGroup.setUnits(NA_UNITS);
        sensorGroup.setDataType(DATE_TIME_DATA_TYPE.value());

        // Add both date and time sensors to the sensor-group.
        sensorGroup.addSensor(dateSensor);
        sensorGroup.addSensor(timeSensor);

        return sensorGroup;
    }

    /**
     * The only converted group with the AI data type; it is placed last and only when sample
     * number output is enabled.
     */
    protected static VarAsciiSensorGroup createSampleNumberSensorGroup(int sequenceNum) {
        final String sampleNumberUnits = "#";

        VarAsciiSensor sampleNumberSensor = new VarAsciiSensor();

        sampleNumberSensor.setSensorId(SAMPLE_NUM_SENSOR_ID);
        sampleNumberSensor.setSequence(sequenceNum);
        sampleNumberSensor.setPlotColour(SAMPLE_NUM_PLOT_COLOUR);
        sampleNumberSensor.setDataType(SAMPLE_NUM_DATA_TYPE.value());
        sampleNumberSensor.setDelimiter(FIELD_DELIMITER);
        sampleNumberSensor.setUnits(sampleNumberUnits);
        sampleNumberSensor.setSensorType(SAMPLE_NUM_GROUP_TYPE);
        sampleNumberSensor.setIsUseable(true);

        VarAsciiSensorGroup sampleNumberSensorGroup = new VarAsciiSensorGroup();

        sampleNumberSensorGroup.setName(SAMPLE_NUM_SENSOR_ID);
        sampleNumberSensorGroup.setGroupType(SAMPLE_NUM_GROUP_TYPE);
        sampleNumberSensorGroup.setUnits(sampleNumberUnits);
        sampleNumberSensorGroup.setDataType(SAMPLE_NUM_DATA_TYPE.value());

        sampleNumberSensorGroup.addSensor(sampleNumberSensor);

        return sampleNumberSensorGroup;
    }

    //==============================================================================================
    //
    //  RAW ASCII TELEMETRY FRAME
    //
    //==============================================================================================

    protected VarAsciiFrameDefn createRawTelemetryFrame(SettingsBean settings,
                                                        AncillaryBean ancillary) {
        // Same frame settings as the converted frame except the identifier and the sensor groups,
        // which here come from the installed hardware alone.
        VarAsciiFrameDefn telemFrameDefn = new VarAsciiFrameDefn();

        // Because this identifier differs from both converted identifiers, a raw package is not
        // found by getInstrumentTelemetryFrame.
        telemFrameDefn.setIdentifier(RAW_FRAME_IDENTIFIER);
        telemFrameDefn.setFrameType(FRAME_TYPE);
        telemFrameDefn.setFrameRate(1.0 / settings.getSampleInterval());
        telemFrameDefn.setHeaderBase(settings.getFrameHeaderBase());
        telemFrameDefn.setHeaderSerial(settings.getSerialNumber());
        telemFrameDefn.setFieldDelimiter(FIELD_DELIMITER);
        telemFrameDefn.setTerminator(FRAME_TERMINATER);
        telemFrameDefn.setSensorGroupMap(createRawSensorGroupMap(ancillary));
        return telemFrameDefn;
    }

    private static Map<String, Group> createRawSensorGroupMap(AncillaryBean ancillary) {
        // Keyed by group name in alphabetical order like the converted map; the sequence numbers
        // set the field order.
        Map<String, Group> sensorGroupMap = new TreeMap<>();

        // Units for the raw temperature and pressure sensors are not required ("N/A"); the
        // conductivity frequency is in Hz and the oxygen phase and temperature in usec and volts.
        int sequenceNum = 1;
        // The conductivity and temperature sensors are always present in the instrument package.
        VarAsciiSensorGroup sensorGroup = createRawTemperatureSensorGroup(sequenceNum);

        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum++;

        // Raw conductivity is always the second field, at sequence 2.
        sensorGroup = createRawCondFrequencySensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum++;

        // An installed pressure sensor adds two fields, the pressure value and its temperature,
        // hence the step of two. With pressure and oxygen installed: TEMPERATURE 1, COND_FREQUENCY
        // 2, PRESSURE 3, PRESSURE_TEMP 4, OXYGEN_PHASE 5, OXYGEN_TEMP 6, DATE 7, TIME 8.
        if (ancillary.isPressureInstalled()) {
            sensorGroup = createRawPressureSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum = sequenceNum + 2;
        }

        // Oxygen adds two separate single-sensor groups, phase first and then temperature.
        if (ancillary.isOxygenInstalled()) {
            sensorGroup = createRawOxygenPhaseSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
            sensorGroup = createRawOxygenTempSensorGroup(sequenceNum);
            sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
            sequenceNum++;
        }

        // The date-time group closes every raw frame; with neither pressure nor oxygen installed
        // it takes sequences 3 and 4.
        sensorGroup = createDateTimeSensorGroup(sequenceNum);
        sensorGroupMap.put(sensorGroup.getName(), sensorGroup);
        sequenceNum = sequenceNum + 2;

        return sensorGroupMap;
    }

    //----------------------------------------------------------------------------------------------
    //
    //  RAW SENSOR RELATED METHODS
    //
    //----------------------------------------------------------------------------------------------

    protected static VarAsciiSensorGroup createRawTemperatureSensorGroup(int sequenceNum) {
        // Raw temperature reuses the TEMPERATURE ID of the converted frame but with the AI data
        // type, N/A units, no range and no plot colour.
        VarAsciiSensor tempSensor = new VarAsciiSensor();

        tempSensor.setSensorId(TEMP_SENSOR_ID);
        tempSensor.setSequence(sequenceNum);
        tempSensor.setDataType(RAW_TEMP_DATA_TYPE.value());
        tempSensor.setDelimiter(FIELD_DELIMITER);
        tempSensor.setUnits(NA_UNITS);
        tempSensor.setSensorType(TEMP_GROUP_TYPE);
        tempSensor.setIsUseable(true);

        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();

        sensorGroup.setName(TEMP_SENSOR_ID);
        sensorGroup.setGroupType(TEMP_GROUP_TYPE);
        sensorGroup.setUnits(NA_UNITS);
        sensorGroup.setDataType(RAW_TEMP_DATA_TYPE.value());

        sensorGroup.addSensor(tempSensor);

        return sensorGroup;
    }

    /**
     * Group name and sensor ID are COND_FREQUENCY, yet the sensor type is the plain conductivity
     * type string; the units are Hz.
     */
    protected static VarAsciiSensorGroup createRawCondFrequencySensorGroup(int sequenceNum) {
        VarAsciiSensor conductivitySensor = new VarAsciiSensor();

        conductivitySensor.setSensorId(COND_FREQ_SENSOR_ID);
        conductivitySensor.setSequence(sequenceNum);
        conductivitySensor.setDataType(RAW_COND_DATA_TYPE.value());
        conductivitySensor.setDelimiter(FIELD_DELIMITER);
        conductivitySensor.setUnits(HZ_UNITS);
        conductivitySensor.setSensorType(CONDUCTIVITY_GROUP_TYPE);
        conductivitySensor.setIsUseable(true);

        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();

        sensorGroup.setName(COND_FREQ_SENSOR_ID);
        sensorGroup.setGroupType(COND_FREQ_GROUP_TYPE);
        sensorGroup.setUnits(HZ_UNITS);
        sensorGroup.setDataType(RAW_COND_DATA_TYPE.value());

        sensorGroup.addSensor(conductivitySensor);

        return sensorGroup;
    }

    /**
     * Unlike the other raw groups, this one holds two sensors, at sequenceNum and sequenceNum + 1,
     * which is why the caller advances by two.
     */
    protected static VarAsciiSensorGroup createRawPressureSensorGroup(int sequenceNum) {
        VarAsciiSensor pressureSensor = new VarAsciiSensor();

        pressureSensor.setSensorId(PRESSURE_SENSOR_ID);
        pressureSensor.setSequence(sequenceNum);
        pressureSensor.setDataType(RAW_PRESS_DATA_TYPE.value());
        pressureSensor.setDelimiter(FIELD_DELIMITER);
        pressureSensor.setUnits(NA_UNITS);
        pressureSensor.setSensorType(PRESSURE_GROUP_TYPE);
        pressureSensor.setIsUseable(true);

        VarAsciiSensor temperaturSensor = new VarAsciiSensor();

        temperaturSensor.setSensorId(PRESS_TEMP_SENSOR_ID);
        temperaturSensor.setSequence(sequenceNum + 1);
        // The pressure-temperature sensor takes the pressure data type constant, which is AI like
        // RAW_TEMP_DATA_TYPE.
        temperaturSensor.setDataType(RAW_PRESS_DATA_TYPE.value());
        temperaturSensor.setDelimiter(FIELD_DELIMITER);
        temperaturSensor.setUnits(NA_UNITS);
        temperaturSensor.setSensorType(PRESS_TEMP_SENSOR_TYPE);
        temperaturSensor.setIsUseable(true);

        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();

        sensorGroup.setName(PRESSURE_SENSOR_ID);
        sensorGroup.setGroupType(PRESSURE_GROUP_TYPE);
        sensorGroup.setUnits(NA_UNITS);
        sensorGroup.setDataType(RAW_PRESS_DATA_TYPE.value());

        sensorGroup.addSensor(pressureSensor);
        sensorGroup.addSensor(temperaturSensor);

        return sensorGroup;
    }

    /**
     * Raw oxygen phase in usec, placed at the sequence number given by the caller.
     */
    protected static VarAsciiSensorGroup createRawOxygenPhaseSensorGroup(int sequenceNum) {
        VarAsciiSensor oxygenSensor = new VarAsciiSensor();

        oxygenSensor.setSensorId(OXYG_PHASE_SENSOR_ID);
        oxygenSensor.setSequence(sequenceNum);
        oxygenSensor.setDataType(RAW_OXYG_DATA_TYPE.value());
        oxygenSensor.setDelimiter(FIELD_DELIMITER);
        oxygenSensor.setUnits(USEC_UNITS);
        oxygenSensor.setSensorType(OXYG_PHASE_SENSOR_TYPE);
        oxygenSensor.setIsUseable(true);

        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();

        sensorGroup.setName(OXYG_PHASE_SENSOR_ID);
        sensorGroup.setGroupType(OXYG_PHASE_SENSOR_TYPE);
        sensorGroup.setUnits(USEC_UNITS);
        sensorGroup.setDataType(RAW_OXYG_DATA_TYPE.value());

        sensorGroup.addSensor(oxygenSensor);

        return sensorGroup;
    }

    /**
     * Raw oxygen temperature in volts, the field right after the oxygen phase.
     */
    protected static VarAsciiSensorGroup createRawOxygenTempSensorGroup(int sequenceNum) {
        VarAsciiSensor tempSensor = new VarAsciiSensor();

        tempSensor.setSensorId(OXYG_TEMP_SENSOR_ID);
        tempSensor.setSequence(sequenceNum);
        tempSensor.setDataType(RAW_OXYG_DATA_TYPE.value());
        tempSensor.setDelimiter(FIELD_DELIMITER);
        tempSensor.setUnits(VOLT_UNITS);
        tempSensor.setSensorType(OXYG_TEMP_SENSOR_TYPE);
        tempSensor.setIsUseable(true);

        VarAsciiSensorGroup sensorGroup = new VarAsciiSensorGroup();

        sensorGroup.setName(OXYG_TEMP_SENSOR_ID);
        sensorGroup.setGroupType(OXYG_TEMP_SENSOR_TYPE);
        sensorGroup.setUnits(VOLT_UNITS);
        sensorGroup.setDataType(RAW_OXYG_DATA_TYPE.value());

        sensorGroup.addSensor(tempSensor);

        return sensorGroup;
    }

    //==============================================================================================
    //
    //  UPDATE METHODS
    //
    //==============================================================================================

    public void updateConvertedTelemetryFrame(InstrumentPackage instrPkg, SettingsBean settings,
                                              AncillaryBean ancillary) {
        // Replaces the instrument's converted frame with one rebuilt from the current settings and
        // ancillary data; the package's own fields, such as its date, are left as they were.
        Instrument instrument = instrPkg.getInstrument(instrPkg.getIdentifier());
        // Rebuilt without the XL group, so the first enabled measurement takes sequence 1, and all
        // date and time fit types are new ones in UTC; a zone set earlier through
        // setTimeFitTypeTimeZone is not reapplied.
        VarAsciiFrameDefn frameDefn = createConvertedTelemetryFrame(settings, ancillary, false);

        // The old frame is removed by the current converted identifier before the new one, which
        // has the same identifier, is added.
        instrument.removeFrameDefn(CNV_FRAME_IDENTIFIER);
        instrument.addFrameDefn(frameDefn);
    }
}
