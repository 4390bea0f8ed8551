/*
 * Holds instrument status (battery voltages, event and sample counts, pressure offset, installed
 * sensors, sampling mode) alongside the inherited type, serial number, firmware revision and clock
 * time, and turns it into a report. getReportFields builds the row labels and getReportValues
 * builds the formatted values, both as TreeMaps keyed from 1 in the same order so each label
 * shares its key with its value. Both maps are padded with empty rows up to totalReportFields, and
 * equals and hashCode use the same eight fields.
 */
package com.drarelia.coastal.sbe37.ancillary;

import com.satlantic.shared.ancillary.SharedAncillaryBean;

import java.text.DecimalFormat;
import java.util.TreeMap;

public class AncillaryBean extends SharedAncillaryBean {
    
    /**
     * Default row count for both report maps; rows after the filled ones are blank strings up to
     * this number.
     */
    private static final int DEF_REPORT_FIELDS = 20;
    
    private static final String KEY_BACKUP_BATT_VOLTAGE = "Clock Backup Battery Voltage";
    private static final String KEY_MAIN_BATT_VOLTAGE = "Main Battery Voltage";
    private static final String KEY_PRESSURE_OFFSET = "Pressure Offset";
    

    private static final String KEY_RECORDED_EVENTS = "Recorded Events";
    private static final String KEY_STORED_SAMPLES = "Stored Samples";
    private static final String KEY_FREE_SAMPLES = "Free Samples";
    
    private static final String KEY_FW_REVISION = "Firmware Revision";
    private static final String KEY_CLOCK_TIME = "Clock Time";
    private static final String EMPTY_STRING = "";
    
    
    private boolean isAutonomousSampling = false;
    private boolean pressureInstalled;
    private boolean oxygenInstalled;
    private double backupBatteryVoltage;
    private double mainBatteryVoltage;
    private double pressureOffset;
    private long recordedEvents;
    /**
     * storedBytes and sampleLength are only held here: neither appears in the report, equals or
     * hashCode.
     */
    private long storedBytes;
    private long storedSamples;
    private long freeSamples;
    private int sampleLength;
    
    /**
     * Read by both report methods, so both maps pad to the same size; changing it between the two
     * calls gives them different sizes.
     */
    private int totalReportFields = DEF_REPORT_FIELDS;
    
    public AncillaryBean() {
        
    }
    
    
    /**
     * Stored as given; the report shows it with a decibars label, and only when a pressure sensor
     * is installed.
     */
    public void setPressureOffset(double offset) {
        this.pressureOffset = offset;
    }
    
    /**
     *
     * @return pressure offset in dbar
     */
    public double getPressureOffset() {
        return pressureOffset;
    }
    
    public void setPressureInstalled(boolean isInstalled) {
        this.pressureInstalled = isInstalled;
    }
    
    public boolean isPressureInstalled() {
        return pressureInstalled;
    }
    
    public void setOxygenInstalled(boolean isInstalled) {
        this.oxygenInstalled = isInstalled;
    }
            
    public boolean isOxygenInstalled() {
        return oxygenInstalled;
    }
    
    
    public void setMainBatteryVoltage(double voltage) {
        this.mainBatteryVoltage = voltage;
    }

    public double getMainBatteryVoltage() {
        return mainBatteryVoltage;
    }
    
    public void setBackupBatteryVoltage(double voltage) {
        this.backupBatteryVoltage = voltage;
    }
    
    public double getBackupBatteryVoltage() {
        return backupBatteryVoltage;
    }
    
    
   
    public void setStoredSamples(long numSamples) {
        this.storedSamples = numSamples;
    }
    
    public long getStoredSamples() {
        return storedSamples;
    }
    
    
    public void setFreeSamples(long numSamples) {
        this.freeSamples = numSamples;
    }
    
    public long getFreeSamples() {
        return freeSamples;
    }
    
    
    public void setSampleLength(int length) {
        this.sampleLength = length;
    }
    
    public int getSampleLength() {
        return sampleLength;
    }
    
    public void setStoredBytes(long numBytes) {
        this.storedBytes = numBytes;
    }
    
    public long getStoredBytes() {
        return storedBytes;
    }
    
    
    
    public void setRecordedEvents(long numEvents) {
        this.recordedEvents = numEvents;
    }
    
    public long getRecordedEvents() {
        return recordedEvents;
    }
    

    public boolean isAutonomousSampling() {
        return isAutonomousSampling;
    }

    public void setAutonomousSampling(boolean isAutonomous) {
        this.isAutonomousSampling = isAutonomous;
    }
   
   
    /**
     * Each label shares its key with its value only while this method and getReportValues add rows
     * in the same order under the same condition.
     */
    public TreeMap<Integer, String> getReportFields() {
        TreeMap<Integer, String> fields = new TreeMap<>();
        
        int index = 1;
        fields.put(index++, KEY_FW_REVISION);
        fields.put(index++, KEY_RECORDED_EVENTS);
        fields.put(index++, KEY_STORED_SAMPLES);
        fields.put(index++, KEY_FREE_SAMPLES);
        fields.put(index++, KEY_MAIN_BATT_VOLTAGE);
        fields.put(index++, KEY_BACKUP_BATT_VOLTAGE);
        
        
        // This optional row moves clock time from key 7 to key 8; getReportValues tests the same
        // flag to stay in step.
        if (pressureInstalled) {
            fields.put(index++, KEY_PRESSURE_OFFSET + " (decibars)");
        }
        
        fields.put(index++, KEY_CLOCK_TIME);
        
        // index is one past the last filled key, so this counts keys left up to totalReportFields:
        // with the default 20 and no pressure sensor, index is 8 and 13 blank rows fill keys 8 to
        // 20. If the limit is below the filled rows the count is negative and no rows are added.
        int emptyLines = totalReportFields - index + 1;
        
        for (int i = 0; i < emptyLines; i++) {
            fields.put(index++, EMPTY_STRING);
        }
        
        return fields;
    }
    
    
    public TreeMap<Integer, String> getReportValues() {
        // Counts get thousands grouping and no decimals (1234567 becomes 1,234,567, separator per
        // default locale); voltages and offset get two decimals (3.5 becomes 3.50).
        DecimalFormat lndf = new DecimalFormat("###,###,###");
        DecimalFormat ddf = new DecimalFormat("#0.00");
        
        TreeMap<Integer, String> values = new TreeMap<>();
        
        int index = 1;
        values.put(index++, firmwareRev);
        values.put(index++, lndf.format(recordedEvents));
        values.put(index++, lndf.format(storedSamples));
        values.put(index++, lndf.format(freeSamples));
        values.put(index++, ddf.format(mainBatteryVoltage));
        values.put(index++, ddf.format(backupBatteryVoltage));
        
        if (pressureInstalled) {
            values.put(index++, ddf.format(pressureOffset));
        }
        
        // A null clockTime comes out as "null UTC" through string concatenation.
        values.put(index++, clockTime + " UTC");
        
        int emptyLines = totalReportFields - index + 1;
        
        for (int i = 0; i < emptyLines; i++) {
            values.put(index++, EMPTY_STRING);
        }
        
        return values;
    }
    

    public void setTotalReportFields(int totalReportFields) {
        this.totalReportFields = totalReportFields;
    }
    
    
    /**
     * Ignores pressure offset, installed sensors, sampling mode, stored bytes, sample length and
     * row count; voltages must match exactly because they are compared with ==.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof AncillaryBean) {
            AncillaryBean bean = (AncillaryBean) object;
            
            return type.equals(bean.getType()) &&
                    serialNumber.equals(bean.getSerialNumber()) &&
                    firmwareRev.equals(bean.getFirmwareRev()) &&
                    recordedEvents == bean.getRecordedEvents() &&
                    storedSamples == bean.getStoredSamples() &&
                    freeSamples == bean.getFreeSamples() &&
                    mainBatteryVoltage == bean.getMainBatteryVoltage() &&
                    backupBatteryVoltage == bean.getBackupBatteryVoltage();
        }
        
        return false;
    }
    

    /**
     * Each step multiplies by 83 and adds the next field's hash, with null strings counting 0; it
     * covers the same fields as equals.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 83 * hash + (this.type != null ? this.type.hashCode() : 0);
        hash = 83 * hash + (this.serialNumber != null ? this.serialNumber.hashCode() : 0);
        hash = 83 * hash + (this.firmwareRev != null ? this.firmwareRev.hashCode() : 0);
        // Folds the 64-bit count into 32 bits by XORing its high half onto its low half.
        hash = 83 * hash + (int) (this.recordedEvents ^ (this.recordedEvents >>> 32));
        hash = 83 * hash + (int) (this.storedSamples ^ (this.storedSamples >>> 32));
        hash = 83 * hash + (int) (this.freeSamples ^ (this.freeSamples >>> 32));
        hash = 83 * hash + Double.valueOf(mainBatteryVoltage).hashCode();
        hash = 83 * hash + Double.valueOf(backupBatteryVoltage).hashCode();
        
        return hash;
    }
}
