package com.drarelia.coastal.sbe37.ui.deployment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class DeploymentWizardPanel2b implements WizardDescriptor.Panel<WizardDescriptor> {

    /**
     * Access to the listener set is synchronized on the set itself.
     */
    private final Set<ChangeListener> listeners = new HashSet<>(1);
    private DeploymentVisualPanel2b component;
    /**
     * Starts false, so the panel is invalid until readSettings or a listener reports a valid flag.
     */
    private boolean badDataFlagValid;

    @Override
    public DeploymentVisualPanel2b getComponent() {
        if (component == null) {
            component = new DeploymentVisualPanel2b();
            // Listeners are attached only when the component is first created, so they are never
            // added twice.
            component.addBadFlagSpinnerActionListener(new BadFlagActionListener());
            component.addBadFlagTextKeyListener(new BadFlagKeyListener());
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx("GUID-FD2FB15F-1871-49F9-A40C-346191B639E0");
    }

    @Override
    public boolean isValid() {
        return badDataFlagValid;
    }

    /**
     * Sets flag indicating if the SDI-12 bad data flag value is valid or not.
     *
     * @param badFlagValid valid flag
     */
    public void setBadFlagValid(boolean badFlagValid) {
        // Listeners are notified only when validity actually changes.
        if (badDataFlagValid != badFlagValid) {
            this.badDataFlagValid = badFlagValid;
            // Notify listeners that validity has changed
            fireChangeEvent();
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
            // Iterate over a copy taken under the lock. Listeners then run without holding it and
            // may add or remove listeners during notification.
            it = new HashSet<>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {

        // Both SDI-12 properties must already be in the descriptor; unboxing a missing value
        // throws NullPointerException.
        DeploymentVisualPanel2b visualComponent = getComponent();

        // Set the saved SDI-12 address
        char address = (Character) wiz.getProperty(DeploymentWizardIterator.SDI12_ADDRESS_KEY);
        // Order matters: the address is set before the spinner is updated, and the saved flag is
        // applied only after that, so it lands on the spinner for that address.
        visualComponent.setSDI12Address(address);
        // Update the bad data flag spinner widget to reflect selected address
        visualComponent.updateBadFlagSpinner();
        // Set the saved bad data flag
        int badFlag = (Integer) wiz.getProperty(DeploymentWizardIterator.SDI12_BAD_FLAG_KEY);
        visualComponent.setSDI12BadFlag(badFlag);
        // Both SDI-12 values are valid
        setBadFlagValid(true);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {

        DeploymentVisualPanel2b visualComponent = getComponent();

        // Store the user's SDI-12 address
        char address = visualComponent.getSDI12Address();
        // Stored boxed as Character and Integer, matching the casts in readSettings.
        wiz.putProperty(DeploymentWizardIterator.SDI12_ADDRESS_KEY, address);
        // Store the user's bad data flag
        int badFlag = visualComponent.getSDI12BadFlag();
        wiz.putProperty(DeploymentWizardIterator.SDI12_BAD_FLAG_KEY, badFlag);
    }

    /**
     * Action listener called when the selected SDI-12 bad data flag value
     * changes.
     */
    private class BadFlagActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            boolean isValid = getComponent().isBadFlagValueValid();
            setBadFlagValid(isValid);
        }
    }

    /**
     * Key listener called when the user types a value for the bad data flag.
     */
    private class BadFlagKeyListener extends KeyAdapter {

        @Override
        public void keyReleased(KeyEvent e) {
            // The component field is already set here, because this listener is attached only
            // after the component is created.
            boolean isValid = component.isBadFlagEnteredTextValid();
            setBadFlagValid(isValid);
        }
    }
}
