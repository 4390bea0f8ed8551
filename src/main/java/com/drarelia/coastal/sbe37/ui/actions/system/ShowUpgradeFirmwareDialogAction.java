package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.dacnet.util.SoftwareVersion;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ConnectedSetupMode;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.SharedMode;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.DialogUtil;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.fwupgrade.FirmwareUpgrade;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.fwupgrade.UpgradeFirmwareUtil;
import com.drarelia.coastal.sbe37.ui.panels.UpgradeFirmwarePanel;
import com.drarelia.coastal.sbe37.util.LogMessage;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * This action upgrades the current firmware with a firmware file that the user
 * selects from the file chooser.
 *
 */

public class ShowUpgradeFirmwareDialogAction extends CallableSystemAction implements SharedAction,
    ConnectedStateAction {
  private static final long serialVersionUID = 3211979191584563851L;
  /**
   * Lowest bootloader version accepted; isEnabled turns the action off for anything older.
   */
  private static final String BL_MIN_VERSION = "0.2.1";
  private static final String FW_UPGRADED_TITLE = NbBundle.getMessage(
      ShowUpgradeFirmwareDialogAction.class, "ShowUpgradeFirmwareDialogAction.0");
  private static final String IN_PROGRESS_TITLE = NbBundle.getMessage(
      ShowUpgradeFirmwareDialogAction.class, "ShowUpgradeFirmwareDialogAction.1");
  private static final String CONFIRM_UPGRADE_TITLE = NbBundle.getMessage(
      ShowUpgradeFirmwareDialogAction.class, "ShowUpgradeFirmwareDialogAction.2");
  private static final String CONFIRM_UPGRADE_MSG = NbBundle.getMessage(
      ShowUpgradeFirmwareDialogAction.class, "ShowUpgradeFirmwareDialogAction.3");
  private static final String CORRUPT_FW_FILE_TITLE = NbBundle.getMessage(
      ShowUpgradeFirmwareDialogAction.class, "ShowUpgradeFirmwareDialogAction.4");
  protected final SoftwareVersion blMinVersion;
  protected SBE37UIController uiController;
  /**
   * Set by the upgrade thread and read on the event thread afterwards. It is cleared at the start
   * of each performAction so an error from an earlier run is not reported again.
   */
  private DacnetException dacExToHandle;
  private ErrorHandler errHandler;
  /**
   * Stays null after a bootloader-mode upgrade or a failure, so the success dialog only appears
   * for a normal upgrade.
   */
  private String successfulUpgradeMsg;
  private boolean inBootLoader = false;

  public ShowUpgradeFirmwareDialogAction() {
    uiController = SBE37UIController.getInstance();
    blMinVersion = new SoftwareVersion(BL_MIN_VERSION);
  }

  /**
   * If firmware upgrade action is being done in a bootloader state, close
   * the serial source and disconnect safely from the instrument.
   * 
   * @param inBootLoader
   *          true if the upgrade is being made while in a boot loader state,
   *          false otherwise
   */
  public void setInBootLoader(boolean inBootLoader) {
    this.inBootLoader = inBootLoader;
  }

  public boolean isInBootLoader() {
    return inBootLoader;
  }

  protected String getFwVersionInfo() {
    Ancillary ancillary = uiController.getAncillary();
    AncillaryBean ancBean = (AncillaryBean) ancillary.getAncillaryBean();
    String fwVersionInfo = ancBean.getFirmwareRev();
    return fwVersionInfo;
  }

  protected FirmwareUpgrade getFirmwareUpgrade(CommandInvoker invoker) {
    return new FirmwareUpgrade(invoker);
  }

  protected UpgradeFirmwareUtil getFirmwareUpgradeUtil() {
    return new UpgradeFirmwareUtil();
  }

  /**
   * Wakes the instrument and rereads hardware info so the reported revision is the one now
   * running. An exception here is reported as an upgrade error even though flashing finished.
   */
  private void setSuccessfulUpgradeMsg(Ancillary ancillary) throws DacnetException {
    // Read back the firmware version to report in the success message
    ancillary.wakeupInstrument();
    ancillary.retrieveHardwareInfo();
    String firmwareVersion = getFwVersionInfo();
    Object[] msgParams = { uiController.getInstrumentType(), firmwareVersion };
    EventLog.instance().info(LogMessage.M1030, "HydroCAT", msgParams);
    successfulUpgradeMsg = EventLog.formatMessage(LogMessage.M1030, msgParams);
  }

  @Override
  public void performAction() {
    // Both results are reset so the closing runnable sees only this run's outcome.
    dacExToHandle = null;
    successfulUpgradeMsg = null;
    StateController stateController = uiController.getStateController();
    setErrorHandler(stateController.getErrorHandler());
    // Set the parent frame (for dialogs) to the Netbeans' main window
    Frame mainWindow = WindowManager.getDefault().getMainWindow();
    // setup the firmware upgrade try to verify and upgrade the instrument firmware
    UpgradeFirmwareUtil fwUtil = getFirmwareUpgradeUtil();
    // Allow the user to select a firmware file (HEX format)
    // Returns true if a file is picked, otherwise false.
    boolean haveFwFile = fwUtil.selectFirmwareFile(mainWindow);
    if (haveFwFile) {
      // Get the command invoker to the device, to pass to the firmware upgrade
      // object
      CommandInvoker invoker = uiController.getCommandInvoker();
      // Create the firmware upgrade object which will be used to do the actual
      // firmware update
      FirmwareUpgrade fwUpgrade = getFirmwareUpgrade(invoker);
      final File sparseMSP430HexFile = fwUtil.getFirmwareFile();
      // Verify the CRC of the decoded hex firmware so that we know that it is
      // free of errors
      EventLog.instance().debug("Selected firmware file is " + sparseMSP430HexFile.getAbsolutePath(),
          "HydroCAT");
      boolean crc32Good;
      try {
        // An unparsable file is reported and the action stops before the instrument is touched.
        crc32Good = fwUpgrade.verifyFirmwareFile(sparseMSP430HexFile);
      } catch (SBE37Exception ex) {
        // The firmware file does not have a proper format.
        // Should probably be checking to see that the CRC bytes exist
        // on verify firmware file.
        errHandler.handleError(ex);
        return;
      }
      // A bad CRC stops the action before the bootloader is invoked, so a corrupt image is never
      // sent.
      if (!crc32Good) {
        // The firmware file is not good and had a bad CRC of some sort.
        // The user must select another firmware file or cancel this operation or
        // they run the risk of bricking the instrument.
        String msg = NbBundle.getMessage(ShowUpgradeFirmwareDialogAction.class,
            "ShowUpgradeFirmwareDialogAction.5", sparseMSP430HexFile.getName());
        JOptionPane.showMessageDialog(mainWindow, msg, CORRUPT_FW_FILE_TITLE,
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      int result =
          JOptionPane.showConfirmDialog(mainWindow, CONFIRM_UPGRADE_MSG, CONFIRM_UPGRADE_TITLE,
              JOptionPane.OK_CANCEL_OPTION);
      if (result == JOptionPane.OK_OPTION) {
        final UpgradeFirmwarePanel fwPanel = new UpgradeFirmwarePanel();
        // No option buttons, and DO_NOTHING_ON_CLOSE below, so the user cannot dismiss this
        // dialog. Only the upgrade thread hides it.
        Object[] options = new Object[] {};
        Object initialValue = null;
        HelpCtx helpCtx = null;
        DialogDescriptor dd =
            new DialogDescriptor(fwPanel, IN_PROGRESS_TITLE, true, options, initialValue,
                DialogDescriptor.DEFAULT_ALIGN, helpCtx, null);
        dd.setMessageType(DialogDescriptor.WARNING_MESSAGE);
        // The dialog is modal, so showing it blocks the caller. That is why it is made visible
        // through invokeLater from the worker thread.
        final JDialog dialog = (JDialog) DialogDisplayer.getDefault().createDialog(dd);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        Runnable upgradeFw = new Runnable() {
          JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();

          public void run() {
            // Show status dialog as busy
            EventQueue.invokeLater(new Runnable() {
              public void run() {
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                dialog.setResizable(false);
                dialog.setVisible(true);
                dialog.toFront();
              }
            });
            // Be sure to set the panel to listen for upgrade updates from the
            // upgrade object
            fwUpgrade.setFwUpgrListener(fwPanel);
            // perform the upgrade and wait for it to finish
            Ancillary ancillary = uiController.getAncillary();
            try {
              // An instrument already in the bootloader only needs the port opened at 19200.
              // Otherwise the bootloader is invoked first.
              if (isInBootLoader()) {
                PureJavaSerialSource serialSource = fwUpgrade.getSerialSource();
                serialSource.setBaudRate(BaudRate.B19200);
                serialSource.open();
              } else {
                ancillary.invokeBootLoader();
                // Give the UART a second to become ready
                try {
                  // An interrupt only shortens the wait, and the upgrade still proceeds.
                  Thread.sleep(1000);
                } catch (InterruptedException e) {
                  // Eat this exception.
                }
              }
              // We are now in the boot loader - try to update the firmware.
              fwUpgrade.upgradeFirmware(inBootLoader);
              // After a bootloader-mode upgrade the port is closed and the session disconnected.
              // No success message is built, so a quiet close means success.
              if (isInBootLoader()) {
                PureJavaSerialSource serialSource = fwUpgrade.getSerialSource();
                serialSource.close();
                uiController.disconnect();
                uiController.safeUpdateUIforMode(false);
              } else {
                setSuccessfulUpgradeMsg(ancillary);
              }
            } catch (DacnetException ex) {
              EventLog.instance().warn(ex.getEventMessage(), "HydroCAT",
                  ex.getEventParameters(), ex);
              // Kept for the event-thread runnable; it takes precedence over any success message.
              dacExToHandle = ex;
              // In bootloader mode the port and session are released even when the upgrade fails.
              if (isInBootLoader()) {
                fwUpgrade.getSerialSource().close();
                uiController.disconnect();
                uiController.safeUpdateUIforMode(false);
              }
            }
            // Close the status dialog no matter what, then report the error
            // or the successful upgrade.
            EventQueue.invokeLater(new Runnable() {
              public void run() {
                dialog.setVisible(false);
                if (dacExToHandle != null) {
                  errHandler.handleError(dacExToHandle);
                } else if (successfulUpgradeMsg != null) {
                  showFirmwareUpgradedDialog(successfulUpgradeMsg);
                }
              }
            });
          }
        };
        // Runs off the event thread so the modal progress dialog can be shown and updated while
        // flashing.
        new Thread(upgradeFw, "firmwareUpgrade").start();
      } else if (isInBootLoader()) {
        uiController.disconnect();
        uiController.safeUpdateUIforMode(false);
      }
    } else if (isInBootLoader()) {
      uiController.disconnect();
      uiController.safeUpdateUIforMode(false);
    }
  }

  private void showFirmwareUpgradedDialog(String message) {
    DialogUtil.showInfoDialog(message, FW_UPGRADED_TITLE);
  }

  protected boolean isBootLoaderCompatible() {
    Ancillary ancillary = uiController.getAncillary();
    AncillaryBean ancBean = (AncillaryBean) ancillary.getAncillaryBean();
    SoftwareVersion blVersion = new SoftwareVersion(ancBean.getBootLoaderVer());
    // Enabled when the reported bootloader version compares equal to or later than 0.2.1, e.g.
    // 0.2.1 or 0.3.0, but not 0.2.0.
    return blVersion.compare(blMinVersion) >= 0;
  }

  public void setErrorHandler(ErrorHandler handler) {
    this.errHandler = handler;
  }

  @Override
  public String getName() {
    return Bundle.CTL_ShowUpgradeFirmwareDialogAction();
  }

  @Override
  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  @Override
  protected boolean asynchronous() {
    // Synchronous, so the file chooser and confirmation dialogs run on the event thread. The
    // upgrade itself is moved to its own thread.
    return false;
  }

  @Override
  public boolean isEnabled() {
    // Enabled only in connected setup mode, and then only with a compatible bootloader.
    SharedMode currentMode = uiController.getStateController().getCurrentMode();
    boolean inSetupMode = currentMode instanceof ConnectedSetupMode;
    if (inSetupMode) {
      return isBootLoaderCompatible();
    } else {
      return false;
    }
  }
}
