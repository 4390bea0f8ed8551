/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg.frame.sensor;

/**
 * A group of the fields of a variable-length ASCII frame.
 */
public class VarAsciiSensorGroup extends Group {

    public VarAsciiSensorGroup() {
    }

    public void addSensor(VarAsciiSensor sensor) {
        addGroupSensor(sensor);
    }
}
