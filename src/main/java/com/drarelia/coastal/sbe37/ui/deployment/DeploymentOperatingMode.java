package com.drarelia.coastal.sbe37.ui.deployment;

/**
 * Instrument Operating mode selectable during deployment configuration.
 */
public enum DeploymentOperatingMode {
    /**
     * DeploymentVisualPanel1 maps its three radio buttons one-to-one onto these constants.
     */
    AUTONOMOUS, POLLED_SAMPLING_SDI12, POLLED_SAMPLING_RS232;
}
