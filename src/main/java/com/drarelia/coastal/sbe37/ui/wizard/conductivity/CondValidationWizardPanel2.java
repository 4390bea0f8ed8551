package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * When the wizard panel is created, it is added to the
 * WizardDescriptor.  This panel allows the user to
 * start data acquisition of the zero conductivity frequency 
 * value.  If the firmware zero conductivity frequency is known,
 * it is shown to the user as the starting value.
 *
 */
public class CondValidationWizardPanel2 implements WizardDescriptor.Panel<WizardDescriptor> 
{
    /**
     * Keeps track of all Listeners created inside this wizards class
     */
    private final Set<ChangeListener> listeners = new HashSet<>(1); 
    private final SBE37UIController uiController;
    
    /**
     * The visual component that displays this panel. 
     * If you need to access the component from this class, 
     * just use getComponent().
     */
    private CondValidationVisualPanel2 component;
    
    /**
     * Holds a time stamp value when the measured zero conductivity 
     * check is performed.
     */
    private Date checkTimeStamp;
    
    public CondValidationWizardPanel2(SBE37UIController uiController)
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
    public final CondValidationVisualPanel2 getComponent() 
    {
        if(component == null)
            component = new CondValidationVisualPanel2(uiController);

        return component;
    }

    /**
     * Create a new HelpCtx
     */
    @Override
    public HelpCtx getHelp() 
    {
        return new HelpCtx(NbBundle.getMessage(CondValidationVisualPanel1.class, "CondValidationVisualPanel1.helpSetID"));
    }

    /**
     * Checks whether states of the wizard are valid and allow to proceed 
     * to the next panel. Records the check time stamp when valid.
     * 
     * @return whether the user input on this wizard panel is valid
     */
    @Override
    public boolean isValid()
    {
        // Uses the field directly, so getComponent() must already have run (readSettings does
        // this); before that, a null component throws a NullPointerException.
        boolean isValid = component.zeroConductivityFreqValid();
        // Every call that returns true overwrites the stamp. The stored time is therefore the last
        // successful check, not the first.
        if (isValid)
            checkTimeStamp = new Date();
        
        return isValid;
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
        synchronized(listeners) 
        {
            listeners.add(listener);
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
            // The set is copied under the lock, and listeners are called after the lock is
            // released. A listener can then add or remove listeners during stateChanged without a
            // ConcurrentModificationException.
            it = new HashSet<>(listeners).iterator();
        }
        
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
        // These property keys are shared with the other wizard panels. A stored value of another
        // type fails with a ClassCastException.
        InstrumentPackage instrPkg = (InstrumentPackage) wiz.getProperty("ZeroCondInstrumentPkg");
        getComponent().setInstrPkg(instrPkg);
        synchronized (listeners) 
        {
            // The panel's own set is handed over while holding the same lock that guards add and
            // remove.
            getComponent().setListeners(listeners);
        }
        
        // The firmware value takes precedence and is the only one that also fills the text field.
        // A previously stored ZeroCondFrequency sets only the frequency. If neither is present,
        // nothing is set.
        Double value = (Double) wiz.getProperty("FirmwareZeroCondFrequency");
        if (value != null)
        {
            getComponent().setZeroFreqTextFieldValue(value);
            getComponent().setZeroCondFrequency(value);
        }
        else
        {
            value = (Double) wiz.getProperty("ZeroCondFrequency");
            if (value != null)
            {
                getComponent().setZeroCondFrequency(value);
            }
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
        CondValidationVisualPanel2 visualComponent = getComponent();
        
        //some button needs to be pressed before this point and requires us to execute some logic
        if(wiz.getValue() != WizardDescriptor.CANCEL_OPTION && wiz.getValue() !=  WizardDescriptor.CLOSED_OPTION && wiz.getValue() != WizardDescriptor.PREVIOUS_OPTION) 
        {
            // This is null if isValid never returned true.
            wiz.putProperty("ZeroCondCheckTimeStamp", checkTimeStamp);
            
            Double zeroCond = visualComponent.getZeroCondFrequency();
            wiz.putProperty("ZeroCondFrequency", zeroCond);
            
            //Keep a record (list) of all the zero conductivity values
            //measured.  The last value is the most recent
            //measured zero conductivity value.
            LinkedList<SensorValue> recordZeroCondList = visualComponent.getRecordedZeroConductivityValues();
            LinkedList<SensorValue> recordValidZeroCondList = visualComponent.getRecordedValidZeroConductivityValues();
            
            wiz.putProperty("RecordZeroConductivityList", recordZeroCondList);
            wiz.putProperty("RecordValidZeroConductivityList", recordValidZeroCondList);

            //Get the last measured (most recent) zero conductivity value
            SensorValue lastValue = recordValidZeroCondList.getLast();
            // Assumes the sensor value holds a Double; any other type throws a ClassCastException.
            Double lastMeasuredZeroFreqCond = (Double) lastValue.getValue();
            wiz.putProperty("MeasuredZeroCondFrequency", lastMeasuredZeroFreqCond);
        }
        else 
        { 
            //we are about to cancel, so lets first stop acquisition
            if (visualComponent.isAcquisitionDone() == false)
                visualComponent.abortAcquisition();
        }
    }
    
}
