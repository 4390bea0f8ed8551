/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.instPkg.frame.sensor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named group of related sensors of a frame (e.g. DATE_TIME = DATE + TIME).
 */
public abstract class Group {

    private String name;
    private String groupType = "";
    private String units = "";
    private String dataType = "";
    private final List<Sensor> sensors = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /** @return the sensors in the order they were added */
    public List<Sensor> getSensors() {
        return Collections.unmodifiableList(sensors);
    }

    protected void addGroupSensor(Sensor sensor) {
        sensors.add(sensor);
        sensor.setGroup(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
