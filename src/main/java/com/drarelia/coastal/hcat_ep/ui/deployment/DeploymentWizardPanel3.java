/*
 * Adapts DeploymentVisualPanel3 to the platform wizard. readSettings takes the settings bean from
 * the wizard's shared properties and shows it. storeSettings replaces that property with a new
 * bean built from the UI.
 */
package com.drarelia.coastal.hcat_ep.ui.deployment;

import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentWizardIterator;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * HydroCAT-EP output format step. It reads the EP settings stored under "hydrocatSettings" and
 * stores back an EP bean holding the output format chosen in the UI, which
 * HcatEpShowDeploymentWizardAction compares with the instrument's settings after Finish.
 */
public class DeploymentWizardPanel3 implements WizardDescriptor.Panel<WizardDescriptor> {

    /**
     * Created lazily on the first getComponent call and then reused, so the wizard, readSettings
     * and storeSettings all work on the same page.
     */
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
        // Show no Help button for this panel, like the other EP steps
        return HelpCtx.DEFAULT_HELP;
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
        // The cast expects the property to hold a SettingsBeanHcatEp; a bean of any other class
        // throws ClassCastException.
        SettingsBeanHcatEp settings = (SettingsBeanHcatEp) wiz.getProperty(DeploymentWizardIterator.HYDROCAT_SETTINGS_KEY);
        getComponent().showCurrentSettings(settings);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        // Overwrites the shared property, so once this step stores, the earlier bean can no longer
        // be reached through the wizard.
        wiz.putProperty(DeploymentWizardIterator.HYDROCAT_SETTINGS_KEY, getComponent().getUpdatedSettings());
    }
}
