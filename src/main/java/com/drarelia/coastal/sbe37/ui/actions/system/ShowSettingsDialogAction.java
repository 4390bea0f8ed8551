/*
 * Opens a modal dialog for editing the connected instrument's settings and applies the edits once
 * the dialog closes. performAction loads the current settings and, on firmware at or above 5.0.0,
 * the conductivity zero frequency. It then builds a DialogDescriptor around a SettingsTabbedPanel
 * and shows it, with a wait cursor on the main window's glass pane while this runs. The inner
 * DialogClosedHandler records whether Apply or Cancel was pressed, and on window close either
 * applies the changes or asks the user to confirm unapplied edits. Applying sends an
 * UpdateSettingsAction through the state controller, rebuilds the converted telemetry frame and
 * refreshes the display sensors.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.SoftwareVersion;
import com.satlantic.shared.ui.actions.ActionMessages;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.actions.simple.UpdateSettingsAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.panels.SettingsTabbedPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class ShowSettingsDialogAction extends CallableSystemAction implements SharedAction, ConnectedStateAction,
        ChangeListener {
    private static final long serialVersionUID = -9145908568804999843L;
    /**
     * Firmware threshold: an instrument whose version compares at or above this one has its
     * conductivity zero frequency read before the dialog opens.
     */
    private static final String FW_HYDROCAT_REV_A = "5.0.0"; //$NON-NLS-1$
    private static final String SETTINGS_ICON = ActionMessages.getString("ShowSettingsAction.3"); //$NON-NLS-1$
    private static final String DIALOG_TITLE = NbBundle.getMessage(ShowSettingsDialogAction.class,
            "ShowSettingsDialogAction.0");
    /**
     * Shared controller singleton; it supplies the configuration, ancillary data, instrument
     * package and state controller used throughout.
     */
    protected SBE37UIController uiController = SBE37UIController.getInstance();
    private final SoftwareVersion fwHcatRevA;
    private SettingsTabbedPanel settingsTabPanel;
    private DialogDescriptor dialogDesc;
    private ErrorHandler handler;
    private JButton applyBn;
    private JButton cancelBn;
    /**
     * Set by DialogClosedHandler.actionPerformed when Apply is pressed, read by windowClosed, and
     * reset there so each opening of the dialog starts from false.
     */
    private boolean applyBtnPressed = false;
    /**
     * Settings as loaded before editing; UpdateSettingsAction receives them together with the
     * edited copy.
     */
    private SettingsBean origSettings;
    private JFrame mainWin;
    /**
     * Stays null when the firmware is below FW_HYDROCAT_REV_A; it is handed to the settings panel
     * as is.
     */
    protected Double zeroCondFreq;
    protected String dialogTitle = DIALOG_TITLE;

    /**
     * Constructor
     */
    public ShowSettingsDialogAction() {
        // Built once so that each call to getZeroConductivityFrequency compares against the same
        // version object.
        fwHcatRevA = new SoftwareVersion(FW_HYDROCAT_REV_A);
        // Obtain this programs main window
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            	mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
            }
        });
    }

    public void setErrorHandler(ErrorHandler handler) {
        this.handler = handler;
    }

    /**
     * @return the dialog descriptor.
     */
    protected DialogDescriptor getDialogDesc() {
        return this.dialogDesc;
    }

    /**
     * Sets the dialog descriptor.
     */
    protected void setDialogDesc(DialogDescriptor dialogDesc) {
        this.dialogDesc = dialogDesc;
    }

    /**
     * Creates the descriptor for displaying the settings panel
     * 
     * @param origSettings
     *            the unmodified SettingsBean
     * @param applyBn
     *            the settings 'Apply' button
     * @param coastalBn 
     *            the coastal settings button
     * @param cancelBn
     *            the settings 'Cancel' button
     * @param listener
     *            the settings panel listener
     */
    protected void createSettingsDialogDescriptor(SettingsBean origSettings, JButton applyBn, JButton coastalBn,
            JButton cancelBn, ActionListener listener) {
        // Display panel with connected instrument settings
        Object[] buttons = new Object[] { applyBn, cancelBn, coastalBn };
        // Only Apply and Cancel close the dialog; the coastal (default) button leaves it open and
        // is handled by the panel itself.
        Object[] closingButtons = new Object[] { applyBn, cancelBn };
        settingsTabPanel = new SettingsTabbedPanel(origSettings, zeroCondFreq, applyBn, coastalBn, this);
        // The panel listens to the coastal button directly, so its presses never reach the
        // dialog's closing logic.
        coastalBn.addActionListener(settingsTabPanel);
        // Cancel is the initial value. The listener receives every button press, which is how
        // Apply is recorded before the close event.
        DialogDescriptor dd = new DialogDescriptor(settingsTabPanel, this.dialogTitle, true, buttons, cancelBn,
                DialogDescriptor.BOTTOM_ALIGN, HelpCtx.DEFAULT_HELP, listener);
        dd.setClosingOptions(closingButtons);
        this.setDialogDesc(dd);
    }

    /**
     * Get the conductivity zero frequency from the instrument. This is only supported by Rev A HydroCAT
     * 
     * @return the conductivity zero frequency
     * @throws DacnetException
     */
    protected Double getZeroConductivityFrequency(Ancillary ancillary) throws DacnetException {
        // Example: firmware "5.0.0" compares equal to the threshold (result 0), so the
        // coefficients are fetched and the zero value is returned. A version comparing below it
        // returns null without contacting the instrument for coefficients.
        Double zeroCondFreqValue = null;
        String firmwareRev = ancillary.getAncillaryBean().getFirmwareRev();
        SoftwareVersion fwVersion = new SoftwareVersion(firmwareRev);
        if (fwVersion.compare(fwHcatRevA) >= 0) {
            // The coefficients are refreshed from the instrument first, so getConductivityCoeffs
            // reflects the device and not an earlier read.
            ancillary.retrieveCalibrationCoefficients();
            zeroCondFreqValue = ancillary.getConductivityCoeffs().getZero();
        }
        return zeroCondFreqValue;
    }

    /**
     * @return the updated SettingsBean values
     */
    protected SettingsBean getUpdatedSettings() {
        return this.settingsTabPanel.getSettings();
    }


    protected void updateInstrumentSettings(Configuration configuration, SettingsBean origSettings, SettingsBean editSettings) {
        UpdateSettingsAction updateAction = new UpdateSettingsAction(configuration, origSettings, editSettings);
        // Runs through the state controller rather than directly, so the controller tracks the
        // settings change.
        uiController.getStateController().executeAction(updateAction);
    }

    protected void updateInstrumentFrameDefinition(InstrumentPackage instrPkg, SettingsBean settings, AncillaryBean ancillary) {
        HcatInstrPkgUtility instrPkgUtility = HcatInstrPkgUtility.getInstance();
        instrPkgUtility.updateConvertedTelemetryFrame(instrPkg, settings, ancillary);
    }
    
    /**
     * Perform the action of displaying the settings dialog here.
     */
    @Override
    public void performAction() {
        // Create the default dialog buttons for the settings/ancillary
        // dialog
        this.setErrorHandler(uiController.getStateController().getErrorHandler());
        // Buttons are created fresh on every call, and applyBn and cancelBn are stored because the
        // close handler identifies presses by comparing against these exact instances.
        Configuration configuration = this.uiController.getConfiguration();
        JButton coastalBn = new JButton(ActionUtil.DEFAULT_BUTTON);
        this.applyBn = new JButton(ActionUtil.APPLY_BUTTON);
        this.cancelBn = new JButton(ActionUtil.CANCEL_BUTTON);
        // Thread is set to 'wait' when called.
        mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        mainWin.getGlassPane().setVisible(true);
        // A DacnetException from loading settings or reading coefficients skips the dialog
        // entirely and goes to the error handler. The finally block restores the cursor on both
        // paths.
        try {          
            // Issue series of "betweeen the scenes" commands to retrieve info.
            this.origSettings = configuration.loadAllSettings();

            this.zeroCondFreq = getZeroConductivityFrequency(uiController.getAncillary());
            // One handler object serves as the descriptor's button listener and the dialog's
            // window listener, so the Apply flag it sets is visible when the window-closed event
            // arrives.
            DialogClosedHandler dialogClosedHandler = new DialogClosedHandler();

            // Build the settings panel for display
            createSettingsDialogDescriptor(this.origSettings, this.applyBn, coastalBn, cancelBn, dialogClosedHandler);
            DialogDescriptor dd = this.getDialogDesc();
            JDialog settingsDialog = (JDialog) DialogDisplayer.getDefault().createDialog(dd);
            // windowClosed is where changes are applied. Because the descriptor is modal,
            // setVisible below returns only after the dialog has closed.
            settingsDialog.addWindowListener(dialogClosedHandler);
            
            // Display the dialog and bring to front
            settingsDialog.setVisible(true);
            settingsDialog.toFront();
        } catch (DacnetException ex) {
            this.handler.handleError(ex);
            return;
        } finally {
            // Make component visible for user input again
            // Thread is set to 'default'
            mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
            mainWin.getGlassPane().setVisible(false);
        }
    }

    /**
     * Order matters: the instrument is updated first, then the telemetry frame is rebuilt from the
     * same edited settings, and then the display sensors are set up from that rebuilt package.
     */
    private void updateChangedSettings() {
        Configuration configuration = uiController.getConfiguration();
        AncillaryBean ancillary = (AncillaryBean) uiController.getAncillary().getAncillaryBean();
        SettingsBean updatedSettings = getUpdatedSettings();

        updateInstrumentSettings(configuration, origSettings, updatedSettings);
        updateInstrumentFrameDefinition(uiController.getInstrPkg(), updatedSettings, ancillary);
        uiController.setupDisplaySensors(uiController.getInstrPkg());
        SettingsBean settings = uiController.getConfiguration().getSettingsBean();
        // The minimum conductivity frequency is copied explicitly into the configuration's
        // settings bean after the update.
        settings.setMinConductivityFreq(updatedSettings.getMinConductivityFreq());
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ShowSettingsDialogAction.class, "CTL_SettingsAction");
    }

    @Override
    protected String iconResource() {
        return SETTINGS_ICON;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    protected Component getSettingsPanel() {
        return this.settingsTabPanel;
    }

    protected boolean settingsHaveChanged() {
        return settingsTabPanel.isSettingsChanged();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The panel is constructed with this action as its change listener, so the dialog's help
        // context is recomputed from the panel each time it reports a change.
        HelpCtx helpCtx = HelpCtx.findHelp(getSettingsPanel());
        this.dialogDesc.setHelpCtx(helpCtx);
    }

    private class DialogClosedHandler extends WindowAdapter implements ActionListener {
        @Override
        public void windowClosed(WindowEvent evt) {
            // Three outcomes: Apply applies the changes with no prompt; Cancel or a window close
            // with edits pending asks first and applies only on Yes; any other close with no edits
            // does nothing.
            boolean doConfirmationDialog = false;
            if (applyBtnPressed) {
                updateChangedSettings();
            } else if (settingsHaveChanged()) {
                doConfirmationDialog = true;
            }
            if (doConfirmationDialog) {
                String confirmUpdateTitle = NbBundle.getMessage(ShowSettingsDialogAction.class,
                        "ShowSettingsDialogAction.1");
                String updateChangedSettingsMsg = NbBundle.getMessage(ShowSettingsDialogAction.class,
                        "ShowSettingsDialogAction.2");
                int result = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                        updateChangedSettingsMsg, confirmUpdateTitle, JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if (result == JOptionPane.YES_OPTION)
                    updateChangedSettings();
            }
            applyBtnPressed = false;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Buttons are matched by identity against the instances created in performAction, so
            // presses from the coastal button leave the flag unchanged.
            if (e.getSource().equals(applyBn)) {
                applyBtnPressed = true;
            } else if (e.getSource().equals(cancelBn)) {
                applyBtnPressed = false;
            }
        }
    }
}
