/*
 * Lets the user choose the output format in the deployment wizard. readSettings hands the bean
 * stored under HYDROCAT_SETTINGS_KEY to the visual panel, and storeSettings replaces that property
 * with a new bean built from the UI. The replacement holds meaningful output format fields only,
 * so any step that reads the same key afterwards sees those fields and not the instrument's other
 * settings.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.drarelia.coastal.sbe37.settings.SettingsBean;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Output format step of the deployment wizard. It reads the instrument settings stored under
 * "hydrocatSettings" and stores back a bean holding the output format chosen in the UI, which
 * ShowDeploymentWizardAction compares with the instrument's settings after Finish.
 */
public class DeploymentWizardPanel3 implements WizardDescriptor.Panel<WizardDescriptor> {

    private DeploymentVisualPanel3 component;

    @Override
    public DeploymentVisualPanel3 getComponent() {
        if (component == null) {
            component = new DeploymentVisualPanel3();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // This is the same help ID the other deployment steps shown here use, so help opens one
        // topic for all of them.
        return new HelpCtx("GUID-FD2FB15F-1871-49F9-A40C-346191B639E0");
    }

    /**
     * Every combination of units and parameters can be sent to the instrument.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        // Empty method: the panel is always valid
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        // Empty method
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        SettingsBean settings = (SettingsBean) wiz.getProperty(DeploymentWizardIterator.HYDROCAT_SETTINGS_KEY);
        getComponent().showCurrentSettings(settings);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        // A return to this step makes readSettings get this bean back, so the panel shows the
        // user's last choices rather than the instrument's.
        wiz.putProperty(DeploymentWizardIterator.HYDROCAT_SETTINGS_KEY, getComponent().getUpdatedSettings());
    }
}
