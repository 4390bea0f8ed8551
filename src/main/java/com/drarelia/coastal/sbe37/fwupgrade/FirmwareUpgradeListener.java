package com.drarelia.coastal.sbe37.fwupgrade;

/**
 * Listener Interface to do callbacks during a firmware upgrade.
 * The listener is called as the upgrade proceeds to indicate the progress.
 * The method segmentsProgrammed indicates to the listener that a specified
 * number of segments have been programmed.
 */
public interface FirmwareUpgradeListener {
    
    /**
     * Receives an increment, not a running total; a full upgrade sums to SEGMENT_EQUIVALENTS.
     */
    public void segmentsProgrammed(int numSegments);
}
