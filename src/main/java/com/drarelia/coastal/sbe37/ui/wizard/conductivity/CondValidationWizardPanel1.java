/*
 * Shows the opening step of the conductivity check wizard. It keeps no user input of its own. The
 * instrument type given at construction is kept and passed to the visual panel when that panel is
 * first built. The help topic comes from a resource bundle. The panel is always valid, keeps no
 * listeners, and leaves the WizardDescriptor untouched when settings are read or stored, so it can
 * sit anywhere in a panel sequence without affecting the steps around it.
 */
package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.satlantic.shared.util.InstrumentType;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * When the wizard panel is created, it is added to the
 * WizardDescriptor.  This panel introduces the conductivity
 * check with the help topic for it; it holds no user input.
 * 
 */
public class CondValidationWizardPanel1 implements WizardDescriptor.Panel<WizardDescriptor>
{
    /**
     * The visual component that displays this panel. 
     * If you need to access the component from this class, 
     * just use getComponent().
     */
    private CondValidationVisualPanel1 component;

    /**
     * Final and only read in getComponent, so a different instrument type needs a new panel object
     * rather than a setter.
     */
    private final InstrumentType instrType;

    /**
     * The type is stored as given; it reaches CondValidationVisualPanel1 only when getComponent
     * first runs, so a null here shows up there, not at construction.
     */
    public CondValidationWizardPanel1(InstrumentType instrType)
    {
        this.instrType = instrType;
    }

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
    public CondValidationVisualPanel1 getComponent() 
    {
        // Created once, with the instrument type given at construction; the type appears in the
        // step name.
        if(component == null)
            component = new CondValidationVisualPanel1(instrType);

        // The same instance is returned on every later call, so anything set on the visual panel
        // stays for the life of this wizard panel.
        return component;
    }

    /**
     * Create a new HelpCtx
     */
    @Override
    public HelpCtx getHelp() 
    {
        // The help ID is looked up under a key in the bundle of CondValidationVisualPanel1, not of
        // this class, and a fresh HelpCtx is built on every call.
        return new HelpCtx(NbBundle.getMessage(CondValidationVisualPanel1.class, "CondValidationVisualPanel1.helpSetID"));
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
     * 
     * @see javax.swing.event.ChangeListener
     * @see javax.swing.event.ChangeEvent
     */
    @Override
    public void addChangeListener(ChangeListener l) 
    {
        
    }

    /**
     * Listeners are not tracked; this panel is always valid.
     * 
     * @param l the ChangeListener, ignored
     * 
     * @see javax.swing.event.ChangeListener
     * @see javax.swing.event.ChangeEvent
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
     * @see org.openide.WizardDescriptor
     */
    @Override
    public void storeSettings(WizardDescriptor wiz) 
    {
        
    }
}
