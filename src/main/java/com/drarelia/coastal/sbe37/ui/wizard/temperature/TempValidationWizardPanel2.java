/*
 * Runs the measuring step of the temperature check. readSettings gives the visual panel the
 * instrument package stored under "tempValidationInstrPkg" and this panel's listener set. The
 * acquisition it starts therefore notifies the wizard when it ends, and every edit of the
 * reference value does too. On each of those events the wizard calls isValid, which compares the
 * stable average with the reference through TemperatureSensorValidation, shows pass or fail, and
 * allows moving on once acquisition is done. storeSettings then writes the reference, all readings
 * and the pass flag into the wizard's properties, or aborts a running acquisition when the user
 * cancels, closes or goes back.
 */
package com.drarelia.coastal.sbe37.ui.wizard.temperature;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.wizard.TemperatureSensorValidation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * When the wizard panel is created, it is added to the
 * WizardDescriptor. This panel takes the reference temperature
 * entered by the user, acquires the instrument's temperature until
 * it is stable, and compares the stable average with the reference.
 *
 */
public class TempValidationWizardPanel2 implements WizardDescriptor.Panel<WizardDescriptor>, ReferenceTemperatureListener
{
    /**
     * Both messages are read once per panel instance, at construction: key 1 is shown on a pass
     * and key 2 on a fail.
     */
    private final String TEMP_CHECK_PASSED_MSG = NbBundle.getMessage(TempValidationWizardPanel2.class, "TempValidationWizardPanel2.1");
    private final String TEMP_CHECK_FAILED_MSG = NbBundle.getMessage(TempValidationWizardPanel2.class, "TempValidationWizardPanel2.2");

    /**
     * Keeps track of all Listeners created inside this wizards class
     */
    private final Set<ChangeListener> listeners = new HashSet<>(1);

    /**
     * The only use here is handing it to the visual panel when that panel is built.
     */
    private final SBE37UIController uiController;

    /**
     * The visual component that displays this panel. 
     * If you need to access the component from this class, 
     * just use getComponent().
     */
    private TempValidationVisualPanel2 component;

    public TempValidationWizardPanel2(SBE37UIController uiController)
    {
        this.uiController = uiController;
    }

    /**
     * Get the visual component for the panel. In this template, the component
     * is kept separate. This can be more efficient: if the wizard is created but
     * never displayed, or not all panels are displayed, it is better to 
     * create only those which really need to be visible.
     * This function creates the panel for the first time.
     * 
     * @return component the visual component for this panel
     */
    @Override
    public final TempValidationVisualPanel2 getComponent()
    {
        if(component == null)
        {
            // Built once, so acquisition state, readings and the entered reference live in this
            // one visual panel for the whole wizard.
            component = new TempValidationVisualPanel2(uiController);
            // Every edit of the reference value makes the wizard check the panel again.
            component.setReferenceTempListener(this);
        }

        return component;
    }

    /**
     * Create a new HelpCtx
     */
    @Override
    public HelpCtx getHelp() 
    {
        // Uses the help ID key of TempValidationVisualPanel1, so this step opens the same topic as
        // the introduction.
        return new HelpCtx(NbBundle.getMessage(TempValidationVisualPanel1.class, "TempValidationVisualPanel1.helpSetID"));
    }

    /**
     * Checks whether states of the wizard are valid and allow to proceed 
     * to the next panel. Shows the check result once the temperature is
     * stable and a reference temperature is entered.
     * 
     * @return whether acquisition is done and a reference temperature is entered
     */
    @Override
    public boolean isValid()
    {
        // Calling getComponent rather than reading the field means isValid works even before the
        // wizard has asked for the component.
        TempValidationVisualPanel2 visualComponent = getComponent();
        boolean refTempAvailable = visualComponent.referenceTemperatureAvailable();

        // Pass or fail is shown only for a stable temperature, so the message never comes from an
        // unsettled average.
        if (refTempAvailable && visualComponent.isTemperatureStable())
        {
            // Because isValid sets the message, each re-check driven by a change event can rewrite
            // it. An example is an edit of the reference after acquisition, which flips it between
            // pass and fail.
            String statusMsg = temperatureChkPass() ? TEMP_CHECK_PASSED_MSG : TEMP_CHECK_FAILED_MSG;
            visualComponent.setStatusMessage(statusMsg);
        }

        // Proceeding needs a finished acquisition and a reference value to compare with. A failed
        // check still lets the user move on to the report.
        return refTempAvailable && visualComponent.isAcquisitionDone();
    }

    /**
     * The check passes only when the temperature became stable and its stable
     * average is within TemperatureSensorValidation.MAX_REF_TEMP_DIFF of the
     * reference temperature.
     * 
     * @return whether the temperature check passed
     */
    private boolean temperatureChkPass()
    {
        // An acquisition that never became stable leaves the average at 0.0, so it is failed here
        // rather than compared.
        if (!component.isTemperatureStable())
            return false;

        // The reference goes first and the stable average second; the limit itself lives in
        // TemperatureSensorValidation.
        return TemperatureSensorValidation.temperatureChkPass(component.getReferenceTemperature(), component.getAvgStableTemperature());
    }

    /**
     * The reference value changed: the validity and the shown result may change with it.
     */
    @Override
    public void referenceTempEditDetected()
    {
        // Listeners are the wizard's, so this makes it call isValid again and refresh the Next and
        // Finish buttons.
        fireChangeEvent();
    }

    /**
     * Add change listener to changeSupport
     * 
     * @param listener the ChangeListener or ChangeEvent to be added to the 
     * changeSupport model
     * 
     * @see javax.swing.event.ChangeListener
     * @see javax.swing.event.ChangeEvent
     */
    @Override
    public void addChangeListener(ChangeListener listener) 
    {
        // The set is locked so that fireChangeEvent's copy and readSettings' hand-off never see it
        // half changed.
        synchronized(listeners) 
        {
            listeners.add(listener);
            // An acquisition already running gets the listener too, so its end reaches the wizard.
            getComponent().propagateChangeListenerAdd(listener);
        }
    }

    /**
     * Remove change listener from changeSupport
     * 
     * @param listener the Change Listener or Change Event to be removed 
     * from the changeSupport model
     * 
     * @see javax.swing.event.ChangeListener
     * @see javax.swing.event.ChangeEvent
     */
    @Override
    public void removeChangeListener(ChangeListener listener) 
    {
        synchronized(listeners) 
        {
            listeners.remove(listener);
            // Mirrors the add, so an acquisition already running stops notifying a listener the
            // wizard has dropped.
            getComponent().propagateChangeListenerRemoval(listener);
        }
    }

    /**
     * Fires a new change event to all registered listeners.
     */
    protected final void fireChangeEvent() 
    {
        Iterator<ChangeListener> it;
        synchronized(listeners) 
        {
            // Copied under the lock so listeners run without it and may change the set.
            it = new HashSet<>(listeners).iterator();
        }

        // One event, with this panel as its source, is shared by every listener in this round.
        ChangeEvent ev = new ChangeEvent(this);

        while(it.hasNext()) 
        {
            it.next().stateChanged(ev);
        }
    }

    /**
     * Reads the settings stored within the wizard.
     * 
     * @param wiz - WizardDescriptor
     */
    @Override
    public void readSettings(WizardDescriptor wiz) 
    {
        // The limited package (temperature only) that the action built for this check.
        InstrumentPackage instrPkg = (InstrumentPackage) wiz.getProperty("tempValidationInstrPkg");
        // The property is cast as stored; if it was never put, the visual panel receives null.
        getComponent().setInstrPkg(instrPkg);

        synchronized (listeners) 
        {
            // The acquisition made on Start is built with this same set, so the wizard hears when
            // it ends.
            getComponent().setListeners(listeners);
        }
    }

    /**
     * Stores the results of the test into the wizards instance 
     * variable which is of generic type WizardDescriptor.
     * Stores properties to the property map of the wizard.
     * 
     * @param wiz the wizard or property map to store properties to
     * 
     * @see org.openide.WizardDescriptor
     */
    @Override
    public void storeSettings(WizardDescriptor wiz) 
    {
        // Next, Finish and any other closing value take the first branch. Cancel, close and
        // Previous take the second, so going back mid-acquisition also aborts it.
        TempValidationVisualPanel2 visualComponent = getComponent();

        //some button needs to be pressed before this point and requires us to execute some logic
        if(wiz.getValue() != WizardDescriptor.CANCEL_OPTION && wiz.getValue() !=  WizardDescriptor.CLOSED_OPTION && wiz.getValue() != WizardDescriptor.PREVIOUS_OPTION) 
        {
            // Without a finished acquisition there is nothing to store (the panel was not valid).
            if (!visualComponent.isAcquisitionDone())
                return;

            // Stored only once acquisition is done, which isValid already required for leaving by
            // Next or Finish.
            wiz.putProperty("referenceTemperature", visualComponent.getReferenceTemperature());

            // Copied, since the list keeps growing if the acquisition is started again.
            List<Double> allTemperatures = visualComponent.getAllTemperatureValues();
            // The array is sized to the list at this moment, holding every reading in acquisition
            // order.
            wiz.putProperty("allTemperatures", allTemperatures.toArray(new Double[0]));

            // The check is recomputed here, so an acquisition that finished without becoming
            // stable stores false rather than a comparison result.
            wiz.putProperty("temperatureChkPassed", Boolean.valueOf(temperatureChkPass()));
        }
        else 
        { 
            //we are about to cancel, so lets first stop acquisition
            if (visualComponent.isAcquisitionDone() == false)
                visualComponent.abortAcquisition();
        }
    }
}
