/*
 * Overrides the shared firmware-upgrade utility's hooks for this instrument type, supplying the
 * preferences object from HcatInstrTypePrefs.getInstance(), a localized file-browser type label,
 * and the filename pattern of the HCATEPFWTXT file type.
 */
package com.drarelia.coastal.hcat_ep.ui.fwupgrade;

import com.satlantic.shared.util.FileType;
import com.drarelia.coastal.sbe37.ui.fwupgrade.UpgradeFirmwareUtil;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;

import org.openide.util.NbBundle;

public class HcatEpUpgradeFirmwareUtil extends UpgradeFirmwareUtil {

    /**
     * Looked up from the bundle once, when the class loads.
     */
    private static final String BROWSER_HCAT_EP_FILE_TYPE =
            NbBundle.getMessage(HcatEpUpgradeFirmwareUtil.class, "HcatEpUpgradeFirmwareUtil.0");
    

    @Override
    protected HcatInstrTypePrefs getInstrumentTypePreferences() {
        return HcatInstrTypePrefs.getInstance();
    }

    @Override
    protected String getBrowserFileType(){
        return BROWSER_HCAT_EP_FILE_TYPE;
    }
    
    @Override
    protected String getFWFileNameRegExp() {
        return FileType.HCATEPFWTXT.getFilenameRegExp();
    }
}
