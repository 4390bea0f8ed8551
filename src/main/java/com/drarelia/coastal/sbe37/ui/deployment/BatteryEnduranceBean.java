/*
 * Holds battery capacity, battery endurance, deployment depth, deployment temperature and sample
 * interval as plain mutable properties, with a no-argument constructor, so callers can fill and
 * read them in any order.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

public class BatteryEnduranceBean {

    public BatteryEnduranceBean() {
    }
    /**
     * Every field stays at zero until its setter runs, and no setter checks its input, so negative
     * or zero values are kept exactly as given.
     */
    private double batteryCapacity;
    private double batteryEndurance;
    private double deploymentDepth;
    private double deploymentTemperature;
    private int deploymentSampleInterval;

    public void setBatteryCapacity(double joules) {
        this.batteryCapacity = joules;
    }

    public double getBatteryCapacity() {
        return batteryCapacity;
    }

    public void setBatteryEndurance(double days) {
        this.batteryEndurance = days;
    }

    public double getBatteryEndurance() {
        return batteryEndurance;
    }

    public void setDeploymentDepth(double depth) {
        this.deploymentDepth = depth;
    }

    public double getDeploymentDepth() {
        return deploymentDepth;
    }

    public void setDeploymentTemperature(double tempC) {
        this.deploymentTemperature = tempC;
    }

    public double getDeploymentTemperature() {
        return deploymentTemperature;
    }

    /**
     * The interval is a whole number, unlike the other properties, which are doubles.
     */
    public void setDeploymentSampleInterval(int interval) {
        this.deploymentSampleInterval = interval;
    }

    public int getDeploymentSampleInterval() {
        return deploymentSampleInterval;
    }
}
