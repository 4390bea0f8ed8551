/*
 * Drives the optics reference check wizard with a zero-based index into a lazily built list of
 * four panels. current, hasNext, hasPrevious and the two move methods all read that index. The
 * move methods throw NoSuchElementException rather than step past either end. Only the last panel
 * receives the UI controller. Building the list also asks each panel for its component and tags it
 * with the shared step names for the platform's step list.
 */
package com.drarelia.coastal.hcat_ep.ui.wizard.opticsCheck;

import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

/**
 * Steps through the optics reference check's four panels in a fixed order: the introduction, the
 * acquisition, the pass or fail result and the report.
 */
public final class OpticsCheckWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

	private List<WizardDescriptor.Panel<WizardDescriptor>> panels;

	private final HcatEpUIController uiController;
	/**
	 * Zero-based position in panels. It starts at 0 by default and stays within 0 to size - 1
	 * because the move methods check their bounds first.
	 */
	private int index;

	public OpticsCheckWizardIterator(HcatEpUIController uiController) {
		this.uiController = uiController;
	}

	private List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
		// Built once on first use.
		if (panels == null) {
			panels = new ArrayList<>();
			panels.add(new OpticsCheckWizardPanel1());
			panels.add(new OpticsCheckWizardPanel2());
			panels.add(new OpticsCheckWizardPanel3());
			panels.add(new OpticsCheckWizardPanel4(uiController));

			// One array shared by all components. It is filled in the same loop that stores it, so
			// it is complete once the loop ends.
			String[] steps = new String[panels.size()];
			for (int i = 0; i < panels.size(); i++) {
				Component component = panels.get(i).getComponent();
				// Default step name to component name of panel.
				steps[i] = component.getName();
				if (component instanceof JComponent) {
					JComponent jComponent = (JComponent) component;
					// Step #.
					jComponent.putClientProperty("WizardPanel_contentSelectedIndex", i); // NOI18N
					// Step name (actually the whole list for reference).
					jComponent.putClientProperty("WizardPanel_contentData", steps); // NOI18N
					// Turn on subtitle creation on each step.
					jComponent.putClientProperty("WizardPanel_autoWizardStyle", true); // NOI18N
					// Show steps on the left side with the image on the background and text on the foreground.
					jComponent.putClientProperty("WizardPanel_contentDisplayed", true); // NOI18N
					// Turn on numbering of all steps.
					jComponent.putClientProperty("WizardPanel_contentNumbered", true); // NOI18N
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
		// The index is zero-based, e.g. index 1 of four panels gives "Step 2 of 4".
		return NbBundle.getMessage(OpticsCheckWizardIterator.class, "OpticsCheckWizardIterator.name",
				index + 1, getPanels().size());
	}

	@Override
	public boolean hasNext() {
		// With four panels this is true for indexes 0 to 2 and false on the report panel at index
		// 3, where forward navigation ends.
		return index < getPanels().size() - 1;
	}

	@Override
	public boolean hasPrevious() {
		return index > 0;
	}

	@Override
	public void nextPanel() {
		if (!hasNext()) {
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
	public void addChangeListener(ChangeListener l) {
		// not used
	}

	@Override
	public void removeChangeListener(ChangeListener l) {
		// not used
	}
}
