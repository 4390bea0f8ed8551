/*
 * Keeps per-instrument-type settings for the application: a saved check-box state and three folder
 * paths, for replaying logged data, diagnostic zip files and firmware upgrade files. A single
 * shared instance is built lazily through a nested holder class. Its private constructor puts the
 * application build version into the preference path, so each build version reads and writes its
 * own set of values. Each getter returns its default when no value has been stored under the key.
 */
package com.drarelia.coastal.sbe37.ui.util;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.shared.util.InstrumentTypePreferences;
import com.satlantic.shared.util.SharedPreferences;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;

public class
HcatInstrTypePrefs
    extends InstrumentTypePreferences
{
    /**
     * Default baud rate handed to the superclass by the private constructor.
     */
    private static final BaudRate DEF_BAUD_RATE = BaudRate.B19200;

    private static final String
    KEY_ACQUIRE_INFO_CHECK_STATE = "ACQ_I_CHKSTATE";

    private static final Boolean
    DEF_ACQUIRE_INFO_CHECK_STATE = false;

    private static final String
    KEY_REPLAY_LOGGED_DATA_FOLDER = "REPLAY_LOGGED_DATA_FOLDER";

    /**
     * All three folder defaults come from the shared default data directory preference, read once
     * when this class is initialized.
     */
    private static final String
    DEF_REPLAY_LOGGED_DATA_FOLDER = SharedPreferences.getDefaultDataDirPref();

    private static final String
    KEY_DIAGNOSTIC_ZIPFILE_LOCATION = "DIAGNOSTIC_ZIPFILE_LOCATION";

    private static final String
    DEF_DIAGNOSTIC_ZIPFILE_LOCATION = SharedPreferences.getDefaultDataDirPref();

    private static final String
    KEY_UPGRADE_FW_FILE_FOLDER = "UPGRADE_FW_FILE_FOLDER";

    private static final String
    DEF_UPGRADE_FW_FILE_FOLDER = SharedPreferences.getDefaultDataDirPref();

    private
    HcatInstrTypePrefs()
    {
        // The path is the fixed prefix plus the build version, so values stored under one version
        // are not found under another version's path.
        super("uci_hcat_instrType_" + HcatInstaller.getAppBuild().getVersion(),
              DEF_BAUD_RATE);
    }

    /**
     * Lets subclasses supply their own preference path and default baud rate instead of the
     * versioned path.
     */
    protected
    HcatInstrTypePrefs( String prefPath, BaudRate defBaudRate )
    {
        super( prefPath, defBaudRate );
    }

    public static
    HcatInstrTypePrefs
    getInstance()
    {
        return HcatInstrTypePrefsHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class only on the first getInstance call, and it runs that
     * initialization once, so only one instance is built even if several threads make the first
     * call together.
     */
    private static class HcatInstrTypePrefsHolder
    {
        private static final HcatInstrTypePrefs INSTANCE =
            new  HcatInstrTypePrefs();
    }

    public void
    storeShowAcquireInfoCheckStatePref( Boolean state )
    {
        preferences.putBoolean( KEY_ACQUIRE_INFO_CHECK_STATE, state );
    }

    public boolean
    getShowAcquireInfoCheckStatePref()
    {
        // Returns false until a state has been stored.
        return preferences.getBoolean( KEY_ACQUIRE_INFO_CHECK_STATE,
                                       DEF_ACQUIRE_INFO_CHECK_STATE );
    }

    public void
    storeReplayLoggedDataFolder( String path )
    {
        preferences.put( KEY_REPLAY_LOGGED_DATA_FOLDER, path );
    }

    public String
    getReplayLoggedDataFolder()
    {
        return preferences.get( KEY_REPLAY_LOGGED_DATA_FOLDER,
                                DEF_REPLAY_LOGGED_DATA_FOLDER );
    }

    public String
    getDiagnosticZipfileFolder()
    {
        return preferences.get( KEY_DIAGNOSTIC_ZIPFILE_LOCATION,
                                DEF_DIAGNOSTIC_ZIPFILE_LOCATION );
    }

    public void
    storeUpgradeFwFileFolder( String path )
    {
        preferences.put( KEY_UPGRADE_FW_FILE_FOLDER, path );
    }

    public String
    getUpgradeFwFileFolder()
    {
        return preferences.get( KEY_UPGRADE_FW_FILE_FOLDER,
                                DEF_UPGRADE_FW_FILE_FOLDER );
    }
}
