/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui.util;

import java.util.prefs.Preferences;
import org.openide.util.NbPreferences;

/**
 * SUNA module preferences.
 */
public class SUNAPreferences {

    private static final String KEY_MAX_WAKEUP_ATTEMPTS = "MAX_WAKEUP_ATTEMPTS";
    public static final int DEFAULT_MAX_WAKEUP_ATTEMPTS = 10;

    private SUNAPreferences() {
    }

    private static Preferences prefs() {
        return NbPreferences.forModule(SUNAPreferences.class);
    }

    public static int getMaxWakeupAttempts() {
        return prefs().getInt(KEY_MAX_WAKEUP_ATTEMPTS, DEFAULT_MAX_WAKEUP_ATTEMPTS);
    }

    public static void storeMaxWakeupAttempts(int attempts) {
        prefs().putInt(KEY_MAX_WAKEUP_ATTEMPTS, attempts);
    }
}
