/*
 * Shows the opening step of the temperature check wizard. It has no inputs and stores nothing, and
 * it keeps no listeners because it is always valid. Its visual panel is built lazily, and its help
 * topic comes from a resource bundle. The help ID key also serves the second panel, which looks up
 * the same key.
 */
package com.drarelia.coastal.sbe37.ui.wizard.temperature;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * When the wizard panel is created, it is added to the
 * WizardDescriptor.  This panel introduces the temperature
 * check with the help topic for it; it holds no user input.
 *
 */
public class TempValidationWizardPanel1 implements WizardDescriptor.Panel<WizardDescriptor>
{
    /**
     * The visual component that displays this panel. 
     * If you need to access the component from this class, 
     * just use getComponent().
     */
    private TempValidationVisualPanel1 component;

    /**
     * Get the visual component for the panel. In this template, the component
     * is kept separate. This can be more efficient: if the wizard is created but
     * never displayed, or not all panels are displayed, it is better to 
     * create only those which really need to be visible.
     * <p>
     * This function creates the panel for the first time.
     * @return component the visual component for this panel
     */
    @Override
    public TempValidationVisualPanel1 getComponent() 
    {
        // Built on first request and then reused, so the wizard and any later caller share one
        // visual panel.
        if(component == null)
            component = new TempValidationVisualPanel1();

        // Never null after the check above, since the constructor call either returns a panel or
        // throws.
        return component;
    }

    /**
     * Create a new HelpCtx
     */
    @Override
    public HelpCtx getHelp() 
    {
        // The bundle of TempValidationVisualPanel1 supplies the help ID.
        // TempValidationWizardPanel2 reads this same key, so both steps open the same help topic.
        return new HelpCtx(NbBundle.getMessage(TempValidationVisualPanel1.class, "TempValidationVisualPanel1.helpSetID"));
    }

    /**
     * 
     * @return A boolean which detail whether the GUI is valid
     */
    @Override
    public boolean isValid()
    {
        // An introduction only: nothing on this panel can block moving on.
        return true;  
    }

    /**
     * Listeners are not tracked; this panel is always valid.
     * 
     * @param l the ChangeListener, ignored
     */
    @Override
    public void addChangeListener(ChangeListener l) 
    {
        
    }

    /**
     * Listeners are not tracked; this panel is always valid.
     * 
     * @param l the ChangeListener, ignored
     */
    @Override
    public void removeChangeListener(ChangeListener l) 
    {
        
    }
   
    /**
     * Nothing to read for this panel.
     * 
     * @param wiz - WizardDescriptor
     */
    @Override
    public void readSettings(WizardDescriptor wiz) 
    {
        
    }

    /**
     * Nothing to store for this panel.
     * 
     * @param wiz the wizard or property map to store properties to
     */
    @Override
    public void storeSettings(WizardDescriptor wiz) 
    {
        
    }
}
