/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.listener;

/**
 * Result callbacks of the setup-mode and acquire-mode attempts.
 */
public interface DeviceListener {

    void enteredSetupMode(boolean stoppedAcquisition);

    void enteredAcquireMode(boolean enteredMode);
}
