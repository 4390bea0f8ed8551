/*
 * Holds one decoded sample from the instrument and builds it from a received byte buffer.
 * Inherited RawSample fields carry temperature, conductivity, oxygen, pressure and time. This
 * class adds raw pH counts, event flags and three-channel fluorescence and turbidity readings,
 * with their standard deviations and engineering values. convertDataBufToRawSample is the only way
 * to get an instance: it walks the buffer once with a running offset, so the optional blocks it is
 * told are present decide where every later field starts. DataCnvUtilityHcatEp then reads these
 * getters to produce calibrated values.
 */
package com.drarelia.coastal.hcat_ep.data;

import com.drarelia.coastal.sbe37.data.RawSample;

/**
 * Utility class for handling raw samples from an SBE-37 CTD. There are no public constructors. Use the static
 * method to create a RawSampleHcatEp object.
 *
 *
 */
public class RawSampleHcatEp extends RawSample {
    /**
     * Each optics array has this many entries, so valid channel indexes are 0 to 2; any other
     * index throws ArrayIndexOutOfBoundsException from the array access.
     */
    private static final int NUM_CHANNELS = 3;
    
    private final float[] fluorescenceStdDev = new float[NUM_CHANNELS];
    private final float[] turbidityStdDev = new float[NUM_CHANNELS];
    /**
     * Raw counts per channel. DataCnvUtilityHcatEp takes index 2 when its count is below 14000,
     * otherwise index 1 when that is below 14000, otherwise index 0. Its standard deviation
     * getters make the same choice, so a value and its spread come from one channel.
     */
    private final int[] fluorescence = new int[NUM_CHANNELS];
    private final int[] turbidity = new int[NUM_CHANNELS];
    private float enginFluorescenceStdDev;
    private float enginTurbidityStdDev;
    private float enginFluorescence;
    private float enginTurbidity;
    
    private int eventFlags;
    /**
     * Holds the pH reading after the shift applied in convertDataBufToRawSample, not the bytes as
     * received.
     */
    private int ph;
    
    /**
     * Private constructor because class should be created with static methods only
     */
    private RawSampleHcatEp() {
        super();
    }

    /**
     * Gets the raw PH counts.
     */
    public int getPH() {
        return ph;
    }

    /**
     * Sets the raw PH counts. Note that this is the hex value left shifted
     * 8 bits.
     */
    public void setPH(int phCounts) {
        ph = phCounts;
    }

    public int getFluorescence(int index) { return fluorescence[index]; }
    
    public void setFluorescence(int index, int rawFluor) {
        fluorescence[index] = rawFluor;
    }

    public float getFluorescenceStdDev(int index) { return fluorescenceStdDev[index]; }
    
    public void setFluorescenceStdDev(int index, float rawStdDev) {
        fluorescenceStdDev[index] = rawStdDev;
    }

    public float getEngineeringFluorescence() { return enginFluorescence; }
    
    public void setEngineeringFluorescence(float engFluor) {
        enginFluorescence = engFluor;
    }

    public float getEngineeringFluorescenceStdDev() { return enginFluorescenceStdDev; }
    
    public void setEngineeringFluorescenceStdDev(float stdDev) {
        enginFluorescenceStdDev = stdDev;
    }

    public int getTurbidity(int index) { return turbidity[index]; }
    
    public void setTurbidity(int index, int rawTurb) {
        turbidity[index] = rawTurb;
    }

    public float getTurbidityStdDev(int index) { return turbidityStdDev[index]; }
    
    public void setTurbidityStdDev(int index, float rawStdDev) {
        turbidityStdDev[index] = rawStdDev;
    }

    public float getEngineeringTurbidity() { return enginTurbidity; }
    
    public void setEngineeringTurbidity(float engTurb) {
        enginTurbidity = engTurb;
    }

    public float getEngineeringTurbidityStdDev() { return enginTurbidityStdDev; }
    
    public void setEngineeringTurbidityStdDev(float stdDev) {
        enginTurbidityStdDev = stdDev;
    }
    
    public int getEventFlags() { return eventFlags; }
    
    public void setEventFlags(int rawFlags) {
        eventFlags = rawFlags;
    }
    
    /**
     * creates RawSampleHcatEp object from the data buffer.
     *
     * @param dataBuf Received buffer of data
     * @param isOxygenInstalled
     * @param isPressureinstalled
     * @param hcoInstalled
     * @return RawSampleHcatEp after processing buffer.
     */
    public static RawSampleHcatEp convertDataBufToRawSample(byte[] dataBuf,
                                                              boolean isOxygenInstalled,
                                                              boolean isPressureinstalled,
                                                              boolean hcoInstalled) throws ArrayIndexOutOfBoundsException {
        // Running offset into dataBuf; each read advances it by that field's width, so the order
        // of reads below must match the buffer layout exactly.
        int ind = 0;
        RawSampleHcatEp tmpData = new RawSampleHcatEp();

        tmpData.setTemp(getIntFromBuf3Bytes(dataBuf, ind));
        ind += 3;
        tmpData.setCond(getIntFromBuf3Bytes(dataBuf, ind));
        ind += 3;
        // A block that is not installed is skipped entirely, which moves every later field
        // forward. With all three flags false the sample spans 15 bytes: temperature 3,
        // conductivity 3, pH 3, time 4 and flags 2. Oxygen adds 6, pressure 5 and optics 52,
        // giving 78 with all installed.
        if (isOxygenInstalled) {
            tmpData.setOxPhase(getIntFromBuf3Bytes(dataBuf, ind));
            ind += 3;
            tmpData.setOxThermistor(getIntFromBuf3Bytes(dataBuf, ind));
            ind += 3;
        }
        if (isPressureinstalled) {
            tmpData.setPressure(getIntFromBuf3Bytes(dataBuf, ind));
            ind += 3;
            tmpData.setPressTemp(getIntFromBuf2Bytes(dataBuf, ind));
            ind += 2;
        }
        // Shifting left by 8 moves the reading up one byte and leaves the low 8 bits zero;
        // convertPH subtracts its offset from this shifted form and compares it with PH_RAW_NAN.
        tmpData.setPH(getIntFromBuf3Bytes(dataBuf, ind)<<8); //We need to left shift by 8 bits to convert to full hex value
        ind += 3;
        // The optics block is grouped by kind rather than by channel: all fluorescence counts,
        // then all turbidity counts (2 bytes each), then the six standard deviations and four
        // engineering values (4 bytes each).
        if (hcoInstalled) {
            tmpData.setFluorescence(0, getIntFromBuf2Bytes(dataBuf, ind));
            ind += 2;
            tmpData.setFluorescence(1, getIntFromBuf2Bytes(dataBuf, ind));
            ind += 2;
            tmpData.setFluorescence(2, getIntFromBuf2Bytes(dataBuf, ind));
            ind += 2;
            tmpData.setTurbidity(0, getIntFromBuf2Bytes(dataBuf, ind));
            ind += 2;
            tmpData.setTurbidity(1, getIntFromBuf2Bytes(dataBuf, ind));
            ind += 2;
            tmpData.setTurbidity(2, getIntFromBuf2Bytes(dataBuf, ind));
            ind += 2;
            tmpData.setFluorescenceStdDev(0, getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
            tmpData.setFluorescenceStdDev(1, getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
            tmpData.setFluorescenceStdDev(2, getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
            tmpData.setTurbidityStdDev(0, getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
            tmpData.setTurbidityStdDev(1, getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
            tmpData.setTurbidityStdDev(2, getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
            tmpData.setEngineeringFluorescence(getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
            tmpData.setEngineeringFluorescenceStdDev(getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
            tmpData.setEngineeringTurbidity(getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
            tmpData.setEngineeringTurbidityStdDev(getFloatFromBuf4Bytes(dataBuf, ind));
            ind += 4;
        }
        // Time and event flags always follow, at an offset set by the optional blocks read before
        // them.
        tmpData.setTime(getLongFromBuf4Bytes(dataBuf, ind));
        ind += 4;
        
        tmpData.setEventFlags(getIntFromBuf2Bytes(dataBuf, ind));
        ind += 2;
        
        return tmpData;
    }
}
