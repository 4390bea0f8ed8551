/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import java.io.File;
import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;

/**
 * Application-wide preferences kept in one static preferences node. Subclasses add their own keys
 * and may repoint the node (and the default data directory) at start-up.
 */
public class SharedPreferences {

    private static final String KEY_DEFAULT_DATA_DIR = "DEFAULT_DATA_DIR";
    private static final String KEY_SHOW_DEFAULT_DIR_DIALOG = "SHOW_DEFAULT_DIR_DIALOG";
    private static final String KEY_MAX_CMD_RESPONSE_TIME = "MAX_CMD_RESPONSE_TIME";
    private static final String KEY_USE_UTC = "USE_UTC";
    private static final String KEY_ENABLE_ACQ_WINDOW = "ENABLE_ACQ_WINDOW";
    private static final String KEY_ENABLE_TIME_SERIES_GRAPH = "ENABLE_TIME_SERIES_GRAPH";
    private static final String KEY_ENABLE_SPECTRA_GRAPH = "ENABLE_SPECTRA_GRAPH";
    private static final String KEY_ENABLE_ACQ_MONITOR = "ENABLE_ACQ_MONITOR";
    private static final String KEY_LOST_BYTES_LOGGED = "LOST_BYTES_LOGGED";
    private static final String KEY_TIME_AXIS_LIMIT = "TIME_SERIES_TIME_AXIS_LIMIT";
    private static final String KEY_TIME_AXIS_UNLIMITED = "TIME_SERIES_TIME_AXIS_UNLIMITED";
    /** Event log settings, read by {@link SharedUiUtil#updateLoggingParamsFromPreferences()}. */
    public static final String KEY_LOG_LEVEL = "LOG_LEVEL";
    public static final String KEY_LOG_MAX_FILE_SIZE = "LOG_MAX_FILE_SIZE";
    public static final String KEY_LOG_MAX_BACKUPS = "LOG_MAX_BACKUPS";

    private static final long DEF_MAX_CMD_RESPONSE_TIME = 5000L;
    private static final int DEF_TIME_AXIS_LIMIT = 10;

    /** The preferences node; subclasses may repoint it. */
    protected static Preferences preferences = NbPreferences.root().node("shared");

    /** The default data directory; subclasses may reassign it. */
    protected static String DEF_DEFAULT_DIR =
            new File(System.getProperty("user.home"), "UCI").getAbsolutePath();

    protected SharedPreferences() {
    }

    public static Preferences getPreferences() {
        return preferences;
    }

    public static String getDefaultDataDirPref() {
        return preferences.get(KEY_DEFAULT_DATA_DIR, DEF_DEFAULT_DIR);
    }

    public static void storeDefaultDataDir(String dir) {
        preferences.put(KEY_DEFAULT_DATA_DIR, dir);
    }

    public static boolean getShowDefaultDirDialogPref() {
        return preferences.getBoolean(KEY_SHOW_DEFAULT_DIR_DIALOG, true);
    }

    public static void storeShowDefaultDirDialog(boolean show) {
        preferences.putBoolean(KEY_SHOW_DEFAULT_DIR_DIALOG, show);
    }

    /** @return the maximum wait for a command response, in milliseconds */
    public static long getMaxCommandResponseTime() {
        return preferences.getLong(KEY_MAX_CMD_RESPONSE_TIME, DEF_MAX_CMD_RESPONSE_TIME);
    }

    public static void storeMaxCommandResponseTime(long millis) {
        preferences.putLong(KEY_MAX_CMD_RESPONSE_TIME, millis);
    }

    public static boolean getUseUTCPref() {
        return preferences.getBoolean(KEY_USE_UTC, true);
    }

    public static void storeUseUTC(boolean useUTC) {
        preferences.putBoolean(KEY_USE_UTC, useUTC);
    }

    public static boolean getEnableAcquisitionWindow() {
        return preferences.getBoolean(KEY_ENABLE_ACQ_WINDOW, true);
    }

    public static void storeEnableAcquisitionWindow(boolean enable) {
        preferences.putBoolean(KEY_ENABLE_ACQ_WINDOW, enable);
    }

    public static boolean getEnableTimeSeriesGraph() {
        return preferences.getBoolean(KEY_ENABLE_TIME_SERIES_GRAPH, true);
    }

    public static void storeEnableTimeSeriesGraph(boolean enable) {
        preferences.putBoolean(KEY_ENABLE_TIME_SERIES_GRAPH, enable);
    }

    public static boolean getEnableSpectraGraph() {
        return preferences.getBoolean(KEY_ENABLE_SPECTRA_GRAPH, true);
    }

    public static void storeEnableSpectraGraph(boolean enable) {
        preferences.putBoolean(KEY_ENABLE_SPECTRA_GRAPH, enable);
    }

    public static boolean getEnableAcquisitionMonitor() {
        return preferences.getBoolean(KEY_ENABLE_ACQ_MONITOR, true);
    }

    public static boolean getLostBytesLogged() {
        return preferences.getBoolean(KEY_LOST_BYTES_LOGGED, false);
    }

    /** @return the time axis length of the time-series graphs, in minutes */
    public static int getTimeSeriesGraphTimeAxisLimit() {
        return preferences.getInt(KEY_TIME_AXIS_LIMIT, DEF_TIME_AXIS_LIMIT);
    }

    public static void storeTimeSeriesGraphTimeAxisLimit(int minutes) {
        preferences.putInt(KEY_TIME_AXIS_LIMIT, minutes);
    }

    public static boolean getTimeSeriesGraphTimeAxisUnlimited() {
        return preferences.getBoolean(KEY_TIME_AXIS_UNLIMITED, false);
    }

    public static void storeTimeSeriesGraphTimeAxisUnlimited(boolean unlimited) {
        preferences.putBoolean(KEY_TIME_AXIS_UNLIMITED, unlimited);
    }
}
