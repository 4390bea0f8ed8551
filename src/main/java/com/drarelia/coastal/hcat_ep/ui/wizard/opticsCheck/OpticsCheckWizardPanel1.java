/*
 * Wraps the first visual page of the optics check for the platform wizard, creating it only when
 * first asked for and reusing it afterwards.
 */
package com.drarelia.coastal.hcat_ep.ui.wizard.opticsCheck;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Introduces the optics reference check with its help topic. It holds no user input, so it is
 * always valid and listener registration is ignored.
 */
public class OpticsCheckWizardPanel1 implements WizardDescriptor.Panel<WizardDescriptor> {

	/**
	 * Null until getComponent first runs.
	 */
	private OpticsCheckVisualPanel1 component;

	// Get the visual component for the panel. In this template, the component
	// is kept separate. This can be more efficient: if the wizard is created
	// but never displayed, or not all panels are displayed, it is better to
	// create only those which really need to be visible.
	@Override
	public OpticsCheckVisualPanel1 getComponent() {
		if (component == null) {
			component = new OpticsCheckVisualPanel1();
		}
		return component;
	}

	@Override
	public HelpCtx getHelp() {
		// A fixed help topic ID that the platform resolves to the help page for this step.
		return new HelpCtx("GUID-177314C0-7F0F-4FFE-9FF7-9B5602816991");
	}

	@Override
	public boolean isValid() {
		// Next is therefore never disabled on this step.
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
		// nothing to read
	}

	@Override
	public void storeSettings(WizardDescriptor wiz) {
		// nothing to store
	}
}
