/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui.actions.system;

import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * "Disconnect SUNA": disconnects the SUNA controller (it never connects).
 */
public final class SUNADisconnectSerialAction extends CallableSystemAction {

    @Override
    public void performAction() {
        SUNAComUIController.getInstance().disconnect();
    }

    @Override
    public String getName() {
        return "Disconnect SUNA";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
