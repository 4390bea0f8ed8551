/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.terminal;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ancillary.AncillaryInterface;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.EscapeCommand;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.ui.controller.UIController;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.openide.windows.TopComponent;

/**
 * Command terminal of one instrument: a typed line is sent through the instrument's ancillary
 * (on a worker thread) and everything the instrument sends back is shown while the window is
 * open. The controller is in the command-terminal mode while a command runs. A pick list offers
 * the entries of each command class's static getTypes(); a pick fills the command line (a
 * "[value]" placeholder is selected for typing over), the escape entry is sent as ESC.
 */
public class TerminalWindowTopComponent extends TopComponent {

    private static final String SOURCE = "SharedCommon";
    private static final String STREAM_KEY = "TERMINAL_WINDOW";
    private static final int MAX_CHARS = 200000;
    private static final String PLACEHOLDER = "[value]";

    private final UIController uiController;
    private final InstrumentPackage instrumentPackage;
    private final JTextArea output = new JTextArea();
    private final JTextField input = new JTextField();
    private final JComboBox<String> pickList = new JComboBox<>();
    private final List<String> escapeEntries = new ArrayList<>();
    private final JButton sendButton = new JButton("Send");
    private final JLabel statusLabel = new JLabel(" ");
    private volatile boolean executingCommand;
    private final OutputStream replyStream = new OutputStream() {
        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            StringBuilder sb = new StringBuilder(len);
            for (int i = off; i < off + len; i++) {
                if (b[i] != '\r') {
                    sb.append((char) (b[i] & 0xff));
                }
            }
            append(sb.toString());
        }
    };

    public TerminalWindowTopComponent(UIController uiController, InstrumentPackage instrPackage) {
        this.uiController = uiController;
        this.instrumentPackage = instrPackage;
        String id = instrPackage == null ? null : instrPackage.getIdentifier();
        setName(id == null ? "Terminal" : id + " Terminal");
        setToolTipText("Command terminal");
        setLayout(new BorderLayout());
        output.setEditable(false);
        output.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(new JScrollPane(output), BorderLayout.CENTER);
        JPanel bottom = new JPanel(new BorderLayout(4, 0));
        JPanel left = new JPanel(new BorderLayout(4, 0));
        left.add(pickList, BorderLayout.WEST);
        left.add(new JLabel("Command:"), BorderLayout.EAST);
        bottom.add(left, BorderLayout.WEST);
        bottom.add(input, BorderLayout.CENTER);
        bottom.add(sendButton, BorderLayout.EAST);
        JPanel south = new JPanel(new BorderLayout());
        south.add(bottom, BorderLayout.NORTH);
        south.add(statusLabel, BorderLayout.SOUTH);
        add(south, BorderLayout.SOUTH);
        ActionListener send = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                sendCommand(input.getText());
            }
        };
        input.addActionListener(send);
        sendButton.addActionListener(send);
        pickList.setToolTipText("Commands");
        pickList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pick((String) pickList.getSelectedItem());
            }
        });
    }

    /** Fills the pick list from the static getTypes() of the instrument's command classes. */
    private void loadPickList() {
        AncillaryInterface ancillary = uiController.getAncillaryInterface();
        List<String> entries = new ArrayList<>();
        escapeEntries.clear();
        entries.add("");
        if (ancillary != null) {
            for (Class<? extends Command> type : ancillary.getCommands()) {
                try {
                    @SuppressWarnings("unchecked")
                    List<String> types = (List<String>) type.getMethod("getTypes").invoke(null);
                    entries.addAll(types);
                    if (EscapeCommand.class.isAssignableFrom(type)) {
                        escapeEntries.addAll(types);
                    }
                } catch (ReflectiveOperationException | RuntimeException ex) {
                    EventLog.instance().debug("no terminal entries for " + type.getName(), SOURCE, ex);
                }
            }
        }
        pickList.setModel(new DefaultComboBoxModel<>(entries.toArray(new String[0])));
    }

    private void pick(String entry) {
        if (entry == null || entry.isEmpty()) {
            return;
        }
        input.setText(entry);
        input.requestFocusInWindow();
        int at = entry.indexOf(PLACEHOLDER);
        if (at >= 0) {
            input.select(at, at + PLACEHOLDER.length());
        }
    }

    public InstrumentPackage getInstrumentPackage() {
        return instrumentPackage;
    }

    /** True while a command waits for its reply. */
    protected boolean isExecutingCommand() {
        return executingCommand;
    }

    /** Sends one line to the instrument on a worker thread; the reply is shown as it arrives. */
    public void sendCommand(final String line) {
        if (line == null || executingCommand) {
            return;
        }
        final AncillaryInterface ancillary = uiController.getAncillaryInterface();
        final StateController state = uiController.getStateController();
        if (ancillary == null || !state.isSetupMode()) {
            statusLabel.setText("The instrument must be connected and idle (setup mode).");
            return;
        }
        input.setText("");
        pickList.setSelectedIndex(pickList.getItemCount() > 0 ? 0 : -1);
        append(line + "\n");
        final String toSend = escapeEntries.contains(line.trim()) ? EscapeCommand.ESCAPE : line;
        setBusy(true);
        state.startCommandTerminal();
        uiController.safeUpdateUIforMode(false);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                String status = " ";
                try {
                    ancillary.executeTerminalWindowCommand(toSend);
                } catch (CommInterfaceException ex) {
                    EventLog.instance().debug("terminal command failed", SOURCE, ex);
                    status = "No reply: " + EventLog.formatMessage(ex.getEventMessage(), ex.getEventParameters());
                } finally {
                    if (!state.isDisconnectedMode()) {
                        state.connect();
                    }
                    uiController.safeUpdateUIforMode(false);
                    final String text = status;
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            statusLabel.setText(text);
                            setBusy(false);
                        }
                    });
                }
            }
        }, "TerminalCommand");
        worker.start();
    }

    private void setBusy(boolean busy) {
        executingCommand = busy;
        input.setEnabled(!busy);
        pickList.setEnabled(!busy);
        sendButton.setEnabled(!busy);
        if (!busy) {
            input.requestFocusInWindow();
        }
    }

    private void append(final String text) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                output.append(text);
                int excess = output.getDocument().getLength() - MAX_CHARS;
                if (excess > 0) {
                    output.replaceRange("", 0, excess);
                }
                output.setCaretPosition(output.getDocument().getLength());
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /** While open, everything received from the instrument is shown. */
    @Override
    protected void componentOpened() {
        super.componentOpened();
        loadPickList();
        PureJavaSerialSource source = uiController.getSerialSource();
        if (source != null) {
            source.addOutputStream(STREAM_KEY, replyStream);
        }
    }

    @Override
    protected void componentClosed() {
        PureJavaSerialSource source = uiController.getSerialSource();
        if (source != null) {
            source.removeOutputStream(STREAM_KEY);
        }
        super.componentClosed();
    }

    @Override
    protected void componentActivated() {
        super.componentActivated();
        input.requestFocusInWindow();
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return "TerminalWindowTopComponent";
    }
}
