package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.data.ConvertHcat;
import com.drarelia.coastal.sbe37.download.DataManager;
import com.drarelia.coastal.sbe37.download.UploadParameters;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.ui.acquisition.ReplayLoggedData;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.panels.UploadDataPanel;
import com.drarelia.coastal.sbe37.util.LogMessage;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.awt.Dialog;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Displays upload data dialog and controls file data transfer operation.
 * 
 */

public class ShowUploadDataDialogAction extends CallableSystemAction implements SharedAction,
    ConnectedStateAction {

  // Graphic resource for transfer data action icon
  private static final String TRANSFER_DATA_ICON = ActionMessages
      .getString("ShowManageFilesAction.1");
  // upload data dialog title
  static private final String DIALOG_TITLE = NbBundle.getMessage(ShowUploadDataDialogAction.class,
      "ShowUploadDataDialogAction.0");
  static private final String FILE_EXISTS_DIALOG_TITLE = NbBundle.getMessage(
      ShowUploadDataDialogAction.class, "ShowUploadDataDialogAction.1");
  static private final String FILE_OPEN_DIALOG_TITLE = NbBundle.getMessage(
      ShowUploadDataDialogAction.class, "ShowUploadDataDialogAction.4");
  static private final String FILE_EXISTS_DIALOG_MSG = NbBundle.getMessage(
      ShowUploadDataDialogAction.class, "ShowUploadDataDialogAction.2");
  static private final String FILE_OPEN_DIALOG_MSG = NbBundle.getMessage(
      ShowUploadDataDialogAction.class, "ShowUploadDataDialogAction.3");
  /**
   * Used only when opening the output file to test whether it can be written.
   */
  static private final String UTF8_CHARSET = "UTF-8";

  public void setErrorHandler(ErrorHandler handler) {
    this.errorHandler = handler;
  }

  // Parameters for upload data dialog
  private final UploadParameters uploadParams = new UploadParameters();
  // Hcat utility for converting raw data into scientific units
  protected HcatInstrPkgUtility instrPkgUtility;
  protected SBE37UIController uiController;
  protected ReplayLoggedData replayLoggedData;
  protected ConvertHcat dataConverter;
  private ErrorHandler errorHandler;

  /**
   * Each setter fills its field from a singleton. They are protected, so subclasses can supply
   * other instances.
   */
  protected void setInstrUIController() {
    uiController = SBE37UIController.getInstance();
  }

  protected void setInstrPkgUtility() {
    instrPkgUtility = HcatInstrPkgUtility.getInstance();
  }

  protected void setInstrDataConverter() {
    dataConverter = ConvertHcat.getInstance();
  }

  protected void setInstrReplayLoggedData() {
    replayLoggedData = ReplayLoggedData.getInstance();
  }

  @Override
  public void performAction() {
    // Setup labels for transfer dialog buttons
    JButton transferBn = new JButton("Transfer");
    JButton cancelBn = new JButton(ActionUtil.CANCEL_BUTTON);
    Object[] buttons = new Object[] { transferBn, cancelBn };
    setInstrUIController();
    // uiController must be set first, since the error handler is taken from its state controller.
    setErrorHandler(uiController.getStateController().getErrorHandler());
    Ancillary ancillary = uiController.getAncillary();
    // Get sample information directly from the instrument to be displayed
    // during upload
    ancillary.wakeupInstrument();
    // If hardware or status info cannot be read, the error is reported and no dialog is shown.
    try {
      ancillary.retrieveHardwareInfo();
      ancillary.retrieveStatusInfo();
    } catch (DacnetException logEx) {
      errorHandler.handleError(logEx);
      return;
    }
    // These values are read once; storedBytes later bounds an all-data transfer.
    AncillaryBean ancBean = (AncillaryBean) ancillary.getAncillaryBean();
    // Load sample information into upload dialog parameters
    uploadParams.setSampleLength(ancBean.getSampleLength());
    uploadParams.setNumSamplesFree(ancBean.getFreeSamples());
    uploadParams.setNumSamples(ancBean.getStoredSamples());
    uploadParams.setNumBytes(ancBean.getStoredBytes());
    uploadParams.setDeviceType(ancBean.getType());
    uploadParams.setSerialNumber(ancBean.getSerialNumber());
    // Construct upload data panel supplying labeled buttons and parameters
    UploadDataPanel uploadPanel = new UploadDataPanel(transferBn, uploadParams);
    // Construct transfer data dialog and display to operator.
    DialogDescriptor dd = new DialogDescriptor(uploadPanel, DIALOG_TITLE, true, buttons,
        transferBn, DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, null);
    // Both buttons close the dialog, so each loop pass has to show it again.
    dd.setClosingOptions(buttons);
    dd.setHelpCtx(new HelpCtx("GUID-B2442215-B769-4C2A-9249-A00733D6EA4D"));
    Dialog dialog = DialogDisplayer.getDefault().createDialog(dd);
    boolean displayTransferDialog = true;
    boolean doTransfer = false;
    // The same dialog and panel are reshown until a transfer is confirmed or cancelled, so the
    // user's entries survive a declined overwrite.
    while (displayTransferDialog) {
      dialog.setVisible(true);
      dialog.toFront();
      // Any value other than the Transfer button, including closing the window, counts as cancel.
      if (dd.getValue().equals(transferBn)) {
        // Load the upload parameters with information from the UI
        uploadPanel.updateUploadParametersFromUI();
        // Test to see if file exists
        if (uploadParams.getCsvOutputFile().exists()) {
          boolean open = false;
          // File exists, check to see if file is open
          try {
            // If a writer cannot be opened on the existing file, it is treated as in use by
            // another program.
            PrintWriter fileWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(
                uploadParams.getCsvOutputFile(), true), UTF8_CHARSET));
            fileWriter.close();
          } catch (IOException ioEx) {
            open = true;
          }
          // Left as NO on the in-use path, so that path always returns to the upload dialog.
          int retValue = JOptionPane.NO_OPTION;
          // If file is not open display warning dialog to denote file
          // will be overwritten and ask to proceed with data transfer
          if (!open) {
            String warningMessage = MessageFormat.format(FILE_EXISTS_DIALOG_MSG,
                uploadParams.getCsvOutputFile().getAbsolutePath());
            retValue =
                JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                    warningMessage, FILE_EXISTS_DIALOG_TITLE, JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE);
          } else {
            String warningMessage = MessageFormat.format(FILE_OPEN_DIALOG_MSG,
                uploadParams.getCsvOutputFile().getName(), uploadParams.getCsvOutputFile()
                    .getAbsolutePath());
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                warningMessage, FILE_OPEN_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
          }
          // If user elects to do transfer proceed with actual transfer, otherwise
          // show upload dialog
          if (retValue == JOptionPane.YES_OPTION) {
            doTransfer = true;
            displayTransferDialog = false;
          }
        } else {
          // File does not exist, proceed to transfer data
          doTransfer = true;
          displayTransferDialog = false;
        }
      } else {
        // User selected cancel, set flag to terminate display of dialog
        displayTransferDialog = false;
      }
    }
    if (doTransfer) {
      // Clears an abort left from an earlier transfer before the worker starts.
      uploadParams.setbAbort(false);
      // Get preference for using UTC rather than local timestamps
      // to generate the engineering unit file for conversion
      boolean utcTimeStamps = uploadPanel.areTimeStampsInUTC();
      // Do actual data transfer process
      doDataTransfer(uploadParams, utcTimeStamps, ancBean.getStoredBytes());
    }
  }

  /**
   * Uploads the data logged in instrument memory on a background thread and,
   * unless the upload was aborted, writes the engineering units file.
   * 
   * @param uploadParams UploadParameters
   * @param utcTimeStamps boolean denotes tags for output records should be in UTC format.
   *        Local computer time otherwise.
   * @param storedBytes long denotes bytes available in instrument memory.
   */
  private void doDataTransfer(final UploadParameters uploadParams, final boolean utcTimeStamps,
      final long storedBytes) {
    // Set the parent frame (for dialogs) to the Netbeans' main window
    final JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
    Runnable myOperation = new Runnable() {
      @Override
      public void run() {
        // Set cursor to wait state and display glass panel to block main window activity
        mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        mainWin.getGlassPane().setVisible(true);
        // Singletons are fetched when the transfer starts, not when the action is built.
        setInstrPkgUtility();
        setInstrDataConverter();
        setInstrReplayLoggedData();
        DataManager manager =
            new DataManager(uiController, uploadParams, dataConverter, replayLoggedData);
        try {
          switch (uploadParams.getRangeType()) {
            case ALL_DATA_RANGE:
              // Transfer all data from instrument. If transfer completes successfully and
              // was not aborted the engineering units file is written
              if (manager.writeInstrumentData(uploadParams.getOutputFilePath(), 0, storedBytes)) {
                if (!uploadParams.isbAbort()) {
                  manager.writeEngineeringUnitsFile(instrPkgUtility, utcTimeStamps);
                }
              }
              break;
            case SCAN_NUMBER_RANGE:
              // Transfer the selected scan range and, unless aborted, create the
              // engineering units file.
              if (manager.uploadScanNumberRange()) {
                if (!uploadParams.isbAbort()) {
                  manager.writeEngineeringUnitsFile(instrPkgUtility, utcTimeStamps);
                }
              }
              break;
            // Any other range type transfers nothing.
            default:
              break;
          }
        } catch (IOException ioEx) {
          // The I/O message becomes the parameter of M1024 for the error handler.
          Object[] msgParams = { ioEx.getMessage() };
          SBE37Exception sbeEx = new SBE37Exception(LogMessage.M1024, msgParams, ioEx);
          ShowUploadDataDialogAction.this.errorHandler.handleError(sbeEx);
        }
        // Return glass panel and cursor back to normal state
        mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
        mainWin.getGlassPane().setVisible(false);
      }
    };
    new Thread(myOperation).start();
  }

  @Override
  protected String iconResource() {
    return TRANSFER_DATA_ICON;
  }

  @Override
  public String getName() {
    return NbBundle.getMessage(ShowUploadDataDialogAction.class, "CTL_ShowUploadDataDialogAction");
  }

  @Override
  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  @Override
  public boolean asynchronous() {
    // Synchronous, so the modal dialog loop runs on the event thread. The transfer runs on its own
    // thread.
    return false;
  }
}
