/*
 * Reads and writes the maximum number of wakeup attempts in the shared preferences store, falling
 * back to 10 when nothing is stored. The value passed to storeMaxWakeupAttempts is stored as given
 * and is not checked against MIN_WAKEUP_ATTEMPTS or MAX_WAKEUP_ATTEMPTS here.
 */
package com.drarelia.coastal.sbe37.ui.util;

import com.satlantic.shared.util.SharedPreferences;

public class
HcatPreferences
    extends SharedPreferences
{
    private static final String
    KEY_MAX_WAKEUP_ATTEMPTS = "MAX_WAKEUP_ATTEMPTS";

    private static final int
    DEF_WAKEUP_ATTEMPTS = 10;

    public static final int
    MIN_WAKEUP_ATTEMPTS = 5;

    public static final int
    MAX_WAKEUP_ATTEMPTS = 15;

    public static final String
    KEY_REALTIME_OFF = "TURN_REALTIME_OFF";

    /**
     * Protected so that subclasses can be created; all members here are static.
     */
    protected
    HcatPreferences()
    {
    }

    public static int
    getMaxWakeupAttempts()
    {
        return preferences.getInt( KEY_MAX_WAKEUP_ATTEMPTS,
                                   DEF_WAKEUP_ATTEMPTS );
    }

    public static void
    storeMaxWakeupAttempts( int maxAttempts )
    {
        preferences.putInt( KEY_MAX_WAKEUP_ATTEMPTS, maxAttempts );
    }
}
