/*
 * Wraps one OutputFormatSettingsPanel as a wizard step page. showCurrentSettings pushes a settings
 * bean into the inner panel, and getUpdatedSettings pulls the user's choices back out into a new
 * bean. The inner panel is created in initComponents, so both methods need the constructor to have
 * run. getName supplies the localized step title that wizard iterators read when they build their
 * step lists.
 */
package com.drarelia.coastal.hcat_ep.ui.deployment;

import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.panels.OutputFormatSettingsPanel;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * HydroCAT-EP wizard step that shows the output format settings, including the EP parameters,
 * through the same panel the EP settings dialog uses.
 */
public final class DeploymentVisualPanel3 extends JPanel {

    private static final long serialVersionUID = 5403316724398125861L;

    /**
     * Created once in initComponents and never replaced; every read and write of settings passes
     * through it.
     */
    private OutputFormatSettingsPanel outputFormatSettingsPanel;

    public DeploymentVisualPanel3() {
        initComponents();
    }

    /**
     * Shows the given settings; rows of sensors that are not installed are hidden.
     */
    public void showCurrentSettings(SettingsBeanHcatEp origSettings) {
        // The bean goes straight to the inner panel, and this panel keeps no reference of its own
        // to it.
        outputFormatSettingsPanel.initialize(origSettings);
    }

    /**
     * A fresh bean is filled from the UI on every call; only its output format fields are
     * meaningful.
     */
    public SettingsBeanHcatEp getUpdatedSettings() {
        final SettingsBeanHcatEp updatedSettings = new SettingsBeanHcatEp();
        outputFormatSettingsPanel.getSettingsFromUI(updatedSettings);
        return updatedSettings;
    }

    @Override
    public String getName() {
        // Read from the bundle on each call; the wizard iterators copy it into their step list.
        return NbBundle.getMessage(DeploymentVisualPanel3.class, "DeploymentVisualPanel3.name");
    }

    private void initComponents() {

        outputFormatSettingsPanel = new OutputFormatSettingsPanel();

        // Places the inner panel at its preferred size, with container gaps on the left and top,
        // and pushes all extra space to the right and bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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
