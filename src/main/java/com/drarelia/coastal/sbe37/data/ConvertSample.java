package com.drarelia.coastal.sbe37.data;

/**
 * Contains a converted sample and its time stamp.
 *
 */
public class ConvertSample {
    /** The converted temperature in degree Celsius. */
    private double temp = Double.NaN;
    /** The converted conductivity in Siemens per meter. */
    private double cond = Double.NaN;
    /** The converted pressure in dbar. */
    private double press = Double.NaN;
    /** The converted salinity in PSS-78. */
    private double salin = Double.NaN;
    /** The converted oxygen. */
    private double oxygen = Double.NaN;
    /** The converted sound velocity in meters per second. */
    private double sndvel = Double.NaN;
    /** The converted specific conductivity in Siemens per meter. */
    private double spcond = Double.NaN;
    /** The sample time stamp. */
    private long timeStamp;

    /**
     * Constructor.
     * 
     * @param timeStamp
     *            The time stamp for this converted sample.
     */
    public ConvertSample(long timeStamp) {
        // timeStamp is milliseconds since 1970 UTC, built as epoch plus instrument seconds times
        // 1000. Measured values start as NaN and stay NaN unless a setter is called, so
        // unrequested values print as NaN.
        this.timeStamp = timeStamp;
    }

    /**
     * Sets the converted temperature in degrees Celsius.
     * 
     * @param convTemp
     *            The converted temperature in degrees Celsius.
     */
    public void setTemperature(double convTemp) {
        this.temp = convTemp;
    }

    /**
     * Gets the converted temperature in degrees Celsius.
     * 
     * @return The converted temperature in degrees Celsius.
     */
    public double getTemperature() {
        return this.temp;
    }

    /**
     * Sets the converted pressure in dbar.
     * 
     * @param convPress
     *            The converted pressure in dbar.
     */
    public void setPressure(double convPress) {
        // When no pressure sensor is installed, this holds the reference pressure from settings.
        this.press = convPress;
    }

    /**
     * Gets the converted pressure in dbar.
     * 
     * @return The converted pressure in dbar.
     */
    public double getPressure() {
        return this.press;
    }

    /**
     * Sets the converted conductivity in Siemens per meter.
     * 
     * @param convCond
     *            The converted conductivity in Siemens per meter.
     */
    public void setConductivity(double convCond) {
        this.cond = convCond;
    }

    /**
     * Gets the converted conductivity in Siemens per meter.
     * 
     * @return The converted conductivity in Siemens per meter.
     */
    public double getConductivity() {
        return this.cond;
    }

    /**
     * Sets the converted salinity in PSS-78.
     * 
     * @param convSalin
     *            The converted salinity in PSS-78.
     */
    public void setSalinity(double convSalin) {
        // This is set only when salinity is output or oxygen is output with the sensor installed.
        // Sound velocity reads it back from here.
        this.salin = convSalin;
    }

    /**
     * Gets the converted salinity in PSS-78.
     * 
     * @return The converted salinity in PSS-78.
     */
    public double getSalinity() {
        return this.salin;
    }

    /**
     * Sets the converted oxygen.
     * 
     * @param convOxygen
     *            The converted oxygen.
     */
    public void setOxygen(double convOxygen) {
        // This is set only when the oxygen sensor is installed and oxygen output is enabled.
        this.oxygen = convOxygen;
    }

    /**
     * Gets the converted oxygen.
     * 
     * @return The converted oxygen.
     */
    public double getOxygen() {
        return this.oxygen;
    }

    /**
     * Sets the converted sound velocity in meters per second.
     * 
     * @param convSndVel
     *            The converted sound velocity in meters per second.
     */
    public void setSoundVelocity(double convSndVel) {
        // This is set only when sound velocity output is enabled.
        this.sndvel = convSndVel;
    }

    /**
     * Gets the converted sound velocity in meters per second.
     * 
     * @return The converted sound velocity in meters per second.
     */
    public double getSoundVelocity() {
        return this.sndvel;
    }

    /**
     * Sets the converted specific conductivity in Siemens per meter.
     * 
     * @param convSpecCond
     *            The converted specific conductivity in Siemens per meter.
     */
    public void setSpecificConductivity(double convSpecCond) {
        // This is set only when specific conductivity output is enabled. It is stored before unit
        // conversion, like conductivity.
        this.spcond = convSpecCond;
    }

    /**
     * Gets the converted specific conductivity in Siemens per meter.
     * 
     * @return The converted specific conductivity in Siemens per meter.
     */
    public double getSpecificConductivity() {
        return this.spcond;
    }

    /**
     * Sets the time stamp for this converted sample.
     * 
     * @param timeStamp
     *            The time stamp for this converted sample.
     */
    public void setTimeStamp(long timeStamp) {
        // This replaces the time given to the constructor. Rows take their time from this value.
        this.timeStamp = timeStamp;
    }

    /**
     * Gets the time stamp for this converted sample.
     * 
     * @return The time stamp for this converted sample.
     */
    public long getTimeStamp() {
        return this.timeStamp;
    }
}
