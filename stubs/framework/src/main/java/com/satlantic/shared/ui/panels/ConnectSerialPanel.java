/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.panels;

import com.fazecast.jSerialComm.SerialPort;
import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.shared.serial.SerialPortConnecter;
import com.satlantic.shared.ui.actions.ActionUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Port, baud rate and auto-baud chooser of the connect dialog; also the listener of the dialog's
 * buttons: Connect disables the form and hands the choice to the connecter.
 */
public class ConnectSerialPanel extends JPanel implements ActionListener {

    private static final String UNAVAILABLE = " (Unavailable)";

    private final SerialPortConnecter connecter;
    private final JComboBox<String> portBox = new JComboBox<String>();
    private final JComboBox<BaudRate> baudBox;
    private final JCheckBox autoBaudBox = new JCheckBox("Detect the baud rate automatically");
    private final JButton refreshButton = new JButton("Refresh");
    private final JLabel statusLabel = new JLabel(" ");
    private final JButton connectBn;
    private final JButton abortBn;
    private final JButton cancelBn;

    public ConnectSerialPanel(SerialPortConnecter connecter, Collection<String> portNames, BaudRate[] baudRates,
            BaudRate defaultRate, String defaultPort, boolean autoBaud, JButton connectBn, JButton abortBn,
            JButton cancelBn) {
        super(new GridBagLayout());
        this.connecter = connecter;
        this.connectBn = connectBn;
        this.abortBn = abortBn;
        this.cancelBn = cancelBn;
        baudBox = new JComboBox<BaudRate>(baudRates == null ? BaudRate.values() : baudRates);
        if (defaultRate != null) {
            baudBox.setSelectedItem(defaultRate);
        }
        autoBaudBox.setSelected(autoBaud);
        setPorts(portNames, defaultPort);

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 6, 4, 6);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        add(new JLabel("Serial port:"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(portBox, c);
        c.gridx = 2;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        add(refreshButton, c);
        c.gridx = 0;
        c.gridy = 1;
        add(new JLabel("Baud rate:"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(baudBox, c);
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.NONE;
        add(autoBaudBox, c);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 3;
        add(statusLabel, c);

        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshPorts();
            }
        });
        setEnabledUI(true);
    }

    private void setPorts(Collection<String> portNames, String selected) {
        portBox.removeAllItems();
        if (portNames != null) {
            for (String name : portNames) {
                portBox.addItem(name);
            }
        }
        if (selected != null) {
            for (int i = 0; i < portBox.getItemCount(); i++) {
                if (stripUnavailable(portBox.getItemAt(i)).equals(selected)) {
                    portBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        statusLabel.setText(portBox.getItemCount() == 0 ? "No serial port found." : " ");
    }

    /** Lists the ports again (in-use ports marked unavailable). */
    private void refreshPorts() {
        String selected = getSelectedPort();
        List<String> names = new ArrayList<String>();
        try {
            for (Map.Entry<String, Boolean> e : PureJavaSerialSource.getAllSerialPortNamesAndAvailability().entrySet()) {
                names.add(Boolean.TRUE.equals(e.getValue()) ? e.getKey() : e.getKey() + UNAVAILABLE);
            }
        } catch (Exception ex) {
            for (SerialPort port : SerialPort.getCommPorts()) {
                names.add(port.getSystemPortName());
            }
        }
        setPorts(names, selected);
        setEnabledUI(true);
    }

    private String getSelectedPort() {
        Object o = portBox.getSelectedItem();
        return o == null ? null : stripUnavailable(o.toString());
    }

    private static String stripUnavailable(String name) {
        return name.endsWith(UNAVAILABLE) ? name.substring(0, name.length() - UNAVAILABLE.length()) : name;
    }

    /** Enables the form for a new attempt (true) or locks it while an attempt runs (false). */
    public void setEnabledUI(final boolean enabled) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                portBox.setEnabled(enabled);
                baudBox.setEnabled(enabled);
                autoBaudBox.setEnabled(enabled);
                refreshButton.setEnabled(enabled);
                if (connectBn != null) {
                    connectBn.setEnabled(enabled && portBox.getItemCount() > 0);
                }
                if (cancelBn != null) {
                    cancelBn.setEnabled(enabled);
                }
                if (abortBn != null) {
                    abortBn.setEnabled(!enabled);
                }
                if (enabled && portBox.getItemCount() > 0) {
                    statusLabel.setText(" ");
                }
            }
        };
        if (java.awt.EventQueue.isDispatchThread()) {
            r.run();
        } else {
            java.awt.EventQueue.invokeLater(r);
        }
    }

    /** Dialog button pressed: Connect starts an attempt with the chosen settings. */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        boolean connect = src == connectBn
                || (src == null && ActionUtil.CONNECT_BUTTON.equals(e.getActionCommand()));
        if (!connect || connecter == null) {
            return;
        }
        String port = getSelectedPort();
        if (port == null) {
            statusLabel.setText("Please choose a serial port.");
            return;
        }
        BaudRate baud = (BaudRate) baudBox.getSelectedItem();
        statusLabel.setText("Connecting to " + port + "...");
        setEnabledUI(false);
        connecter.doConnectAttempt(baud, port, autoBaudBox.isSelected());
    }
}
