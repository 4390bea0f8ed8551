/*
 * Disconnects every instrument in the list, one after another in list order. For each instrument
 * it gets that type's disconnect action and runs it through that module's state controller.
 * Instruments whose type matches none of the cases are skipped, and an empty list does nothing.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.isus.sunacom.ui.actions.system.SUNADisconnectSerialAction;
import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.controller.UIController;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpDisconnectSerialAction;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.SBE37DisconnectSerialAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.uci.util.InstrumentInfo;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

public final class SerialDisconnectAction extends CallableSystemAction {
    /**
     * The icon resource path is read from `ActionMessages` under the key "DisconnectAction.0".
     */
    private static final String DISCONNECT_ICON_RES = ActionMessages.getString("DisconnectAction.0"); //NOI18N
    private List<InstrumentInfo> instrumentList = new ArrayList<InstrumentInfo>();

    /**
     * Keeps the given list object itself, not a copy, so later changes made by the caller are seen
     * by `performAction`; until this is called the list is empty.
     */
    public void setInstrumentList(List<InstrumentInfo> list) {
        instrumentList = list;
    }

    public void performAction() {
        for (InstrumentInfo instInfo : instrumentList) {
            switch (instInfo.getType()) {
                case HYDROCAT:
                    UIController uiController = SBE37UIController.getInstance();
                    // `SystemAction.get` supplies the shared instance of the module's disconnect
                    // action, which is run by that module's state controller rather than called
                    // directly.
                    SystemAction action = SystemAction.get(SBE37DisconnectSerialAction.class);
                    uiController.getStateController().executeAction(action);
                    break;
                case HYDROCAT_EP:
                    uiController = HcatEpUIController.getInstance();
                    action = SystemAction.get(HcatEpDisconnectSerialAction.class);
                    uiController.getStateController().executeAction(action);
                    break;
                case SUNA:
                    uiController = SUNAComUIController.getInstance();
                    action = SystemAction.get(SUNADisconnectSerialAction.class);
                    uiController.getStateController().executeAction(action);
                    break;
            }
        }
    }
    public String getName() {
        return Bundle.CTL_SerialDisconnect();
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false makes `performAction` run on the calling thread instead of in the
     * background.
     */
    protected boolean asynchronous() {
        return false;
    }

    @Override
    protected String iconResource() {
        return DISCONNECT_ICON_RES;
    }
}
