package com.drarelia.coastal.hcat_ep.ui.wizard.opticsCheck;

import com.drarelia.coastal.hcat_ep.opticsCheck.HCOSensors;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckValues;

import java.awt.EventQueue;
import java.util.HashMap;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Shows the pass or fail result for each sensor. It is always valid, so listener registration is
 * ignored.
 */
public class OpticsCheckWizardPanel3 implements WizardDescriptor.Panel<WizardDescriptor> {

	private OpticsCheckVisualPanel3 component;
	private HashMap<HCOSensors, Boolean> opticsCheckResults;
	private Boolean opticsCheckState;

	// Get the visual component for the panel. In this template, the component
	// is kept separate. This can be more efficient: if the wizard is created
	// but never displayed, or not all panels are displayed, it is better to
	// create only those which really need to be visible.
	@Override
	public OpticsCheckVisualPanel3 getComponent() {
		if (component == null) {
			component = new OpticsCheckVisualPanel3();
		}
		return component;
	}

	@Override
	public HelpCtx getHelp() {
		return new HelpCtx("GUID-177314C0-7F0F-4FFE-9FF7-9B5602816991");
	}

	@Override
	public boolean isValid() {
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
		final Boolean wiperMalfunctioned = (Boolean) wiz.getProperty("opticsCheckWiperMalfunction");
		
		OpticsCheckValues avgValues = (OpticsCheckValues) wiz.getProperty("opticsCheckAvgValues");
		OpticsCheckValues refValues = (OpticsCheckValues) wiz.getProperty("opticsCheckRefValues");
		// Both properties must be set by earlier steps; if the averaged values are missing, this
		// line throws a NullPointerException.
		opticsCheckResults = avgValues.compareWithReference(refValues);
		opticsCheckState = avgValues.getReferenceCheckPassed();
		
		// The runnable reads the result fields when it runs, not when it is queued.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				getComponent().updateOpticsSensorPassState(opticsCheckState, opticsCheckResults);
				getComponent().setWiperMalfunctionVisible(wiperMalfunctioned);
			}
		});
	}

	@Override
	public void storeSettings(WizardDescriptor wiz) {
		// Null if readSettings has not run.
		wiz.putProperty("opticsCheckResultsValues", opticsCheckResults);
	}
}
