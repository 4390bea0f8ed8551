/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.listener;

/**
 * Frame counting callbacks of a data viewer.
 */
public interface FrameCountListener {

    /** @param frameCount running count of frames since the acquisition started */
    void sourceFrameCount(String sourceID, long frameCount, int frameLength);

    void sourceLostByteCount(String sourceID, long totalLost);

    /** Sent once when the viewer stops. */
    void acquisitionStopped();
}
