/*
 * Shows a modal dialog for opening a serial connection to an instrument, filled with the available
 * ports, the supported baud rates and the stored default rate, port and autobaud choice. The panel
 * is given this object as its connecter, so pressing Connect ends up in doConnectAttempt. That
 * method builds a connect action tied to the dialog, registers this object as its listener and
 * runs it through the state controller. connectedToPort then hides the dialog on success or
 * re-enables the panel on failure. Both callbacks read the dialog and panel fields set by
 * performAction, so they rely on performAction having run first.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.shared.listener.SerialDeviceListener;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.serial.SerialPortConnecter;
import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.simple.SerialConnectAction;
import com.satlantic.shared.ui.actions.state.DisconnectedStateAction;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.ui.panels.ConnectSerialPanel;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.actions.simple.HcatSerialConnectAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/**
 * The Connect action brings up a dialog that allows a user to configure and startup a connection to a instrument.
 *
 */
public class ShowConnectDialogAction extends CallableSystemAction implements SerialPortConnecter, SerialDeviceListener, DisconnectedStateAction {

    /**
     * Icon path is read from the shared action message bundle rather than written here.
     */
    private static final String CONNECT_ICON_24 = ActionMessages.getString("ConnectAction.0");

    protected SBE37UIController uiController = SBE37UIController.getInstance();

    private ConnectSerialPanel connectPanel;
    /**
     * Protected and shared with the connect action, which receives it through getConnectAction.
     */
    protected JDialog dialog;

    public ShowConnectDialogAction() {
        super();
    }

    @Override
    public void performAction() {
        final JButton connectBn = new JButton(ActionUtil.CONNECT_BUTTON);
        final JButton cancelBn = new JButton(ActionUtil.CANCEL_BUTTON);
        final JButton abortBn = new JButton(ActionUtil.ABORT_BUTTON);
        final Object[] allButtons = new Object[]{connectBn, abortBn, cancelBn};
        // Connect is left out, so pressing it starts an attempt without closing the dialog; only
        // Abort and Cancel dismiss it.
        final Object[] closeButtons = new Object[]{abortBn, cancelBn};

        final Collection<String> portNames = SBE37UIController.getSerialPorts(true);

        final BaudRate[] allBaudRates = SettingsBean.getBaudRates();

        // These stored preferences preselect the panel's port, rate and autobaud fields.
        final BaudRate defaultRate = uiController.getInstrumentTypePrefs().getDefaultBaudRatePref();
        final String defaultPort = uiController.getInstrumentTypePrefs().getDefaultComPortPref();
        final boolean autobaud = uiController.getInstrumentTypePrefs().getDefaultAutobaudPref();

        connectPanel = new ConnectSerialPanel(this, portNames, allBaudRates, defaultRate, defaultPort, autobaud, connectBn, abortBn, cancelBn);

        // The panel is also passed as the button listener, so it receives the Connect, Abort and
        // Cancel presses; Connect is the default button.
        final DialogDescriptor dd = new DialogDescriptor(connectPanel, "Connect", true, allButtons, connectBn, DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, connectPanel);
        dd.setHelpCtx(getHelpCtx());
        dd.setClosingOptions(closeButtons);

        dialog = (JDialog) DialogDisplayer.getDefault().createDialog(dd);
        // The window's close control does nothing, so the dialog ends only through Abort, Cancel
        // or a successful connection hiding it.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // The descriptor is modal, so this call blocks until the dialog is closed.
        dialog.setVisible(true);
        dialog.toFront();

        // Only Abort needs follow-up, cancelling any autobaud search still running; Cancel simply
        // returns.
        if (dd.getValue().equals(abortBn)) {
            uiController.abortAutoBaudConnection();
        }
    }

    /**
     * Get the command that will be performed by this Connect action. Can be overridden by subclasses.
     *
     * @param baudRate The baud rate of the connection.
     * @param comPort  The com port to connect to.
     * @param doAutoBaud Whether to determine the baud rate automatically.
     * @return The connect command that will be used for the connect action.
     */
    protected SerialConnectAction getConnectAction(final BaudRate baudRate, final String comPort, final boolean doAutoBaud) {
        final HcatSerialConnectAction connectAction = new HcatSerialConnectAction(baudRate, comPort, doAutoBaud);
        // The dialog is null here if performAction has not created it yet.
        connectAction.setConnectDialog(dialog);

        return connectAction;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.satlantic.shared.serial.SerialPortConnecter#doConnectAttempt(com.satlantic.dacnet.instPkg.BaudRate,
     * java.lang.String, boolean)
     */
    @Override
    public void doConnectAttempt(final BaudRate baudRate, final String comPort, final boolean doAutoBaud) {
        final SerialConnectAction action = getConnectAction(baudRate, comPort, doAutoBaud);
        // Registering this listener is what routes connectedToPort back to this dialog.
        action.setAutoListener(this);

        final StateController controller = uiController.getStateController();
        controller.executeAction(action);

        // Saving the choice means the next performAction preselects the same autobaud setting.
        uiController.getInstrumentTypePrefs().storeDefaultAutobaudPref(doAutoBaud);
    }

    /* ----- Serial Device Listener implementation ----- */

    /*
     * (non-Javadoc)
     * 
     * @see com.satlantic.shared.listener.SerialDeviceListener#attemptConnect(com.satlantic.dacnet.source.PureJavaSerialSource)
     */
    @Override
    public void attemptConnect(final PureJavaSerialSource serialSource) {
        // not used
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.satlantic.shared.listener.SerialDeviceListener#attemptConnect(com.satlantic.dacnet.instPkg.BaudRate)
     */
    @Override
    public void attemptConnect(final BaudRate baudRate) {
        // not used

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.satlantic.shared.listener.SerialDeviceListener#connectedToPort(com.satlantic.dacnet.source.PureJavaSerialSource,
     * com.satlantic.shared.response.Response, boolean)
     */
    @Override
    public void connectedToPort(final PureJavaSerialSource serialSource, final Response response, final boolean isConnected) {
        // On failure the dialog stays open and its controls are re-enabled so the user can change
        // the settings and try again.
        if (isConnected) {
            // Hide the connecting dialog.
            dialog.setVisible(false);
        } else {
            // Enable the UI again.
            connectPanel.setEnabledUI(true);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.satlantic.shared.listener.SerialDeviceListener#enteredSetupMode(boolean)
     */
    @Override
    public void enteredSetupMode(final boolean stoppedAcquisition) {
        // not used

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.satlantic.shared.listener.SerialDeviceListener#enteredAcquireMode(boolean)
     */
    @Override
    public void enteredAcquireMode(final boolean startedAcquisition) {
        // not used

    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ShowConnectDialogAction.class, "CTL_ConnectSerial");
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Fixed help topic ID; the descriptor in performAction also takes its help context from
        // here.
        return new HelpCtx("GUID-5747D598-BD55-4204-9B17-C70F2C73AC20");
    }

    @Override
    protected String iconResource() {
        return CONNECT_ICON_24;
    }

    @Override
    protected boolean asynchronous() {
        // False means the action runs on the calling thread instead of in the background.
        return false;
    }

}
