/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.panels;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Details of the last error of the event log: the instrument mode, the action attempted and the
 * stack trace of the cause.
 */
public class EventDetails extends JPanel {

    private final JTextField modeField = new JTextField();
    private final JTextField actionField = new JTextField();
    private final JTextArea traceArea = new JTextArea(12, 60);

    public EventDetails() {
        super(new BorderLayout());
        JPanel top = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 5, 3, 5);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        top.add(new JLabel("Instrument mode:"), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        top.add(modeField, c);
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        top.add(new JLabel("Action attempted:"), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        top.add(actionField, c);
        modeField.setEditable(false);
        actionField.setEditable(false);
        traceArea.setEditable(false);
        traceArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(traceArea), BorderLayout.CENTER);
    }

    public void setInstrumentMode(final String mode) {
        onEdt(new Runnable() {
            @Override
            public void run() {
                modeField.setText(mode == null ? "" : mode);
            }
        });
    }

    public String getInstrumentMode() {
        return modeField.getText();
    }

    public void setActionAttempted(final String action) {
        onEdt(new Runnable() {
            @Override
            public void run() {
                actionField.setText(action == null ? "" : action);
            }
        });
    }

    public String getActionAttempted() {
        return actionField.getText();
    }

    /** Shows the stack trace of the throwable (cleared for null). */
    public void setStackTrace(Throwable t) {
        final String text;
        if (t == null) {
            text = "";
        } else {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            text = sw.toString();
        }
        onEdt(new Runnable() {
            @Override
            public void run() {
                traceArea.setText(text);
                traceArea.setCaretPosition(0);
            }
        });
    }

    public String getStackTraceText() {
        return traceArea.getText();
    }

    private static void onEdt(Runnable r) {
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }
}
