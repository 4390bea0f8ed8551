package com.drarelia.coastal.uci.util;

import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedPreferences;
import com.drarelia.coastal.uci.ModuleInstaller;

import java.io.File;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.filechooser.FileSystemView;

import org.openide.util.NbPreferences;

/**
 *
 * Class that deals with UCI preferences storage and retrieval
 */
public class UCIPreferences extends SharedPreferences {

    private static final String KEY_INSTR_TYPE = "INSTR_TYPE";

    private static final String KEY_REPLAY_TIME_SERIES_MODE = "REPLAY_TIME_SERIES_MODE";

    private static final InstrumentType DEF_INSTR_TYPE = InstrumentType.HYDROCAT;
    private static final String DEF_REPLAY_TIME_SERIES_MODE = "editor";

    private static final String DEF_UCI_FOLDER_NAME = "UCI";

    /**
     * hide constructor
     */
    private UCIPreferences() {
    }

    /**
     * initialize the versioned prefs node
     */
    public static void initializePrefs() {
        // The node name is "uci_" plus the build version, so each version keeps its own settings.
        // ModuleInstaller.uciBuild must already be set.
        Preferences prefs = NbPreferences.root().node("uci" + "_" + ModuleInstaller.uciBuild.getVersion());
        initialize(prefs);
    }

    /**
     *
     * @return the default instrument type stored in the prefs
     */
    public static InstrumentType getDefaultInstrumentTypePref() {

        String instrType = preferences.get(KEY_INSTR_TYPE, DEF_INSTR_TYPE.name());
        InstrumentType defaultType;

        // A stored name that is no longer an InstrumentType constant falls back to HYDROCAT
        // instead of throwing.
        try {
            defaultType = InstrumentType.valueOf(instrType);
        } catch (IllegalArgumentException iaEx) {
            defaultType = InstrumentType.HYDROCAT;
        }

        return defaultType;
    }

    /**
     * store the default instrument type
     *
     * @param instrType
     */
    public static void storeDefaultInstrumentTypePref(InstrumentType instrType) {
        // Stores the constant name so valueOf can read it back. instrType must not be null.
        preferences.put(KEY_INSTR_TYPE, instrType.name());
    }

    /**
     * store the docking mode for ReplayTimeSeries TopComponent
     *
     * @param modeName
     */
    public static void storeReplayTimeSeriesDockingMode(String modeName) {
        preferences.put(KEY_REPLAY_TIME_SERIES_MODE, modeName);
    }

    /**
     * get the docking mode of the ReplayTimeSeries TopComponent
     *
     */
    public static String getReplayTimeSeriesDockingMode() {
        return preferences.get(KEY_REPLAY_TIME_SERIES_MODE, DEF_REPLAY_TIME_SERIES_MODE);
    }

    /**
     * set the prefs node and create the default data directory if missing
     */
    public static void initialize(Preferences prefs) {

        File defaultDir = FileSystemView.getFileSystemView().getDefaultDirectory();

        // The static getters and setters read this node, so initialize must run before any of
        // them.
        preferences = prefs;

        Path path = defaultDir.toPath();
        // The data folder is "UCI" under the platform default directory, kept as an absolute path.
        DEF_DEFAULT_DIR = path.resolve(DEF_UCI_FOLDER_NAME).toAbsolutePath().toString();

        File dataDir = new File(DEF_DEFAULT_DIR);
        // An existing folder is left as is. Otherwise it is created along with any missing
        // parents.
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }

    }

}
