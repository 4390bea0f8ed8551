package com.drarelia.coastal.sbe37.ui.deployment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Validity depends on the operating mode. Autonomous mode checks the sample interval; any other
 * mode checks the polling interval. With adaptive pump control on, the environment inputs must
 * also be valid.
 */
public class DeploymentWizardPanel5 implements WizardDescriptor.Panel<WizardDescriptor> {

    private DeploymentVisualPanel5 component;
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    private HcatDeploymentEndurance deployEndurance;
    private DeploymentOperatingMode operatingMode;
    /**
     * The sample interval starts invalid, so Next stays disabled in autonomous mode until the
     * field is checked. Polling starts valid.
     */
    private boolean sampleIntervalValid = false;
    private boolean pollingIntervalValid = true;
    private boolean adaptivePumpControl = true;

    public DeploymentWizardPanel5() {
    }

    // Get the visual component for the panel. In this template, the component
    // is kept separate. This can be more efficient: if the wizard is created
    // but never displayed, or not all panels are displayed, it is better to
    // create only those which really need to be visible.
    @Override
    public DeploymentVisualPanel5 getComponent() {

        if (component == null) {
            component = new DeploymentVisualPanel5(this);
            // The listeners are attached only when the component is first created. The key
            // listeners can therefore use the component field directly without a null check.
            component.addSampleIntervalSpinnerActionListener(new SampleIntervalActionListener());
            component.addSampleIntervalTextKeyListener(new SampleIntervalKeyListener());
            component.addPollingIntervalSpinnerActionListener(new PollingIntervalActionListener());
            component.addPollingIntervalTextKeyListener(new PollingIntervalKeyListener());
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx("GUID-FD2FB15F-1871-49F9-A40C-346191B639E0");
    }

    @Override
    public boolean isValid() {
        
        DeploymentVisualPanel5 visualComponent = getComponent();
        boolean isValid = false;
        
        // Invalid environment inputs fail validation before the interval is considered. The
        // endurance message is hidden in that case.
        if (adaptivePumpControl) {
            if (!visualComponent.allEnvironmentInputsValid()) {
                visualComponent.hideMessageTextArea();
                return isValid;
            }     
        }

        if (operatingMode == DeploymentOperatingMode.AUTONOMOUS) {
            isValid = sampleIntervalValid;
        } else {
            isValid = pollingIntervalValid;
        }

        if (isValid) {
            // The endurance estimate is shown only while the active interval is valid.
            visualComponent.showMessageTextArea(deployEndurance);
        } else {
            visualComponent.hideMessageTextArea();
        }

        return isValid;
    }

    public void setSampleIntervalValid(boolean sampleIntervalValid) {
        if (this.sampleIntervalValid != sampleIntervalValid) {           
            this.sampleIntervalValid = sampleIntervalValid;
        }
        // A change event fires on every call, whether or not the value changed. The wizard then
        // re-queries isValid after each keystroke or spinner action.
        fireChangeEvent();
    }

    public void setPollingIntervalValid(boolean pollingIntervalValid) {
        if (this.pollingIntervalValid != pollingIntervalValid) {
            this.pollingIntervalValid = pollingIntervalValid;
        }
        fireChangeEvent();
    }

    /**
     * Add a listener to changes of the panel's validity.
     *
     * @param l the listener to add
     * @see #isValid
     */
    @Override
    public final void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    /**
     * Remove a listener to changes of the panel's validity.
     *
     * @param l the listener to remove
     * @see #isValid
     */
    @Override
    public final void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Fire a change event to all listeners that the panel's validity has
     * changed. To be called when the result of {@link #isValid} may have
     * changed.
     */
    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            // Listeners are notified from a copy taken under the lock. A listener can then add or
            // remove listeners during notification, and no callback runs while the lock is held.
            it = new HashSet<ChangeListener>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }
    // You can use a settings object to keep track of state. Normally the
    // settings object will be the WizardDescriptor, so you can use
    // WizardDescriptor.getProperty & putProperty to store information entered
    // by the user.
    @Override
    public void readSettings(WizardDescriptor wiz) {
        DeploymentVisualPanel5 visualComponent = getComponent();
        operatingMode = (DeploymentOperatingMode) wiz.getProperty("operatingMode");
        visualComponent.setOperatingMode(operatingMode);

        // This property and the ones below must be set before this panel is shown, or the casts
        // and unboxing throw.
        int sampleInterval = (Integer) wiz.getProperty("sampleIntervalTime");
        visualComponent.setSampleInterval(sampleInterval);

        boolean txRealTime = (Boolean) wiz.getProperty("txRealTime");
        deployEndurance = (HcatDeploymentEndurance) wiz.getProperty("deploymentEndurance");
        // The transmit flag is set on the endurance object here. That object is used later by the
        // message area and by storeSettings.
        deployEndurance.setTransmitRealTime(txRealTime);

        adaptivePumpControl = (Boolean) wiz.getProperty("adaptivePumpControlOn");
        visualComponent.setAdaptivePumpControl(adaptivePumpControl);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {

        DeploymentVisualPanel5 visualComponent = getComponent();

        BatteryEnduranceBean enduranceBean;

        if (operatingMode == DeploymentOperatingMode.AUTONOMOUS) {
            int sampleInterval = visualComponent.getSampleInterval();
            wiz.putProperty("sampleIntervalTime", sampleInterval);
            // Only autonomous mode writes the interval back to "sampleIntervalTime". The polling
            // interval is used for the endurance bean but not stored as its own property.
            enduranceBean = deployEndurance.getEnduranceBean(sampleInterval);
        } else {
            int pollingInterval = visualComponent.getPollingInterval();
            enduranceBean = deployEndurance.getEnduranceBean(pollingInterval);
        }

        wiz.putProperty("batteryEnduranceBean", enduranceBean);
    }

    private class SampleIntervalActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent evt) {
            // The check is deferred until the current event has been fully processed. It then
            // reads the value left after the other handlers have run.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    boolean isValid = getComponent().isSampleIntervalValueValid();
                    setSampleIntervalValid(isValid);
                }
            });
        }
    }

    private class SampleIntervalKeyListener extends KeyAdapter {

        @Override
        public void keyReleased(KeyEvent evt) {
            // This validates the raw typed text, not the spinner's committed value.
            boolean isValid = component.isSampleIntervalEnteredTextValid();
            setSampleIntervalValid(isValid);
        }
    }

    private class PollingIntervalActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent evt) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    boolean isValid = getComponent().isPollingIntervalValueValid();
                    setPollingIntervalValid(isValid);
                }
            });
        }
    }

    private class PollingIntervalKeyListener extends KeyAdapter {

        @Override
        public void keyReleased(KeyEvent evt) {
            boolean isValid = component.isPollingIntervalEnteredTextValid();
            setPollingIntervalValid(isValid);
        }
    }
}
