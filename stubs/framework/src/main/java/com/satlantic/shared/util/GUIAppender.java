/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import com.satlantic.shared.ui.panels.EventDetails;

/**
 * Gives access to the event-details panel of the event log window, where the error handler puts
 * the mode, the action and the stack trace of the last error.
 */
public class GUIAppender {

    private static EventDetails eventPanel;

    /** @return the event-details panel, created on first use */
    public static synchronized EventDetails getEventPanel() {
        if (eventPanel == null) {
            eventPanel = new EventDetails();
        }
        return eventPanel;
    }
}
