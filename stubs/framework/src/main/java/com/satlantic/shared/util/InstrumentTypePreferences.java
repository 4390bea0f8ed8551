/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import com.satlantic.dacnet.instPkg.BaudRate;

import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;

/**
 * Per-instrument-type connection preferences (baud rate, COM port, auto-baud), kept in their own
 * preferences node named by the subclass.
 */
public abstract class InstrumentTypePreferences {

    private static final String KEY_BAUD_RATE = "DEFAULT_BAUD_RATE";
    private static final String KEY_COM_PORT = "DEFAULT_COM_PORT";
    private static final String KEY_AUTOBAUD = "DEFAULT_AUTOBAUD";

    protected Preferences preferences;

    private final BaudRate defaultBaudRate;

    protected InstrumentTypePreferences(String prefPath, BaudRate defaultBaudRate) {
        this.preferences = NbPreferences.root().node(prefPath);
        this.defaultBaudRate = defaultBaudRate;
    }

    public BaudRate getDefaultBaudRatePref() {
        String name = preferences.get(KEY_BAUD_RATE, defaultBaudRate == null ? null : defaultBaudRate.name());
        if (name == null) {
            return null;
        }
        try {
            return BaudRate.valueOf(name);
        } catch (IllegalArgumentException ex) {
            return defaultBaudRate;
        }
    }

    public void storeDefaultBaudRatePref(BaudRate baudRate) {
        if (baudRate == null) {
            preferences.remove(KEY_BAUD_RATE);
        } else {
            preferences.put(KEY_BAUD_RATE, baudRate.name());
        }
    }

    /** @return the last COM port used, or null when none was stored */
    public String getDefaultComPortPref() {
        return preferences.get(KEY_COM_PORT, null);
    }

    public void storeDefaultComPortPref(String comPort) {
        if (comPort == null) {
            preferences.remove(KEY_COM_PORT);
        } else {
            preferences.put(KEY_COM_PORT, comPort);
        }
    }

    public boolean getDefaultAutobaudPref() {
        return preferences.getBoolean(KEY_AUTOBAUD, false);
    }

    public void storeDefaultAutobaudPref(boolean autobaud) {
        preferences.putBoolean(KEY_AUTOBAUD, autobaud);
    }
}
