package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.satlantic.shared.util.SharedUiUtil;
import com.satlantic.shared.util.SharedUtils;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * When the wizard panel is created, it is added to the
 * WizardDescriptor.  This panel collects the PDF report file,
 * the standard notes and whether the report should be viewed.
 * 
 */
public class CondValidationWizardPanel6 implements WizardDescriptor.Panel<WizardDescriptor> 
{
    // filename constant
    private static final String CHECK_PREFIX = "ConductivityCheck";
    /**
     * Appended to the report name when it does not already end with it.
     */
    private static final String PDF_EXT = ".pdf";
    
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
    private CondValidationVisualPanel6 component;
    
    public CondValidationWizardPanel6(SBE37UIController uiController) 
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
    public CondValidationVisualPanel6 getComponent()
    {
        if(component == null)
            component = new CondValidationVisualPanel6(this);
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
     * to the next panel. Shows a warning if the report file may not be overwritten.
     * 
     * @return whether a usable report directory and file name are set
     */
    @Override
    public boolean isValid()
    {
        // Hidden first, so the warning shows only when an existing file is the reason for
        // refusing.
        component.setWarningLabelVisibility(false);
        File outputDir = getReportDirectoryFromPanel();
        // The directory and name checks must come before fileExistsValid, because building the
        // file calls toLowerCase on the name.
        if (outputDir == null)
            return false;
        
        String reportFName = getReportFileNameFromPanel();
        if (reportFName == null || reportFName.equals(""))
            return false;
        
        if (!fileExistsValid())
        {
            component.setWarningLabelVisibility(true);
            return false;
        }
        
        return true;
    }
    
    /**
     * Method to get the report File
     * @return the report file, with the PDF extension added if missing
     */
    private File getReportFile()
    {
        String reportFName = getReportFileNameFromPanel();
        File reportPath = getReportDirectoryFromPanel();
        // The test ignores case. For example, "Report.PDF" is kept as is, while "Report" becomes
        // "Report.pdf".
        if (!reportFName.toLowerCase().endsWith(PDF_EXT))
            reportFName = reportFName + PDF_EXT;
        return new File(reportPath,reportFName);
    }
    
    /**
     * Method to confirm whether it can overwrite the file or not.
     * @return whether the report file may be written
     */
    protected boolean fileExistsValid()
    {
        // Overwrite skips the existence test entirely.
        boolean overwrite = getComponent().getOverwriteExisting();
        boolean valid;
        if (overwrite)
            valid = true;
        else
            valid = !getReportFile().exists();

        return valid;
    }
    
    // Methods to get important directory and file paths
    private String getStandardNotesFromPanel()
    { 
        return getComponent().getStandardNotes();
    }
    
    private File getReportDirectoryFromPanel()
    { 
        return getComponent().getReportDirectory(); 
    }
    
    private String getReportFileNameFromPanel()
    {
        return getComponent().getReportFileName();
    }
    
    
    /**
     * Add change listener to changeSupport
     * 
     * @param l the ChangeListener or ChangeEvent to be added to the 
     * changeSupport model
     * 
     * @see javax.swing.event.ChangeListener
     * @see javax.swing.event.ChangeEvent
     */
    @Override
    public void addChangeListener(ChangeListener l) 
    {
        synchronized(listeners) 
        {
            listeners.add(l);
        }
    }

    /**
     * Remove change listener from changeSupport
     * 
     * @param l the Change Listener or Change Event to be removed 
     * from the changeSupport model
     * 
     * @see javax.swing.event.ChangeListener
     * @see javax.swing.event.ChangeEvent
     */
    @Override
    public void removeChangeListener(ChangeListener l) 
    {
        synchronized(listeners) 
        {
            listeners.remove(l);
        }
    }

    /**
     * Fires a new change event to all registered listeners.
     */
    protected final void fireChangeEvent() 
    {
        Set<ChangeListener> ls;
        synchronized(listeners) 
        {
            // Copied under the lock so listeners run without it and may change the set.
            ls = new HashSet<>(listeners);
        }
        
        ChangeEvent ev = new ChangeEvent(this);
        
        for (ChangeListener l : ls) 
        {
            l.stateChanged(ev);
        }
    }
    
    /**
     * Method to get report file name
     * @param serialNumber
     * @return the default report file name
     */
    private String getReportFileName(String serialNumber)
    {
        // The default name is built from the preferred time zone, the instrument type and the
        // serial number.
        TimeZone timeZone = SharedUiUtil.getPreferredTimeZone();
        String instrumentType = uiController.getInstrumentType().toString();
        return SharedUtils.getDefaultFilename(
                timeZone, instrumentType, serialNumber, CHECK_PREFIX, PDF_EXT);
    }
    
    /**
     * Sets up the default report file name and report directory.
     * 
     * @param wiz - WizardDescriptor
     */
    @Override
    public void readSettings(WizardDescriptor wiz) 
    {
        // This may be null if the property was never set; it is passed on as is.
        String serialNum = (String)wiz.getProperty("DeviceSerialNumber");
        String reportFName = getReportFileName(serialNum);
        // Every call resets the name field to the default.
        getComponent().setReportFileName(reportFName);
        getComponent().setupReportDir();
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
        // Stored for any button, including cancel and previous.
        String standardNotes = getStandardNotesFromPanel();
        wiz.putProperty("ValidationStandardNotes", standardNotes);

        File reportFile = getReportFile();
        wiz.putProperty("ValidationReportFile", reportFile);
        
        Boolean viewReport = getComponent().isViewReport();
        wiz.putProperty("ViewValidationReport", viewReport);
    }
}
