/*
 * Opens a modal dialog for connecting to an instrument over a serial port and routes connection
 * attempts to the common UI controller. The panel calls doConnectAttempt with the chosen baud
 * rate, port and auto-baud flag. This action adds the panel's instrument type and passes itself
 * and the open dialog to the controller, which reports back through connectedToPort. Success hides
 * the dialog; failure re-enables the panel so the user can try again. The panel and dialog fields
 * are replaced on every performAction, so the callbacks need a dialog to have been opened first.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.shared.listener.SerialDeviceListener;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.serial.SerialPortConnecter;
import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.uci.controller.CommonUIController;
import com.drarelia.coastal.uci.panels.SerialConnectPanel;

import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * The Class ShowSerialConnectDialogAction.
 */
public final class ShowSerialConnectDialogAction extends CallableSystemAction implements SerialPortConnecter,
        SerialDeviceListener {

    /** The Constant CONNECT_ICON_RES. */
    public static final String CONNECT_ICON_RES = ActionMessages.getString("ConnectAction.0");

    /**
     * Performs the connection and auto-baud abort work on behalf of this dialog.
     */
    private final CommonUIController uiController = CommonUIController.getInstance();

    /**
     * Replaced on each performAction; doConnectAttempt and connectedToPort read it to get the
     * instrument type and to re-enable input.
     */
    private SerialConnectPanel connectPanel;
    private JDialog dialog;

    @Override
    public void performAction() {
        final JButton connectBn = new JButton(ActionUtil.CONNECT_BUTTON);
        final JButton cancelBn = new JButton(ActionUtil.CANCEL_BUTTON);
        final JButton abortBn = new JButton(ActionUtil.ABORT_BUTTON);

        // Connect appears in the dialog but not among the closing options, so pressing it starts
        // an attempt while the dialog stays open.
        Object[] allButtons = { connectBn, abortBn, cancelBn };
        Object[] closeButtons = { abortBn, cancelBn };

        // Port names are read fresh each time the dialog opens, so ports added since the last call
        // are listed.
        final Collection<String> portNames = CommonUIController.getSerialPorts(true);
        connectPanel = new SerialConnectPanel(this, portNames, connectBn, abortBn, cancelBn);
        // Connect is the initial value, and the panel is the button listener, so it handles
        // Connect and turns it into doConnectAttempt calls.
        final DialogDescriptor dd = new DialogDescriptor(connectPanel, Bundle.CTL_SerialConnect(), true, allButtons,
                connectBn, DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, connectPanel);
        dd.setClosingOptions(closeButtons);

        // Replaces the default help context given in the constructor with a topic specific to this
        // dialog.
        dd.setHelpCtx(new HelpCtx("GUID-5747D598-BD55-4204-9B17-C70F2C73AC20"));
        // Cast to JDialog because the close-operation setting below is a JDialog method.
        dialog = (JDialog) DialogDisplayer.getDefault().createDialog(dd);
        // User must press abort or cancel to get rid of dialog
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setResizable(false);
        // Modal, so this blocks until abort or cancel is pressed or connectedToPort hides the
        // dialog.
        dialog.setVisible(true);
        dialog.toFront();

        // Only abort triggers the abort call, for the instrument type currently selected in the
        // panel; cancel and a successful connection skip it.
        if (dd.getValue().equals(abortBn)) {
            InstrumentType instrType = connectPanel.getInstrumentType();
            uiController.abortAutoBaudConnection(instrType);
            dialog.setVisible(false);
        }
    }

    @Override
    public void doConnectAttempt(BaudRate baudRate, String comPort, boolean doAutoBaud) {
        // The instrument type is read at attempt time, so a change in the panel between attempts
        // is honored.
        InstrumentType instrType = connectPanel.getInstrumentType();
        uiController.doConnection(this, dialog, instrType, baudRate, comPort, doAutoBaud);
    }

    @Override
    public String getName() {
        return Bundle.CTL_SerialConnect();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        return CONNECT_ICON_RES;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public void attemptConnect(PureJavaSerialSource serialSource) {
        // Nothing to do
    }

    @Override
    public void attemptConnect(BaudRate baudRate) {
        // Nothing to do
    }

    @Override
    public void connectedToPort(PureJavaSerialSource serialSource, Response response, boolean isConnected) {
        // Success closes the dialog and releases the blocked performAction; failure only
        // re-enables the panel, keeping the dialog open for another attempt.
        if (isConnected) {
            dialog.setVisible(false);
        } else {
            connectPanel.setEnabled(true);
        }
    }

    @Override
    public void enteredSetupMode(boolean stoppedAcquisition) {
        // Nothing to do
    }

    @Override
    public void enteredAcquireMode(boolean startedAcquisition) {
        // Nothing to do
    }
}
