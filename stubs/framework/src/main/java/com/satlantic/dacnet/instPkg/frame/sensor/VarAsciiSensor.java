/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg.frame.sensor;

/**
 * A field of a variable-length ASCII frame, preceded in the line by its own delimiter byte.
 */
public class VarAsciiSensor extends Sensor {

    private byte delimiter = ',';

    public VarAsciiSensor() {
    }

    /** @return the delimiter byte that precedes this field */
    public byte getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(byte delimiter) {
        this.delimiter = delimiter;
    }
}
