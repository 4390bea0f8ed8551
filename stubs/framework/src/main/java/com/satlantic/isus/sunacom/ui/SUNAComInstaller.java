/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui;

import com.satlantic.dacnet.util.ServicesBuild;
import java.io.File;

/**
 * Holds the application context handed to the SUNA module.
 */
public class SUNAComInstaller {

    private static ServicesBuild appBuild;
    private static File appDataDir;
    private static File appArchiveDir;
    private static String appCompanyNameForFn;
    private static String appCompanyName;
    private static String appCompanyLogoFn;

    private SUNAComInstaller() {
    }

    public static synchronized void setApplicationContext(ServicesBuild build, File dataDir, File archiveDir,
            String companyNameForFn, String companyName, String companyLogoFn) {
        appBuild = build;
        appDataDir = dataDir;
        appArchiveDir = archiveDir;
        appCompanyNameForFn = companyNameForFn;
        appCompanyName = companyName;
        appCompanyLogoFn = companyLogoFn;
    }

    public static synchronized ServicesBuild getAppBuild() {
        return appBuild;
    }

    public static synchronized File getAppDataDir() {
        return appDataDir;
    }

    public static synchronized File getAppArchiveDir() {
        return appArchiveDir;
    }

    public static synchronized String getAppCompanyNameForFn() {
        return appCompanyNameForFn;
    }

    public static synchronized String getAppCompanyName() {
        return appCompanyName;
    }

    public static synchronized String getAppCompanyLogoFn() {
        return appCompanyLogoFn;
    }
}
