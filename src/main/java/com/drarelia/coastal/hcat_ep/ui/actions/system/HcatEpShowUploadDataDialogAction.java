/*
 * Data-upload dialog action that overrides four setter hooks of the base. Each hook assigns one
 * inherited field: the UI controller, the instrument package utility, the data converter and the
 * logged-data replayer. Each value comes from a getInstance call, not a new object per call.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.drarelia.coastal.hcat_ep.data.ConvertHcatEp;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.ui.acquisition.HcatEpReplayLoggedData;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowUploadDataDialogAction;

public class HcatEpShowUploadDataDialogAction
    extends ShowUploadDataDialogAction
{
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowUploadDataDialogAction#setInstrUIController
     * ()
     */
    @Override
    protected void setInstrUIController() {
        // Points the inherited controller field at the instrument's controller.
        uiController = HcatEpUIController.getInstance();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowUploadDataDialogAction#setInstrPkgUtility
     * ()
     */
    @Override
    protected void setInstrPkgUtility() {
        // Sets the utility used for the instrument package.
        instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowUploadDataDialogAction#setInstrDataConverter
     * ()
     */
    @Override
    protected void setInstrDataConverter() {
        // Sets the converter used for uploaded data.
        dataConverter = ConvertHcatEp.getInstance();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowUploadDataDialogAction#setInstrReplayLoggedData
     * ()
     */
    @Override
    protected void setInstrReplayLoggedData() {
        // Sets the replayer used for logged data.
        replayLoggedData = HcatEpReplayLoggedData.getInstance();
    }
}
