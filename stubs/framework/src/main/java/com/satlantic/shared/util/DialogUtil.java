/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import java.awt.BorderLayout;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbPreferences;

/**
 * Standard modal dialogs. They may be called from any thread: on the event dispatch thread the
 * call waits for the dialog to close, from other threads the dialog is queued there.
 */
public final class DialogUtil {

    private static final String KEY_SHOW_REPLAY_DIALOG = "SHOW_REPLAY_DATA_DIALOG";
    private static final String REPLAY_TITLE = "Replay Logged Data";
    private static final String REPLAY_MESSAGE =
            "The logged data will now be replayed into the acquisition windows and graphs.\n"
            + "Data logging and instrument commands are not available while the replay runs.";

    private DialogUtil() {
    }

    public static void showWarningDialog(String message, String title) {
        show(message, title, NotifyDescriptor.WARNING_MESSAGE);
    }

    public static void showInfoDialog(String message, String title) {
        show(message, title, NotifyDescriptor.INFORMATION_MESSAGE);
    }

    /** Note the order: title first. */
    public static void showErrorDialog(String title, String message) {
        show(message, title, NotifyDescriptor.ERROR_MESSAGE);
    }

    /**
     * Tells the user that a replay is about to start, unless they asked not to be told again.
     */
    public static void showReplayDataDialog() {
        final Preferences prefs = NbPreferences.forModule(DialogUtil.class);
        if (!prefs.getBoolean(KEY_SHOW_REPLAY_DIALOG, true)) {
            return;
        }
        runOnEdt(() -> {
            JPanel panel = new JPanel(new BorderLayout(0, 8));
            panel.add(new JLabel("<html>" + REPLAY_MESSAGE.replace("\n", "<br>") + "</html>"), BorderLayout.CENTER);
            JCheckBox dontShow = new JCheckBox("Do not show this message again");
            panel.add(dontShow, BorderLayout.SOUTH);
            NotifyDescriptor nd = new NotifyDescriptor.Message(panel, NotifyDescriptor.INFORMATION_MESSAGE);
            nd.setTitle(REPLAY_TITLE);
            DialogDisplayer.getDefault().notify(nd);
            if (dontShow.isSelected()) {
                prefs.putBoolean(KEY_SHOW_REPLAY_DIALOG, false);
            }
        });
    }

    private static void show(String message, String title, int type) {
        runOnEdt(() -> {
            NotifyDescriptor nd = new NotifyDescriptor.Message(message, type);
            nd.setTitle(title);
            DialogDisplayer.getDefault().notify(nd);
        });
    }

    /** Runs at once on the event dispatch thread, else queues it there (a worker never blocks). */
    static void runOnEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
