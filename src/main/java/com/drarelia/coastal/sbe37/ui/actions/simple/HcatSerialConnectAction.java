package com.drarelia.coastal.sbe37.ui.actions.simple;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.ui.actions.simple.SerialConnectAction;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.fwupgrade.FirmwareUpgrade;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 *  Specialized Serial Connection Action class for HydroCAT instruments.  In addition to
 *  the functionality of the super class, this class also checks for and handles the
 *  following situations:
 *<ul>
 *<li>System is in Boot Loader Mode
 *<li>System is in Autonomous Sampling
 *<li>System is connected to a non-HydroCAT Instrument
 */
public class HcatSerialConnectAction extends SerialConnectAction
{
    /** HydroCAT-ODO-SDI device type. */
    private static final String HCAT_ODO_DEVICE_TYPE = "HydroCAT-ODO-SDI12";

    /** HydroCAT-SDI device type. */
    private static final String HCAT_DEVICE_TYPE = "HydroCAT-SDI12";

    /** Invalid Device Title. */
    private static final String INVALID_DEVICE_TITLE =
        NbBundle.getMessage(HcatSerialConnectAction.class, "HcatSerialConnectAction.0");

    /** Invalid Device Message Format. */
    protected static final String DEVICE_MSG_FORMAT = 
        NbBundle.getMessage(HcatSerialConnectAction.class, "HcatSerialConnectAction.1");

    /** Autonomous Sampling Title. */
    private static final String AUTO_SAMPLING_TITLE =
        NbBundle.getMessage(HcatSerialConnectAction.class, "HcatSerialConnectAction.2");

    /** Autonomous Sampling Message Format. */
    protected static final String AUTO_SAMPLING_MSG_FORMAT =
        NbBundle.getMessage(HcatSerialConnectAction.class, "HcatSerialConnectAction.3");

    /** Connect Option. */
    private static final String CONNECT_OPTION =
        NbBundle.getMessage(HcatSerialConnectAction.class, "HcatSerialConnectAction.4");

    /** Disconnect Option. */
    private static final String DISCONNECT_OPTION =
        NbBundle.getMessage(HcatSerialConnectAction.class, "HcatSerialConnectAction.5");

    /** Reference to UIController. */
    protected SBE37UIController uiConfigController;

    /** Dialog that hosts the connect panel. */
    private JDialog connectDialog;

    /**
     * Default class Constructor.
     * @param initBaudRate Initial Baud Rate.
     * @param portName Name of the Port.
     * @param autoBaud Boolean indicator of auto baud detection.
     */
    public HcatSerialConnectAction(BaudRate initBaudRate, String portName, boolean autoBaud)
    {
        // The controller singleton is handed to the superclass here and kept again below under its
        // concrete type.
        super(SBE37UIController.getInstance(), initBaudRate, portName, autoBaud);

        // The concrete type is kept so HydroCAT-only calls such as getAncillary and
        // getCommandInvoker can be reached without a cast.
        uiConfigController = SBE37UIController.getInstance();
        connectDialog = null;

        // With autoBaud false, the superclass baud rate list is left untouched.
        if (autoBaud == true)
        {
            // Override the default baud rates for HydroCAT
            setAutoBaudRates(SettingsBean.getBaudRates());
        }
    }

    /**
     * Sets the dialog which hosts the Connect to Device Panel.
     */
    public void setConnectDialog(JDialog dialog)
    {
        // May stay null. A null dialog is skipped when the boot-loader or autonomous-sampling
        // paths hide it.
        connectDialog = dialog;
    }

    /**
     * Gets an instance of the Instrument's FirmwareUpgrade class.
     * @param invoker Command Invoker used to send commands to the instrument.
     * @return Instrument's FirmwareUpgrade instance.
     */
    protected FirmwareUpgrade getInstrumentFirmwareUpgrade(CommandInvoker invoker)
    {
        // Protected factory so a subclass can supply its own FirmwareUpgrade for the boot-loader
        // check.
        return new FirmwareUpgrade(invoker);
    }

    /**
     * Gets a new instance of the instrument's InBootLoaderModeDialogAction
     * class.
     * @param fwUpgrade Instrument's FirmwareUpgrade instance.
     * @return Instrument's new InBootLoaderModeDialogAction class.
     */
    protected InBootLoaderModeDialogAction getInBootLoaderModeDialogAction(
        FirmwareUpgrade fwUpgrade)
    {
        // Protected factory so a subclass can supply its own dialog action.
        return new InBootLoaderModeDialogAction(uiController, fwUpgrade);
    }

    /**
     *  Check whether the instrument is in boot loader mode and, if it is not,
     *  perform the serial source connection to the instrument.
     *
     *@param  evt  The reference to the action event.
     */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        CommandInvoker invoker = uiConfigController.getCommandInvoker();
        // The boot-loader check runs before the normal connect. When it reports true, the
        // superclass connect is skipped entirely.
        FirmwareUpgrade fwUpgrade = getInstrumentFirmwareUpgrade(invoker);

        // Check for system in boot mode
        if (fwUpgrade.performBootLoaderCheck())
        {
            // Close the Connect Dialog if it exists
            if (connectDialog != null)
            {
                // Only hidden, not disposed, because the dialog is owned by whoever set it.
                connectDialog.setVisible(false);
            }

            // Make sure the controller is updated.
            uiController.connect();
            // false asks for a UI refresh without re-reading the ancillary information.
            uiController.safeUpdateUIforMode(false);

            // Show a dialog for user to select action
            InBootLoaderModeDialogAction dialogAction =
                getInBootLoaderModeDialogAction(fwUpgrade);
            // Run through the state controller rather than called directly. The action's own
            // dialog then decides whether the port stays open.
            uiController.getStateController().executeAction(dialogAction);
        }
        else
        {
            super.actionPerformed(evt);
        }
    }

    /**
     * Closes the connection to the instrument.
     * @param serialSource the PureJavaSerialSource
     */
    private void closeConnection(final PureJavaSerialSource serialSource)
    {
        // The port is closed before the controller is told to disconnect. The progress and wait
        // cursor are then cleared, so the UI is not left busy after a rejected connect.
        serialSource.close();
        uiController.disconnect();

        if (connectProgress != null)
        {
            connectProgress.finish();
        }

        mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
        mainWin.getGlassPane().setVisible(false);
    }

    /**
     * Checks the device type.
     * @param deviceType the device type
     * @return true if the device type is a HydroCAT, otherwise false
     */
    protected boolean checkDeviceType(final String deviceType)
    {
        // Exact, case-sensitive match against the two HydroCAT type strings. A null deviceType
        // throws NullPointerException.
        return (deviceType.equals(HCAT_ODO_DEVICE_TYPE)) ||
            (deviceType.equals(HCAT_DEVICE_TYPE));
    }

    /**
     * Gets a formatted Invalid Device string to identify which instrument is
     * not supported.
     * @param deviceType Device name of the connected instrument.
     * @return Formatted message string containing the detected device type name
     */
    protected String getInstrumentInvalidMessage(String deviceType)
    {
        // Format argument {0} is the detected type and {1} is the HydroCAT instrument type.
        return MessageFormat.format(DEVICE_MSG_FORMAT,
            new Object[]{deviceType, InstrumentType.HYDROCAT});
    }

    /**
     * Gets a formatted Autonomous Sampling string to identify which instrument is
     * in Autonomous Sampling.
     * @param deviceType Device name of the connected instrument.
     * @return Formatted message string containing the detected device type name
     */
    protected String getInstrumentAutoSamplingMessage(String deviceType)
    {
        return MessageFormat.format(AUTO_SAMPLING_MSG_FORMAT,
            new Object[]{deviceType, InstrumentType.HYDROCAT});
    }

    /**
     * Shows a Notify Dialog asking the user what they would like to do
     * when the instrument is in Autonomous Sampling.
     * @param message Text to be displayed to the user.
     * @param serialSource the com port the user is connected to.
     * @param response the prompt which the control instrument returned.
     * @param isConnected indicates whether the software is still connected
     */
    private void showAutonomousSamplingDialog(String message, PureJavaSerialSource serialSource,
        Response response, boolean isConnected)
    {
        // Disconnect is the default option.
        String initialValue = DISCONNECT_OPTION;
        String[] options = {initialValue, CONNECT_OPTION};

        NotifyDescriptor nd = new NotifyDescriptor(message, AUTO_SAMPLING_TITLE,
             NotifyDescriptor.YES_NO_OPTION, NotifyDescriptor.QUESTION_MESSAGE,
              options, initialValue);
        Object selectedValue = DialogDisplayer.getDefault().notify(nd);

        // Anything other than Connect disconnects, including the dialog being closed.
        if (selectedValue.equals(CONNECT_OPTION))
        {
            Ancillary ancillary = uiConfigController.getAncillary();
            final boolean stopSampling = true;
            // stopSampling true asks for setup mode to be entered with sampling stopped before the
            // normal connect continues.
            ancillary.startSetupModeAttempt(HcatSerialConnectAction.this, stopSampling);
            // Calls the superclass directly. Calling this class's connectedToPort would re-run the
            // checks and could show the sampling dialog again.
            super.connectedToPort(serialSource, response, isConnected);
        }
        else
        {
            closeConnection(serialSource);

            // To update the Title Bar
            if (autoListener != null)
            {
                // Notified even after closing so the title bar reflects the dropped connection.
                autoListener.connectedToPort(serialSource, response, isConnected);
            }
        }
    }

    /**
     *  Check the connected device to see if it is a HydroCAT instrument.  If the
     *  instrument is not a HydroCAT, a message will be displayed and Connection
     *  to the HydroCAT Instrument Application will be aborted.  If the instrument
     *  is a HydroCAT that is in Autonomous Sampling, the user can choose to
     *  continue and the instrument will be put into Idle and connected to 
     *  the HydroCAT Instrument Application, or they can choose to stay
     *  Disconnected.
     *  
     *@param  serialSource Reference to the serial interface.
     *@param  response Reference to the satlantic response packet indicating the
     *	      end of a particular command.
     *@param  isConnected Flag denoting a Connect or Disconnect
     */
    @Override
    public void connectedToPort(final PureJavaSerialSource serialSource,
        Response response, boolean isConnected)
    {
        // Disconnect notifications skip every HydroCAT check and go straight to the superclass.
        if (isConnected)
        {
            final Ancillary ancillary = uiConfigController.getAncillary();

            try
            {
                // Both reads must succeed before the type and sampling state below can be read
                // from the bean. Any failure closes the port and skips the superclass connect.
                ancillary.retrieveHardwareInfo();
                ancillary.retrieveStatusInfo(); 
            }
            catch (DacnetException dacEx)
            {
                closeConnection(serialSource);
                handler.handleError(dacEx);
                return;
            }

            // The type comes from the bean that retrieveHardwareInfo just filled.
            final String deviceType = ancillary.getAncillaryBean().getType();
            if (!checkDeviceType(deviceType))
            {
                closeConnection(serialSource);

                // To update the Title Bar
                if (autoListener != null)
                {
                    autoListener.connectedToPort(serialSource, response, isConnected);
                }

                // The connection is already closed when this message appears. It is queued on the
                // event dispatch thread.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Create and initialize the Notify Display.
                        JFrame mainWin = (JFrame)WindowManager.getDefault().getMainWindow();
                        String message = getInstrumentInvalidMessage(deviceType);
                        JOptionPane.showMessageDialog(mainWin, message,
                            INVALID_DEVICE_TITLE, JOptionPane.INFORMATION_MESSAGE);
                    }
                });

                // Don't continue with normal connect procedure
                return;
            }

            // Handle HydroCAT-specific autonomous sampling case
            AncillaryBean ancBean = (AncillaryBean)ancillary.getAncillaryBean();
            // Checked only after the device type has been accepted.
            if (ancBean.isAutonomousSampling())
            {
                // Close the Connect Dialog if it exists
                if (connectDialog != null)
                {
                    connectDialog.setVisible(false);
                }

                // Captured for the anonymous Runnable, where this would refer to the Runnable
                // itself.
                final HcatSerialConnectAction serialAction = this;

                // This method returns without connecting. The connect finishes only if the user
                // picks Connect in the queued dialog.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Create and initialize the Notify Display.
                        String message = getInstrumentAutoSamplingMessage(deviceType);
                        serialAction.showAutonomousSamplingDialog(message, serialSource,
                            response, isConnected);
                    }
                });

                // Don't continue with normal connect procedure
                return;
            }
        }

        // Reached for disconnects and for HydroCAT instruments that are not sampling autonomously.
        super.connectedToPort(serialSource, response, isConnected);
    }

}
