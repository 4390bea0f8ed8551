package com.drarelia.coastal.hcat_ep.ui.wizard.opticsCheck;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.shared.listener.FrameCountListener;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckAcquisition;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckValues;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard step that waits for the acquisition. It becomes valid only after acquisitionStopped is
 * called, and readSettings resets that on every entry.
 */
public class OpticsCheckWizardPanel2 implements WizardDescriptor.Panel<WizardDescriptor>, FrameCountListener {

	private OpticsCheckVisualPanel2 component;

	private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
	/**
	 * Read and written only through the synchronized accessors below.
	 */
	private boolean acquisitionFinished;

	// Get the visual component for the panel. In this template, the component
	// is kept separate. This can be more efficient: if the wizard is created
	// but never displayed, or not all panels are displayed, it is better to
	// create only those which really need to be visible.
	@Override
	public OpticsCheckVisualPanel2 getComponent() {
		if (component == null) {
			component = new OpticsCheckVisualPanel2(this);
		}
		return component;
	}

	@Override
	public HelpCtx getHelp() {
		return new HelpCtx("GUID-177314C0-7F0F-4FFE-9FF7-9B5602816991");
	}

	/**
	 * @return the acquisitionFinished
	 */
	private synchronized boolean isAcquisitionFinished() {
		return acquisitionFinished;
	}

	/**
	 * @param acquisitionFinished the acquisitionFinished to set
	 */
	private synchronized void setAcquisitionFinished(boolean acquisitionFinished) {
		this.acquisitionFinished = acquisitionFinished;
	}

	@Override
	public boolean isValid() {
		// An acquisition that stopped without averages (its start failed) leaves nothing to judge.
		return isAcquisitionFinished() && getComponent().getAvgOpticsData() != null;
	}

	@Override
	public void addChangeListener(ChangeListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	@Override
	public void removeChangeListener(ChangeListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	protected final void fireChangeEvent() {
		Iterator<ChangeListener> it;
		synchronized (listeners) {
			// Listeners are called on a copy, outside the lock, so a listener may add or remove
			// listeners during notification without a ConcurrentModificationException.
			it = new HashSet<ChangeListener>(listeners).iterator();
		}
		ChangeEvent ev = new ChangeEvent(this);
		while (it.hasNext()) {
			it.next().stateChanged(ev);
		}
	}

	@Override
	public void readSettings(WizardDescriptor wiz) {
		InstrumentPackage instrPkg = (InstrumentPackage) wiz.getProperty("opticsCheckInstrPkg");
		// getComponent() creates the component if needed, so the direct field use below is
		// non-null.
		getComponent().prepareForAcquisition(instrPkg);
		
		OpticsCheckValues refValues = (OpticsCheckValues) wiz.getProperty("opticsCheckRefValues");
		component.updateOpticsCapSerialNum(refValues.getCapSerialNumber());
		
		setAcquisitionFinished(false);
	}

	@Override
	public void storeSettings(WizardDescriptor wiz) {
		// Leaving without advancing stops any frame output still running and stores nothing, so
		// the properties keep their earlier values.
		if (wiz.getValue() == WizardDescriptor.CANCEL_OPTION ||
				wiz.getValue() == WizardDescriptor.PREVIOUS_OPTION ||
				wiz.getValue() == WizardDescriptor.CLOSED_OPTION)
		{
			if (getComponent().isAcquisitionOngoing())
			{
				// cancel output frame routing
				OpticsCheckAcquisition.abortDataFrameOutput();
			}
			return;
		}
		
		OpticsCheckValues avgOpticsData = getComponent().getAvgOpticsData();
		// Read by the next panel's readSettings under the same key.
		wiz.putProperty("opticsCheckAvgValues", avgOpticsData);
		
		Boolean wiperMalfunctioned = getComponent().isWiperMalfunctioned();
		wiz.putProperty("opticsCheckWiperMalfunction", wiperMalfunctioned);
	}

	@Override
	public void sourceFrameCount(String sourceId, long frameCount, int fps)
	{
		// not used
	}

	@Override
	public void sourceLostByteCount(String sourceId, long total)
	{
		// not used
	}

	@Override
	public void acquisitionStopped()
	{
		// mark the acquisition as finished
		setAcquisitionFinished(true);
		
		this.fireChangeEvent();
	}
	
}
