/*
 * Wraps the operating mode screen as a wizard step. It creates DeploymentVisualPanel1 for the
 * instrument type, always reports itself valid, and fires no change events. storeSettings puts the
 * chosen mode into the wizard under OPERATING_MODE_KEY, where the iterator reads it when leaving
 * the first panel to decide which panels to skip.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.satlantic.shared.util.InstrumentType;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class DeploymentWizardPanel1 implements WizardDescriptor.Panel<WizardDescriptor> {

    private DeploymentVisualPanel1 component;
    private final InstrumentType instrType;

    public DeploymentWizardPanel1(InstrumentType instrType) {

        this.instrType = instrType;
    }

    @Override
    public DeploymentVisualPanel1 getComponent() {
        // Created on first use and then reused, so the user's choice survives moving back and
        // forth.
        if (component == null) {
            component = new DeploymentVisualPanel1(instrType);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx("GUID-FD2FB15F-1871-49F9-A40C-346191B639E0");
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        // Empty method
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        // Empty method
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        // Nothing to do here
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {

        DeploymentVisualPanel1 visualComponent = getComponent();
        DeploymentOperatingMode operatingMode = visualComponent.getOperatingMode();
        // Must be stored before the iterator advances, because nextPanel switches on this
        // property.
        wiz.putProperty(DeploymentWizardIterator.OPERATING_MODE_KEY, operatingMode);
    }
}
