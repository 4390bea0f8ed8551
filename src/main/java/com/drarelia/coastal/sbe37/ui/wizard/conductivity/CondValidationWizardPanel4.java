package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.wizard.ConductivitySensorValidation;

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
 * WizardDescriptor. This panel is in charge of acquiring and 
 * displaying to the user all valid standard samples for this panel group.
 * In addition it will compare a standard value (entered by the user) against 
 * the instruments own measured standard conductivity value. 
 *
 */
public class CondValidationWizardPanel4 implements WizardDescriptor.Panel<WizardDescriptor> 
{   
    private final String COND_CHECK_PASSED_MSG = NbBundle.getMessage(CondValidationWizardPanel4.class,"CondValidationWizardPanel4.1");
    private final String COND_CHECK_FAILED_MSG = NbBundle.getMessage(CondValidationWizardPanel4.class,"CondValidationWizardPanel4.2");
    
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
    private CondValidationVisualPanel4 component;
    private InstrumentPackage instrPkg;
    /**
     * Stays 1 until readSettings replaces it with the wizard's counter.
     */
    private Integer standardCounter = 1;
    
    /**
     * Holds a time stamp value when the instruments own measured standard
     * conductivity check value is performed.
     */
    private Date checkTimeStamp;
    
    public CondValidationWizardPanel4(SBE37UIController uiController) 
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
    public final CondValidationVisualPanel4 getComponent()
    {
        // Only the first call builds a panel, using the counter at that moment. Later counter
        // changes need createVisualPanel to take effect.
        if(component == null)
            component = new CondValidationVisualPanel4(uiController, standardCounter);

        return component;
    }

    /**
     * Create a new HelpCtx
     */
    @Override
    public HelpCtx getHelp() 
    {
        return new HelpCtx(NbBundle.getMessage(CondValidationVisualPanel3.class, "CondValidationVisualPanel3.helpSetID"));
    }

    /**
     * Checks whether states of the wizard are valid and allow to proceed 
     * to the next panel. Shows the check result once the conductivity is stable.
     * 
     * @return whether acquisition is done
     */
    @Override
    public boolean isValid()
    {
        // Stamped on every call, whatever the result. The stored time is the last validity check.
        checkTimeStamp = new Date();
        // Pass or fail is shown only once conductivity is stable, so the message never comes from
        // an unsettled average.
        if (component.isConductivityStable())
        {
            String statusMsg = conductivityChkPass().isPassed() ? COND_CHECK_PASSED_MSG : COND_CHECK_FAILED_MSG; 
            component.setStatusMessage(statusMsg);
        }
        
        // Proceeding depends only on acquisition being done. A failed check still lets the user
        // move on.
        return component.isAcquisitionDone();
    }
    
    /**
     * Returns the difference between the standard conductivity value and the
     * calculated conductivity average. This method is used to then reject or
     * accept the current conductivity standard. Along with whether it passed or
     * failed.
     * 
     * @return the check results
     */
    private StandCondChkResults conductivityChkPass()
    {
        // The order is the entered standard first, then the measured stable average.
        return ConductivitySensorValidation.conductivityChkPass(component.getStandardConductivity(), component.getAvgStableConductivity());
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
     * Remove change listener from change Support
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
            it = new HashSet<>(listeners).iterator();
        }
        
        ChangeEvent ev = new ChangeEvent(this);
        
        while(it.hasNext()) 
        {
            it.next().stateChanged(ev);
        }
    }
    
    /**
     * Recreates the visual component for the given standard number
     * and sets it up with the instrument package and listeners.
     * 
     * @param standardCounter 
     */
    public void createVisualPanel(Integer standardCounter)
    {
        // A new component has no package or listeners, so both are set again here. instrPkg is
        // whatever the last readSettings stored, or null if none has run yet.
        this.standardCounter = standardCounter;
        component = new CondValidationVisualPanel4(uiController, standardCounter);
        component.setInstrPkg(instrPkg);
        
        synchronized (listeners) 
        {
            component.setListeners(listeners);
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
        // Selects which standard's properties this pass reads and writes. If the component already
        // exists, it keeps the counter it was built with.
        standardCounter = (Integer) wiz.getProperty("CondStandardCounter");
        instrPkg = (InstrumentPackage) wiz.getProperty("CondStandardInstrumentPkg");
        getComponent().setInstrPkg(instrPkg);
        
        // For example, counter 2 reads the key "StandardConductivity2".
        Double conductivity = (Double) wiz.getProperty("StandardConductivity"+standardCounter);
        if (conductivity != null)
            getComponent().setStandardConductivity(conductivity);  //restore a previously entered standard value
        
        synchronized (listeners) 
        {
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
        CondValidationVisualPanel4 visualComponent = getComponent();
        
        //some button needs to be pressed before this point and requires us to execute some logic
        if(wiz.getValue() != WizardDescriptor.CANCEL_OPTION && wiz.getValue() !=  WizardDescriptor.CLOSED_OPTION && wiz.getValue() != WizardDescriptor.PREVIOUS_OPTION) 
        {
            // Null if isValid never ran on this panel.
            wiz.putProperty("CondCheckTimeStamp" + standardCounter, checkTimeStamp);
            
            Double standardConductivity = visualComponent.getStandardConductivity();
            wiz.putProperty("StandardConductivity"+standardCounter, standardConductivity);
            
            LinkedList<SensorValue> recordSpecCondList = visualComponent.getRecordedSpecificConductivityValues();
            LinkedList<SensorValue> recordTempList = visualComponent.getRecordedTemperatureValues();
            
            wiz.putProperty("RecordConductivityList"+standardCounter, recordSpecCondList); 
            wiz.putProperty("RecordTemperatureList"+standardCounter, recordTempList); 
            
            Double avgConductivity = visualComponent.getAvgStableConductivity();
            wiz.putProperty("MeasuredConductivity" + standardCounter, avgConductivity);
            
            // Recomputed from the current standard and average, not taken from the last isValid
            // call.
            StandCondChkResults standCondChkResults = conductivityChkPass();
            wiz.putProperty("StandardCheckResults" + standardCounter, standCondChkResults);
        }
        else 
        { 
            //we are about to cancel, so lets first stop acquisition
            if (visualComponent.isAcquisitionDone() == false)
                visualComponent.abortAcquisition();
        }
        
        // Written for every button, so the counter survives going back or cancelling. Panel5 reads
        // it as the number of standards.
        wiz.putProperty("CondStandardCounter", standardCounter);
    }
}
