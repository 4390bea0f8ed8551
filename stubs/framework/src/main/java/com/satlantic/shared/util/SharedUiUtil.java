/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import com.satlantic.dacnet.util.EventLog;

import java.util.TimeZone;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * User-interface helpers shared by the instrument modules.
 */
public final class SharedUiUtil {

    private SharedUiUtil() {
    }

    /** @return UTC when the user prefers UTC, otherwise the computer's time zone */
    public static TimeZone getPreferredTimeZone() {
        return SharedPreferences.getUseUTCPref() ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
    }

    /** Shows an information message with an OK button (waits for it on the event dispatch thread). */
    public static void showConfirmInfoDialog(String title, String message) {
        DialogUtil.runOnEdt(() -> {
            NotifyDescriptor nd = new NotifyDescriptor(message, title, NotifyDescriptor.DEFAULT_OPTION,
                    NotifyDescriptor.INFORMATION_MESSAGE, new Object[]{NotifyDescriptor.OK_OPTION},
                    NotifyDescriptor.OK_OPTION);
            DialogDisplayer.getDefault().notify(nd);
        });
    }

    /** Applies the stored event-log settings (level, file size, backups) to the event log. */
    public static void updateLoggingParamsFromPreferences() {
        GUIAppender.install();
        EventLog log = EventLog.instance();
        java.util.prefs.Preferences prefs = SharedPreferences.getPreferences();
        String level = prefs.get(SharedPreferences.KEY_LOG_LEVEL, null);
        if (level != null) {
            log.setLevel(level);
        }
        long maxSize = prefs.getLong(SharedPreferences.KEY_LOG_MAX_FILE_SIZE, EventLog.DEFAULT_MAX_FILE_SIZE);
        if (maxSize > 0) {
            log.setMaxFileSize(maxSize);
        }
        int backups = prefs.getInt(SharedPreferences.KEY_LOG_MAX_BACKUPS, EventLog.DEFAULT_MAX_BACKUPS);
        if (backups >= 0) {
            log.setMaxBackupIndex(backups);
        }
    }
}
