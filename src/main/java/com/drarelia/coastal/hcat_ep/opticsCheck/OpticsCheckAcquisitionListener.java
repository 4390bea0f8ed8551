package com.drarelia.coastal.hcat_ep.opticsCheck;

/**
 * Receives status, progress and completion notifications of an optics check
 * acquisition.
 */
public interface OpticsCheckAcquisitionListener {

    public void updateStatus(String statusMsg);
    
    /**
     * Progress is the frame count plus the consumer's preliminary offset.
     */
    public void updateProgress(int progress);

    public void acquisitionCompleted();
}
