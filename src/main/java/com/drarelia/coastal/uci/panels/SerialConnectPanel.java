/*
 * Swing panel where the user picks an instrument type, baud rate, auto-baud flag and serial port,
 * then passes them to a SerialPortConnecter when a connect action arrives. The constructor builds
 * the widgets, fills the port list, restores the last-used instrument type and applies that type's
 * saved defaults through updateUIInstrType. List selection events enable the caller's connect
 * button only for a selected port whose label lacks "Unavailable", and a double-click on a port
 * clicks that button. actionPerformed disables the form, enables abort for auto-baud attempts and
 * starts the attempt. The connect, abort and cancel buttons belong to the caller; this panel only
 * switches their enabled state.
 */
package com.drarelia.coastal.uci.panels;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.isus.sunacom.ui.util.SUNAInstrTypePrefs;
import com.satlantic.shared.serial.SerialPortConnecter;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpInstrTypePrefs;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;
import com.drarelia.coastal.uci.util.UCIPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.util.Collection;

import javax.swing.JButton;

/***********************************************************************************************
 * The Serial Connect Panel is used to select the instrument type, baud rate and COM port
 * and to connect to an instrument.
 **********************************************************************************************/
public class SerialConnectPanel extends javax.swing.JPanel implements java.awt.event.ActionListener {

    private static final long serialVersionUID = 8310544743696027716L;
    private javax.swing.JCheckBox autoBaudJCheckBox;
    private javax.swing.JComboBox<BaudRate> baudRateJComboBox;
    private javax.swing.JLabel baudRateJLabel;
    private javax.swing.JScrollPane comPortJScrollPane;
    private javax.swing.JList<String> comPortsJList;
    private javax.swing.JComboBox<InstrumentType> instrTypeJComboBox;
    private javax.swing.JLabel instrTypeJLabel;
    /**
     * Receives the chosen baud rate, port and auto-baud flag in actionPerformed; the panel does
     * nothing else with it.
     */
    private final SerialPortConnecter serialConnecter;
    /**
     * The three buttons are created elsewhere; this panel keeps references only to set their
     * enabled state and, for connect, to click it on a double-click.
     */
    private final JButton connectButton;
    private final JButton abortButton;
    private final JButton cancelButton;

    /**
     * Creates new form SerialConnectPanel
     */
    public SerialConnectPanel(SerialPortConnecter serialConnecter, Collection<String> portNames, 
            JButton connectButton, JButton abortButton, JButton cancelButton) {
        this.serialConnecter = serialConnecter;
        this.connectButton = connectButton;
        this.cancelButton = cancelButton;
        this.abortButton = abortButton;
        // Must run before any widget is touched: every component field, including comPortsJList
        // and the combo listeners, is created there.
        initComponents();
        // A DefaultComboBoxModel doubles as the JList's ListModel; the list's own selection starts
        // empty, so nothing is selected until the saved default port is applied below.
        comPortsJList.setModel(new javax.swing.DefaultComboBoxModel<String>(portNames.toArray(new String[0])));
        //populate and fill data stored to disk when panel was last used
        InstrumentType instrType = UCIPreferences.getDefaultInstrumentTypePref();
        // Restores the saved type; the explicit call below applies that type's defaults whether or
        // not this selection change raised an action event.
        instrTypeJComboBox.setSelectedItem(instrType);
        updateUIInstrType(instrType);
        // Connect stays disabled when the saved port is absent from the list or the type has no
        // defaults, because updateUIInstrType then leaves no port selected.
        if (comPortsJList.getSelectedIndex() == -1) {
            connectButton.setEnabled(false);
        }
        // Abort only has meaning while an auto-baud attempt runs, which actionPerformed starts.
        abortButton.setEnabled(false);
        // doubleClickedPort is a field initializer, so it has already been set when the
        // constructor body reaches this line.
        comPortsJList.addMouseListener(doubleClickedPort);
    }

    /**
     * Null when the combo has no selected item.
     */
    public BaudRate getBaudRate() {
        return (BaudRate) baudRateJComboBox.getSelectedItem();
    }

    /**
     * Null when no port is selected; single selection mode means this is the only selected port.
     */
    public String getComPort() {
        return comPortsJList.getSelectedValue();
    }

    public boolean getAutoBaud() {
        return autoBaudJCheckBox.isSelected();
    }

    public InstrumentType getInstrumentType() {
        return (InstrumentType) instrTypeJComboBox.getSelectedItem();
    }

    /**
     * Updates the selected settings (COM port, baudrate, autobaud) based on the instrument type selected.
     * If the instrument type is not supported -- returns without doing anything.
     * @param instrType
     */
    private void updateUIInstrType(InstrumentType instrType) {
        // A null instrType throws NullPointerException at the switch; an unsupported type leaves
        // every widget as it is.
        BaudRate[] baudRates;
        BaudRate defaultBaudRate;
        String defaultComPort;
        Boolean defaultAutoBaud;
        switch (instrType) {
            case HYDROCAT:
                baudRates = SettingsBean.getBaudRates();
                defaultBaudRate = HcatInstrTypePrefs.getInstance().getDefaultBaudRatePref();
                defaultComPort = HcatInstrTypePrefs.getInstance().getDefaultComPortPref();
                defaultAutoBaud = HcatInstrTypePrefs.getInstance().getDefaultAutobaudPref();
                break;
            case HYDROCAT_EP:
                baudRates = com.drarelia.coastal.sbe37.settings.SettingsBean.getBaudRates();
                defaultBaudRate = HcatEpInstrTypePrefs.getInstance().getDefaultBaudRatePref();
                defaultComPort = HcatEpInstrTypePrefs.getInstance().getDefaultComPortPref();
                defaultAutoBaud = HcatEpInstrTypePrefs.getInstance().getDefaultAutobaudPref();
                break;
            case SUNA:
                baudRates = com.satlantic.isus.sunacom.settings.SettingsBean.getBaudRates();
                defaultBaudRate = SUNAInstrTypePrefs.getInstance().getDefaultBaudRatePref();
                defaultComPort = SUNAInstrTypePrefs.getInstance().getDefaultComPortPref();
                defaultAutoBaud = SUNAInstrTypePrefs.getInstance().getDefaultAutobaudPref();
                break;
            default:
                return;
        }
        // A fresh DefaultComboBoxModel selects its first rate, so if the saved default is not
        // among baudRates the non-editable combo ignores setSelectedItem and the first rate stays
        // selected.
        baudRateJComboBox.setModel(new javax.swing.DefaultComboBoxModel<BaudRate>(baudRates));
        baudRateJComboBox.setSelectedItem(defaultBaudRate);
        // Selects and scrolls to the saved port; a null or unlisted port clears the selection, and
        // the resulting selection event disables connect.
        comPortsJList.setSelectedValue(defaultComPort, true);
        // The saved Boolean is unboxed here, so a null preference throws NullPointerException.
        autoBaudJCheckBox.setSelected(defaultAutoBaud);

    }

    /**
     * The array order sets the order of types shown in the instrument combo.
     */
    private InstrumentType[] getInstrumentList() {
        InstrumentType[] possibleInstrTypes = new InstrumentType[]{InstrumentType.SUNA, InstrumentType.HYDROCAT, InstrumentType.HYDROCAT_EP,};
        return possibleInstrTypes;
    }

    /**
     * A double-click on a port acts like pressing connect; because doClick does nothing on a
     * disabled button, double-clicking an "Unavailable" entry or clicking during an attempt starts
     * nothing.
     */
    MouseListener doubleClickedPort = new MouseAdapter() {

        @Override
        public void mouseClicked(java.awt.event.MouseEvent evt) {
            // Checking and then consuming the event keeps a second listener on the same click from
            // handling it again.
            if (evt.getClickCount() == 2 && !evt.isConsumed()) {
                evt.consume();
                connectButton.doClick();
            }
        }
    };

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        instrTypeJLabel = new javax.swing.JLabel();
        autoBaudJCheckBox = new javax.swing.JCheckBox();
        instrTypeJComboBox = new javax.swing.JComboBox<>();
        comPortJScrollPane = new javax.swing.JScrollPane();
        comPortsJList = new javax.swing.JList<>();
        baudRateJLabel = new javax.swing.JLabel();
        baudRateJComboBox = new javax.swing.JComboBox<>();

        setFont(getFont());

        instrTypeJLabel.setText(org.openide.util.NbBundle.getMessage(SerialConnectPanel.class, "SerialConnectPanel.instrTypeJLabel.text")); // NOI18N

        // Auto-baud starts checked, but updateUIInstrType replaces this with the type's saved
        // preference.
        autoBaudJCheckBox.setSelected(true);
        autoBaudJCheckBox.setText(org.openide.util.NbBundle.getMessage(SerialConnectPanel.class, "SerialConnectPanel.autoBaudJCheckBox.text")); // NOI18N
        autoBaudJCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Each change of type reloads the baud list, baud rate, port and auto-baud flag for that
        // type.
        instrTypeJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(getInstrumentList()));
        instrTypeJComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                instrTypeJComboBoxActionPerformed(evt);
            }
        });

        comPortJScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(SerialConnectPanel.class, "SerialConnectPanel.comPortJScrollPane.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 14))); // NOI18N

        // Single selection makes getSelectedValue the one port sent to the connecter.
        comPortsJList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        comPortsJList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                comPortsJListValueChanged(evt);
            }
        });
        comPortJScrollPane.setViewportView(comPortsJList);

        baudRateJLabel.setText(org.openide.util.NbBundle.getMessage(SerialConnectPanel.class, "SerialConnectPanel.baudRateJLabel.text")); // NOI18N

        // Every known baud rate is listed only until updateUIInstrType installs the chosen type's
        // rates.
        baudRateJComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(BaudRate.getAll().toArray(new BaudRate[0])));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(comPortJScrollPane, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(autoBaudJCheckBox)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(instrTypeJLabel)
                            .addComponent(baudRateJLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(baudRateJComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(instrTypeJComboBox, 0, 119, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Giving both labels one width lines up the two combos in a single column.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {baudRateJLabel, instrTypeJLabel});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(instrTypeJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(instrTypeJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(baudRateJComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(baudRateJLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(autoBaudJCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(comPortJScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void comPortsJListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // Events raised mid-adjustment, such as during a drag, are skipped, and only the final
        // selection decides the button state.
        if (!evt.getValueIsAdjusting()) {
            // A port label containing "Unavailable" can be listed but not connected to, e.g.
            // "COM3" enables connect and "COM4 (Unavailable)" disables it.
            if (comPortsJList.getSelectedIndex() != -1 && !comPortsJList.getSelectedValue().contains("Unavailable")) {
                connectButton.setEnabled(true);
            } else {
                connectButton.setEnabled(false);
            }
        }
    }

    private void instrTypeJComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        //the instrument type has changed, update baud, auto-baud, and com port
        updateUIInstrType(getInstrumentType());
    }

    /**
     * Replaces JPanel.setEnabled without calling super, so only the listed widgets and buttons
     * change; enabling turns connect on without checking the port selection.
     */
    @Override
    public void setEnabled(boolean enable) {
        instrTypeJComboBox.setEnabled(enable);
        baudRateJComboBox.setEnabled(enable);
        autoBaudJCheckBox.setEnabled(enable);
        comPortsJList.setEnabled(enable);
        connectButton.setEnabled(enable);
        cancelButton.setEnabled(enable);
        // Abort is switched off for both true and false; actionPerformed turns it back on after
        // this call when auto-baud is chosen.
        abortButton.setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Only the connect command is handled; any other action command is ignored.
        if (evt.getActionCommand().equals(ActionUtil.CONNECT_BUTTON)) {
            // Disabling first locks the settings during the attempt; abort must be enabled after
            // this because setEnabled forces it off.
            setEnabled(false);
            boolean autoBaud = getAutoBaud();
            if (autoBaud){
                abortButton.setEnabled(true);
            }
            serialConnecter.doConnectAttempt(getBaudRate(), getComPort(), getAutoBaud());
        }
    }
}
