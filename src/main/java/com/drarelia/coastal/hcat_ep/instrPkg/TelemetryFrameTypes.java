/*
 * Names four telemetry frame kinds, from raw frames to optics-check frames.
 */
package com.drarelia.coastal.hcat_ep.instrPkg;

public enum TelemetryFrameTypes {

    RAW, CONVERTED, PH_CALIBRATION, OPTICS_CHECK
}
