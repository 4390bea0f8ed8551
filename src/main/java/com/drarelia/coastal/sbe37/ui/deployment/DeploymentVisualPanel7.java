/*
 * Wraps the shared pump settings panel as one page of the deployment wizard. showCurrentSettings
 * loads the minimum conductivity frequency and the optional zero conductivity frequency into that
 * panel and remembers the minimum it showed. getUpdatedSettings later builds a new bean that
 * starts from the remembered value and then takes whatever the panel reports. That remembered
 * value is the only state kept between the two calls, so showCurrentSettings must run first;
 * otherwise the preset is 0.0.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.panels.PumpSettingsPanel;

import java.beans.PropertyChangeSupport;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Wizard step that shows the pump setting, the minimum conductivity frequency, through the same
 * panel the settings dialog uses.
 */
public final class DeploymentVisualPanel7 extends JPanel {

    private static final long serialVersionUID = 6094732618120514537L;

    private PumpSettingsPanel pumpSettingsPanel;
    /**
     * The minimum conductivity frequency last shown; kept when the spinner holds no value.
     */
    private double shownMinCondFreq;

    public DeploymentVisualPanel7() {
        initComponents();
    }

    /**
     * Shows the given pump settings.
     *
     * @param origSettings settings holding the minimum conductivity frequency
     * @param zeroCondFreq zero conductivity frequency, or null when the firmware does not report it
     */
    public void showCurrentSettings(SettingsBean origSettings, Double zeroCondFreq) {
        // Remembered here so that getUpdatedSettings can fall back to the value that was on
        // screen.
        shownMinCondFreq = origSettings.getMinConductivityFreq();
        // The step is always valid, so nobody listens to the panel's change events.
        pumpSettingsPanel.initialize(origSettings, zeroCondFreq, new PropertyChangeSupport(pumpSettingsPanel));
    }

    /**
     * A fresh bean is filled from the UI on every call; only its pump fields are meaningful.
     */
    public SettingsBean getUpdatedSettings() {
        final SettingsBean updatedSettings = new SettingsBean();
        // The preset must come before getSettingsFromUI, so a value the panel writes replaces it;
        // when the panel writes none, the frequency shown last is returned unchanged.
        updatedSettings.setMinConductivityFreq(shownMinCondFreq);
        pumpSettingsPanel.getSettingsFromUI(updatedSettings);
        return updatedSettings;
    }

    @Override
    public String getName() {
        // The wizard uses this name as the step title, and it is read from the resource bundle.
        return NbBundle.getMessage(DeploymentVisualPanel7.class, "DeploymentVisualPanel7.name");
    }

    private void initComponents() {

        pumpSettingsPanel = new PumpSettingsPanel();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The same layout as the other wrapped steps: preferred size, with any extra space taken
        // by the trailing gaps.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pumpSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pumpSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
