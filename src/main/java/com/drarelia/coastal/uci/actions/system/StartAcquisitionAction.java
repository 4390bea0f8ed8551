/*
 * Starts acquisition on each instrument in a list supplied through setInstrumentList. For each
 * entry it picks that instrument type's controller singleton and its matching start action, then
 * runs the action through the controller's state controller. Entries of any other type are
 * skipped. The list field has no default, so setInstrumentList must be called before
 * performAction.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.sunacom.ui.actions.system.StartSunaAcquisitionAction;
import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.hcat_ep.ui.actions.system.StartHcatEpAcquisitionAction;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.StartSBE37AcquisitionAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.uci.util.InstrumentInfo;

import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

public final class StartAcquisitionAction extends CallableSystemAction {

    public static final String START_ICON_RES = ActionMessages.getString("ShowAcquisitionModeAction.0");

    /**
     * Held by reference; the caller's later changes to the list show up in the next performAction.
     */
    private List<InstrumentInfo> instrumentList;

    public void setInstrumentList(List<InstrumentInfo> list) {
        instrumentList = list;
    }

    @Override
    public void performAction() {
        for (InstrumentInfo instInfo : instrumentList) {
            // Each case pairs one controller with the start action class of the same instrument,
            // so the wrong action never goes to a controller.
            switch (instInfo.getType()) {
            case SUNA:
                // Declared in the first case and reused by the later cases, since all cases share
                // one switch scope.
                UIController uiController = SUNAComUIController.getInstance();
                // SystemAction.get returns the shared instance of the action class, not a new
                // object.
                SystemAction startAction = SystemAction.get(StartSunaAcquisitionAction.class);
                // Run through the state controller rather than by calling the action directly.
                uiController.getStateController().executeAction(startAction);
                break;
            case HYDROCAT:
                uiController = SBE37UIController.getInstance();
                startAction = SystemAction.get(StartSBE37AcquisitionAction.class);
                uiController.getStateController().executeAction(startAction);
                break;
            case HYDROCAT_EP:
                uiController = HcatEpUIController.getInstance();
                startAction = SystemAction.get(StartHcatEpAcquisitionAction.class);
                uiController.getStateController().executeAction(startAction);
                break;
            // Types without a case are ignored and the loop moves to the next entry.
            default:
            }
        }
    }

    @Override
    public String getName() {
        return Bundle.CTL_StartAcquisition();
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
