/*
 * Fills the hooks of the inherited replay utility with HydroCAT-EP values: the instrument
 * preferences, the file type label from the resource bundle, the instrument type held by the UI
 * controller and the package type string.
 */
package com.drarelia.coastal.hcat_ep.ui.acquisition;

import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpInstrTypePrefs;
import com.drarelia.coastal.sbe37.ui.acquisition.ReplayLoggedDataUtil;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;

import org.openide.util.NbBundle;

 /**
  * The extension that uses the correct file type and instrument prefs when creating
  * a replayed instrument. These are specific to HydroCAT-EP.
  */
public class ReplayLoggedDataUtilHcatEp extends ReplayLoggedDataUtil {
    private static final String HYDROCAT_EP_BROWSER_FILE_TYPE = NbBundle.getMessage(ReplayLoggedDataUtilHcatEp.class, "ReplayLoggedDataUtilHcatEp.0");

    protected HcatInstrTypePrefs getInstrumentTypePreferences() {
        return HcatEpInstrTypePrefs.getInstance();
    }
    
    protected String getBrowserFileType() {
        return HYDROCAT_EP_BROWSER_FILE_TYPE;
    }

    protected InstrumentType getInstrumentType() {
        return HcatEpUIController.getInstance().getInstrumentType();
    }

    protected String getPackageInstrumentType() {
        // The same literal that HcatEpSerialConnectAction requires as the device type reported by
        // the instrument.
        return "HydroCAT-EP";
    }
}
