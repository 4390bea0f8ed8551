/*
 * Singleton preferences for this instrument type, stored under a key that includes the application
 * build version so each version keeps separate settings, with 19200 baud as the default.
 */
package com.drarelia.coastal.hcat_ep.ui.util;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.drarelia.coastal.hcat_ep.ui.HcatEpInstaller;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;

public class HcatEpInstrTypePrefs extends HcatInstrTypePrefs {

    private static final BaudRate DEF_BAUD_RATE = BaudRate.B19200;

    private HcatEpInstrTypePrefs() {
        super("uci_hcat_ep_instrType_" + HcatEpInstaller.getAppBuild().getVersion(), DEF_BAUD_RATE);
    }

    public static HcatEpInstrTypePrefs getInstance() {
        return HcatEpInstrTypePrefsHolder.INSTANCE;
    }

    /**
     * The instance is created on the first getInstance call, and class initialization runs that
     * creation exactly once.
     */
    private static class HcatEpInstrTypePrefsHolder {

        private static final HcatEpInstrTypePrefs INSTANCE = new HcatEpInstrTypePrefs();
    }
}
