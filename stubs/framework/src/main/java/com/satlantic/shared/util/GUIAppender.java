/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.dacnet.util.Message;
import com.satlantic.shared.ui.panels.EventDetails;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * The event log's appender for the user: every error entry is shown in a dialog with its message
 * and the event-details panel, where the error handler puts the mode, the action and the stack
 * trace of the last error.
 */
public class GUIAppender {

    private static EventDetails eventPanel;
    private static boolean installed;

    /** @return the event-details panel, created on first use */
    public static synchronized EventDetails getEventPanel() {
        if (eventPanel == null) {
            eventPanel = new EventDetails();
        }
        return eventPanel;
    }

    /** Adds the appender to the event log once (not without a screen). */
    public static synchronized void install() {
        if (installed || GraphicsEnvironment.isHeadless()) {
            return;
        }
        installed = true;
        EventLog.instance().addListener(new EventLog.Listener() {
            @Override
            public void eventLogged(EventLog.Level level, Message msg, String source, String text, Throwable t) {
                if (level == EventLog.Level.ERROR) {
                    show(msg == null ? text : msg.getCodeString() + ": " + text);
                }
            }
        });
    }

    private static void show(final String text) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                JPanel panel = new JPanel(new BorderLayout(0, 8));
                panel.add(new JLabel(text), BorderLayout.NORTH);
                panel.add(getEventPanel(), BorderLayout.CENTER);
                DialogDisplayer.getDefault().notifyLater(new NotifyDescriptor.Message(panel, NotifyDescriptor.ERROR_MESSAGE));
            }
        });
    }
}
