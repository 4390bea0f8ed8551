/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.consumer;

import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;

/**
 * One parsed field of a frame: Double for AF fields, Long for AI, String for AS.
 */
public class SensorValue {

    private final Sensor sensor;
    private final Object value;
    private final String text;

    public SensorValue(Sensor sensor, Object value, String text) {
        this.sensor = sensor;
        this.value = value;
        this.text = text;
    }

    public SensorValue(Sensor sensor, Object value) {
        this(sensor, value, value == null ? "" : value.toString());
    }

    public Sensor getSensor() {
        return sensor;
    }

    public Object getValue() {
        return value;
    }

    /** @return the field text the value came from */
    public String getText() {
        return text;
    }

    /** @return the value as a double, NaN when it is not a number */
    public double getDoubleValue() {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }

    @Override
    public String toString() {
        return text;
    }
}
