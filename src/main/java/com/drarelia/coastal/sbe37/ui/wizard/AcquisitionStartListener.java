package com.drarelia.coastal.sbe37.ui.wizard;

/**
 * The panel calls this on Start, before the acquisition begins.
 */
public interface
AcquisitionStartListener
{
    /**
     * Call this method from the wizard panel so that it can prepare for
     * acquisition.
     */
    void initializeAcquisition();
}
