/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg.frame.sensor;

import com.satlantic.dacnet.config.xmlBind.instrument.AsciiDataTypes;
import com.satlantic.dacnet.dataProc.BaseFitType;
import com.satlantic.dacnet.dataProc.BaseTimeFitType;
import com.satlantic.dacnet.fitType.DateTimeFit;
import com.satlantic.dacnet.fitType.FitType;
import com.satlantic.dacnet.instPkg.SensorPlotColour;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.LogMessage;
import org.apache.commons.lang3.Range;

/**
 * One field of a telemetry frame. Its value is converted according to its data type:
 * AF gives a Double, AI a Long, AS the trimmed String (after feeding it to the time fit, if any).
 */
public class Sensor {

    private String sensorId;
    private int sequence;
    private SensorPlotColour plotColour = SensorPlotColour.BLACK;
    private String dataType = AsciiDataTypes.AF.value();
    private String units = "";
    private String sensorType = "";
    private boolean useable;
    private Range<Double> range;
    private BaseFitType baseFitType;
    private FitType fitType;
    private TelemetryFrameDefn frameDefn;
    private Group group;

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    /** @return "&lt;frame id&gt;:&lt;sensor id&gt;" when the sensor belongs to a frame, else the sensor id */
    public String getFullId() {
        return frameDefn == null ? sensorId : frameDefn.getIdentifier() + ":" + sensorId;
    }

    /** @return the 1-based position of the field in its frame */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public SensorPlotColour getPlotColour() {
        return plotColour;
    }

    public void setPlotColour(SensorPlotColour plotColour) {
        this.plotColour = plotColour;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getSensorType() {
        return sensorType;
    }

    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }

    public boolean isUseable() {
        return useable;
    }

    public void setIsUseable(boolean useable) {
        this.useable = useable;
    }

    public Range<Double> getRange() {
        return range;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setRange(Range range) {
        this.range = range;
    }

    public BaseFitType getBaseFitType() {
        return baseFitType;
    }

    /**
     * Sets the fit configuration; a time fit configuration creates its fit object.
     *
     * @throws DacnetException if the named fit class does not exist
     */
    public void setBaseFitType(BaseFitType baseFitType) throws DacnetException {
        this.baseFitType = baseFitType;
        this.fitType = baseFitType instanceof BaseTimeFitType
                ? DateTimeFit.create((BaseTimeFitType) baseFitType) : null;
    }

    /** @return the stateful fit object (a DateTimeFit for date and time sensors), or null */
    public FitType getFitType() {
        return fitType;
    }

    public TelemetryFrameDefn getFrameDefn() {
        return frameDefn;
    }

    public void setFrameDefn(TelemetryFrameDefn frameDefn) {
        this.frameDefn = frameDefn;
    }

    public Group getGroup() {
        return group;
    }

    void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Converts the text of this sensor's field.
     *
     * @throws DacnetException if the text does not match the data type or the fit
     */
    public Object parseValue(String text) throws DacnetException {
        String t = text == null ? "" : text.trim();
        String type = dataType == null ? "" : dataType.trim().toUpperCase(java.util.Locale.ROOT);
        try {
            switch (type) {
                case "AF":
                    return Double.valueOf(t);
                case "AI":
                    return parseInteger(t);
                default:
                    if (fitType != null) {
                        fitType.apply(t);
                    }
                    return t;
            }
        } catch (NumberFormatException ex) {
            String frameId = frameDefn == null ? "" : frameDefn.getIdentifier();
            throw new DacnetException(LogMessage.M5107, new Object[]{t, sensorId, frameId}, ex);
        }
    }

    private static Long parseInteger(String t) {
        try {
            return Long.valueOf(t.startsWith("+") ? t.substring(1) : t);
        } catch (NumberFormatException ex) {
            // a float written where an integer is expected ("12.0")
            double d = Double.parseDouble(t);
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return (long) d;
            }
            throw ex;
        }
    }

    @Override
    public String toString() {
        return sensorId;
    }
}
