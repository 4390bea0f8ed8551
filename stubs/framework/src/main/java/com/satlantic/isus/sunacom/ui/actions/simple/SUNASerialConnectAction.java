/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui.actions.simple;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.isus.sunacom.settings.SettingsBean;
import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.isus.sunacom.util.SunaLogMessage;
import com.satlantic.shared.ui.actions.simple.SerialConnectAction;
import java.awt.event.ActionEvent;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Connect to a SUNA: reports that the SUNA is not available and ends the attempt unconnected.
 */
public class SUNASerialConnectAction extends SerialConnectAction {

    public SUNASerialConnectAction(BaudRate initBaudRate, String portName, boolean autoBaud) {
        super(SUNAComUIController.getInstance(), initBaudRate, portName, autoBaud);
        setAutoBaudRates(SettingsBean.getBaudRates());
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        EventLog.instance().warn(SunaLogMessage.M9002, "SUNA", getPortName());
        DialogDisplayer.getDefault().notifyLater(new NotifyDescriptor.Message(
                SunaLogMessage.M9001.getText(), NotifyDescriptor.WARNING_MESSAGE));
        connectedToPort(null, null, false);
    }
}
