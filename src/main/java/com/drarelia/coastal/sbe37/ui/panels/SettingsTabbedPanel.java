/*
 * Combines four settings tabs over one working SettingsBean and tracks whether the user's edits
 * differ from the original bean. Each tab is loaded from the original and shares one
 * PropertyChangeSupport whose only listener is this panel. Any childUpdated event rebuilds the
 * working bean from all tabs and enables the apply button only when it no longer equals the
 * original. The coastal button, shown only on the first tab, resets the tabs to a new bean
 * carrying five current values, and the panel's help ID follows the selected tab.
 */
package com.drarelia.coastal.sbe37.ui.panels;

import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class SettingsTabbedPanel extends JPanel implements ActionListener, PropertyChangeListener, ChangeListener {

    private static final long serialVersionUID = -2154557237530943084L;
    
    /**
     * The bean the dialog opened with; it is never written here, only compared against.
     */
    private final SettingsBean origSettings;
    private final JButton applyButton;
    private final JButton coastalButton;
    /**
     * Working bean reused by every getSettings call, so callers receive this same instance and
     * later calls overwrite it.
     */
    protected SettingsBean settings;
    /**
     * Must match the position of outputFormatSettingsJPanel, the first tab added in
     * initComponents.
     */
    protected final int OUTPUT_FORMAT_TAB_INDEX = 0;

    public SettingsTabbedPanel(SettingsBean origSettings, Double zeroCondFreq, JButton applyButton,
                    JButton coastalButton, ChangeListener changeListener) {

        // The buttons are assigned before initComponents, which passes applyButton to two
        // subpanels and registers a tab handler that reads coastalButton.
        this.origSettings = origSettings;
        this.applyButton = applyButton;
        this.coastalButton = coastalButton;
        initComponents();
        PropertyChangeSupport pcSupport = new PropertyChangeSupport(this);
        pcSupport.addPropertyChangeListener(this);

        outputFormatSettingsJPanel.initialize(origSettings, pcSupport);
        sampleSettingsJPanel.initialize(origSettings, pcSupport);
        pumpSettingsPanel.initialize(origSettings, zeroCondFreq, pcSupport);
        telemetrySettingsPanel.initialize(origSettings, pcSupport);

        // Disabled after all four tabs are loaded, so the panel opens with nothing to apply.
        this.applyButton.setEnabled(false);

        // Copying these fields from the original keeps them equal in the working bean, so they do
        // not by themselves make the equals comparison fail.
        settings = new SettingsBean();
        settings.setDeviceType(origSettings.getDeviceType());
        settings.setSerialNumber(origSettings.getSerialNumber());
        settings.setFrameHeaderBase(origSettings.getFrameHeaderBase());
        settings.setPressureInstalled(origSettings.isPressureInstalled());
        settings.setSpecCondTempCoef(origSettings.getSpecCondTempCoef());

        // Besides the visibility handler added in initComponents, the caller's listener and this
        // panel, which updates the help ID, follow tab changes.
        settingsJTabbedPane.addChangeListener(changeListener);
        settingsJTabbedPane.addChangeListener(this);
        updateHelpCtxID();
    }
    
    private void initComponents() {

        settingsJTabbedPane = new JTabbedPane();
        outputFormatSettingsJPanel = new OutputFormatSettingsPanel();
        sampleSettingsJPanel = new SampleSettingsPanel(applyButton, 
            SBE37UIController.getInstance().getInstrumentType());
        pumpSettingsPanel = new PumpSettingsPanel(applyButton);
        telemetrySettingsPanel = new TelemetrySettingsPanel();

        setLayout(new BorderLayout());

        settingsJTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                settingsJTabbedPaneStateChanged(evt);
            }
        });

        settingsJTabbedPane.addTab(NbBundle.getMessage(SettingsTabbedPanel.class, "SettingsTabbedPanel.outputFormatSettingsJPanel.TabConstraints.tabTitle"), outputFormatSettingsJPanel);
        
        settingsJTabbedPane.addTab(NbBundle.getMessage(SettingsTabbedPanel.class, "SettingsTabbedPanel.sampleSettingsJPanel.TabConstraints.tabTitle"), sampleSettingsJPanel);
        
        settingsJTabbedPane.addTab(NbBundle.getMessage(SettingsTabbedPanel.class, "SettingsTabbedPanel.pumpSettingsPanel.TabConstraints.tabTitle"), pumpSettingsPanel);
        
        settingsJTabbedPane.addTab(NbBundle.getMessage(SettingsTabbedPanel.class, "SettingsTabbedPanel.telemetrySettingsPanel.TabConstraints.tabTitle"), telemetrySettingsPanel);

        settingsJTabbedPane.setSelectedComponent(outputFormatSettingsJPanel);

        add(settingsJTabbedPane, BorderLayout.PAGE_START);
    }

    private void settingsJTabbedPaneStateChanged(ChangeEvent evt) {

        JTabbedPane tabs = (JTabbedPane) evt.getSource();

        int selectedTab = tabs.getSelectedIndex();

        // Example: index 0 shows the coastal button, and indexes 1 to 3 hide it.
        coastalButton.setVisible(selectedTab == OUTPUT_FORMAT_TAB_INDEX ? true : false);
    }
    
    private void updateUIfromSettings(SettingsBean settings) {

        // updateUI from settings.
        outputFormatSettingsJPanel.updateUIFromSettings(settings);
        sampleSettingsJPanel.updateUIFromSettings(settings);
        pumpSettingsPanel.updateUIFromSettings(settings);
        telemetrySettingsPanel.updateUIFromSettings(settings);
    }

    public SettingsBean getSettings() {

        // create settings from UI.
        outputFormatSettingsJPanel.getSettingsFromUI(settings);
        sampleSettingsJPanel.getSettingsFromUI(settings);
        pumpSettingsPanel.getSettingsFromUI(settings);
        telemetrySettingsPanel.getSettingsFromUI(settings);
        return settings;
    }

    /**
     * Fills the working bean from the UI as a side effect before comparing it with the original.
     */
    public boolean isSettingsChanged() {
        return !getSettings().equals(origSettings);
    }

    public void actionPerformed(ActionEvent evt) {
        // Only the coastal button is handled; any other source is ignored.
        if (evt.getSource().equals(coastalButton)) {
            SettingsBean currentSettings = getSettings();
            // Fields not copied keep whatever a new SettingsBean holds, so the reset sends those
            // values to the tabs.
            SettingsBean coastalSettings = new SettingsBean();
            coastalSettings.setMinConductivityFreq(currentSettings.getMinConductivityFreq());
            coastalSettings.setSampleInterval(currentSettings.getSampleInterval());
            coastalSettings.setSpecCondTempCoef(currentSettings.getSpecCondTempCoef());
            coastalSettings.setSerialBaudRate(currentSettings.getSerialBaudRate());
            coastalSettings.setTxDataRealTime(currentSettings.isTxDataRealTime());
            updateUIfromSettings(coastalSettings);
            // Re-checked after all four tabs are updated. This also covers a reset that changed no
            // control and so raised no childUpdated event.
            checkIfSettingsHaveChanged();
        }
    }

    private void checkIfSettingsHaveChanged() {
        SettingsBean currentSettings = getSettings();
        applyButton.setEnabled(!currentSettings.equals(origSettings));
    }

    public void propertyChange(PropertyChangeEvent evt) {
        checkIfSettingsHaveChanged();
    }

    protected final void updateHelpCtxID() {
        // findHelp returns the help ID set on the selected tab or the nearest ancestor that has
        // one, such as the ID each tab sets in its setUpHelp. Copying it onto this panel makes
        // help for the whole panel follow the selected tab.
        HelpCtx helpCtx = HelpCtx.findHelp(settingsJTabbedPane.getSelectedComponent());
        String helpCtxId = helpCtx.getHelpID();

        HelpCtx.setHelpIDString(this, helpCtxId);
    }

    public void stateChanged(ChangeEvent e) {
        updateHelpCtxID();
    }

    // Variables declaration - do not modify
    private OutputFormatSettingsPanel outputFormatSettingsJPanel;
    private PumpSettingsPanel pumpSettingsPanel;
    private SampleSettingsPanel sampleSettingsJPanel;
    private JTabbedPane settingsJTabbedPane;
    private TelemetrySettingsPanel telemetrySettingsPanel;
    // End of variables declaration

}
