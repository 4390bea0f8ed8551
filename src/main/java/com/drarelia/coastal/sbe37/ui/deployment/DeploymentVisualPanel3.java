/*
 * Wraps the shared output format panel as one page of the deployment wizard. showCurrentSettings
 * loads a settings bean into that panel, and getUpdatedSettings reads the user's choices into a
 * new bean, so the caller's bean is never written by this class. The constructor builds the inner
 * panel, so both calls can be made at any time after construction.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.panels.OutputFormatSettingsPanel;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Wizard step that shows the output format settings (parameter units and the parameters sent in
 * each sample) through the same panel the settings dialog uses.
 */
public final class DeploymentVisualPanel3 extends JPanel {

    private static final long serialVersionUID = -2378526447612290113L;

    private OutputFormatSettingsPanel outputFormatSettingsPanel;

    public DeploymentVisualPanel3() {
        initComponents();
    }

    /**
     * Shows the given settings; rows of sensors that are not installed are hidden.
     */
    public void showCurrentSettings(SettingsBean origSettings) {
        outputFormatSettingsPanel.initialize(origSettings);
    }

    /**
     * A fresh bean is filled from the UI on every call; only its output format fields are
     * meaningful.
     */
    public SettingsBean getUpdatedSettings() {
        // This is a new bean, not the one given to showCurrentSettings, so every field the panel
        // does not write holds whatever the no-argument constructor sets, not the instrument's
        // values.
        final SettingsBean updatedSettings = new SettingsBean();
        outputFormatSettingsPanel.getSettingsFromUI(updatedSettings);
        return updatedSettings;
    }

    @Override
    public String getName() {
        // The wizard shows a panel's component name as the title of its step, and the text comes
        // from the resource bundle.
        return NbBundle.getMessage(DeploymentVisualPanel3.class, "DeploymentVisualPanel3.name");
    }

    private void initComponents() {

        outputFormatSettingsPanel = new OutputFormatSettingsPanel();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The panel keeps its preferred size in both directions and the trailing container gaps
        // take any extra room, so the form stays in the top left corner when the wizard window is
        // larger.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(outputFormatSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(outputFormatSettingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
