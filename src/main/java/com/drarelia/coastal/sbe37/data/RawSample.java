package com.drarelia.coastal.sbe37.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Class to encapsulate a sample of raw data from an SBE 37
 *
 */
public class RawSample {

    /**
     * Java bytes are signed; masking with 0xff turns, for example, byte -1 into 255, so no sign
     * bits spread into the shifted result.
     */
    protected static final int BYTE_MASK = 0xff;
    protected static final int SHIFT_24 = 24;
    protected static final int SHIFT_16 = 16;
    protected static final int SHIFT_8 = 8;

    private int temp;
    private int cond;
    private int oxPhase;
    private int oxThermistor;
    private int pressure;
    private int pressTemp;
    /**
     * This is a long because a 4-byte unsigned value can exceed Integer.MAX_VALUE.
     */
    private long time;

    protected RawSample() {
        // prevents constructing the RawSample outside its assigned
        // package
    }

    /**
     * Returns raw temperature (m)
     * 
     * @return m
     */
    public int getTemp() {
        return temp;
    }

    /**
     * Sets raw temperature (m)
     * 
     * @param rawTemp
     */
    public void setTemp(int rawTemp) {
        this.temp = rawTemp;
    }

    /**
     * Returns raw conductivity
     * 
     * @return m
     */
    public int getCond() {
        return cond;
    }

    /**
     * Sets raw conductivity
     * 
     * @param rawCond
     */
    public void setCond(int rawCond) {
        this.cond = rawCond;
    }
    
    /**
     * Returns raw oxygen phase
     * 
     * @return m
     */
    public int getOxPhase() {
        return oxPhase;
    }

    /**
     * Sets raw oxygen phase
     * 
     * @param rawPhase
     */
    public void setOxPhase(int rawPhase) {
        this.oxPhase = rawPhase;
    }
    
    /**
     * Returns raw oxygen thermistor
     * 
     * @return m
     */
    public int getOxThermistor() {
        return oxThermistor;
    }

    /**
     * Sets raw oxygen thermistor
     * 
     * @param rawTherm
     */
    public void setOxThermistor(int rawTherm) {
        this.oxThermistor = rawTherm;
    }

    /**
     * Returns raw pressure
     * 
     * @return m
     */
    public int getPressure() {
        return pressure;
    }

    /**
     * Sets raw pressure
     * 
     * @param rawPress
     */
    public void setPressure(int rawPress) {
        this.pressure = rawPress;
    }

    /**
     * Returns raw pressure temperature (m)
     * 
     * @return m
     */
    public int getPressTemp() {
        return pressTemp;
    }

    /**
     * Sets raw pressure temperature
     * 
     * @param rawTemp
     */
    public void setPressTemp(int rawTemp) {
        this.pressTemp = rawTemp;
    }

    /**
     * Returns raw time value where time is number of seconds in instrument time
     * 
     * @return number of seconds in instrument time
     */
    public long getTime() {
        return time;
    }

    public void setTime(long rawTime) {
        this.time = rawTime;
    }

    /**
     * Helper method to convert a 4 byte buffer to a float
     * 
     * @param array
     *            the array containing the bytes
     * @param offset
     *            the offset of the first byte
     * @return a float corresponding to the binary value in the 4-byte buffer
     */
    protected static float getFloatFromBuf4Bytes(byte[] array, int offset) {

        // Reads array[offset] through array[offset + 3]; fewer bytes there throws
        // ArrayIndexOutOfBoundsException.
        byte[] b = { array[offset], array[offset + 1], array[offset + 2],
            array[offset + 3] };

        // In big-endian order the first byte holds the sign and the high exponent bits.
        return ByteBuffer.wrap(b).order(ByteOrder.BIG_ENDIAN).getFloat();

    }

    /**
     * Helper method to convert a 4 byte buffer to a long
     * 
     * @param array
     *            the array containing the bytes
     * @param offset
     *            the offset of the first byte
     * @return a long corresponding to the unsigned binary value in the buffer
     */
    protected static long getLongFromBuf4Bytes(byte[] array, int offset) {

        // The cast to long must come before the 24-bit shift. In int arithmetic, a first byte of
        // 0x80 or more would set the sign bit and give a negative value. Example: bytes FF 00 00
        // 00 give 4278190080.
        return ((long) (array[offset] & BYTE_MASK) << SHIFT_24)
            | ((array[offset + 1] & BYTE_MASK) << SHIFT_16)
            | ((array[offset + 2] & BYTE_MASK) << SHIFT_8)
            | (array[offset + 3] & BYTE_MASK);

    }

    /**
     * Helper method to convert a 3 byte buffer to a int
     * 
     * @param array
     *            the array containing the bytes
     * @param offset
     *            the offset of the first byte
     * 
     * @return a int corresponding to the binary value in the buffer
     */
    protected static int getIntFromBuf3Bytes(byte[] array, int offset) {

        // The result ranges from 0 to 16777215 and is never negative, since the int's top byte
        // stays zero.
        return ((array[offset] & BYTE_MASK) << SHIFT_16)
            | ((array[offset + 1] & BYTE_MASK) << SHIFT_8)
            | (array[offset + 2] & BYTE_MASK);

    }

    /**
     * Helper method to convert a 2 byte buffer to a int
     * 
     * @param array
     *            the array containing the bytes
     * @param offset
     *            the offset of the first byte
     * 
     * @return a int corresponding to the binary value in the buffer
     */
    protected static int getIntFromBuf2Bytes(byte[] array, int offset) {

        // The result ranges from 0 to 65535.
        return ((array[offset] & BYTE_MASK) << SHIFT_8)
            | (array[offset + 1] & BYTE_MASK);
    }

    /**
     * Converts the raw data received from the SBE 37 into a RawSample object
     * 
     * @param data
     *            byte array containing all of the converted data values
     * @param isOxygenInstalled
     *            used to determine whether the instrument is equipped with
     *            Oxygen sensor
     * @param isPressureInstalled
     *            used to determine whether the instrument is equipped with
     *            pressure sensor
     * @return SBE 37 RawSample object
     * @throws ArrayIndexOutOfBoundsException
     */
    public static RawSample convertDataBufToRawSample(byte[] data,
        boolean isOxygenInstalled, boolean isPressureInstalled)
        throws ArrayIndexOutOfBoundsException {

        // Big-endian layout: temp 3, cond 3, then oxPhase 3 and oxThermistor 3 if oxygen is
        // installed, then pressure 3 and pressTemp 2 if pressure is installed, then time 4. That
        // is 10, 15, 16 or 21 bytes. The flags must match the instrument's output, or every later
        // field is read from the wrong offset.
        int index = 0;
        RawSample sample = new RawSample();

        sample.setTemp(RawSample.getIntFromBuf3Bytes(data, index));
        index = index + 3;
        sample.setCond(RawSample.getIntFromBuf3Bytes(data, index));
        index = index + 3;

        // Fields of an absent sensor stay 0.
        if (isOxygenInstalled) {

            sample.setOxPhase(RawSample.getIntFromBuf3Bytes(data, index));
            index = index + 3;
            sample.setOxThermistor(RawSample.getIntFromBuf3Bytes(data, index));
            index = index + 3;

        }

        if (isPressureInstalled) {

            sample.setPressure(RawSample.getIntFromBuf3Bytes(data, index));
            index = index + 3;
            sample.setPressTemp(RawSample.getIntFromBuf2Bytes(data, index));
            index = index + 2;

        }

        // A buffer shorter than the layout throws ArrayIndexOutOfBoundsException here or earlier;
        // extra trailing bytes are ignored.
        sample.setTime(RawSample.getLongFromBuf4Bytes(data, index));

        return sample;
    }
}
