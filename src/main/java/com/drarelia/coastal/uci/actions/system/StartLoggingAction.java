/*
 * Starts data logging for each listed instrument by finding the controller for its type and
 * calling startLogging on that controller's data logging window. Entries of unhandled types are
 * skipped. The list starts empty, so performAction before setInstrumentList does nothing.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.uci.util.InstrumentInfo;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public final class StartLoggingAction extends CallableSystemAction {

    /**
     * Classpath location of the icon image, returned by iconResource.
     */
    private static final String START_ICON_RES = "com/satlantic/shared/ui/icons/small/apps/forward24.png";

    /**
     * Starts empty so performAction is a no-op until a list is set; the setter replaces this
     * reference without copying.
     */
    private List<InstrumentInfo> instrumentList = new ArrayList<InstrumentInfo>();

    public void setInstrumentList(List<InstrumentInfo> list) {
        instrumentList = list;
    }

    @Override
    public void performAction() {
        for (InstrumentInfo instInfo : instrumentList) {
            // Each case goes from the controller singleton to its data logging window and starts
            // logging there.
            switch (instInfo.getType()) {
            case SUNA:
                // Declared in the first case and reused by the later ones, since the switch cases
                // share one scope.
                UIController uiController = SUNAComUIController.getInstance();
                uiController.getDataLoggingWindow().startLogging();
                break;
            case HYDROCAT:
                uiController = SBE37UIController.getInstance();
                uiController.getDataLoggingWindow().startLogging();
                break;
            case HYDROCAT_EP:
                uiController = HcatEpUIController.getInstance();
                uiController.getDataLoggingWindow().startLogging();
                break;
            // Types without a case are skipped, and the loop continues with the next entry.
            default:
            }
        }
    }

    @Override
    public String getName() {
        return Bundle.CTL_StartLogging();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    protected String iconResource() {
        return START_ICON_RES;
    }
}
