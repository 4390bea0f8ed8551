package com.drarelia.coastal.sbe37.download;

import java.io.File;

/**
 * Holds the settings for one upload and the abort flag shared between the UI and the upload loop.
 */
public class UploadParameters {
    public static final UploadRangeType DEF_UPLOAD_RANGE_TYPE = UploadRangeType.ALL_DATA_RANGE;
    /**
     * None of the setters clamp to these bounds. DataManager's retry halving can take the block
     * size below MIN_BLOCK_SIZE, down to its own limit of 32.
     */
    public static final int MIN_BLOCK_SIZE = 1000;
    public static final int MAX_BLOCK_SIZE = 2000000;
    public static final int DEF_BLOCK_SIZE = 10000;
    public static final int BLOCK_STEP_SIZE = 1000;
    public static final int DEF_FIRST_SCAN_NUM = 1;

    private String deviceType;
    private String serialNumber;
    private long numBytes;
    private long numSamples;
    private long numSamplesFree;
    private int sampleLength;
    private UploadRangeType rangeType;
    private long firstScan;
    private long numberOfScans;
    private int blockSize;
    private String outputFilePath;
    private File csvOutputFile;
    private boolean bAbort;

    /**
     * Synchronized because the flag is set from one thread and polled by the upload loop on
     * another; the lock makes the new value visible.
     */
    public synchronized boolean isbAbort(){ return bAbort; }

    public synchronized void setbAbort(boolean bAbort){
        this.bAbort = bAbort;
    }

    public UploadParameters() {
    }

    /**
     * Set instrument type.
     * @param devType The device type of the instrument currently connected to the application.
     */
    public void setDeviceType(String devType) {
        this.deviceType = devType;
    }

    /**
     * Retrieve device type.
     * @return String containing connected instrument device type.
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Set serial number.
     * @param serialNum The serial number for the instrument currently connected to the application.
     */
    public void setSerialNumber(String serialNum) {
        this.serialNumber = serialNum;
    }

    /**
     * Retrieve serial number.
     * @return String containing instrument serial number.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Set total bytes.
     * @param totalBytes The total bytes field of the instrument.
     */
    public void setNumBytes(long totalBytes) {
        this.numBytes = totalBytes;
    }

    /**
     * Retrieve total bytes.
     * @return Long containing total bytes.
     */
    public long getNumBytes() {
        return numBytes;
    }

    /**
     * Set stored samples.
     * @param storedSamples The stored samples field of the instrument.
     */
    public void setNumSamples(long storedSamples) {
        this.numSamples = storedSamples;
    }

    /**
     * Retrieve stored samples.
     * @return Long containing number of stored samples.
     */
    public long getNumSamples() {
        return this.numSamples;
    }

    /**
     * Set free samples.
     * @param freeSamples The free samples field of the instrument.
     */
    public void setNumSamplesFree(long freeSamples) {
        this.numSamplesFree = freeSamples;
    }

    /**
     * Retrieve free samples.
     * @return Long containing number of free samples.
     */
    public long getNumSamplesFree() {
        return this.numSamplesFree;
    }

    /**
     * Set sample length.
     * @param length Size of a sample in bytes of the instrument currently connected to the application.
     */
    public void setSampleLength(int length) {
        sampleLength = length;
    }

    /**
     * Retrieve sample length.
     * @return Integer containing sample length.
     */
    public int getSampleLength() {
        return sampleLength;
    }

    /**
     * Set transfer block size.
     * @param numBytes Number of bytes to transfer per block.
     */
    public void setBlockSize(int numBytes) {
        // Stored as given. Zero makes DataManager's upload loop skip every block.
        blockSize = numBytes;
    }

    /**
     * Retrieve block size.
     * @return Integer containing transfer block size.
     */
    public int getBlockSize() {
        return blockSize;
    }

    /**
     * Set upload range type.
     * @param type {@link UploadRangeType}
     */
    public void setRangeType(UploadRangeType type) {
        rangeType = type;
    }

    /**
     * Get upload range type.
     * @return {@link UploadRangeType}
     */
    public UploadRangeType getRangeType() {
        return rangeType;
    }

    /**
     * Values below 1 become 1. This keeps the starting address in uploadScanNumberRange from going
     * negative: first scan 0 is stored as 1, giving address 0.
     */
    public void setFirstScan(long first) {
        if(first < 1 ) {
            first = 1;
        }
        firstScan = first;
    }

    /**
     * Get first scan to be uploaded.
     * @return long field of first scan to upload.
     */
    public long getFirstScan() {
        return firstScan;
    }

    /**
     * Set number of scans to be uploaded.
     * @param scans The number of scans this upload operation is set to transfer.
     */
    public void setNumberOfScans(long scans) {
        this.numberOfScans = scans;
    }

    /**
     * Get number of scans to be uploaded.
     * @return long field of number of scans to upload.
     */
    public long getNumberOfScans() {
        return this.numberOfScans;
    }

    public void setOutputFilePath(String filePath) {
        outputFilePath = filePath;
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    public void setCsvOutputFile(File csvFile) {
        csvOutputFile = csvFile;
    }

    public File getCsvOutputFile() {
        return csvOutputFile;
    }
}
