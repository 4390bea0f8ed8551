/*
 * Connects DeploymentVisualPanel2 to the deployment wizard. readSettings restores the real-time
 * transmission choice from the wizard properties. Each start time edit in the visual panel arrives
 * through propertyChange, which fires change events so the wizard asks isValid again and enables
 * or disables Next. storeSettings writes the start date and time and the transmission choice back.
 * The visual panel is created lazily on the first getComponent call and reused on later visits;
 * the listener set has its own lock, and firing works on a copy.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.satlantic.shared.util.InstrumentType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Sampling time step of the deployment wizard, visited in autonomous mode only. It shows
 * DeploymentVisualPanel2 and stores the logging start date and time and the real-time transmission
 * choice. The step is valid only while the chosen start time lies in the future.
 */
public class DeploymentWizardPanel2 implements WizardDescriptor.ValidatingPanel<WizardDescriptor>,
        PropertyChangeListener {

    /**
     * Holds the listeners the wizard registers to hear that validity may have changed; because it
     * is a set, a listener added twice is called once, in no fixed order.
     */
    private final Set<ChangeListener> listeners = new HashSet<>(1);
    private final InstrumentType instrType;
    private DeploymentVisualPanel2 component;

    public DeploymentWizardPanel2(InstrumentType instrType) {
        this.instrType = instrType;
    }

    @Override
    public DeploymentVisualPanel2 getComponent() {
        // The first method to run creates the panel, whether that is isValid, readSettings or the
        // wizard's own getComponent call, and later visits keep it.
        if (component == null) {
            // The visual panel reports every edit of the start date or time to this panel.
            component = new DeploymentVisualPanel2(instrType, this);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx("GUID-FD2FB15F-1871-49F9-A40C-346191B639E0");
    }

    @Override
    public boolean isValid() {
        // The result is not cached, so each change event from fireChangeEvent leads to a fresh
        // answer from the visual panel.
        return getComponent().isFutureTime();
    }

    /**
     * The start time can pass while the page is open, so it is checked again when the user leaves
     * the page with Next or Finish.
     */
    @Override
    public void validate() throws WizardValidationException {
        if (!getComponent().isFutureTime()) {
            String msg = NbBundle.getMessage(DeploymentWizardPanel2.class, "DeploymentWizardPanel2.startTimeInPast");
            // The visual panel is named as the invalid component, and the same bundle text serves
            // as both the message and the localized message.
            throw new WizardValidationException(getComponent(), msg, msg);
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

    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            // The set is copied under the lock and the listeners are called outside it, so a
            // listener may add or remove listeners while being notified without a
            // ConcurrentModificationException, and no lock is held during the calls.
            it = new HashSet<>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {
        // This is null on a first visit, when no step has stored a choice yet, and the panel keeps
        // its own default. The start date and time are never read back, so the visual panel keeps
        // what it showed on an earlier visit.
        Boolean txRealTime = (Boolean) wiz.getProperty(DeploymentWizardIterator.TX_REAL_TIME_KEY);
        if (txRealTime != null) {
            getComponent().setTransmitDataRealTime(txRealTime);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        DeploymentVisualPanel2 visualComponent = getComponent();
        // Both values are written every time the wizard leaves this step, so the properties always
        // match the page as last seen.
        wiz.putProperty(DeploymentWizardIterator.SAMPLE_START_DATE_TIME_KEY, visualComponent.getSampleStartDateTime());
        wiz.putProperty(DeploymentWizardIterator.TX_REAL_TIME_KEY, visualComponent.getTransmitDataRealTime());
    }

    /**
     * Called for every "loggingStartTime" change of the visual panel, also while it is being built;
     * the component field is still null then and nobody needs to be told yet.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (component != null) {
            fireChangeEvent();
        }
    }
}
