/*
 * Adds a stored directory for pH calibration reports to the inherited preferences; it defaults to
 * the shared default data directory.
 */
package com.drarelia.coastal.hcat_ep.ui.util;

import com.satlantic.shared.util.SharedPreferences;
import com.drarelia.coastal.sbe37.ui.util.HcatPreferences;

import java.io.File;

public class HcatEpPreferences extends HcatPreferences {
    
    private static final String KEY_PH_CAL_REPORT_PATH = "PHCAL_REPORT_PATH";
    private static final String DEF_PH_CAL_REPORT_PATH = SharedPreferences.getDefaultDataDirPref();
    
    private HcatEpPreferences() {
    }

    /**
     * Save path of directory for storing the pH calibration report files.
     *
     * @param path path of pH calibration report directory
     */
    public static void storePHCalReportDataDirectory(String path) {
        preferences.put(KEY_PH_CAL_REPORT_PATH, path);
    }
    
    private static String getPHCalReportDataDirectory() {
        return preferences.get(KEY_PH_CAL_REPORT_PATH, DEF_PH_CAL_REPORT_PATH);
    }
    
     public static File getPhCalDataDir() {
        final String dirPath = getPHCalReportDataDirectory();
        File pdfReportDir = new File(dirPath);
        // A missing stored directory is created along with its parents. If that fails, for example
        // on a path without write permission, the default data directory is returned instead.
        if (!pdfReportDir.exists()) {
            final boolean dirCreated = pdfReportDir.mkdirs();
            if (!dirCreated) {
                pdfReportDir = new File(DEF_PH_CAL_REPORT_PATH);
            }
        }
        return pdfReportDir;
    }
}
