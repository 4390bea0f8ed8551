package com.drarelia.coastal.hcat_ep.opticsCheck;

/**
 * Represents all acceptable valid HCO optics sensors
 */
public enum HCOSensors {

    /**
     * Each constant needs a case in compareWithReference; one without a case compares 0 with 0 and
     * always fails.
     */
    FL1, FL2, FL3, NTU1, NTU2, NTU3
}
