/*
 * Wizard step for clearing data, syncing the clock and, when a pressure sensor is installed,
 * editing the pressure offset. readSettings must run before storeSettings: it sets pressInstalled,
 * which decides whether the offset field is shown and whether its value is written back to the
 * wizard.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.satlantic.shared.util.InstrumentType;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class DeploymentWizardPanel4 implements WizardDescriptor.Panel<WizardDescriptor> {

    /**
     * Holds this panel's GUI form.
     */
    private DeploymentVisualPanel4 component;
    private final InstrumentType instrType;
    /**
     * Holds the last value read from the "pressureInstalled" property. It stays false if
     * readSettings has not run, and then storeSettings skips the offset.
     */
    private boolean pressInstalled;

    public DeploymentWizardPanel4(InstrumentType instrType) {
        this.instrType = instrType;
    }

    @Override
    public DeploymentVisualPanel4 getComponent() {
        // The form is built on first use and reused afterwards, so values typed on it survive
        // moving back and forth between steps.
        if (component == null) {
            component = new DeploymentVisualPanel4(instrType);            
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx("GUID-FD2FB15F-1871-49F9-A40C-346191B639E0");
    }

    @Override
    public boolean isValid() {
        // The step is always valid and never changes, so the change-listener methods below can
        // safely do nothing.
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        DeploymentVisualPanel4 visualComponent = getComponent();
        
        // Unboxing the property throws NullPointerException if "pressureInstalled" was never set
        // by an earlier step.
        pressInstalled = (Boolean)wiz.getProperty("pressureInstalled");
        visualComponent.setPressureOffsetVisible(pressInstalled);
        
        if(pressInstalled){
            // The offset is read only when pressure is installed, so "pressureOffset" may be
            // absent otherwise.
            double pressOffset = (Double)wiz.getProperty("pressureOffset");
            visualComponent.setPressureOffset(pressOffset);
        }      
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        
        DeploymentVisualPanel4 visualComponent = getComponent();
        
        boolean clearData = visualComponent.clearData();
        wiz.putProperty("clearData", clearData);
        
        boolean syncClock = visualComponent.doClockSync();
        wiz.putProperty("syncClock", syncClock);
        
        if(pressInstalled){
            double pressOffset = visualComponent.getPressureOffset();
            wiz.putProperty("pressureOffset", pressOffset);
        } 
    }
}
