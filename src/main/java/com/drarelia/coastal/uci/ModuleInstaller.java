/*
 * Prepares the application when the module is restored and hands the shared build details,
 * per-user directories and company names to each instrument module. `restored` fills the static
 * `appDataDir`, `appArchiveDir` and `log4jParentDir` through `setUpDirectories`. It does this
 * before anything reads them, including the installers, `getAppDataDir` and `initLog`. The
 * remaining work waits until the main window is ready: docking the output window, starting the
 * event log and diagnostic repository, and running the startup dialog action.
 */
package com.drarelia.coastal.uci;

import com.satlantic.dacnet.tam.util.LogMessage;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.isus.sunacom.SUNACoreApplicationContext;
import com.satlantic.isus.sunacom.ui.SUNAComInstaller;
import com.satlantic.shared.ui.options.MessageLoggingOptionsPanelController;
import com.satlantic.shared.util.DiagnosticDataRepository;
import com.satlantic.shared.util.SharedUiUtil;
import com.drarelia.coastal.hcat_ep.ui.HcatEpInstaller;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.uci.actions.system.UCIShowStartupDialogAction;
import com.drarelia.coastal.uci.controller.CommonUIController;
import com.drarelia.coastal.uci.util.UCIBuild;
import com.drarelia.coastal.uci.util.UCIPreferences;

import java.io.File;
import java.io.IOException;

import javax.help.HelpSetException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.modules.ModuleInstall;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ModuleInstaller extends ModuleInstall {

    /**
     * Build description shared by the whole application; its `name` and `majorVersion` form the
     * directory names, and its version string becomes the build number.
     */
    public static final UCIBuild uciBuild = new UCIBuild();

    /**
     * Path under the user's home directory, used only on macOS.
     */
    private static final String MAC_APP_DIR = "Library"+File.separator+"Application Support";

    private static final String COMPANY_NAME_FOR_FN = "Example-Marine";
    private static final String COMPANY_NAME = "Example Marine";
    private static final String COMPANY_LOGO_FN = "com/satlantic/isus/sunacom/resources/sea-bird-scientific.gif";
    private static final String OUTPUT_ID = "output";

    /**
     * On macOS this is a path starting with the separator, joining `MAC_APP_DIR` to `name` and
     * `majorVersion` with no space between them; on other platforms it is "." and is passed
     * unchanged to the event log.
     */
    private static String log4jParentDir = null;
    private static File appDataDir = null;
    private static File appArchiveDir = null;

    
    /**
     * Returns null until `restored` has run `setUpDirectories`.
     */
    public static File getAppDataDir() {
        return appDataDir;
    }

    @Override
    public void restored() {
        System.setProperty("netbeans.buildnumber", uciBuild.getVersionAndBuild());
        System.getProperties().put("netbeans.indexing.noFileRefresh", "true");
        // Must run before the installers below, since they receive `appDataDir` and
        // `appArchiveDir` as set here; otherwise they would get null.
        setUpDirectories();
        UCIPreferences.initializePrefs();

        // if we're on a Mac, remove the application menu
        if (Utilities.isMac()) {

            // On macOS the "U&CI" folder under the Menu configuration root is deleted; if deletion
            // fails, the error is ignored and the menu stays.
            FileObject menu = FileUtil.getConfigRoot().getFileObject("Menu");
            FileObject appMenu = menu.getFileObject("U&CI");
            if (appMenu != null) {
                try {
                    appMenu.delete();
                } catch (IOException ignored) {
                }
            }

        }

        SUNACoreApplicationContext.setContext(COMPANY_LOGO_FN);

        // Each instrument module gets the same build, directories and names.
        SUNAComInstaller.setApplicationContext(uciBuild, appDataDir, appArchiveDir, COMPANY_NAME_FOR_FN, COMPANY_NAME, COMPANY_LOGO_FN);
        HcatInstaller.setApplicationContext(uciBuild, appDataDir, appArchiveDir, COMPANY_NAME_FOR_FN, COMPANY_NAME, COMPANY_LOGO_FN);
        try {
            // A help set failure is only printed, and startup carries on.
            HcatInstaller.setApplicationHelpSet(uciBuild);
        } catch (HelpSetException hsEx) {
            System.out.println("Error setting Application Help Set for the HydroCAT module");
        }
        HcatEpInstaller.setApplicationContext(uciBuild, appDataDir, appArchiveDir, COMPANY_NAME_FOR_FN, COMPANY_NAME, COMPANY_LOGO_FN);
        // The HydroCAT-EP installer's own `restored` is called directly here, after its context is
        // set.
        new HcatEpInstaller().restored();
        try {
            HcatEpInstaller.setApplicationHelpSet(uciBuild);
        } catch (HelpSetException hsEx) {
            System.out.println("Error setting Application Help Set for the HydroCAT-EP module");
        }

        MessageLoggingOptionsPanelController.setHelpId("GUID-E8C328F7-9A36-4BF3-9080-A1F2A88216BA");

        // Docking
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                // Attempt to dock the console into the output mode
                CommonUIController uiController = CommonUIController.getInstance();
                // If there is no output mode, docking is skipped but logging and the startup
                // dialog still run.
                Mode outputMode = WindowManager.getDefault().findMode(OUTPUT_ID);
                if (outputMode != null) {
                    TopComponent ouputWin = WindowManager.getDefault().findTopComponent(OUTPUT_ID);
                    outputMode.dockInto(ouputWin);
                }


                // Runs here, after `restored` has set the directories that `initLog` reads.
                initLog();

                UCIShowStartupDialogAction startupAction = new UCIShowStartupDialogAction();
                uiController.executeAction(startupAction);

            }
        });

    }
    private void setUpDirectories() {
        String appDataDirPath;
        String appArchiveDirPath;
        // For a build named Foo with major version 3, data goes under `COMPANY_NAME_FOR_FN`/Foo 3
        // and archives under `COMPANY_NAME_FOR_FN`/Foo, so the archive folder is shared across
        // major versions.
        String subDataDir = COMPANY_NAME_FOR_FN+ File.separator + uciBuild.name + " " + uciBuild.majorVersion;
        String subArchiveDir = COMPANY_NAME_FOR_FN+ File.separator + uciBuild.name;

        if (Utilities.isMac()) {
            String homeDir = System.getProperty("user.home");
            appDataDirPath = homeDir + File.separator + MAC_APP_DIR + File.separator + subDataDir;
            appArchiveDirPath = homeDir + File.separator + MAC_APP_DIR + File.separator + subArchiveDir;
            log4jParentDir = File.separator + MAC_APP_DIR + File.separator + uciBuild.name + uciBuild.majorVersion;
        } else {
            // Outside macOS, the base folder comes from the APPDATA environment variable.
            String homeDir = System.getenv("APPDATA");
            appDataDirPath = homeDir + File.separator + subDataDir;
            appArchiveDirPath = homeDir + File.separator + subArchiveDir;
            log4jParentDir = ".";
        }

        appDataDir = new File(appDataDirPath);
        appArchiveDir = new File(appArchiveDirPath);

        // `mkdirs` also creates missing parent folders; a failure is only printed and the `File`
        // is still kept.
        if (!appDataDir.exists()) {
            if (!appDataDir.mkdirs()) {
                System.out.println("Error creating Application Data directory for UCI");
            }
        }

        if (!appArchiveDir.exists()) {
            if (!appArchiveDir.mkdirs()) {
                System.out.println("Error creating Application Archive directory for UCI");
            }
        }

    }


    /**
     * Each step is guarded by `isInitComplete`, so calling this again does not reinitialize. The
     * event log is set up from the data directory, the build name and `log4jParentDir`. Then
     * logging settings from preferences are applied and the build details are logged as message
     * M2. The diagnostic repository is set up from the same data directory.
     */
    public void initLog() {
        EventLog eventLog = EventLog.instance();


        System.out.println("Initalize log file from " + appDataDir.getAbsolutePath());

        DiagnosticDataRepository diagRepo;
        if (!eventLog.isInitComplete()) {
            eventLog.initalize(appDataDir, uciBuild.name, log4jParentDir);
            SharedUiUtil.updateLoggingParamsFromPreferences();
            eventLog.info(LogMessage.M2, "UCI", uciBuild.returnFormattedString());
        }

        diagRepo = DiagnosticDataRepository.instance();
        if (!diagRepo.isInitComplete()) {
            diagRepo.initialize(appDataDir);
        }
    }

}
