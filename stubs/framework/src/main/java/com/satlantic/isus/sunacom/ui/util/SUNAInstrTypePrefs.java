/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui.util;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.shared.util.InstrumentTypePreferences;

/**
 * SUNA connection preferences and the folder last used for replayed SUNA files.
 */
public class SUNAInstrTypePrefs extends InstrumentTypePreferences {

    private static final String KEY_REPLAY_FOLDER = "REPLAY_LOGGED_DATA_FOLDER";
    private static final SUNAInstrTypePrefs INSTANCE = new SUNAInstrTypePrefs();

    private SUNAInstrTypePrefs() {
        super("uci_suna_instrType", BaudRate.B57600);
    }

    public static SUNAInstrTypePrefs getInstance() {
        return INSTANCE;
    }

    public String getReplayLoggedDataFolder() {
        return preferences.get(KEY_REPLAY_FOLDER, System.getProperty("user.home"));
    }

    public void storeReplayLoggedDataFolder(String folder) {
        if (folder != null) {
            preferences.put(KEY_REPLAY_FOLDER, folder);
        }
    }
}
