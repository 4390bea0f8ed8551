/*
 * Opens the serial connect dialog for the HcatEp instrument. The inherited dialog flow asks
 * getConnectAction for the action that performs the connection, and this override returns an
 * HcatEp serial connect action tied to the open dialog.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.shared.ui.actions.simple.SerialConnectAction;
import com.drarelia.coastal.hcat_ep.ui.actions.simple.HcatEpSerialConnectAction;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowConnectDialogAction;

import org.openide.util.HelpCtx;

public class HcatEpShowConnectDialogAction extends ShowConnectDialogAction
{
  public HcatEpShowConnectDialogAction()
  {
    uiController = HcatEpUIController.getInstance();
  }


  /**
   * Creates a new connect action on each call with the baud rate, port and auto-baud flag chosen
   * in the dialog.
   */
  @Override
  protected SerialConnectAction getConnectAction(BaudRate baudRate, String comPort, boolean doAutoBaud)
  {
    HcatEpSerialConnectAction connectAction = new HcatEpSerialConnectAction(baudRate, comPort, doAutoBaud);
    // Passes the inherited dialog field to the connect action so that the action can refer to the
    // dialog that started it.
    connectAction.setConnectDialog(dialog);
    return connectAction;
  }

  /**
   * Fixed help ID string that selects this dialog's help page.
   */
  @Override
  public HelpCtx getHelpCtx()
  {
    return new HelpCtx("GUID-5747D598-BD55-4204-9B17-C70F2C73AC20");
  }
}
