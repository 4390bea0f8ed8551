/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ancillary;

/**
 * SUNA instrument access; holds the wake-up setting only.
 */
public class SunaAncillary {

    private volatile int wakeupAttempts = 3;

    public int getWakeupAttempts() {
        return wakeupAttempts;
    }

    public void setWakeupAttempts(int wakeupAttempts) {
        if (wakeupAttempts > 0) {
            this.wakeupAttempts = wakeupAttempts;
        }
    }
}
