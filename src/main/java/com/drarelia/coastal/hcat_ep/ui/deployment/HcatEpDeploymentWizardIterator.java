/*
 * Supplies the HydroCAT-EP panel list to the inherited deployment wizard iterator, which handles
 * navigation. Panels that depend on the instrument get its type from the controller, and the
 * battery step also gets the ancillary bean. The list is built lazily on the first call. Each
 * panel's component is tagged with the step list that the platform wizard displays.
 */
package com.drarelia.coastal.hcat_ep.ui.deployment;

import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentWizardIterator;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentWizardPanel1;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentWizardPanel2;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentWizardPanel2b;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentWizardPanel4;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentWizardPanel6;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.openide.WizardDescriptor;

/**
 * HydroCAT-EP deployment wizard. It keeps the HydroCAT panel order, and so the skipping rules of
 * DeploymentWizardIterator, but uses the EP steps for the output format (EP parameters), the pump
 * (preflush duration and start time) and the battery endurance (EP endurance model).
 */
public class HcatEpDeploymentWizardIterator extends DeploymentWizardIterator {

    public HcatEpDeploymentWizardIterator(HcatEpUIController uiController) {
        super(uiController);
    }

    @Override
    protected List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        // Built only once, and later calls return the same list, so the panels keep their state
        // while the user moves back and forth.
        if (panels == null) {

            panels = new ArrayList<>();

            // Same positions as in DeploymentWizardIterator, whose nextPanel and previousPanel
            // rely on them.
            panels.add(new DeploymentWizardPanel1(uiController.getInstrumentType()));
            panels.add(new DeploymentWizardPanel2(uiController.getInstrumentType()));
            panels.add(new DeploymentWizardPanel2b());
            // These step classes are not imported, so this one and the two other unimported panels
            // resolve to this EP package. This one is the output format step.
            panels.add(new DeploymentWizardPanel3());
            panels.add(new DeploymentWizardPanel7());
            panels.add(new DeploymentWizardPanel4(uiController.getInstrumentType()));
            panels.add(new DeploymentWizardPanel5());
            panels.add(new DeploymentWizardPanel6(uiController.getAncillary().getAncillaryBean(),
                    uiController.getInstrumentType()));

            // Calling getComponent here creates every visual panel at once, so each step name is
            // known before the wizard opens; all components share the same steps array.
            String[] steps = new String[panels.size()];
            for (int i = 0; i < panels.size(); i++) {
                Component c = panels.get(i).getComponent();
                steps[i] = c.getName();
                if (c instanceof JComponent) {
                    JComponent jc = (JComponent) c;
                    jc.putClientProperty("WizardPanel_contentSelectedIndex", i); // NOI18N
                    jc.putClientProperty("WizardPanel_contentData", steps); // NOI18N
                    jc.putClientProperty("WizardPanel_autoWizardStyle", true); // NOI18N
                    jc.putClientProperty("WizardPanel_contentDisplayed", true); // NOI18N
                    jc.putClientProperty("WizardPanel_contentNumbered", true); // NOI18N
                }
            }
        }
        return panels;
    }
}
