/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.acquisition;

import java.awt.EventQueue;
import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Remembers the window-system mode a window type was last docked in and opens windows there.
 */
final class Docking {

    private static final String PREFIX = "dockingMode.";

    private Docking() {
    }

    private static Preferences prefs() {
        return NbPreferences.forModule(Docking.class);
    }

    /** The mode name stored for the key, or null. */
    static String storedMode(String key) {
        return key == null ? null : prefs().get(PREFIX + key, null);
    }

    /** Stores the mode the window is docked in now. */
    static void store(String key, TopComponent tc) {
        if (key == null) {
            return;
        }
        Mode mode = WindowManager.getDefault().findMode(tc);
        if (mode != null) {
            prefs().put(PREFIX + key, mode.getName());
        }
    }

    /** Docks the window into the named mode (when it exists), opens and activates it. */
    static void open(final TopComponent tc, final String modeName) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (modeName != null) {
                    Mode mode = WindowManager.getDefault().findMode(modeName);
                    if (mode != null) {
                        mode.dockInto(tc);
                    }
                }
                tc.open();
                tc.requestActive();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    static void onEdt(Runnable r) {
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }
}
