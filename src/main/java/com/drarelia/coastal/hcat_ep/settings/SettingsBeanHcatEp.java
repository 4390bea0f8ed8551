package com.drarelia.coastal.hcat_ep.settings;

import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.lang3.Range;

/**
 * Instrument settings for the HydroCAT-EP instrument
 */
public class SettingsBeanHcatEp extends SettingsBean {

    // Date/time formatting for the Deployment Prep Preflush Start Date/Time parameter
    protected static final String PREFLUSH_START_DATE_FORMAT = "dd MMM yyyy";
    /**
     * zzz prints the zone name; getPreflushStartTimeStr forces UTC, so the suffix reads as UTC.
     */
    protected static final String PREFLUSH_START_TIME_FORMAT = "HH:mm:ss zzz";  // zzz contains the timezone
    /**
     * Example output: "05 Mar 2024 14:30:00 UTC". The date part comes first, then a space, then
     * the time part.
     */
    protected static final String PREFLUSH_START_DATE_TIME_FORMAT =
            PREFLUSH_START_DATE_FORMAT + " " + PREFLUSH_START_TIME_FORMAT;

    // Field names for the HydroCAT-EP specific parameters
    private static final String KEY_OUTPUT_PH = "Output pH";
    /**
     * These keys are row labels shared by getReportFields and getReportValues. Renaming one
     * changes the label shown in the report.
     */
    private static final String KEY_OUTPUT_FLUORESCENCE  = "Output Chlorophyll";
    private static final String KEY_OUTPUT_TURBIDITY = "Output Turbidity";
    private static final String KEY_OUTPUT_OXSAT = "Output Oxygen Saturation";
    private static final String KEY_PREFLUSH_DURATION = "Preflush Duration";
    /**
     * This row appears only for polled deployments.
     */
    private static final String KEY_PREFLUSH_START_DATE_TIME = "Polled Preflush Start DateTime";

    // Absolute minimum sample interval when the HCO sensors are installed
    protected static final int MIN_INTERVAL_HCO = 77;

    // Sample time in seconds
    private static final int SAMPLE_TIME_SECS = 7;

    // Pre-set strings for the Start PreFlush Date/Time parameter
    private static final String PREFLUSH_START_DISABLED = "Disabled";

    // Default parameters for the HydroCAT-EP
    private static final Date DEF_PREFLUSH_START_TIME = null;
    /**
     * All optional outputs default to on. A new bean reports every available channel until the
     * user turns one off.
     */
    private static final boolean DEF_OUTPUT_FLUORESCENCE = true;  // Default to outputing fluorescence data
    private static final boolean DEF_OUTPUT_TURBIDITY = true;     // Default to outputting turbidity data
    private static final boolean DEF_OUTPUT_PH = true;            // Default to outputting pH data
    private static final boolean DEF_OUTPUT_OXSAT = true;         // Default to outputting SBE-43 saturation

    // Settings specific to the HydroCAT-EP
    private Date preflushStartTime = DEF_PREFLUSH_START_TIME;
    /**
     * These fields are compared in equals and mixed into hashCode. Any field added here needs both
     * updated.
     */
    private boolean outputFluorescence = DEF_OUTPUT_FLUORESCENCE;
    private boolean outputTurbidity = DEF_OUTPUT_TURBIDITY;
    private boolean outputPh = DEF_OUTPUT_PH;
    private boolean outputOxSat = DEF_OUTPUT_OXSAT;

    // Date format for Start Preflush Date/Time parameter
    SimpleDateFormat preflushStartDateTimeFormat = new SimpleDateFormat(PREFLUSH_START_DATE_TIME_FORMAT);

    /**
     * This three-argument setPumpOnTime sets the minimum sample interval to a different value for HydroCAT-EP
     * deployments
     *
     * @param pumpOnTime Amount of time the TCP is recording data in seconds
     * @param isOxInstalled Set to true if the DO sensor is present
     * @param isHCOInstalled Set to true if the HCO sensors are present
     */
    public void setPumpOnTime(double pumpOnTime, boolean isOxInstalled, boolean isHCOInstalled) {

        // Set the pump on time
        this.pumpOnTime = pumpOnTime;

        // Calculate the minimum sample interval as the pump on time plus the sample time
        int minInterval = (int) Math.round(this.pumpOnTime) + SAMPLE_TIME_SECS;

        // The HCO check comes first, so an instrument with both HCO and DO sensors gets the 77 s
        // floor, not 60 s.
        if (isHCOInstalled) {
            // Minimum sample interval for instruments with HCO sensors is 77 seconds
            if (minInterval < MIN_INTERVAL_HCO) {
                // Example: a pump on time of 45.6 rounds to 46, plus 7 gives 53, which is raised
                // to 77 here. Without HCO but with DO it becomes 60; with neither sensor it stays
                // 53.
                minInterval = MIN_INTERVAL_HCO;
            }
        } else if (isOxInstalled) {
            // Minimum sample interval for instruments with DO is 60 seconds
            if (minInterval < 60) {
                minInterval = 60;
            }
        } else {
            // Minimum sample interval for instruments without DO is 10 seconds
            if (minInterval < 10) {
                // Example: a pump on time of 2 gives 9, which is raised to 10.
                minInterval = 10;
            }
        }

        // Set the allowed sample interval range
        this.SAMPLE_INTERVAL_RANGE = Range.between(minInterval, 21600);

    }   // setPumpOnTime

    /**
     * Get outputPh
     * @return outputPh
     */
    public boolean isOutputPh() {
        return outputPh;
    }

    /**
     * Set outputPh
     * @param outputPh
     */
    public void setOutputPh(boolean outputPh) {
        this.outputPh = outputPh;
    }

    /**
     * Get outputFluorescence
     * @return outputFluorescence
     */
    public boolean isOutputFluorescence() {
        return outputFluorescence;
    }

    /**
     * Set outputFluorescence
     * @param outputFluorescence
     */
    public void setOutputFluorescence(boolean outputFluorescence) {
        this.outputFluorescence = outputFluorescence;
    }

    /**
     * Get outputTurbidity
     * @return outputTurbidity
     */
    public boolean isOutputTurbidity() {
        return outputTurbidity;
    }

    /**
     * Set outputTurbidity
     * @param outputTurbidity
     */
    public void setOutputTurbidity(boolean outputTurbidity) {
        this.outputTurbidity = outputTurbidity;
    }

    /**
     * Get outputOxSat
     * @return outputOxSat
     */
    public boolean isOutputOxSat() {
        return outputOxSat;
    }

    /**
     * Set outputOxSat
     * @param outputOxSat
     */
    public void setOutputOxSat(boolean outputOxSat) {
        this.outputOxSat = outputOxSat;
    }

    /**
     * Gets the preflush start time in string format for display purposes
     * @return preflush start time as a String
     */
    private String getPreflushStartTimeStr() {
        // Since the Date value is always in UTC, set the format's timezone to UTC to ensure it's printed with the
        // correct time.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // The formatter is an instance field, so its timezone is set on every call rather than
        // relying on the JVM default.
        preflushStartDateTimeFormat.setTimeZone(timeZone);
        // Return the date string
        return preflushStartDateTimeFormat.format(getPreflushStartTime());
    }

    /**
     * Get preflushStartTime
     * @return preflushStartTime
     */
    public Date getPreflushStartTime() {
        if (preflushStartTime != null) {
            // A copy is returned so callers cannot change the stored start time through the
            // returned Date. A null start time is returned as null.
            return (Date)preflushStartTime.clone();
        }
        else {
            return preflushStartTime;
        }
    }

    /**
     * Set preflushStartTime
     * @param startTime
     */
    public void setPreflushStartTime(Date startTime) {
        // Null is stored as null. Any other Date is copied, so later changes to the caller's
        // object do not affect this bean.
        if (startTime == null) {
            this.preflushStartTime = null;
        }
        else {
            this.preflushStartTime = (Date)startTime.clone();
        }
    }

    /**
     *
     * The getReportFields method is overridden in this derived class.  This
     * method returns a TreeMap containing all of instrument settings which are included in the instrument setup
     * and deployment reports.
     *
     * @param ancillary     AncillaryBeanHcatEp instance describing the ancillary settings
     * @param isAutoDeployment  Set to false for polled deployments, set to true for autonomous deployments
     * @param isPollDeployment  Set to true for polled deployments
     *
     * @return List of settings field names, key is the row number
     */
    public TreeMap<Integer, String> getReportFields(AncillaryBean ancillary, boolean isAutoDeployment, boolean isPollDeployment) {
        // Variables
        TreeMap<Integer, String> fieldNames = new TreeMap<>(); // list of specific field names
        // Row numbers start at 1. They must line up one-to-one with getReportValues, which adds
        // rows under the same conditions in the same order.
        int index = 1; // index used to add items to the field names
        // The cast throws ClassCastException unless the ancillary bean is an AncillaryBeanHcatEp.
        AncillaryBeanHcatEp ancBeanEp = (AncillaryBeanHcatEp)ancillary;

        // Configuration
        fieldNames.put(index++, "Baud Rate");
        // Reference pressure is listed only when there is no pressure sensor. Pressure units and
        // output take its place otherwise.
        if (! ancBeanEp.isPressureInstalled()) {
            fieldNames.put(index++, "Reference Pressure (decibars)");
        }
        fieldNames.put(index++, "Temperature Units");
        fieldNames.put(index++, "Conductivity Units");
        if (ancBeanEp.isPressureInstalled()) {
            fieldNames.put(index++, "Pressure Units");
        }
        if (ancBeanEp.isOxygenInstalled()) {
            fieldNames.put(index++, "Oxygen Units");
        }

        // Output operation modes
        fieldNames.put(index++, "Output Temperature");
        fieldNames.put(index++, "Output Conductivity");
        if (ancBeanEp.isPressureInstalled()) {
            fieldNames.put(index++, "Output Pressure");
        }
        if (ancBeanEp.isOxygenInstalled()) {
            fieldNames.put(index++, "Output Oxygen");
        }
        fieldNames.put(index++, "Output Salinity");
        fieldNames.put(index++, "Output Sound Velocity");
        fieldNames.put(index++, "Output Specific Conductivity");
        fieldNames.put(index++, KEY_OUTPUT_PH);
        // Fluorescence and turbidity rows exist only with HCO sensors. The pH row is always
        // present.
        if (ancBeanEp.isHcoInstalled()) {
            fieldNames.put(index++, KEY_OUTPUT_FLUORESCENCE);
            fieldNames.put(index++, KEY_OUTPUT_TURBIDITY);
        }
        if (ancBeanEp.isOxygenInstalled()) {
            fieldNames.put(index++, KEY_OUTPUT_OXSAT);
        }
        fieldNames.put(index++, "Output Sample Number");

        // Real-time data
        fieldNames.put(index++, "Transmit Data Realtime");

        // Sampling
        fieldNames.put(index++, "Sample Interval (seconds)");
        fieldNames.put(index++, "Min Conductivity Frequency (Hz)");

        // Preflush duration and the DateTime at which to begin the preflush.
        // The start DateTime is only shown for polled deployments
        fieldNames.put(index++, KEY_PREFLUSH_DURATION + " (seconds)");
        // Adding a row here shifts every later row number. getReportValues must apply the same
        // isPollDeployment condition.
        if (isPollDeployment) {
            fieldNames.put(index++, KEY_PREFLUSH_START_DATE_TIME);
        }

        // SDI-12 address
        fieldNames.put(index++, "SDI-12 Address");
        fieldNames.put(index++, "SDI-12 Bad Data Flag");

        // Logging start date/time (for auto deployments)
        if (isAutoDeployment) {
            // Logging start is always the last row, and only for autonomous deployments.
            fieldNames.put(index++, "Logging Start DateTime");
        }

        // Store the field count for future use
        ancBeanEp.setTotalReportFields(fieldNames.size());

        // Return a list of all setup field names
        return fieldNames;
    }  // getReportFields

    /**
     * The getReportFields method is overridden in this derived class.  This
     * method returns a TreeMap containing all of instrument settings which are included in the instrument setup
     * and deployment reports, without the autonomous or polled deployment fields.
     * @param ancillary     AncillaryBeanHcatEp instance describing the ancillary settings
     * @return List of settings field names, key is the row number
    */
    @Override
    public TreeMap<Integer, String> getReportFields(AncillaryBean ancillary) {
        // Both flags are false, so the preflush start and logging start rows are left out.
        TreeMap<Integer, String> reportFields = getReportFields(ancillary, false, false);
        return reportFields;
    }

    /**
     *
     * The getReportValues method is overridden in this derived class.  This
     * method returns a TreeMap containing the values for all of instrument settings which are included in the
     * instrument setup and deployment reports.
     *
     * @param ancillary     AncillaryBeanHcatEp instance describing the ancillary settings
     * @param isAutoDeployment  Set to true for autonomous deployments
     * @param isPollDeployment  Set to true for polled deployments
     *
     * @return List of settings field values, key is the row number
     */
    public TreeMap<Integer,String> getReportValues(AncillaryBean ancillary, boolean isAutoDeployment, boolean isPollDeployment)
    {
        // Variables
        TreeMap<Integer,String> fieldValues = new TreeMap<>();
        // The numbering and conditions here must mirror getReportFields exactly, or values land
        // beside the wrong labels.
        int index = 1;  // index used to add items to the field names
        // Only getReportFields records the total row count. This method does not update it.
        AncillaryBeanHcatEp ancBeanEp = (AncillaryBeanHcatEp)ancillary;

        // Configuration
        fieldValues.put(index++, "" + getSerialBaudRate());
        // Unlike the field list, a value row must be added whenever its label row is, using the
        // same ancillary checks.
        if (! ancBeanEp.isPressureInstalled()) {
            fieldValues.put(index++, "" + getReferencePressure());
        }
        fieldValues.put(index++, getTemperatureUnits().value());
        fieldValues.put(index++, getConductivityUnits().value());
        if (ancBeanEp.isPressureInstalled()) {
            fieldValues.put(index++, getPressureUnits().value());
        }
        if (ancBeanEp.isOxygenInstalled()) {
            fieldValues.put(index++, getOxygenUnits().value());
        }

        // Output modes
        fieldValues.put(index++, "" + isOutputTemperature());
        fieldValues.put(index++, "" + isOutputConductivity());
        if (ancBeanEp.isPressureInstalled()) {
            fieldValues.put(index++, "" + isOutputPressure());
        }
        if (ancBeanEp.isOxygenInstalled()) {
            fieldValues.put(index++, "" + isOutputOxygen());
        }
        fieldValues.put(index++, "" + isOutputSalinity());
        fieldValues.put(index++, "" + isOutputSoundVelocity());
        fieldValues.put(index++, "" + isOutputSpecConductivity());
        fieldValues.put(index++, "" + isOutputPh());
        if (ancBeanEp.isHcoInstalled()) {
            fieldValues.put(index++, "" + isOutputFluorescence());
            fieldValues.put(index++, "" + isOutputTurbidity());
        }
        if (ancBeanEp.isOxygenInstalled()) {
            fieldValues.put(index++, "" + isOutputOxSat());
        }
        fieldValues.put(index++, "" + isOutputSampleNum());

        // Real-time data
        fieldValues.put(index++, "" + isTxDataRealTime());

        // Sampling settings
        fieldValues.put(index++, "" + getSampleInterval());
        fieldValues.put(index++, "" + getMinConductivityFreq());

        // Preflush duration and the DateTime at which to begin the preflush.
        // The start DateTime is only shown for polled deployments
        fieldValues.put(index++, "" + getPreflushDuration());
        if (isPollDeployment) {
            // When the start time counts as disabled, the fixed "Disabled" text is shown and the
            // date is never formatted.
            if (ConfigurationHcatEp.isPreflushStartTimeDisabled(preflushStartTime)) {
                fieldValues.put(index++, PREFLUSH_START_DISABLED);
            }
            else {
                fieldValues.put(index++, "" + getPreflushStartTimeStr());
            }
        }

        // SDI-12 address
        fieldValues.put(index++, "" + getSDI12Address());
        fieldValues.put(index++, "" + getSDI12BadFlag());

        // Logging start date and time (for auto deployments)
        if (isAutoDeployment) {
            fieldValues.put(index++, "" + getLoggingStartDateTime());
        }

        // Return the values TreeMap
        return fieldValues;
    }

    /**
     * The getReportValues method is overridden in this derived class.  This
     * method returns a TreeMap containing the values for all of instrument settings which are included in the
     * instrument setup and deployment reports, without the autonomous or polled deployment values.
     * @param ancillary     AncillaryBeanHcatEp instance describing the ancillary settings
     * @return List of settings field values, key is the row number
     */
    @Override
    public TreeMap<Integer, String> getReportValues(AncillaryBean ancillary) {
        TreeMap<Integer, String> reportValues = getReportValues(ancillary, false, false);
        return reportValues;
    }  // getReportValues

    /**
     * Compares two SettingsBeanHcatEp objects for equality.
     * <p>
     * <b>Note:</b> This equals method only compares fields which are added in SettingsBeanHcatEp - fields added in the base
     * SettingsBean class are compared in the base class overriding of equals, which is called here.
     * </p>
     * <p>
     * @param obj  Other object to compare to this object
     * </p>
     * <p>
     * @return True if the two objects are equal, false if they are not equal
     * </p>
     */
    @Override
    public boolean equals(Object obj) {
        // Base-class fields are checked first. Only if they match are the HcatEp fields compared.
        if (!super.equals(obj)) {
            return false;
        }   // if !super.equals(obj)

        // The exact-class check keeps a subclass instance from comparing equal to this class.
        if (getClass() != obj.getClass()) {
            return false;
        }   // if getClass() != obj.getClass()

        // Cast the incoming object to the correct type
        SettingsBeanHcatEp other = (SettingsBeanHcatEp) obj;

        // Verify the other HcatEp specific settings
        if (this.outputFluorescence != other.outputFluorescence) {
            return false;
        }
        if (this.outputTurbidity != other.outputTurbidity) {
            return false;
        }
        if (this.outputOxSat != other.outputOxSat) {
            return false;
        }
        // Verify start time fields are both set or both null
        if (this.preflushStartTime != null) {
            // Date.equals compares millisecond values, so two different Date objects for the same
            // instant are equal.
            if (! this.preflushStartTime.equals(other.preflushStartTime))
                return false;
        }
        else if (other.preflushStartTime != null) {
            return false;
        }
        if (this.outputPh != other.outputPh) {
            return false;
        }

        // If we get this far, both objects are equal
        return true;
    }   // SettingsBeanHcatEp:equals

    @Override
    public int hashCode() {
        // preflushStartTime is not hashed. Objects that are equal still get equal hashes, because
        // every hashed field is also compared in equals.
        int hash = super.hashCode();
        hash = 17 * hash + (outputFluorescence ? 1 : 0);
        hash = 17 * hash + (outputTurbidity ? 1 : 0);
        hash = 17 * hash + (outputPh ? 1 : 0);
        hash = 17 * hash + (outputOxSat ? 1 : 0);
        return hash;
    }   // SettingsBeanHcatEp:hashCode
    
}   // SettingsBeanHcatEp
