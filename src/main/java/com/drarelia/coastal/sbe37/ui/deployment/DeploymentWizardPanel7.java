/*
 * Lets the user edit the minimum conductivity frequency in the deployment wizard. readSettings
 * takes that frequency and the optional zero conductivity frequency from the wizard properties,
 * and wraps the first in a new SettingsBean for the visual panel. storeSettings writes the edited
 * frequency back under the same key as a Double. The visual panel is created on first use and
 * kept, and the property is rewritten on leaving, so a return to this step shows the value stored
 * last.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.drarelia.coastal.sbe37.settings.SettingsBean;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Pump step of the HydroCAT deployment wizard. It shows the zero conductivity frequency when the
 * firmware reports one and edits the minimum conductivity frequency, the one pump setting
 * ShowDeploymentWizardAction sends after Finish.
 */
public class DeploymentWizardPanel7 implements WizardDescriptor.Panel<WizardDescriptor> {

    private DeploymentVisualPanel7 component;

    @Override
    public DeploymentVisualPanel7 getComponent() {
        if (component == null) {
            component = new DeploymentVisualPanel7();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx("GUID-FD2FB15F-1871-49F9-A40C-346191B639E0");
    }

    /**
     * The spinner accepts only values within SettingsBean.MIN_COND_FREQ_RANGE, so the step is
     * always valid.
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
        // The bean holds only the minimum conductivity frequency taken from the wizard; its other
        // fields keep what the no-argument constructor sets.
        final SettingsBean currentSettings = new SettingsBean();
        // An earlier step must have set this property, because the cast result is unboxed to a
        // double here.
        double minCondFreq = (Double) wiz.getProperty(DeploymentWizardIterator.MIN_CONDUCTIVITY_FREQ_KEY);
        currentSettings.setMinConductivityFreq(minCondFreq);
        // Null for firmware that does not report a zero conductivity frequency.
        Double zeroCondFreq = (Double) wiz.getProperty(DeploymentWizardIterator.ZERO_CONDUCTIVITY_FREQ_KEY);

        getComponent().showCurrentSettings(currentSettings, zeroCondFreq);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        final SettingsBean updatedSettings = getComponent().getUpdatedSettings();
        // The value is autoboxed to Double, the type readSettings casts to on the next visit.
        wiz.putProperty(DeploymentWizardIterator.MIN_CONDUCTIVITY_FREQ_KEY, updatedSettings.getMinConductivityFreq());
    }
}
