/*
 * Shows and edits an instrument's output format settings: a unit choice for temperature,
 * conductivity, pressure and oxygen, and a checkbox for each output parameter. initialize copies a
 * SettingsBeanHcatEp into the controls, then hides controls for oxygen, pressure and HCO when the
 * ancillary bean reports them as not installed. getSettingsFromUI copies the controls back into a
 * settings bean, so the owner loads and saves through the same bean type. When a
 * PropertyChangeSupport has been supplied, each user edit fires a "childUpdated" event so the
 * owner learns that the panel changed.
 */
package com.drarelia.coastal.hcat_ep.ui.panels;

import com.satlantic.shared.settings.ConductivityUnits;
import com.satlantic.shared.settings.OxygenUnits;
import com.satlantic.shared.settings.PressureUnits;
import com.satlantic.shared.settings.TemperatureUnits;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Swing panel with two titled sub-panels, unit combo boxes above and parameter checkboxes below,
 * built by initComponents and filled by initialize.
 */
public class OutputFormatSettingsPanel extends JPanel {
    
    // <editor-fold defaultstate="collapsed" desc="Constants">
    private static final long serialVersionUID = 1314213984159550434L;
    /**
     * Help ID attached to this panel in setUpHelp, used by the NetBeans help system to pick the
     * topic for this panel.
     */
    private static final String HELP_CTX_ID = "GUID-6320A906-3527-4954-8672-699CA4A63AEC";
    // </editor-fold>
    
    // <editor-fold defaultstate="collapsed" desc="Member Variables">
    private PropertyChangeSupport pcSupport;
    // </editor-fold>

    public OutputFormatSettingsPanel() {
        
        // The controls must exist before any other method touches them, because the other methods
        // all read or set the generated fields without null checks.
        initComponents();        
        this.setUpHelp();
    }
    
    /**
     * Registers HELP_CTX_ID on this component so that HelpCtx lookups starting from this panel
     * resolve to its topic.
     */
    private void setUpHelp() {
        
        HelpCtx.setHelpIDString(this, HELP_CTX_ID);
    }
    
    /**
     * Loads settings without setting up change notification: pcSupport is left as it was, so on a
     * first call the listeners fire nothing while the controls are filled.
     */
    public void initialize(SettingsBeanHcatEp settings) {
        
        // Values are loaded before the visibility updates, so hidden controls still hold the
        // bean's values and getSettingsFromUI writes them back unchanged.
        this.updateUIFromSettings(settings);
        // Each visibility update fetches the ancillary bean from the HcatEpUIController singleton,
        // so that controller must already have an ancillary object when initialize runs.
        this.updateOxygenSettings();
        this.updatePressureSettings();
        this.updateHCOSettings();
    }
    
    /**
     * Loads settings and then wires change notification to the owner's PropertyChangeSupport.
     */
    public void initialize(SettingsBeanHcatEp settings, PropertyChangeSupport pcSupport) {
        
        // Loading runs before pcSupport is assigned, so the setSelectedItem and setSelected calls
        // in updateUIFromSettings don't fire "childUpdated" on the first call, and only later user
        // edits do. If the order were swapped, opening the panel would already report it as
        // modified.
        this.initialize(settings);
        
        // The owner keeps the same PropertyChangeSupport, so events fired here reach whatever
        // listeners the owner registered.
        this.pcSupport = pcSupport;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The unit controls go into paramUnitsJPanel and the checkboxes into paramSelectionJPanel,
        // and the two sub-panels are stacked in this panel's own layout at the end.
        paramUnitsJPanel = new JPanel();
        temperatureUnitsJComboBox = new JComboBox<TemperatureUnits>();
        temperatureUnitsJLabel = new JLabel();
        conductivityUnitsJLabel = new JLabel();
        conductivityUnitsJComboBox = new JComboBox<ConductivityUnits>();
        pressureUnitsJLabel = new JLabel();
        pressureUnitsJComboBox = new JComboBox<PressureUnits>();
        oxygenUnitsJLabel = new JLabel();
        oxygenUnitsJComboBox = new JComboBox<OxygenUnits>();
        paramSelectionJPanel = new JPanel();
        temperatureJCheckBox = new JCheckBox();
        conductivityJCheckBox = new JCheckBox();
        pressureJCheckBox = new JCheckBox();
        oxygenJCheckBox = new JCheckBox();
        salinityJCheckBox = new JCheckBox();
        soundVelocityJCheckBox = new JCheckBox();
        specificConductivityJCheckBox = new JCheckBox();
        sampleNumberJCheckBox = new JCheckBox();
        pHAcidityJCheckBox = new JCheckBox();
        fluorescenceJCheckBox = new JCheckBox();
        turbidityJCheckBox = new JCheckBox();
        oxSatJCheckBox = new JCheckBox();

        // Titles and label texts come from the NbBundle resource bundle for this class, keyed by
        // the strings shown, so text changes belong in that bundle rather than here.
        paramUnitsJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettings.paramUnitsJPanel.title"))); // NOI18N

        // Each unit combo box lists every constant of its enum in declaration order, so
        // getSelectedItem always returns one of those constants unless the selection is null.
        temperatureUnitsJComboBox.setModel(new DefaultComboBoxModel<TemperatureUnits>( TemperatureUnits.values()
        ));
        // All four unit combo boxes share comboBoxItemStateChanged, which reports only SELECTED
        // events.
        temperatureUnitsJComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                comboBoxItemStateChanged(evt);
            }
        });

        // Mnemonics.setLocalizedText reads an ampersand in the bundle text as the mnemonic marker
        // and sets both the text and the mnemonic key.
        Mnemonics.setLocalizedText(temperatureUnitsJLabel, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.temperatureUnitsJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(conductivityUnitsJLabel, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.conductivityUnitsJLabel.text")); // NOI18N

        conductivityUnitsJComboBox.setModel(new DefaultComboBoxModel<ConductivityUnits>( ConductivityUnits.values()
        ));
        conductivityUnitsJComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                comboBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(pressureUnitsJLabel, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.pressureUnitsJLabel.text")); // NOI18N

        pressureUnitsJComboBox.setModel(new DefaultComboBoxModel<PressureUnits>( PressureUnits.values()
        ));
        pressureUnitsJComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                comboBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(oxygenUnitsJLabel, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.oxygenUnitsJLabel.text")); // NOI18N

        oxygenUnitsJComboBox.setModel(new DefaultComboBoxModel<OxygenUnits>( OxygenUnits.values()
        ));
        oxygenUnitsJComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                comboBoxItemStateChanged(evt);
            }
        });

        // Labels form one column and combo boxes a second column, with an 18-pixel gap between
        // them, and the trailing container gap can grow so the combo boxes don't stretch.
        GroupLayout paramUnitsJPanelLayout = new GroupLayout(paramUnitsJPanel);
        paramUnitsJPanel.setLayout(paramUnitsJPanelLayout);
        // Horizontal order inside each parallel group does not matter; the vertical group below
        // decides which label sits beside which combo box.
        paramUnitsJPanelLayout.setHorizontalGroup(
            paramUnitsJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paramUnitsJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paramUnitsJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(temperatureUnitsJLabel)
                    .addComponent(conductivityUnitsJLabel)
                    .addComponent(pressureUnitsJLabel)
                    .addComponent(oxygenUnitsJLabel))
                .addGap(18, 18, 18)
                .addGroup(paramUnitsJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(conductivityUnitsJComboBox, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pressureUnitsJComboBox, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                    .addComponent(oxygenUnitsJComboBox, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                    .addComponent(temperatureUnitsJComboBox, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(22, Short.MAX_VALUE))
        );

        // Linking horizontal sizes gives all four labels the width of the widest, so the combo box
        // column starts at one x position.
        paramUnitsJPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {conductivityUnitsJLabel, oxygenUnitsJLabel, pressureUnitsJLabel, temperatureUnitsJLabel});

        // Linked components all take the largest preferred width, so the 61-pixel combo boxes are
        // widened to the 122 pixels set for temperature and the four boxes line up.
        paramUnitsJPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {conductivityUnitsJComboBox, oxygenUnitsJComboBox, pressureUnitsJComboBox, temperatureUnitsJComboBox});

        // Each row is a baseline-aligned pair of combo box and label in the order temperature,
        // conductivity, pressure, oxygen, and the last gap absorbs extra height.
        paramUnitsJPanelLayout.setVerticalGroup(
            paramUnitsJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paramUnitsJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paramUnitsJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(temperatureUnitsJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(temperatureUnitsJLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(paramUnitsJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(conductivityUnitsJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(conductivityUnitsJLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(paramUnitsJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pressureUnitsJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pressureUnitsJLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(paramUnitsJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(oxygenUnitsJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(oxygenUnitsJLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The parameter checkboxes below use the same bundle lookup and Mnemonics pattern as the
        // unit labels above.
        paramSelectionJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettings.paramSelectionJPanel.title"))); // NOI18N

        // Every checkbox below is wired to checkBoxItemStateChanged, so checking and unchecking
        // both count as edits.
        Mnemonics.setLocalizedText(temperatureJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.temperatureJCheckBox.text")); // NOI18N
        temperatureJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(conductivityJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.conductivityJCheckBox.text")); // NOI18N
        conductivityJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(pressureJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.pressureJCheckBox.text")); // NOI18N
        pressureJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(oxygenJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.oxygenJCheckBox.text")); // NOI18N
        oxygenJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(salinityJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.salinityJCheckBox.text")); // NOI18N
        salinityJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(soundVelocityJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.soundVelocityJCheckBox.text")); // NOI18N
        soundVelocityJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(specificConductivityJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.specificConductivityJCheckBox.text")); // NOI18N
        specificConductivityJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(sampleNumberJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.sampleNumberJCheckBox.text")); // NOI18N
        sampleNumberJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(pHAcidityJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.pHAcidityJCheckBox.text")); // NOI18N
        pHAcidityJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(fluorescenceJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.fluorescenceJCheckBox.text")); // NOI18N
        fluorescenceJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(turbidityJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.turbidityJCheckBox.text")); // NOI18N
        turbidityJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(oxSatJCheckBox, NbBundle.getMessage(OutputFormatSettingsPanel.class, "OutputFormatSettingsPanel.oxSatJCheckBox.text")); // NOI18N
        oxSatJCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkBoxItemStateChanged(evt);
            }
        });

        // All checkboxes share one left-aligned column; the order within this parallel group has
        // no effect on where they appear.
        GroupLayout paramSelectionJPanelLayout = new GroupLayout(paramSelectionJPanel);
        paramSelectionJPanel.setLayout(paramSelectionJPanelLayout);
        // The trailing container gap may grow to any width, so the checkboxes keep their preferred
        // widths when the panel widens.
        paramSelectionJPanelLayout.setHorizontalGroup(
            paramSelectionJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paramSelectionJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paramSelectionJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(temperatureJCheckBox)
                    .addComponent(conductivityJCheckBox)
                    .addComponent(pressureJCheckBox)
                    .addComponent(oxygenJCheckBox)
                    .addComponent(sampleNumberJCheckBox)
                    .addComponent(oxSatJCheckBox)
                    .addComponent(salinityJCheckBox)
                    .addComponent(pHAcidityJCheckBox)
                    .addComponent(soundVelocityJCheckBox)
                    .addComponent(fluorescenceJCheckBox)
                    .addComponent(specificConductivityJCheckBox)
                    .addComponent(turbidityJCheckBox))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // This sequential group sets the on-screen order from top to bottom: temperature,
        // conductivity, pressure, oxygen, pH, fluorescence, turbidity, salinity, sound velocity,
        // specific conductivity, oxygen saturation, then sample number. To reorder the list,
        // change it here. GroupLayout by default gives no space to invisible components, so the
        // checkboxes hidden by the update methods leave no blank rows.
        paramSelectionJPanelLayout.setVerticalGroup(
            paramSelectionJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paramSelectionJPanelLayout.createSequentialGroup()
                .addComponent(temperatureJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(conductivityJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(pressureJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(oxygenJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(pHAcidityJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(fluorescenceJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(turbidityJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(salinityJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(soundVelocityJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(specificConductivityJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(oxSatJCheckBox)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(sampleNumberJCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout stacks the units panel over the selection panel, and both stretch to
        // the full width through Short.MAX_VALUE.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paramUnitsJPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(paramSelectionJPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The units panel is held at its preferred height while the selection panel takes all
        // remaining vertical space.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paramUnitsJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(paramSelectionJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A combo box selection change sends one DESELECTED event for the old item and one SELECTED
     * event for the new one. Filtering on SELECTED turns that pair into one notification. Example:
     * switching pressure units from one constant to another yields two ItemEvents but only one
     * "childUpdated".
     */
    private void comboBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_comboBoxItemStateChanged
        
        // With pcSupport still null, either before the two-argument initialize or when only the
        // one-argument form was used, edits are silently ignored.
        if (pcSupport != null && evt.getStateChange() == ItemEvent.SELECTED) {
            
            // Old and new values are both null, and PropertyChangeSupport suppresses an event only
            // when the values are equal and non-null, so this fires every time. Listeners must
            // react to the property name alone.
            pcSupport.firePropertyChange("childUpdated", null, null);
        }
    }//GEN-LAST:event_comboBoxItemStateChanged

    /**
     * Unlike the combo box handler, there is no state filter here: a checkbox toggle produces a
     * single ItemEvent, SELECTED or DESELECTED, and either one means the output set changed.
     */
    private void checkBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_checkBoxItemStateChanged
        
        // The same null guard as the combo box handler keeps loading and unwired use free of
        // events.
        if (pcSupport != null) {
            
            // Fires unconditionally for the same reason as in the combo box handler, since null
            // old and new values are never treated as equal.
            pcSupport.firePropertyChange("childUpdated", null, null);
        }
    }//GEN-LAST:event_checkBoxItemStateChanged

    
    /**
     * Pushes every unit and output flag from the bean into the controls, and may be called again
     * later to reload. setSelectedItem on these non-editable boxes leaves the selection unchanged
     * if the value is not in the list. If pcSupport is set at that point, each changed control
     * fires "childUpdated", while controls whose value doesn't change fire nothing.
     */
    public void updateUIFromSettings(SettingsBeanHcatEp settings) {
        
        //update unit combo boxes
        temperatureUnitsJComboBox.setSelectedItem(settings.getTemperatureUnits());
        // Each combo box is matched against the enum type it was built with, so the bean getter
        // must return that same enum type for the value to be found.
        conductivityUnitsJComboBox.setSelectedItem(settings.getConductivityUnits());
        pressureUnitsJComboBox.setSelectedItem(settings.getPressureUnits());
        oxygenUnitsJComboBox.setSelectedItem(settings.getOxygenUnits());
        
        //update checkboxes
        temperatureJCheckBox.setSelected(settings.isOutputTemperature());
        // Each checkbox is tied to exactly one bean flag, and getSettingsFromUI must keep the same
        // pairing or a value would be saved under a different parameter.
        conductivityJCheckBox.setSelected(settings.isOutputConductivity());
        pressureJCheckBox.setSelected(settings.isOutputPressure());
        oxygenJCheckBox.setSelected(settings.isOutputOxygen());
        salinityJCheckBox.setSelected(settings.isOutputSalinity());
        soundVelocityJCheckBox.setSelected(settings.isOutputSoundVelocity());
        specificConductivityJCheckBox.setSelected(settings.isOutputSpecConductivity());
        pHAcidityJCheckBox.setSelected(settings.isOutputPh());
        fluorescenceJCheckBox.setSelected(settings.isOutputFluorescence());
        turbidityJCheckBox.setSelected(settings.isOutputTurbidity());
        oxSatJCheckBox.setSelected(settings.isOutputOxSat());
        sampleNumberJCheckBox.setSelected(settings.isOutputSampleNum());
    }
    
    /**
     * Writes the state of every control into the given bean, visible or not. A control hidden by
     * an update method still holds the value it was loaded with, so that value passes through
     * unchanged.
     */
    public void getSettingsFromUI(SettingsBeanHcatEp settings) {
        
        //get units
        settings.setTemperatureUnits((TemperatureUnits)temperatureUnitsJComboBox.getSelectedItem());
        // The casts hold because each model was built only from that enum's values. A null
        // selection is passed through to the setter as null.
        settings.setConductivityUnits((ConductivityUnits)conductivityUnitsJComboBox.getSelectedItem());
        settings.setPressureUnits((PressureUnits)pressureUnitsJComboBox.getSelectedItem());
        settings.setOxygenUnits((OxygenUnits)oxygenUnitsJComboBox.getSelectedItem());
        
        //get whether or not to output the parameter
        settings.setOutputTemperature(temperatureJCheckBox.isSelected());
        // Reads isSelected at call time, so the bean reflects the current checkbox state and no
        // change history.
        settings.setOutputConductivity(conductivityJCheckBox.isSelected());
        settings.setOutputPressure(pressureJCheckBox.isSelected());
        settings.setOutputOxygen(oxygenJCheckBox.isSelected());
        settings.setOutputSalinity(salinityJCheckBox.isSelected());
        settings.setOutputSoundVelocity(soundVelocityJCheckBox.isSelected());
        settings.setOutputSpecConductivity(specificConductivityJCheckBox.isSelected());
        settings.setOutputPh(pHAcidityJCheckBox.isSelected());
        settings.setOutputFluorescence(fluorescenceJCheckBox.isSelected());
        settings.setOutputTurbidity(turbidityJCheckBox.isSelected());
        settings.setOutputOxSat(oxSatJCheckBox.isSelected());
        settings.setOutputSampleNum(sampleNumberJCheckBox.isSelected());
    }
    
    /**
     * Shows oxygen units, the oxygen checkbox and oxygen saturation only when the ancillary bean
     * reports oxygen installed, so that all four controls appear or vanish together.
     */
    protected final void updateOxygenSettings() {
        
        // The controller is reached through its singleton rather than a constructor argument, so
        // it must be set up before initialize calls this method.
        HcatEpUIController uiController = HcatEpUIController.getInstance();
        // The cast requires the ancillary object to be an AncillaryBean; anything else throws
        // ClassCastException here.
        AncillaryBean ancBean = (AncillaryBean)uiController.getAncillary().getAncillaryBean();
        
        //hide oxygen settings if oxygen is not installed
        boolean hasOxygen = ancBean.isOxygenInstalled();
        // Only visibility changes, and no value is cleared. Example: if oxygen is not installed,
        // the checkbox is hidden but keeps the value loaded from the bean.
        oxygenUnitsJComboBox.setVisible(hasOxygen);
        oxygenJCheckBox.setVisible(hasOxygen);
        oxygenUnitsJLabel.setVisible(hasOxygen);
        // Oxygen saturation is grouped with the oxygen controls, so it is hidden whenever oxygen
        // is reported missing.
        oxSatJCheckBox.setVisible(hasOxygen);
    }
    
    /**
     * Applies the same pattern to the pressure units combo box, label and checkbox, based on the
     * ancillary bean's pressure flag.
     */
    protected final void updatePressureSettings() {
        
        HcatEpUIController uiController = HcatEpUIController.getInstance();
        // The same lookup and cast as in updateOxygenSettings, so the same precondition on the
        // controller and bean type applies.
        AncillaryBean ancBean = (AncillaryBean)uiController.getAncillary().getAncillaryBean();
        
        //hide pressure settings if pressure is not installed
        boolean pressureInstalled = ancBean.isPressureInstalled();
        // Hidden pressure controls keep their values and drop out of the GroupLayout, so the unit
        // rows below move up.
        pressureUnitsJComboBox.setVisible(pressureInstalled);
        pressureJCheckBox.setVisible(pressureInstalled);
        pressureUnitsJLabel.setVisible(pressureInstalled);
    }
    
    /**
     * Hides the fluorescence and turbidity checkboxes when the ancillary bean reports no HCO
     * installed.
     */
    protected final void updateHCOSettings() {

        HcatEpUIController uiController = HcatEpUIController.getInstance();
        // This cast is to AncillaryBeanHcatEp, while the oxygen and pressure methods cast to
        // AncillaryBean. Because initialize calls all three methods, the ancillary object must
        // satisfy both casts, or a ClassCastException is thrown.
        AncillaryBeanHcatEp ancBean = (AncillaryBeanHcatEp)uiController.getAncillary().getAncillaryBean();

        //hide fluorescence and turbidity settings if the HCO is not installed
        boolean hcoInstalled = ancBean.isHcoInstalled();
        // Both checkboxes follow one flag, and their loaded values survive while hidden, as with
        // the oxygen and pressure controls.
        fluorescenceJCheckBox.setVisible(hcoInstalled);
        turbidityJCheckBox.setVisible(hcoInstalled);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox conductivityJCheckBox;
    /**
     * These fields are assigned in initComponents and read by all the load, save and visibility
     * methods, so they are non-null once the constructor returns.
     */
    private JComboBox<ConductivityUnits> conductivityUnitsJComboBox;
    private JLabel conductivityUnitsJLabel;
    private JCheckBox fluorescenceJCheckBox;
    private JCheckBox oxSatJCheckBox;
    private JCheckBox oxygenJCheckBox;
    private JComboBox<OxygenUnits> oxygenUnitsJComboBox;
    private JLabel oxygenUnitsJLabel;
    private JCheckBox pHAcidityJCheckBox;
    private JPanel paramSelectionJPanel;
    private JPanel paramUnitsJPanel;
    private JCheckBox pressureJCheckBox;
    private JComboBox<PressureUnits> pressureUnitsJComboBox;
    private JLabel pressureUnitsJLabel;
    private JCheckBox salinityJCheckBox;
    private JCheckBox sampleNumberJCheckBox;
    private JCheckBox soundVelocityJCheckBox;
    private JCheckBox specificConductivityJCheckBox;
    private JCheckBox temperatureJCheckBox;
    private JComboBox<TemperatureUnits> temperatureUnitsJComboBox;
    private JLabel temperatureUnitsJLabel;
    private JCheckBox turbidityJCheckBox;
    // End of variables declaration//GEN-END:variables

}
