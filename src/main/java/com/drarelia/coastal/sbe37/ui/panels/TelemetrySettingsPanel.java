/*
 * Shows a single combo box for the serial baud rate, filled from SettingsBean.getBaudRates, as one
 * tab of the settings dialog. initialize selects the bean's rate and getSettingsFromUI writes the
 * selection back. After the two-argument initialize, each new selection fires childUpdated through
 * the shared PropertyChangeSupport.
 */
package com.drarelia.coastal.sbe37.ui.panels;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeSupport;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class TelemetrySettingsPanel extends JPanel {

    private static final long serialVersionUID = -7087332702087638314L;
    
    /**
     * Help topic ID set on this panel by setUpHelp; the tabbed panel reads it back when this tab
     * is selected.
     */
    private static final String HELP_CTX_ID= "GUID-9804441A-FD35-4A38-9965-9C1C999AEB69";
    /**
     * Null until the two-argument initialize runs; while it is null, selections fire nothing.
     */
    private PropertyChangeSupport pcSupport;

    /** Creates new form TelemetrySettingsPanel */
    public TelemetrySettingsPanel() {
        initComponents();
        setUpHelp();
    }
     
    private void setUpHelp() {
        HelpCtx.setHelpIDString(this, HELP_CTX_ID);
    }

    /**
     * Initializes this class from Settings object.
     * @param settings 
     */
    public void initialize(SettingsBean settings) {

        updateUIFromSettings(settings);
    }

    /**
     * Initializes this class from Settings object.
     * @param settings 
     * @param pcSupport 
     */
    public void initialize(SettingsBean settings, PropertyChangeSupport pcSupport) {
        // Values load before pcSupport is stored, so on a first call the initial selection raises
        // no childUpdated event.
        initialize(settings);
        this.pcSupport = pcSupport;
    }

    private void initComponents() {

        baudRateJLabel = new JLabel();
        baudRateJComboBox = new JComboBox<BaudRate>();

        baudRateJLabel.setLabelFor(baudRateJComboBox);

        Mnemonics.setLocalizedText(baudRateJLabel, NbBundle.getMessage(TelemetrySettingsPanel.class, "TelemetrySettingsPanel.baudRateJLabel.text"));

        // The model holds the rates returned by SettingsBean.getBaudRates, in that order.
        baudRateJComboBox.setModel(new DefaultComboBoxModel<BaudRate>(SettingsBean.getBaudRates()));
        baudRateJComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                comboBoxItemStateChanged(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(baudRateJLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(baudRateJComboBox, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(baudRateJLabel)
                .addComponent(baudRateJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(178, Short.MAX_VALUE))
                );
    }

    private void comboBoxItemStateChanged(ItemEvent evt) {

        // A selection change fires DESELECTED for the old item and SELECTED for the new one;
        // acting only on SELECTED gives one event per change.
        if (pcSupport != null && evt.getStateChange() == ItemEvent.SELECTED) {
            pcSupport.firePropertyChange("childUpdated", null, null);
        }
    }

    public void updateUIFromSettings(SettingsBean settings) {
        
        // If the bean's rate is not among the model's items, the uneditable combo keeps its
        // current selection, so getSettingsFromUI would return that other rate.
        baudRateJComboBox.setSelectedItem(settings.getSerialBaudRate());
    }
    
    public void getSettingsFromUI(SettingsBean settings) {
        
        // The selected item can only be a BaudRate from the model, or null when nothing is
        // selected, so the cast does not fail.
        settings.setSerialBaudRate((BaudRate)baudRateJComboBox.getSelectedItem());
    }

    
    private JLabel baudRateJLabel;
    private JComboBox<BaudRate> baudRateJComboBox;
}
