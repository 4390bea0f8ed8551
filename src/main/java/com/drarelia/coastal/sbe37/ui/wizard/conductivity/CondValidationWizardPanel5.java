package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.reference.CondCheckProperties;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.TreeMap;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * When the wizard panel is created, it is added to the
 * WizardDescriptor.  This panel builds CondCheckProperties objects from the 
 * wizard properties and adds them to the check summary table.
 * It also reads all previously archived conductivity check files
 * and adds them to the check summary table, newest first. 
 *
 */
public class CondValidationWizardPanel5 implements WizardDescriptor.Panel<WizardDescriptor>
{
    /**
     * The visual component that displays this panel. 
     * If you need to access the component from this class, 
     * just use getComponent().
     */
    private CondValidationVisualPanel5 component;
    
    @Override
    public CondValidationVisualPanel5 getComponent() 
    {
        if(component == null)
            component = new CondValidationVisualPanel5();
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
     * 
     * @return A boolean which detail whether the GUI is valid
     */
    @Override
    public boolean isValid()
    {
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
     * Reads the settings stored within the wizard.
     * Builds the CondCheckProperties objects and reads the archived check files, 
     * then adds the CondCheckProperties objects to the current summary table.
     * 
     * @param wiz - WizardDescriptor
     */
    @Override
    public void readSettings(WizardDescriptor wiz) 
    {
        // Sorted by time stamp. An entry with an equal time stamp replaces the earlier one,
        // including a current check replaced by an archived file.
        TreeMap<Date,CondCheckProperties> checkMap = new TreeMap<>();
        
        CondCheckProperties checkProps;
        Date timeStamp;
        Double standardCond; 
        Double measuredCond;
        Boolean pass; 
        
        //Zero Conductivity
        Boolean zeroCondPassed = true;
        String serialNumber = "";
        
        // Unboxing throws a NullPointerException if the counter is missing. Standards are keyed 1
        // to total; for example, total 3 reads suffixes 1, 2 and 3.
        final int total = (Integer) wiz.getProperty("CondStandardCounter");
        
        //Zero Conductivity
        Double zeroCondFreq = (Double)wiz.getProperty("ZeroCondFrequency");
        Double measuredZeroCondFreq = (Double)wiz.getProperty("MeasuredZeroCondFrequency");
        
        //Standard Conductivity
        for(int index = 0; index < total; index++)
        {
            int count = index + 1; 
            
            String standardPropertyKey = "CondCheckTimeStamp"+count;
            timeStamp = (Date)wiz.getProperty(standardPropertyKey);
            
            standardPropertyKey = "StandardConductivity"+count;
            standardCond = (Double)wiz.getProperty(standardPropertyKey);
            
            standardPropertyKey = "MeasuredConductivity"+count;
            measuredCond = (Double)wiz.getProperty(standardPropertyKey);
            
            standardPropertyKey = "StandardCheckResults"+count;
            // Every index must have all four properties; a missing one throws when cast or
            // unboxed.
            pass = ((StandCondChkResults)wiz.getProperty(standardPropertyKey)).isPassed();
         
            checkProps = new CondCheckProperties(timeStamp, serialNumber,
                zeroCondFreq.doubleValue(), measuredZeroCondFreq.doubleValue(), zeroCondPassed.booleanValue(),
                standardCond.doubleValue(), measuredCond.doubleValue(), pass.booleanValue());

            checkMap.put(checkProps.getTimeStamp(), checkProps);
        }
        
        // A directory that does not exist just skips the archived checks.
        File archiveDir = (File)wiz.getProperty("CondArchiveDirectory");
        if (archiveDir.exists())
        {
            File[] checkFiles = archiveDir.listFiles(new FilenameFilter()
            {
                @Override
                public boolean accept(File dir, String name)
                {
                    // The suffix match is case sensitive, so ".CRC" files are skipped.
                    return name.endsWith(".crc");
                }
            });
            
            for (File propFile : checkFiles)
            {
                try
                {
                    // A file that cannot be read is logged at debug level and skipped, and the
                    // other files are still read.
                    checkProps = new CondCheckProperties(propFile);
                    checkMap.put(checkProps.getTimeStamp(), checkProps);
                }
                catch(SharedCoreException scEx)
                {
                    EventLog.instance().debug("Failed to create conductivity check properties.", "HydroCAT", scEx);
                }
            }
        }
        
        int rowIndex = 0;
        // The descending map puts the newest check in row 0.
        for (CondCheckProperties chkProps : checkMap.descendingMap().values())
        {
            getComponent().addCondCheckToTable(chkProps, rowIndex++);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) 
    {
        
    }
    
}
