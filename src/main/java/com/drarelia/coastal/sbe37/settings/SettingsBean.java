/*
 * Holds one instrument configuration as mutable fields that start at class defaults, with plain
 * getters and setters plus a few methods that derive output from them. setPumpOnTime recomputes
 * the allowed sample interval range, which is a static field shared by every instance, so the most
 * recent call from any bean decides it. getReportFields and getReportValues build two
 * position-keyed maps in the same order from the same AncillaryBean flags, so entry n of one
 * labels entry n of the other. The fields variant also records the entry count on the
 * AncillaryBean. equals and hashCode cover the same subset of fields.
 */
package com.drarelia.coastal.sbe37.settings;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.shared.settings.ConductivityUnits;
import com.satlantic.shared.settings.OxygenUnits;
import com.satlantic.shared.settings.PressureUnits;
import com.satlantic.shared.settings.TemperatureUnits;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.lang3.Range;

/**
 * This class holds the configuration settings of the instrument.
 *
 */
public class SettingsBean {

    protected static final String EMPTY_STRING = "";

    protected static final String LOGGING_START_DATE_FORMAT = "dd MMM yyyy";
    protected static final String LOGGING_START_TIME_FORMAT = "HH:mm:ss zzz";
    /**
     * Date and time patterns joined by one space; the constructor builds this bean's formatter
     * from the combined pattern, and the String setter's doc gives the same layout.
     */
    protected static final String LOGGING_START_DATE_TIME_FORMAT = LOGGING_START_DATE_FORMAT + " " + LOGGING_START_TIME_FORMAT;

    /**
     * Report labels returned by getReportFields, which appends a unit suffix to some of them,
     * namely " (decibars)", " (seconds)" and " (Hz)".
     */
    protected static final String KEY_BAUD_RATE = "Baud Rate";
    protected static final String KEY_REF_PRESSURE = "Reference Pressure";

    protected static final String KEY_TEMP_UNITS = "Temperature Units";
    protected static final String KEY_COND_UNITS = "Conductivity Units";
    protected static final String KEY_PRESSURE_UNITS = "Pressure Units";
    protected static final String KEY_OXYGEN_UNITS = "Oxygen Units";

    protected static final String KEY_OUTPUT_TEMP = "Output Temperature";
    protected static final String KEY_OUTPUT_COND = "Output Conductivity";
    protected static final String KEY_OUTPUT_PRESSURE = "Output Pressure";
    protected static final String KEY_OUTPUT_OXYGEN = "Output Oxygen";
    protected static final String KEY_OUTPUT_SALINITY = "Output Salinity";
    protected static final String KEY_OUTPUT_SOUND_VEL = "Output Sound Velocity";
    protected static final String KEY_OUTPUT_SPEC_COND = "Output Specific Conductivity";

    protected static final String KEY_OUTPUT_SAMPLE_NUM = "Output Sample Number";
    protected static final String KEY_TX_DATA_REALTIME = "Transmit Data Realtime";
    protected static final String KEY_SAMPLE_INTERVAL = "Sample Interval";
    protected static final String KEY_MIN_COND_FREQ = "Min Conductivity Frequency";
    protected static final String KEY_SDI12_ADDRESS = "SDI-12 Address";
    protected static final String KEY_SDI12_BAD_FLAG = "SDI-12 Bad Data Flag";
    protected static final String KEY_LOGGING_START_DATE_TIME = "Logging Start DateTime";

    /**
     * Sample interval bounds in seconds: MIN_INTERVAL is 10, MIN_INTERVAL_ODO is 10 * 6 = 60 and
     * MAX_INTERVAL is 21600; setPumpOnTime uses the first two as floors for the lower bound.
     */
    protected static final int MIN_INTERVAL = 10;
    protected static final int MIN_INTERVAL_ODO = MIN_INTERVAL * 6;
    protected static final int MAX_INTERVAL = 6 * 3600; // 6 hours
    /**
     * Seconds added to the rounded pump on time when setPumpOnTime derives the lowest allowed
     * sample interval.
     */
    private static final int SAMPLE_TIME_SECS = 5;

    /**
     * Allowed ranges exposed to callers; no setter in this class checks a value against any of
     * them.
     */
    public static final Range<Double> REFERENCE_PRESS_RANGE = Range.between(-1000D, 10000D);
    public static final Range<Double> MIN_COND_FREQ_RANGE = Range.between(0.0, 5000D);

    public static final Range<Integer> SDI12_BAD_FLAG_RANGE = Range.between(-9999999, 9999999);
    public static final Range<Integer> PREFLUSH_TIME_RANGE = Range.between(300, 600);

    /**
     * Not final: setPumpOnTime replaces it. Because it is static, the new bounds apply to every
     * SettingsBean, not just the one whose pump time changed. It holds 10 to 21600 until the first
     * such call.
     */
    public static Range<Integer> SAMPLE_INTERVAL_RANGE = Range.between(MIN_INTERVAL, MAX_INTERVAL);

    // Default values for setting items
    private static final ConductivityUnits DEF_CONDUCTIVITY_UNITS = ConductivityUnits.U_S_CM;
    private static final PressureUnits DEF_PRESSURE_UNITS = PressureUnits.DECIBAR;
    private static final OxygenUnits DEF_OXYGEN_UNITS = OxygenUnits.MG_L;
    private static final TemperatureUnits DEF_TEMP_UNITS = TemperatureUnits.CELSIUS;
    private static final BaudRate DEF_BAUD_RATE = BaudRate.B9600;

    private static final boolean DEF_OUTPUT_SPEC_CONDUCTIVITY = true;
    private static final boolean DEF_OUTPUT_TEMPERATURE = true;
    private static final boolean DEF_OUTPUT_PRESSURE = true;
    private static final boolean DEF_OUTPUT_OXYGEN = true;

    private static final boolean DEF_OUTPUT_CONDUCTIVITY = false;
    private static final boolean DEF_OUTPUT_SALINITY = false;
    private static final boolean DEF_OUTPUT_SOUND_VEL = false;
    private static final boolean DEF_OUTPUT_SAMPLE_NUM = false;
    private static final boolean DEF_TX_DATA_REAL_TIME = false;
    private static final boolean DEF_PRESS_INSTALLED = false;

    public static final double DEF_MIN_COND_FREQ = 3000.0;
    private static final double DEF_PUMP_ON_TIME = 0.0;
    private static final boolean DEF_ADAPTIVE_PUMP_CTRL = false;
    private static final double DEF_SPEC_COND_TEMP_COEF = 0.02;
    public static final double DEF_REFERENCE_PRESSURE = 0.0;

    private static final String DEF_DEVICE_TYPE = "CTD";
    private static final String DEF_SERIAL_NUMBER = "00000000";
    private static final String DEF_FRAME_HEADER_BASE = "HCAT";
    private static final char DEF_SDI12_ADDRESS = '0';
    public static final int DEF_SDI12_BAD_FLAG = 9999999;
    public static final int DEF_OUTPUT_FORMAT = 1;
    public static final int DEF_SAMPLE_INTERVAL = 300;
    public static final int DEF_PREFLUSH_DURATION = 300;
    /**
     * No start time by default, so getLoggingStartDateTime returns null until a setter runs, and
     * getReportValues then writes the text "null".
     */
    public static final String DEF_LOGGING_START_DATE_TIME = null;

    /**
     * Per-instance formatter used only by the Date setter; SimpleDateFormat is not synchronized,
     * so concurrent calls on one bean share its state, including the zone the setter assigns.
     */
    SimpleDateFormat loggingStartDateTimeFormat;

    // Setting items
    private BaudRate serialBaudRate = DEF_BAUD_RATE;
    private TemperatureUnits temperatureUnits = DEF_TEMP_UNITS;
    private ConductivityUnits conductivityUnits = DEF_CONDUCTIVITY_UNITS;
    private PressureUnits pressureUnits = DEF_PRESSURE_UNITS;
    private OxygenUnits oxygenUnits = DEF_OXYGEN_UNITS;

    /**
     * Boxed, unlike the other numeric settings, so it can hold null; equals and hashCode go
     * through Objects to allow for that.
     */
    private Double specCondTempCoef = DEF_SPEC_COND_TEMP_COEF;

    private boolean outputTemperature = DEF_OUTPUT_TEMPERATURE;
    private boolean outputConductivity = DEF_OUTPUT_CONDUCTIVITY;
    private boolean outputPressure = DEF_OUTPUT_PRESSURE;
    private boolean outputOxygen = DEF_OUTPUT_OXYGEN;

    private boolean outputSalinity = DEF_OUTPUT_SALINITY;
    private boolean outputSoundVelocity = DEF_OUTPUT_SOUND_VEL;
    private boolean outputSpecConductivity = DEF_OUTPUT_SPEC_CONDUCTIVITY;
    private boolean outputSampleNum = DEF_OUTPUT_SAMPLE_NUM;

    private boolean txDataRealTime = DEF_TX_DATA_REAL_TIME;
    private char sdi12Address = DEF_SDI12_ADDRESS;
    private int sdi12BadFlag = DEF_SDI12_BAD_FLAG;
    private int outputFormat = DEF_OUTPUT_FORMAT;

    private int sampleInterval = DEF_SAMPLE_INTERVAL;
    private boolean adaptivePumpControl = DEF_ADAPTIVE_PUMP_CTRL;
    private double minConductivityFreq = DEF_MIN_COND_FREQ;
    /**
     * Protected and normally changed through setPumpOnTime, which also resets the shared interval
     * range; assigning the field directly leaves that range as it was.
     */
    protected double pumpOnTime = DEF_PUMP_ON_TIME;

    /**
     * Compared in equals and hashed, but it is not reported and is not checked against
     * PREFLUSH_TIME_RANGE.
     */
    private int preflushDuration = DEF_PREFLUSH_DURATION;

    private String deviceType = DEF_DEVICE_TYPE;
    private String serialNumber = DEF_SERIAL_NUMBER;
    private String frameHeaderBase = DEF_FRAME_HEADER_BASE;

    /**
     * Separate from the AncillaryBean flag that the report methods read; this field is neither
     * reported nor compared in equals.
     */
    private boolean pressureInstalled = DEF_PRESS_INSTALLED;
    private double referencePressure = DEF_REFERENCE_PRESSURE;

    private String loggingStartDateTime = DEF_LOGGING_START_DATE_TIME;

    public SettingsBean() {
        // No locale is given, so month names in formatted dates follow the JVM default locale; the
        // time zone is set later, on each call of the Date setter.
        loggingStartDateTimeFormat = new SimpleDateFormat(LOGGING_START_DATE_TIME_FORMAT);
    }

    /**
     * @param serialBaudRate the serialBaudRate to set
     */
    public void setSerialBaudRate(BaudRate serialBaudRate) {
        this.serialBaudRate = serialBaudRate;
    }

    /**
     * Set the frame header base
     *
     * @param headerBase Frame header base
     */
    public void setFrameHeaderBase(String headerBase) {
        this.frameHeaderBase = headerBase;
    }

    public String getFrameHeaderBase() {
        return this.frameHeaderBase;
    }

    /**
     * @return the serialBaudRate
     */
    public BaudRate getSerialBaudRate() {
        return serialBaudRate;
    }

    /**
     * @return the outputFormat
     */
    public int getOutputFormat() {
        return outputFormat;
    }

    /**
     * Set the output format
     *
     * @param format the output format to set
     */
    public void setOutputFormat(int format) {
        outputFormat = format;
    }

    /**
     * @return the temperatureUnits
     */
    public TemperatureUnits getTemperatureUnits() {
        return temperatureUnits;
    }

    /**
     * @param temperatureUnits the temperatureUnits to set
     */
    public void setTemperatureUnits(TemperatureUnits temperatureUnits) {
        this.temperatureUnits = temperatureUnits;
    }

    /**
     * @return the conductivityUnits
     */
    public ConductivityUnits getConductivityUnits() {
        return conductivityUnits;
    }

    /**
     * @param conductivityUnits the conductivityUnits to set
     */
    public void setConductivityUnits(ConductivityUnits conductivityUnits) {
        this.conductivityUnits = conductivityUnits;
    }

    /**
     * @return the pressureUnits
     */
    public PressureUnits getPressureUnits() {
        return pressureUnits;
    }

    /**
     * @param pressureUnits the pressureUnits to set
     */
    public void setPressureUnits(PressureUnits pressureUnits) {
        this.pressureUnits = pressureUnits;
    }

    public OxygenUnits getOxygenUnits() {
        return oxygenUnits;
    }

    public void setOxygenUnits(OxygenUnits oxygenUnits) {
        this.oxygenUnits = oxygenUnits;
    }

    /**
     * @return the outputTemperature
     */
    public boolean isOutputTemperature() {
        return outputTemperature;
    }

    /**
     * @param outputTemperature the outputTemperature to set
     */
    public void setOutputTemperature(boolean outputTemperature) {
        this.outputTemperature = outputTemperature;
    }

    /**
     * @return the outputConductivity
     */
    public boolean isOutputConductivity() {
        return outputConductivity;
    }

    /**
     * @param outputConductivity the outputConductivity to set
     */
    public void setOutputConductivity(boolean outputConductivity) {
        this.outputConductivity = outputConductivity;
    }

    /**
     * @return the outputPressure
     */
    public boolean isOutputPressure() {
        return outputPressure;
    }

    /**
     * @param outputPressure the outputPressure to set
     */
    public void setOutputPressure(boolean outputPressure) {
        this.outputPressure = outputPressure;
    }

    public boolean isOutputOxygen() {
        return outputOxygen;
    }

    public void setOutputOxygen(boolean outputOxygen) {
        this.outputOxygen = outputOxygen;
    }

    /**
     * @return the outputSalinity
     */
    public boolean isOutputSalinity() {
        return outputSalinity;
    }

    /**
     * @param outputSalinity the outputSalinity to set
     */
    public void setOutputSalinity(boolean outputSalinity) {
        this.outputSalinity = outputSalinity;
    }

    /**
     * @return the outputSoundVelocity
     */
    public boolean isOutputSoundVelocity() {
        return outputSoundVelocity;
    }

    /**
     * @param outputSoundVelocity the outputSoundVelocity to set
     */
    public void setOutputSoundVelocity(boolean outputSoundVelocity) {
        this.outputSoundVelocity = outputSoundVelocity;
    }

    /**
     * @return the outputSpecConductivity
     */
    public boolean isOutputSpecConductivity() {
        return outputSpecConductivity;
    }

    /**
     * @param outputSpecConductivity the outputSpecConductivity to set
     */
    public void setOutputSpecConductivity(boolean outputSpecConductivity) {
        this.outputSpecConductivity = outputSpecConductivity;
    }

    public Double getSpecCondTempCoef() {
        return specCondTempCoef;
    }

    public void setSpecCondTempCoef(Double specCondTempCoef) {
        this.specCondTempCoef = specCondTempCoef;
    }

    /**
     * @return the outputSampleNum
     */
    public boolean isOutputSampleNum() {
        return outputSampleNum;
    }

    /**
     * @param outputSampleNum the outputSampleNum to set
     */
    public void setOutputSampleNum(boolean outputSampleNum) {
        this.outputSampleNum = outputSampleNum;
    }

    /**
     * @return the txDataRealTime
     */
    public boolean isTxDataRealTime() {
        return txDataRealTime;
    }

    /**
     * @param txDataRealTime the txDataRealTime to set
     */
    public void setTxDataRealTime(boolean txDataRealTime) {
        this.txDataRealTime = txDataRealTime;
    }

    /**
     * @return the sampleInterval
     */
    public int getSampleInterval() {
        return sampleInterval;
    }

    /**
     * @param sampleInterval the sampleInterval to set
     */
    public void setSampleInterval(int sampleInterval) {
        // Stored as given, with no check against SAMPLE_INTERVAL_RANGE or the pump-derived
        // minimum.
        this.sampleInterval = sampleInterval;
    }

    /**
     * @return the minConductivityFreq
     */
    public double getMinConductivityFreq() {
        return minConductivityFreq;
    }

    /**
     * @param minConductivityFreq the minConductivityFreq to set
     */
    public void setMinConductivityFreq(double minConductivityFreq) {
        this.minConductivityFreq = minConductivityFreq;
    }

    /**
     * @return the deviceType
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * @param deviceType the deviceType to set
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @param serialNum the serialNumber to set
     */
    public void setSerialNumber(String serialNum) {
        this.serialNumber = serialNum;
    }

    /**
     * @return the pressureInstalled
     */
    public boolean isPressureInstalled() {
        return pressureInstalled;
    }

    /**
     * @param pressInstalled the pressureInstalled to set
     */
    public void setPressureInstalled(boolean pressInstalled) {
        this.pressureInstalled = pressInstalled;
    }

    /**
     * @return the referencePressure
     */
    public double getReferencePressure() {
        return referencePressure;
    }

    /**
     * @param referencePress the referencePressure to set
     */
    public void setReferencePressure(double referencePress) {
        this.referencePressure = referencePress;
    }

    public boolean isAdaptivePumpControl() {
        return adaptivePumpControl;
    }

    public void setAdaptivePumpControl(boolean adaptivePumpControl) {
        this.adaptivePumpControl = adaptivePumpControl;
    }

    public double getPumpOnTime() {
        return pumpOnTime;
    }

    /**
     * Sets the pump on time and updates the allowed sample interval range.
     *
     * @param onTime the pump on time
     * @param isOxInstalled true if an oxygen sensor is installed
     */
    public void setPumpOnTime(double onTime, boolean isOxInstalled) {
        // Stored before the range is derived, because the calculation below reads the field rather
        // than the parameter.
        this.pumpOnTime = onTime;

        // set sample interval check
        int minInterval = (int) Math.round(pumpOnTime) + SAMPLE_TIME_SECS;

        // Raises the minimum to a floor. With oxygen the floor is 60, so the 17 above becomes 60.
        // Without oxygen it is 10, so 17 stays 17, while an onTime of -20 gives -15 and is raised
        // to 10. An onTime of 70 gives 75 either way.
        if (isOxInstalled) {
            if (minInterval < MIN_INTERVAL_ODO) {
                minInterval = MIN_INTERVAL_ODO;
            }
        } else if (minInterval < MIN_INTERVAL) {
            minInterval = MIN_INTERVAL;
        }

        // update the sample interval range
        SAMPLE_INTERVAL_RANGE = Range.between(minInterval, MAX_INTERVAL);
    }

    public int getPreflushDuration() {
        return preflushDuration;
    }

    public void setPreflushDuration(int duration) {
        this.preflushDuration = duration;
    }

    /**
     * @return the sdi12Address
     */
    public char getSDI12Address() {
        return sdi12Address;
    }

    /**
     * @param address the sdi12Address to set
     */
    public void setSDI12Address(char address) {
        this.sdi12Address = address;
    }

    /**
     * @return the sdi12BadFlag
     */
    public int getSDI12BadFlag() {
        return sdi12BadFlag;
    }

    /**
     * @param badFlag the sdi12BadFlag to set
     */
    public void setSDI12BadFlag(int badFlag) {
        this.sdi12BadFlag = badFlag;
    }

    /**
     * @return the logging start date time
     */
    public String getLoggingStartDateTime() {
        return loggingStartDateTime;
    }

    /**
     * @param loggingStartDateTime the logging start date time to set, format dd
     * MMM yyyy HH:mm:ss zzz
     */
    public void setLoggingStartDateTime(String loggingStartDateTime) {
        // Stored verbatim, with no parsing or check against the pattern, so any text, including
        // null, is kept and later reported as is.
        this.loggingStartDateTime = loggingStartDateTime;
    }

    /**
     * @param loggingStartDateTime the logging start date time to set
     */
    public void setLoggingStartDateTime(Date loggingStartDateTime) {
        // Resets the formatter's zone to UTC on every call, so the stored text is in UTC whatever
        // the JVM default zone is. The result is then saved through the String overload.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        loggingStartDateTimeFormat.setTimeZone(timeZone);
        setLoggingStartDateTime(loggingStartDateTimeFormat.format(loggingStartDateTime));
    }

    /**
     * Gets a tree map of report field names keyed by position
     *
     * @param isAutoDeployment true to include the logging start date time
     * @return TreeMap tree map of integer, string key, value pairs
     */
    public TreeMap<Integer, String> getReportFields(AncillaryBean ancillary, boolean isAutoDeployment) {
        // Keys start at 1 and rise by one per entry, so TreeMap order is report order. Fourteen
        // labels are always present. A missing pressure sensor adds the reference pressure label,
        // an installed one adds pressure units and output pressure, oxygen adds two, and auto
        // deployment adds one. Example: no pressure, no oxygen and not auto gives 15 entries;
        // pressure, oxygen and auto give 19.
        TreeMap<Integer, String> fieldNames = new TreeMap<>();

        int index = 1;

        fieldNames.put(index++, KEY_BAUD_RATE);

        // Reference pressure is listed, in second place, only when no pressure sensor is
        // installed; getReportValues tests the same condition at the same position.
        if (!ancillary.isPressureInstalled()) {
            fieldNames.put(index++, (KEY_REF_PRESSURE + " (decibars)"));
        }

        fieldNames.put(index++, KEY_TEMP_UNITS);
        fieldNames.put(index++, KEY_COND_UNITS);

        if (ancillary.isPressureInstalled()) {
            fieldNames.put(index++, KEY_PRESSURE_UNITS);
        }

        if (ancillary.isOxygenInstalled()) {
            fieldNames.put(index++, KEY_OXYGEN_UNITS);
        }

        fieldNames.put(index++, KEY_OUTPUT_TEMP);
        fieldNames.put(index++, KEY_OUTPUT_COND);

        if (ancillary.isPressureInstalled()) {
            fieldNames.put(index++, KEY_OUTPUT_PRESSURE);
        }

        if (ancillary.isOxygenInstalled()) {
            fieldNames.put(index++, KEY_OUTPUT_OXYGEN);
        }

        fieldNames.put(index++, KEY_OUTPUT_SALINITY);
        fieldNames.put(index++, KEY_OUTPUT_SOUND_VEL);
        fieldNames.put(index++, KEY_OUTPUT_SPEC_COND);
        fieldNames.put(index++, KEY_OUTPUT_SAMPLE_NUM);
        fieldNames.put(index++, KEY_TX_DATA_REALTIME);
        fieldNames.put(index++, (KEY_SAMPLE_INTERVAL + " (seconds)"));
        fieldNames.put(index++, (KEY_MIN_COND_FREQ + " (Hz)"));
        fieldNames.put(index++, KEY_SDI12_ADDRESS);
        fieldNames.put(index++, KEY_SDI12_BAD_FLAG);

        // The logging start label is added last, so no earlier position moves with the deployment
        // flag.
        if (isAutoDeployment) {
            fieldNames.put(index++, KEY_LOGGING_START_DATE_TIME);
        }

        // Records the entry count on the AncillaryBean. getReportValues does not do this, so the
        // count changes only when labels are built.
        ancillary.setTotalReportFields(fieldNames.size());
        return fieldNames;
    }

    /**
     * Form without the logging start label; it still updates the total on the AncillaryBean.
     */
    public TreeMap<Integer, String> getReportFields(AncillaryBean ancillary) {
        TreeMap<Integer, String> reportFields = getReportFields(ancillary, false);
        return reportFields;
    }

    /**
     * Gets a tree map of report field values keyed by position
     *
     * @return TreeMap tree map of integer, string key, value pairs
     */
    public TreeMap<Integer, String> getReportValues(AncillaryBean ancillary, boolean isAutoDeployment) {
        // Mirrors getReportFields step by step with the same ancillary checks, so each value sits
        // under the key of its label. Any change to the order or conditions in one method has to
        // be repeated in the other, or labels and values shift apart.
        TreeMap<Integer, String> fieldValues = new TreeMap<>();

        int index = 1;

        // String concatenation uses BaudRate's toString, so the text is whatever that enum prints.
        fieldValues.put(index++, ("" + getSerialBaudRate()));

        if (!ancillary.isPressureInstalled()) {
            // Double's text form, so the default 0.0 prints as "0.0"; the unit appears only in the
            // matching label.
            fieldValues.put(index++, ("" + getReferencePressure()));
        }

        // Units are written through value() rather than toString; a unit set to null through its
        // setter makes this call throw.
        fieldValues.put(index++, getTemperatureUnits().value());
        fieldValues.put(index++, getConductivityUnits().value());

        if (ancillary.isPressureInstalled()) {
            fieldValues.put(index++, getPressureUnits().value());
        }

        if (ancillary.isOxygenInstalled()) {
            fieldValues.put(index++, getOxygenUnits().value());
        }

        fieldValues.put(index++, ("" + isOutputTemperature()));
        fieldValues.put(index++, ("" + isOutputConductivity()));

        if (ancillary.isPressureInstalled()) {
            fieldValues.put(index++, ("" + isOutputPressure()));
        }

        if (ancillary.isOxygenInstalled()) {
            fieldValues.put(index++, ("" + isOutputOxygen()));
        }

        fieldValues.put(index++, ("" + isOutputSalinity()));
        fieldValues.put(index++, ("" + isOutputSoundVelocity()));
        fieldValues.put(index++, ("" + isOutputSpecConductivity()));
        fieldValues.put(index++, ("" + isOutputSampleNum()));
        fieldValues.put(index++, ("" + isTxDataRealTime()));
        fieldValues.put(index++, ("" + getSampleInterval()));
        fieldValues.put(index++, ("" + getMinConductivityFreq()));
        // The char prints as itself, so the default '0' gives "0".
        fieldValues.put(index++, ("" + getSDI12Address()));
        fieldValues.put(index++, ("" + getSDI12BadFlag()));

        if (isAutoDeployment) {
            // Concatenation turns a null start time into the four-character text "null".
            fieldValues.put(index++, ("" + getLoggingStartDateTime()));
        }

        return fieldValues;
    }

    /**
     * Values counterpart of the one-argument getReportFields, with no logging start entry.
     */
    public TreeMap<Integer, String> getReportValues(AncillaryBean ancillary) {
        TreeMap<Integer, String> reportValues = getReportValues(ancillary, false);
        return reportValues;
    }

    /**
     * Gets supported baud rates in order
     *
     * @return BaudRate[]
     */
    public static BaudRate[] getBaudRates() {
        // Builds a fresh six-entry array on each call, in ascending rate order, so a caller can
        // change its copy without affecting others; the default B9600 is second.
        ArrayList<BaudRate> baudRates = new ArrayList<>();
        baudRates.add(BaudRate.B4800);
        baudRates.add(BaudRate.B9600);
        baudRates.add(BaudRate.B19200);
        baudRates.add(BaudRate.B38400);
        baudRates.add(BaudRate.B57600);
        baudRates.add(BaudRate.B115200);

        return baudRates.toArray(new BaudRate[0]);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Null, or any other runtime class including a subclass, is never equal.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final SettingsBean other = (SettingsBean) obj;

        // Enum constants compare by identity.
        if (this.serialBaudRate != other.serialBaudRate) {
            return false;
        }
        if (this.temperatureUnits != other.temperatureUnits) {
            return false;
        }
        if (this.conductivityUnits != other.conductivityUnits) {
            return false;
        }
        if (this.pressureUnits != other.pressureUnits) {
            return false;
        }
        if (this.oxygenUnits != other.oxygenUnits) {
            return false;
        }

        if (this.outputTemperature != other.outputTemperature) {
            return false;
        }
        if (this.outputConductivity != other.outputConductivity) {
            return false;
        }
        if (this.outputPressure != other.outputPressure) {
            return false;
        }
        if (this.outputOxygen != other.outputOxygen) {
            return false;
        }

        if (this.outputSalinity != other.outputSalinity) {
            return false;
        }
        if (this.outputSoundVelocity != other.outputSoundVelocity) {
            return false;
        }
        if (this.outputSpecConductivity != other.outputSpecConductivity) {
            return false;
        }
        // The coefficient is boxed and may be null on either side, which Objects.equals handles.
        if (!Objects.equals(this.specCondTempCoef, other.specCondTempCoef)) {
            return false;
        }
        if (this.outputSampleNum != other.outputSampleNum) {
            return false;
        }
        if (this.txDataRealTime != other.txDataRealTime) {
            return false;
        }
        if (this.sampleInterval != other.sampleInterval) {
            return false;
        }
        // Both primitives are boxed to Double, whose equals compares bit patterns: NaN equals NaN,
        // while 0.0 and -0.0 differ. The minConductivityFreq check below applies the same bit test
        // directly.
        if (!Objects.equals(this.referencePressure, other.referencePressure)) {
            return false;
        }

        if (Double.doubleToLongBits(this.minConductivityFreq) != Double.doubleToLongBits(other.minConductivityFreq)) {
            return false;
        }
        if (this.preflushDuration != other.preflushDuration) {
            return false;
        }

        if (!Objects.equals(deviceType, other.deviceType)) {
            return false;
        }

        // Not compared: frame header base, serial number, output format, SDI-12 address and bad
        // flag, adaptive pump control, pump on time, pressureInstalled and logging start time. Two
        // beans that differ only in those are equal, and hashCode skips the same fields, so equal
        // beans still hash alike.
        return true;
    }

    private static final int INITIAL_HASH_NUM = 7;
    protected static final int INCR_HASH_NUM = 17;

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Folds each compared field in as hash = 17 * hash + fieldHash, starting at 7, in nearly
        // the order equals uses; int overflow simply wraps. Booleans contribute 1 or 0, and ints
        // contribute themselves.
        int hash = INITIAL_HASH_NUM;
        hash = INCR_HASH_NUM * hash + Objects.hashCode(this.serialBaudRate);
        hash = INCR_HASH_NUM * hash + Objects.hashCode(this.temperatureUnits);
        hash = INCR_HASH_NUM * hash + Objects.hashCode(this.conductivityUnits);
        hash = INCR_HASH_NUM * hash + Objects.hashCode(this.pressureUnits);
        hash = INCR_HASH_NUM * hash + Objects.hashCode(this.oxygenUnits);
        hash = INCR_HASH_NUM * hash + (this.outputTemperature ? 1 : 0);
        hash = INCR_HASH_NUM * hash + (this.outputConductivity ? 1 : 0);
        hash = INCR_HASH_NUM * hash + (this.outputPressure ? 1 : 0);
        hash = INCR_HASH_NUM * hash + (this.outputOxygen ? 1 : 0);
        hash = INCR_HASH_NUM * hash + (this.outputSalinity ? 1 : 0);
        hash = INCR_HASH_NUM * hash + (this.outputSoundVelocity ? 1 : 0);
        hash = INCR_HASH_NUM * hash + (this.outputSpecConductivity ? 1 : 0);
        // Objects.hashCode gives 0 for a null coefficient.
        hash = INCR_HASH_NUM * hash + Objects.hashCode(this.specCondTempCoef);
        // The primitive is boxed to Double, so it hashes exactly as Double.hashCode would.
        hash = INCR_HASH_NUM * hash + Objects.hashCode(this.referencePressure);
        hash = INCR_HASH_NUM * hash + (this.outputSampleNum ? 1 : 0);
        hash = INCR_HASH_NUM * hash + (this.txDataRealTime ? 1 : 0);
        hash = INCR_HASH_NUM * hash + this.sampleInterval;
        // The same fold Double.hashCode applies: the high and low 32 bits of the bit pattern XORed
        // together, which agrees with the bit test in equals.
        hash = INCR_HASH_NUM * hash + (int) (Double.doubleToLongBits(minConductivityFreq) ^ (Double.doubleToLongBits(minConductivityFreq) >>> 32));
        hash = INCR_HASH_NUM * hash + this.preflushDuration;
        hash = INCR_HASH_NUM * hash + Objects.hashCode(this.deviceType);
        return hash;
    }
}
