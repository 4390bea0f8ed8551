/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui.actions.system;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.isus.sunacom.util.SunaLogMessage;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * "Start SUNA Acquisition": reports that SUNA acquisition is not available.
 */
public final class StartSunaAcquisitionAction extends CallableSystemAction {

    @Override
    public void performAction() {
        EventLog.instance().warn(SunaLogMessage.M9002, "SUNA", getName());
        DialogDisplayer.getDefault().notifyLater(new NotifyDescriptor.Message(
                SunaLogMessage.M9001.getText(), NotifyDescriptor.WARNING_MESSAGE));
    }

    @Override
    public String getName() {
        return "Start SUNA Acquisition";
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
