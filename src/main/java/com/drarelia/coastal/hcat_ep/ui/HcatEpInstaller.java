package com.drarelia.coastal.hcat_ep.ui;

import com.satlantic.dacnet.util.EventLog;
import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

public class HcatEpInstaller extends HcatInstaller {
    // Instrument name, used in directory names and log messages
    private static final String HYDROCAT_EP = "HydroCAT-EP";

    /**
     * Returns the app-specific directory in ~/My Documents (~/Documents). The directory is created if it doesn't exist.
     * Use this to store non-hidden app-specific files (containing anything other than preferences/settings).
     *
     * @return The instrument base directory
     */
    public static File getUserDocsDir() {
        // Build the app-specific directory path and create it if needed
        File userDocsDir;
        // The default directory is platform dependent; on Windows it is usually the user's
        // Documents folder.
        File defaultDir = FileSystemView.getFileSystemView().getDefaultDirectory();
        // appCompanyNameForFn is not declared here, so it comes from the HcatInstaller hierarchy.
        // Example path: <Documents>/<company>/HydroCAT-EP.
        userDocsDir =  new File(defaultDir.getAbsolutePath()
                + File.separator
                + appCompanyNameForFn
                + File.separator
                + HYDROCAT_EP);
        // If creation fails, it is only logged at debug level. The path is still returned, so
        // callers may receive a directory that does not exist.
        if (!userDocsDir.exists() && !userDocsDir.mkdirs()) {
            EventLog.instance().debug("Failed to create directory: " + userDocsDir.getAbsolutePath(), HYDROCAT_EP);
        }
        return userDocsDir;
    }

    /**
     * Returns the app archive backup directory for a specific serial number (CondCheck archive directory)
     *
     * @return The instrument's back up directory for the CondCheck application
     */
    public static File getCondCheckArchiveDir(String serialNum) {
        File archiveDir;
        // This path is only built, never created. Callers must create it before writing into it.
        archiveDir = new File(getAppArchiveDir().getAbsolutePath()
                + File.separator
                + HYDROCAT_EP
                + File.separator
                + serialNum
                + File.separator
                + "CondCheck");
        return archiveDir;
    }  // End getCondCheckArchiveDir

    /**
     * This replaces the inherited restored behaviour without calling super. Startup here only
     * creates the factory settings preferences file.
     */
    @Override
    public void restored() {

        //  Creates the factory settings preferences file
        FactorySettingsPrefs.getInstance().createPreferencesFile();
        
    }   // restored
}
