package com.drarelia.coastal.hcat_ep.ui.panels;

import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.panels.SampleSettingsPanel;
import com.drarelia.coastal.sbe37.ui.panels.TelemetrySettingsPanel;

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

/**
 * Tabbed panel holding the instrument settings pages.
 * 
 */
public class HcatEpSettingsTabbedPanel extends JPanel implements ActionListener, PropertyChangeListener, ChangeListener {

    /**
     * Only the output format tab shows coastalButton. Apply is enabled only while the edited
     * settings differ from origSettings.
     */
    private static final long serialVersionUID = -7101260333331353652L;
    // Variables declaration - do not modify
    private final SettingsBeanHcatEp origSettings;
    private final JButton applyButton;
    private final JButton coastalButton;
    protected SettingsBeanHcatEp settings;
    /**
     * This must match the position of outputFormatSettingsJPanel in the addTab order in
     * initComponents. It is added first, so it sits at 0.
     */
    protected final int OUTPUT_FORMAT_TAB_INDEX = 0;
    private OutputFormatSettingsPanel outputFormatSettingsJPanel;
    private PumpSettingsPanel pumpSettingsPanel;
    private SampleSettingsPanel sampleSettingsJPanel;
    private JTabbedPane settingsJTabbedPane;
    private TelemetrySettingsPanel telemetrySettingsPanel;

    /**
     * Creates new form HcatEpSettingsTabbedPanel
     * 
     * @param origSettings this instruments current (not edited) settings
     * @param applyButton 
     */
    public HcatEpSettingsTabbedPanel(SettingsBeanHcatEp origSettings, 
            Double zeroCondFreq, JButton applyButton, JButton coastalButton, 
            ChangeListener changeListener) {

        this.origSettings = origSettings;
        // The buttons must be assigned before initComponents, which passes applyButton to the
        // sample and pump panels. Reversing the order would pass null.
        this.applyButton = applyButton;
        this.coastalButton = coastalButton;

        initComponents();

        // Every page fires its edits into this support object, and this panel is its only
        // listener. As a result, any edit re-runs the apply-button check.
        PropertyChangeSupport pcSupport = new PropertyChangeSupport(this);
        pcSupport.addPropertyChangeListener(this);
        outputFormatSettingsJPanel.initialize(origSettings, pcSupport);
        sampleSettingsJPanel.initialize(origSettings, pcSupport);
        pumpSettingsPanel.initialize(origSettings, zeroCondFreq, pcSupport);
        telemetrySettingsPanel.initialize(origSettings, pcSupport);

        //don't allow apply unless settings change
        this.applyButton.setEnabled(false);

        //init a settings bean to return when user successfully changes settings
        settings = new SettingsBeanHcatEp();
        // This seeds the result bean with values taken from origSettings. getSettings only
        // overlays the tab pages' values onto this same bean.
        settings.setDeviceType(origSettings.getDeviceType());
        settings.setSerialNumber(origSettings.getSerialNumber());
        settings.setFrameHeaderBase(origSettings.getFrameHeaderBase());
        settings.setPressureInstalled(origSettings.isPressureInstalled());
        settings.setReferencePressure(origSettings.getReferencePressure());

        settingsJTabbedPane.addChangeListener(changeListener);
        // Besides the caller's listener, this keeps the help ID in step with the selected tab. The
        // listener added in initComponents handles coastalButton visibility.
        settingsJTabbedPane.addChangeListener(this);
        updateHelpCtxID();
    }

    // Init visual components
    private void initComponents() {

        settingsJTabbedPane = new javax.swing.JTabbedPane();
        outputFormatSettingsJPanel = new OutputFormatSettingsPanel();
        sampleSettingsJPanel = new SampleSettingsPanel(applyButton, HcatEpUIController.getInstance().getInstrumentType());
        pumpSettingsPanel = new PumpSettingsPanel(applyButton);
        telemetrySettingsPanel = new TelemetrySettingsPanel();

        setLayout(new java.awt.BorderLayout());

        settingsJTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                settingsJTabbedPaneStateChanged(evt);
            }
        });


        // Add the tabs to the tabbed pane
        settingsJTabbedPane.addTab(NbBundle.getMessage(HcatEpSettingsTabbedPanel.class, "HcatEpSettingsTabbedPanel.outputFormatSettingsJPanel.TabConstraints.tabTitle"), outputFormatSettingsJPanel); // NOI18N
        settingsJTabbedPane.addTab(NbBundle.getMessage(HcatEpSettingsTabbedPanel.class, "HcatEpSettingsTabbedPanel.sampleSettingsJPanel.TabConstraints.tabTitle"), sampleSettingsJPanel); // NOI18N
        settingsJTabbedPane.addTab(NbBundle.getMessage(HcatEpSettingsTabbedPanel.class, "HcatEpSettingsTabbedPanel.pumpSettingsPanel.TabConstraints.tabTitle"), pumpSettingsPanel); // NOI18N
        settingsJTabbedPane.addTab(NbBundle.getMessage(HcatEpSettingsTabbedPanel.class, "HcatEpSettingsTabbedPanel.telemetrySettingsPanel.TabConstraints.tabTitle"), telemetrySettingsPanel); // NOI18N
        settingsJTabbedPane.setSelectedComponent(outputFormatSettingsJPanel);

        add(settingsJTabbedPane, BorderLayout.PAGE_START);
    }

    private void settingsJTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {
        JTabbedPane tabs = (JTabbedPane) evt.getSource();
        int selectedTab = tabs.getSelectedIndex();
        // The button is visible only on the output format tab and hidden on all the others.
        coastalButton.setVisible(selectedTab == OUTPUT_FORMAT_TAB_INDEX);
    }

    /**
     * Updates all the panels UI components from the passed SettingsBean
     * 
     * @param settings 
     */
    private void updateUIfromSettings(SettingsBeanHcatEp settings) {

        outputFormatSettingsJPanel.updateUIFromSettings(settings);
        sampleSettingsJPanel.updateUIFromSettings(settings);
        pumpSettingsPanel.updateUIFromSettings(settings);
        telemetrySettingsPanel.updateUIFromSettings(settings);
    }

    /**
     * Builds a settings bean from the setting obtained from all the UI forms in
     * this tabgroup.
     * 
     * @return a settings bean with the settings that reflect the content of this
     * tab.
     */
    public SettingsBean getSettings() {

        // Each call writes into and returns the same bean. A reference kept from an earlier call
        // will see later edits.
        outputFormatSettingsJPanel.getSettingsFromUI(settings);
        sampleSettingsJPanel.getSettingsFromUI(settings);
        pumpSettingsPanel.getSettingsFromUI(settings);
        telemetrySettingsPanel.getSettingsFromUI(settings);

        return settings;
    }

    /**
     * @return true if the user has edited the settings, false otherwise
     */
    public boolean isSettingsChanged() {
        // This compares with equals, so the result depends on which fields
        // SettingsBeanHcatEp.equals includes.
        return !getSettings().equals(origSettings);
    }

    /**
     * Brings a specific page to front - the Pump settings panel
     */
    public void bringPumpSettingsPanelToFront() {
        settingsJTabbedPane.setSelectedComponent(pumpSettingsPanel);
    }

    /**
     * Only coastalButton is handled. Events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent evt) {

        //make the current coastal settings present in this page
        if (evt.getSource().equals(coastalButton)) {

            SettingsBean currentSettings = getSettings();

            // Only these five values are carried over. Every other field on the pages gets
            // whatever a new SettingsBeanHcatEp holds.
            SettingsBeanHcatEp coastalSettings = new SettingsBeanHcatEp();
            coastalSettings.setMinConductivityFreq(currentSettings.getMinConductivityFreq());
            coastalSettings.setSampleInterval(currentSettings.getSampleInterval());
            coastalSettings.setSpecCondTempCoef(currentSettings.getSpecCondTempCoef());
            coastalSettings.setSerialBaudRate(currentSettings.getSerialBaudRate());
            coastalSettings.setTxDataRealTime(currentSettings.isTxDataRealTime());

            updateUIfromSettings(coastalSettings);

            // The UI was changed here in code, so the apply button is re-checked directly rather
            // than relying on a page firing a change.
            checkIfSettingsHaveChanged();
        }
    }

    private void checkIfSettingsHaveChanged() {

        // The cast holds because getSettings always returns the settings field, which is a
        // SettingsBeanHcatEp.
        SettingsBeanHcatEp currentSettings = (SettingsBeanHcatEp) getSettings();
        applyButton.setEnabled(!currentSettings.equals(origSettings));
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // This monitors the UI controls.
        // We use it to enable the apply button only when the settings differ.
        checkIfSettingsHaveChanged();
    }

    /**
     * Updates the Help HCContext ID to the currently displayed tab.
     */
    protected final void updateHelpCtxID() {
        // This runs from the constructor and on every tab change. It copies the selected page's
        // help ID onto this panel.
        HelpCtx helpCtx = HelpCtx.findHelp(settingsJTabbedPane.getSelectedComponent());
        String helpCtxId = helpCtx.getHelpID();
        HelpCtx.setHelpIDString(this, helpCtxId);
    }

    public void stateChanged(ChangeEvent e) {
        updateHelpCtxID();
    }
}
