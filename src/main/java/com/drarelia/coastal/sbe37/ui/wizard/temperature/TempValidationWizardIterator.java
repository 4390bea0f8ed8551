/*
 * Drives the temperature check wizard by keeping a zero-based index into a fixed list of three
 * panels. The list is built once, when it is first needed. The same build pass creates every
 * panel's visual component and tags it with the client properties the NetBeans wizard reads to
 * draw the numbered step list and subtitles. The wizard moves through the panels with nextPanel
 * and previousPanel, and reads the one to show from current.
 */
package com.drarelia.coastal.sbe37.ui.wizard.temperature;

import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

/**
 * Steps through the temperature check's three panels in a fixed order: the introduction, the
 * reference temperature and acquisition, and the report.
 */
public final class TempValidationWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    /**
     * Null until getPanels first runs; every use goes through getPanels, so nothing reads the
     * field before it is filled.
     */
    private List<WizardDescriptor.Panel<WizardDescriptor>> panels;

    /**
     * Shared by the second and third panels, so acquisition state seen in one is visible through
     * the same controller in the other.
     */
    private final SBE37UIController uiController;
    /**
     * Starts at 0, the introduction panel, and only nextPanel and previousPanel change it, keeping
     * it within 0 to size-1.
     */
    private int index;


    public TempValidationWizardIterator(final SBE37UIController uiController) {
        this.uiController = uiController;
    }


    private List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {

        // Built once on first use, after the controller is available.
        if (panels == null) {
            panels = new ArrayList<>();
            panels.add(new TempValidationWizardPanel1());
            panels.add(new TempValidationWizardPanel2(this.uiController));
            // Insertion order is the step order shown to the user and walked by the index.
            panels.add(new TempValidationWizardPanel3(this.uiController));

            // A single array is shared by every component and filled as the loop goes. The array
            // handed to step 0 when i is 0 holds only its own name at first, but it is the same
            // object, so by the end every component sees all three names.
            String[] steps = new String[panels.size()];
            for (int i = 0; i < panels.size(); i++) {
                // Calling getComponent here creates all three visual panels up front, on the first
                // call to current or name.
                Component component = panels.get(i).getComponent();
                // Default step name to component name of panel.
                steps[i] = component.getName();
                if (component instanceof JComponent) {
                    JComponent jComponent = (JComponent) component;
                    // Step #.
                    jComponent.putClientProperty("WizardPanel_contentSelectedIndex", i);    // NOI18N
                    // Step name (actually the whole list for reference).
                    jComponent.putClientProperty("WizardPanel_contentData", steps); // NOI18N
                    // Turn on subtitle creation on each step.
                    jComponent.putClientProperty("WizardPanel_autoWizardStyle", true);  // NOI18N
                    // Show steps on the left side with the image on the background and text on the foreground.
                    jComponent.putClientProperty("WizardPanel_contentDisplayed", true); // NOI18N
                    // Turn on numbering of all steps.
                    jComponent.putClientProperty("WizardPanel_contentNumbered", true);  // NOI18N
                }
            }
        }
        return panels;
    }


    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        return getPanels().get(index);
    }


    @Override
    public String name() {
        // The index is zero-based, e.g. index 1 of three panels gives "Step 2 of 3".
        return NbBundle.getMessage(TempValidationWizardIterator.class, "TempValidationWizardIterator.name",
                index + 1, getPanels().size());
    }


    @Override
    public boolean hasNext() {
        // With three panels this is true at index 0 and 1 and false at 2, the last panel.
        return index < getPanels().size() - 1;
    }


    @Override
    public boolean hasPrevious() {
        return index > 0;
    }


    @Override
    public void nextPanel() {
        if (!hasNext()) {
            // Refusing to step past either end keeps current from indexing outside the list.
            throw new NoSuchElementException();
        }
        index++;
    }


    @Override
    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        index--;
    }


    /**
     * The panel list never changes, so the iterator itself never reports changes.
     */
    @Override
    public void addChangeListener(final ChangeListener listener) {
        // Not used.
    }


    @Override
    public void removeChangeListener(final ChangeListener listener) {
        // Not used.
    }
}
