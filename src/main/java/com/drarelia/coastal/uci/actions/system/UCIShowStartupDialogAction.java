/*
 * Extends the shared startup dialog action so that the data directory chosen there becomes the log
 * directory of three instrument controllers' data logging windows. Each controller is handled the
 * same way, and a controller without a window is skipped.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.ui.actions.system.ShowStartupDialogAction;
import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

public class UCIShowStartupDialogAction extends ShowStartupDialogAction {

    @Override
    protected void updateDataLoggingWindow(String dataDirPath) {
        UIController uiController = SUNAComUIController.getInstance();
        DataLoggingTopComponent loggingWindow = uiController.getDataLoggingWindow();
        // A controller may have no logging window yet; it is skipped instead of failing, and the
        // other controllers are still updated.
        if (loggingWindow != null) {
            loggingWindow.setLogDir(dataDirPath);
        }

        uiController = SBE37UIController.getInstance();
        loggingWindow = uiController.getDataLoggingWindow();
        if (loggingWindow != null) {
            loggingWindow.setLogDir(dataDirPath);
        }
        
        uiController = HcatEpUIController.getInstance();
        loggingWindow = uiController.getDataLoggingWindow();
        if (loggingWindow != null) {
            loggingWindow.setLogDir(dataDirPath);
        }
    }
}
