package com.drarelia.coastal.hcat_ep.ui.deployment;

import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentOperatingMode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * The wizard panel to show the current pump settings and allows changes to:
 *
 * Minimum conductivity frequency
 * Preflush duration
 * Preflush start time
 */
public class DeploymentWizardPanel7 implements WizardDescriptor.Panel<WizardDescriptor>, PropertyChangeListener {

	/**
	 * The visual component that displays this panel. If you need to access the
	 * component from this class, just use getComponent().
	 */
	private DeploymentVisualPanel7 component;
	// The list of listeners on this panel.
	private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);

	@Override
	public DeploymentVisualPanel7 getComponent() {
		if (component == null) {
			component = new DeploymentVisualPanel7(this);
		}
		return component;
	}

	@Override
	public HelpCtx getHelp() {
		// Show no Help button for this panel:
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public boolean isValid() {
		// The component is used directly, so readSettings must already have created it through
		// getComponent.
		if (!component.IsPreflushDurationValid()) {
			return false;
		}
		else if (component.IsPreflushStartTimeEnabled()) {
			// The future-time check runs only when a start time is enabled, which also guarantees
			// it is non-null.
			return (component.IsFutureTime());
		}
		else {
			return true;
		}
	}

	@Override
	public final void addChangeListener(ChangeListener l) {
		synchronized (listeners) {
			listeners.add(l);
		}
	}

	@Override
	public final void removeChangeListener(ChangeListener l) {
		synchronized (listeners) {
			listeners.remove(l);
		}
	}

	// Fire the change event to listeners monitoring this panel.
	protected final void fireChangeEvent() {
		Iterator<ChangeListener> it;
		synchronized (listeners) {
			// Copied under the lock so listeners can change the set while being notified.
			it = new HashSet<ChangeListener>(listeners).iterator();
		}
		ChangeEvent ev = new ChangeEvent(this);
		while (it.hasNext()) {
			it.next().stateChanged(ev);
		}
	}

	@Override
	public void readSettings(WizardDescriptor wiz) {
		DeploymentVisualPanel7 visualComponent = getComponent();

		final SettingsBeanHcatEp currentSettings = new SettingsBeanHcatEp();
		// These properties must be present; a null fails on unboxing. zeroCondFreq stays boxed and
		// may be passed on as null.
		double minCondFreq = (Double) wiz.getProperty("minConductivityFreq");
		int preflushDuration = (Integer) wiz.getProperty("preflushDuration");
		Date preflushStart = (Date) wiz.getProperty("preflushStartTime");
		Double zeroCondFreq = (Double) wiz.getProperty("zeroConductivityFreq");

		currentSettings.setMinConductivityFreq(minCondFreq);
		currentSettings.setPreflushDuration(preflushDuration);
		currentSettings.setPreflushStartTime(preflushStart);

		DeploymentOperatingMode operatingMode = (DeploymentOperatingMode) wiz.getProperty("operatingMode");

		// operatingMode must be non-null; every mode other than AUTONOMOUS shows the polled
		// controls.
		boolean isPolledVisible = !operatingMode.equals(DeploymentOperatingMode.AUTONOMOUS);

		visualComponent.showCurrentSettings(currentSettings, zeroCondFreq, isPolledVisible);
	}

	@Override
	public void storeSettings(WizardDescriptor wiz) {
		DeploymentVisualPanel7 visualComponent = getComponent();

		// Transfer the current settings obtained from the UI
		final SettingsBeanHcatEp updatedSettings = visualComponent.getUpdatedSettings();

		wiz.putProperty("minConductivityFreq", updatedSettings.getMinConductivityFreq());
		wiz.putProperty("preflushDuration", updatedSettings.getPreflushDuration());
		wiz.putProperty("preflushStartTime", updatedSettings.getPreflushStartTime());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Any pump-panel property change, including the "childUpdated" key release, makes the
		// wizard re-run isValid.
		fireChangeEvent();
	}
}
