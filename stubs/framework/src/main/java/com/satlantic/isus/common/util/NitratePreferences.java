/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.common.util;

import com.satlantic.shared.util.SharedPreferences;
import java.util.prefs.Preferences;
import org.openide.util.NbPreferences;

/**
 * Display preferences of the nitrate (SUNA) windows. The window switches shared with the other
 * instruments come from SharedPreferences; the absorbance graph switch is kept here.
 */
public class NitratePreferences extends SharedPreferences {

    private static final String KEY_ENABLE_ABSORBANCE_GRAPH = "ENABLE_ABSORBANCE_GRAPH";

    private static Preferences prefs() {
        return NbPreferences.forModule(NitratePreferences.class);
    }

    public static boolean getEnableAbsorbanceGraph() {
        return prefs().getBoolean(KEY_ENABLE_ABSORBANCE_GRAPH, true);
    }

    public static void storeEnableAbsorbanceGraph(boolean enable) {
        prefs().putBoolean(KEY_ENABLE_ABSORBANCE_GRAPH, enable);
    }
}
