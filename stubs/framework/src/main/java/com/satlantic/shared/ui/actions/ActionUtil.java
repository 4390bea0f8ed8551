/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions;

/**
 * Standard dialog button labels (also the action commands of those buttons).
 */
public final class ActionUtil {

    public static final String OK_BUTTON = "OK";
    public static final String CANCEL_BUTTON = "Cancel";
    public static final String ABORT_BUTTON = "Abort";
    public static final String CONNECT_BUTTON = "Connect";
    public static final String APPLY_BUTTON = "Apply";
    public static final String DEFAULT_BUTTON = "Default";
    public static final String YES_BUTTON = "Yes";
    public static final String NO_BUTTON = "No";
    public static final String STOP_BUTTON = "Stop";
    public static final String SYNC_BUTTON = "Sync";
    public static final String SAVE_REPORT = "Save Report";

    private ActionUtil() {
    }
}
