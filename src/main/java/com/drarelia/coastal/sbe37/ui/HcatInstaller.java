/*
 * Holds application-wide settings in static fields that the module's UI reads.
 * setApplicationContext stores the build, the data and archive folders, the company names and the
 * logo file name, and setApplicationHelpSet loads the help set. The getters return these values as
 * stored, so each one is null until its setter has run. Two helpers derive folders from the stored
 * values: a per-user documents folder that is created on demand, and a per-instrument
 * conductivity-check archive path.
 */
package com.drarelia.coastal.sbe37.ui;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.dacnet.util.ServicesBuild;

import java.io.File;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.filechooser.FileSystemView;

import org.openide.modules.ModuleInstall;
import org.openide.modules.Places;

public class HcatInstaller extends ModuleInstall {
    private static final String HYDROCAT = "HydroCAT";
    protected static final String COND_CHECK = "CondCheck";

    /**
     * Company name in the form used for folder names; getUserDocsDir uses it as a path segment, so
     * it must be set by setApplicationContext first.
     */
    protected static  String appCompanyNameForFn = null;
    private static  String appCompanyName = null;
    private static ServicesBuild appBuild = null;

    private static HelpSet appHelpSet = null;
    private static File appArchiveDir = null;
    private static File appDataDir = null;
    private static String appCompanyLogoFn = null;
    
    public static void setApplicationContext(ServicesBuild build, File dataDir, File archiveDir, String companyNameForFn, String companyName, 
    		String companyLogoFn) {
    	appBuild = build;
    	appDataDir = dataDir;
    	appArchiveDir = archiveDir;
    	appCompanyNameForFn = companyNameForFn;
    	appCompanyName = companyName;
    	appCompanyLogoFn = companyLogoFn;
    }

    public static ServicesBuild getAppBuild() {
    	return appBuild;
    }
    
    /**
     * Uses the class loader of the passed object, so the help set resource is searched on that
     * object's classpath.
     */
    public static void setApplicationHelpSet(Object uciObject) throws HelpSetException {
        ClassLoader loader = uciObject.getClass().getClassLoader();

        URL url = HelpSet.findHelpSet(loader, "com/drarelia/coastal/uci/docs/UciDocs/helpset.hs");
        appHelpSet = new HelpSet(loader, url);
    }
    
    public static String getAppCompanyLogoFn() {
    	return appCompanyLogoFn;
    }
    
    public static String getAppCompanyName() {
    	return appCompanyName;
    }
    
    public static HelpSet getApplicationHelpSet() {
    	return appHelpSet;
    }
    
    public static File getAppDataDir() {
    	return appDataDir;
    }

    public static File getAppArchiveDir() {
    	return appArchiveDir;
    }

    public static File getUserDir() {
        return Places.getUserDirectory();
    }

    /**
     * Builds <default user directory>/<company folder name>/HydroCAT and creates any missing
     * folders. A failed mkdirs is only logged, so callers still get the path and must not assume
     * it exists.
     */
    public static File getUserDocsDir() {
        FileSystemView fileSystemView = FileSystemView.getFileSystemView();
        File defaultDir = fileSystemView.getDefaultDirectory();
        File userDocsDir = new File(defaultDir.getAbsolutePath() + File.separator
                + appCompanyNameForFn + File.separator + HYDROCAT);

        if(!userDocsDir.exists()) {
            if(!userDocsDir.mkdirs()) {
                EventLog.instance().debug("Failed to create directory: "
                        + userDocsDir.getAbsolutePath(), HYDROCAT);
            }
        }

        return userDocsDir;
    }
    
    /**
     * Returns <archive>/HydroCAT/<serial>/CondCheck without creating it; for example, serial 1234
     * gives .../HydroCAT/1234/CondCheck. The archive folder must already have been set by
     * setApplicationContext.
     */
    public static File getCondCheckArchiveDir(String serialNum) {
        File archiveDir = new File(getAppArchiveDir().getAbsolutePath() + File.separator + HYDROCAT
        		+ File.separator + serialNum + File.separator + COND_CHECK);
        return archiveDir;
    }

}
