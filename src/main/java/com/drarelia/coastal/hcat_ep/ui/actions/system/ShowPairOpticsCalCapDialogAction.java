/*
 * Pairs an optics calibration cap with the instrument by recording averaged optics readings,
 * together with a serial number the user enters, as the optics reference in the configuration.
 * performAction runs a modal serial-number dialog, then starts a named worker thread that wakes
 * and resyncs the instrument, checks for an HCO sensor, builds an optics-check instrument package
 * and starts an acquisition. Because the action is also the acquisition listener, progress and
 * completion come back to it; acquisitionCompleted may prompt about the wiper, checks the range,
 * saves the reference and reports. The wait dialog, wait cursor, error handler and serial number
 * are fields shared between performAction, the worker thread and these callbacks.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.CommandTerminalMode;
import com.satlantic.shared.ui.controller.ConnectedSetupMode;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.SharedMode;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryHcatEp;
import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.instrPkg.TelemetryFrameTypes;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckAcquisition;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckAcquisitionListener;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckParsedFrameConsumer;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckValues;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.panels.OpticsCheckCapRefWaitPanel;
import com.drarelia.coastal.hcat_ep.ui.panels.PairOpticsCapPanel;
import com.drarelia.coastal.hcat_ep.util.LogMessage;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public final class ShowPairOpticsCalCapDialogAction extends CallableSystemAction 
        implements SharedAction, ConnectedStateAction, OpticsCheckAcquisitionListener {   
    private static final long serialVersionUID = -7633759543461298041L;
    private static final String PAIR_OPTICS_CAP_TITLE = 
        NbBundle.getMessage(ShowPairOpticsCalCapDialogAction.class, "ShowPairOpticsCapDialogAction.0");
    private static final String OPTICS_REF_UPDATE_TITLE =
        NbBundle.getMessage(ShowPairOpticsCalCapDialogAction.class, "ShowPairOpticsCapDialogAction.1");
    private static final String OPTICS_REF_UPDATE_MSG =
        NbBundle.getMessage(ShowPairOpticsCalCapDialogAction.class, "ShowPairOpticsCapDialogAction.2");
    private static final String OPTICS_REF_WAIT_TITLE =
        NbBundle.getMessage(ShowPairOpticsCalCapDialogAction.class, "ShowPairOpticsCapDialogAction.3");
    private static final String WIPER_MALFUNCTION_TITLE =
        NbBundle.getMessage(ShowPairOpticsCalCapDialogAction.class, "ShowPairOpticsCapDialogAction.4");
    private static final String WIPER_MALFUNCTION_MSG =
        NbBundle.getMessage(ShowPairOpticsCalCapDialogAction.class, "ShowPairOpticsCapDialogAction.5");
    private static final String OPTICS_REF_OUTOFRANGE_TITLE =
        NbBundle.getMessage(ShowPairOpticsCalCapDialogAction.class, "ShowPairOpticsCapDialogAction.6");
    private static final String OPTICS_REF_OUTOFRANGE_MSG =
        NbBundle.getMessage(ShowPairOpticsCalCapDialogAction.class, "ShowPairOpticsCapDialogAction.7");
    
    /**
     * Progress is counted in cumulative steps: one each for resync, the serial check and package
     * building, so GET_PRELIM_INFO_PROGRESS is 3.
     */
    private static final int RESYNC_PROGRESS = 1;
    private static final int CHK_SERIAL_NUM_PROGRESS = 1;
    private static final int INSTR_PKG_PROGRESS = 1;
    public static final int GET_PRELIM_INFO_PROGRESS = RESYNC_PROGRESS + CHK_SERIAL_NUM_PROGRESS + INSTR_PKG_PROGRESS;
    private static final int UPDATE_OPTICS_REF_PROGRESS = 1;
    /**
     * Evaluated once, when the class loads, from the factory preferences: with 5 packets of 10
     * samples it is 3 + 50 + 1 = 54. A later change to those preferences does not alter it.
     */
    public static final int TOTAL_UPDATE_PROGRESS = GET_PRELIM_INFO_PROGRESS + getNumSampleToCollect() + UPDATE_OPTICS_REF_PROGRESS;
    
    private final HcatEpUIController uiController; 
    
    private OpticsCheckParsedFrameConsumer opticsCheckFrameConsumer;
    private OpticsCheckCapRefWaitPanel opticsCheckWaitPanel;
    private ErrorHandler errorHandler = null;
    /**
     * Starts empty and is replaced by the dialog entry before any acquisition starts;
     * updateOpticsReference stores it with the averaged values.
     */
    private String opticsCapSerialNum;
    /**
     * Created anew on each performAction and hidden only by code, never by the user.
     */
    private JDialog waitDialog;
    
    public ShowPairOpticsCalCapDialogAction() {
        uiController = HcatEpUIController.getInstance();
        opticsCapSerialNum = "";
    }  
    
    /**
     * Read from the factory preferences on each call, unlike the constants above.
     */
    private static int getNumSamplePackets() {
        return FactorySettingsPrefs.getInstance().getOpticsCheckNumSamplePackets();
    }
    
    /**
     * Total samples equal the packets times the samples per packet, so 5 packets of 10 give 50.
     */
    private static int getNumSampleToCollect() {
        return (getNumSamplePackets() * FactorySettingsPrefs.getInstance().getOpticsSamplesPerPacket());
    }
    
    /**
     * The consumer receives this action as its listener, the sample target and the preliminary
     * step count, so acquisition progress carries on from the three steps already reported.
     */
    private void startAcquisition(InstrumentPackage opticsCheckInstrPkg) 
            throws SharedCoreException {
        int numSamplePackets = getNumSamplePackets();
        int numSamplesToCollect = getNumSampleToCollect();
        opticsCheckFrameConsumer = new OpticsCheckParsedFrameConsumer(this,
                opticsCheckInstrPkg, numSamplesToCollect, GET_PRELIM_INFO_PROGRESS);
        // No frame-count listener is attached to this acquisition.
        FrameCountListener fcl = null;
        OpticsCheckAcquisition opticsCheckAcq = new OpticsCheckAcquisition(opticsCheckFrameConsumer, 
                this, fcl, numSamplePackets);
        // The consumer is linked to its acquisition before acquisition starts.
        opticsCheckFrameConsumer.initialize(opticsCheckAcq);
        opticsCheckAcq.startAcquisition();
        EventLog.instance().info(LogMessage.M1010, "HydroCAT-EP");
    }
    
    private void closeWaitDialogAndCursor() {
        DacnetException ex = null;
        closeWaitDialogAndCursor(ex);
    }
    
    /**
     * Can be called from the worker thread or listener callbacks, so all window work is posted to
     * the event queue. A null waitDialog is skipped. The error handler runs last, after the cursor
     * is reset, and relies on performAction having set it.
     */
    private void closeWaitDialogAndCursor(final DacnetException dacEx) {
        EventQueue.invokeLater(() -> {
            if (waitDialog != null) {
                waitDialog.setVisible(false);     
            }
            JFrame mainWin = (JFrame)WindowManager.getDefault().getMainWindow();
            mainWin.getGlassPane().setCursor( Cursor.getDefaultCursor() );
            mainWin.getGlassPane().setVisible( false );
            if (dacEx != null) {
                errorHandler.handleError(dacEx);  
            }
        });
    }
    
    @Override
    public void performAction() {
        ConfigurationHcatEp config = (ConfigurationHcatEp) uiController.getConfiguration();
        final AncillaryHcatEp ancillary = (AncillaryHcatEp) uiController.getAncillary();
        StateController stateController = uiController.getStateController();
        // The error handler is refreshed from the state controller on every invocation.
        setErrorHandler(stateController.getErrorHandler());
        
        JButton okButton = new JButton(ActionUtil.OK_BUTTON);
        PairOpticsCapPanel opticsCapPanel = new PairOpticsCapPanel(okButton);
        JButton cancelButton = new JButton(ActionUtil.CANCEL_BUTTON);
        
        JButton[] buttons = {okButton, cancelButton};
        boolean isModal = true;
        DialogDescriptor dd = new DialogDescriptor(opticsCapPanel,
            PAIR_OPTICS_CAP_TITLE, isModal,
            buttons, ActionUtil.CANCEL_BUTTON, DialogDescriptor.DEFAULT_ALIGN,
            HelpCtx.DEFAULT_HELP, null);
        // Both buttons close the dialog; the Cancel button is also the default.
        dd.setClosingOptions(buttons);
        Dialog opticsCapDialog = DialogDisplayer.getDefault().createDialog(dd);
        // The dialog is modal, so this call blocks until a button or the window close is used.
        opticsCapDialog.setVisible(true);
        opticsCapDialog.toFront();
        
        // Any outcome other than the OK button, including closing the window, leaves without
        // changing anything.
        if (!dd.getValue().equals(okButton)) {
            // They canceled so don't do anything
            return;
        }
        
        // Get the entered serial number
        opticsCapSerialNum = opticsCapPanel.getOpticsCapSerialNumber();
        
        // Set wait cursor
        final JFrame mainWin = (JFrame)WindowManager.getDefault().getMainWindow();
        // The wait cursor stays over the main window until closeWaitDialogAndCursor or the
        // missing-HCO path resets it.
        mainWin.getGlassPane().setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        mainWin.getGlassPane().setVisible( true );
        
        // display a dialog saying that we are waiting
        opticsCheckWaitPanel = new OpticsCheckCapRefWaitPanel();
        // With no options, no buttons, and DO_NOTHING_ON_CLOSE below, the user cannot dismiss the
        // wait dialog; only the completion or error paths hide it.
        Object[] options = {};
        Object initialValue = null;
        HelpCtx helpCtx = null;
        ActionListener buttonListener = null;
        dd = new DialogDescriptor(opticsCheckWaitPanel, OPTICS_REF_WAIT_TITLE, isModal, options,
            initialValue, DialogDescriptor.DEFAULT_ALIGN, helpCtx, buttonListener);
        dd.setMessageType( DialogDescriptor.WARNING_MESSAGE );
        waitDialog = (JDialog)DialogDisplayer.getDefault().createDialog(dd);
        waitDialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
        
        // Runs off the event thread. Showing the modal wait dialog is posted to the event queue
        // because setVisible on a modal dialog blocks, which would otherwise stall this worker.
        Runnable opticsRefUpdateRunnable = () -> {
            EventQueue.invokeLater(() -> {
                waitDialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );   
                waitDialog.setResizable(false);
                waitDialog.setVisible(true);
                waitDialog.toFront();
            });
            ancillary.wakeupInstrument();
            try {
                ancillary.sendResyncCommand();              
                ancillary.retrieveHardwareInfo();
                // Progress values are cumulative: 1 here, then 2 after the serial check and 3
                // after the package is built.
                updateProgress(RESYNC_PROGRESS);
            } catch (DacnetException dacEx) {
                closeWaitDialogAndCursor(dacEx);
                return;
            }

            // Check the installed instruments
            String hcoSerialNum = ancillary.getExternalSensorSerialNumber("HCO");
            // The HCO check compares the text case-insensitively. This path resets the window
            // itself and shows the wizard's message instead of using the error handler.
            if (hcoSerialNum.equalsIgnoreCase("not found")) {
                EventQueue.invokeLater(() -> {
                    waitDialog.setVisible(false);
                    mainWin.getGlassPane().setCursor( Cursor.getDefaultCursor() );
                    mainWin.getGlassPane().setVisible( false );
                    ShowOpticsCheckWizardAction.displayHcoSerialNumberErrorMsg();
                });
                return;
            }
            updateProgress(RESYNC_PROGRESS + CHK_SERIAL_NUM_PROGRESS);
            
            // Build the instrument package
            try {
                SettingsBeanHcatEp settings = (SettingsBeanHcatEp) config.loadAllSettings();
                AncillaryBean ancBean = (AncillaryBean) ancillary.getAncillaryBean();
                HcatEpInstrPkgUtility instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
               	// The package is built from freshly loaded settings and the current ancillary
               	// bean, for the optics-check frame type.
               	InstrumentPackage opticsPkg = instrPkgUtility.createInstrumentPkg(
                    settings, ancBean, TelemetryFrameTypes.OPTICS_CHECK);
                updateProgress(RESYNC_PROGRESS + CHK_SERIAL_NUM_PROGRESS + INSTR_PKG_PROGRESS);
                EventLog.instance().debug("Optics instrument package successfully created",
                    "HydroCAT-EP");

                // Now we can start the acquisition
                startAcquisition(opticsPkg);
            } catch (DacnetException dacEx2) {
                // Any failure while building or starting ends the run through the error handler;
                // no acquisition callback will follow.
                closeWaitDialogAndCursor(dacEx2);
            }
        };
        // performAction returns right after starting the thread; the rest of the flow ends in
        // acquisitionCompleted or an error path.
        Thread newThread = new Thread(opticsRefUpdateRunnable, "opticsRefUpdateThread");
        newThread.start();
    }
    
    /**
     * Passes the averaged optics values and the entered serial number to the configuration. A
     * configuration failure is logged as a warning and rethrown wrapped in SBE37Exception with the
     * same message.
     */
    private void updateOpticsReference(OpticsCheckValues avgValues) throws SBE37Exception {
        try {
            ConfigurationHcatEp configuration = (ConfigurationHcatEp) uiController.getConfiguration();
            int[] avgValuesArr = avgValues.getOpticsValues();
            configuration.updateOpticsCalCapReference(avgValuesArr, opticsCapSerialNum);
            EventLog.instance().info(LogMessage.M1011, "HydroCAT-EP");
        } catch (DacnetException ex) {
            EventLog.instance().warn(LogMessage.M1015, "HydroCAT-EP", ex);
            throw new SBE37Exception(LogMessage.M1015, ex);
        }
    }
    
    @Override
    public String getName() {
        return Bundle.CTL_ShowPairOpticsCalCapDialogAction();
    }

    /**
     * Returning false has the platform call performAction on the invoking thread, so the modal
     * dialogs there are shown directly.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        return org.openide.util.HelpCtx.DEFAULT_HELP;
    }
    
    /**
     * Must be set before any error path runs, since closeWaitDialogAndCursor and
     * acquisitionCompleted call the handler without a null check.
     */
    public void setErrorHandler(ErrorHandler handler) {
        this.errorHandler = handler;
    }

    @Override
    public void updateStatus(String status) {
        // no op
    }

    /**
     * The count is cumulative, not an increment. It is posted to the event queue because the
     * worker and acquisition threads call it.
     */
    @Override
    public void updateProgress(int numFrames) {
        EventQueue.invokeLater(() -> {
            opticsCheckWaitPanel.updateProgress(numFrames);
        });
    }

    @Override
    public void acquisitionCompleted() {        
        // With a wiper malfunction the user chooses whether to continue; No is the default.
        // Choosing anything but Yes fills the progress bar, closes the wait dialog and saves
        // nothing. Yes wakes the instrument and goes on to save the averages.
        boolean wiperMalfunctioned = opticsCheckFrameConsumer.isWiperMalfunctioned();
        if (wiperMalfunctioned) {
            JButton yesButton = new JButton(ActionUtil.YES_BUTTON);
            JButton noButton = new JButton(ActionUtil.NO_BUTTON);
            JButton[] buttons = {yesButton, noButton};
            NotifyDescriptor nd = new NotifyDescriptor(WIPER_MALFUNCTION_MSG,
                WIPER_MALFUNCTION_TITLE, NotifyDescriptor.OK_CANCEL_OPTION,
                NotifyDescriptor.WARNING_MESSAGE, buttons, noButton);
            // notify blocks until the user answers.
            DialogDisplayer.getDefault().notify(nd);
            
            if (!nd.getValue().equals(yesButton)) {
                opticsCheckWaitPanel.updateProgress(TOTAL_UPDATE_PROGRESS);
                closeWaitDialogAndCursor();
                return;
            } else {
                 AncillaryHcatEp ancillary = (AncillaryHcatEp) uiController.getAncillary();
                 ancillary.wakeupInstrument();   
            }
        }

        // A null average only closes the wait dialog and logs at debug level.
        OpticsCheckValues avgValues = opticsCheckFrameConsumer.getAvgOpticValues();
        if (avgValues != null) {
            // Don't save the values if the readings are too far out of range
            if (!avgValues.withinRange()) {
                // The wait dialog is closed before the warning, and nothing is saved when the
                // averages fall outside the allowed range.
                closeWaitDialogAndCursor();
                
                JButton okButton = new JButton(ActionUtil.OK_BUTTON);
                JButton[] buttons = {okButton};
                NotifyDescriptor nd = new NotifyDescriptor(OPTICS_REF_OUTOFRANGE_MSG,
                    OPTICS_REF_OUTOFRANGE_TITLE, NotifyDescriptor.OK_CANCEL_OPTION,
                    NotifyDescriptor.WARNING_MESSAGE, buttons, okButton);
                DialogDisplayer.getDefault().notify(nd);
                
                return;
            }
            
            try {
                updateOpticsReference(avgValues);
                // Progress is set to the total so the bar reads complete before the dialog closes.
                opticsCheckWaitPanel.updateProgress(TOTAL_UPDATE_PROGRESS);
                closeWaitDialogAndCursor();
                
                // Indicate that we completed and the values were updated
                EventQueue.invokeLater(() -> {
                    DialogDescriptor dd = new DialogDescriptor(OPTICS_REF_UPDATE_MSG,
                        OPTICS_REF_UPDATE_TITLE);
                    dd.setMessageType(DialogDescriptor.INFORMATION_MESSAGE);
                    dd.setOptions(new String[]{"OK"});
                    Dialog dialog = DialogDisplayer.getDefault().createDialog(dd);
                    dialog.setResizable(false);
                    dialog.setVisible(true);
                    dialog.toFront();
                });
            } catch (SBE37Exception ex) {
                 // The wait dialog is closed first, then the wrapped configuration failure goes to
                 // the error handler.
                 closeWaitDialogAndCursor();
                 errorHandler.handleError(ex);
            }
        } else {
            closeWaitDialogAndCursor();
            EventLog.instance().debug("The optics averaged values are null. Nothing could be done",
                "HydroCAT-EP");
        }
    }
    
    @Override
    public boolean isEnabled() {
        // The action is enabled only in connected setup mode outside the command terminal, and
        // only when the ancillary bean reports an HCO installed; it is checked again on each call.
        SharedMode currentMode = uiController.getStateController().getCurrentMode();
        boolean inSetupMode = currentMode instanceof ConnectedSetupMode;
        boolean inTerminalMode = currentMode instanceof CommandTerminalMode;
        if (inSetupMode && !inTerminalMode) {
            // Is an HCO installed
            AncillaryHcatEp ancillary = (AncillaryHcatEp) uiController.getAncillary();
            AncillaryBeanHcatEp ancBean = (AncillaryBeanHcatEp) ancillary.getAncillaryBean();
            return ancBean.isHcoInstalled();
        } else {
            return false;
        }
    }

}
