/*
 * Shows a modal dialog for viewing and changing the instrument's pressure offset. performAction
 * queues its work on the Swing event queue, where it wakes the instrument, reads the calibration
 * coefficients, shows the current offset in a PressureOffsetPanel, and writes the new offset
 * through the configuration only when OK is pressed. The menu item is created in getMenuPresenter,
 * and updateMenuItem then shows or hides it depending on whether the settings report a pressure
 * sensor. Errors are logged and passed to the handler set at the start of performAction.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.calibration.PressureCoefficients;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.panels.PressureOffsetPanel;
import com.drarelia.coastal.sbe37.util.LogMessage;

import java.awt.Dialog;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

public class ShowPressureOffsetDialogAction
        extends CallableSystemAction
        implements SharedAction, ConnectedStateAction {

    /** The Dialog title. */
    private static final String DIALOG_TITLE =
        NbBundle.getMessage(ShowPressureOffsetDialogAction.class, "ShowPressureOffsetDialogAction.0");
    /** The error handler. */
    private ErrorHandler errHandler;
    /** The HydroCAT specific UIController. */
    protected SBE37UIController uiController;
    /** The menu item visibility. */
    private final boolean visibleByDefault = false;
    /** The Pressure Offset menu item in the Options menu. */
    private JMenuItem pressOffMenuItem;

    /** Constructor. */
    public ShowPressureOffsetDialogAction() {
        uiController = SBE37UIController.getInstance();
    }

    /** {@inheritDoc} */
    public void performAction() {
        // The handler is taken from the state controller on each run, before the deferred task
        // that may use it.
        setErrorHandler(uiController.getStateController().getErrorHandler());

        // All instrument access and the dialog run later on the event dispatch thread, not inside
        // performAction itself.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                final Ancillary ancillary = uiController.getAncillary();
                ancillary.wakeupInstrument();

                try {
                    // Coefficients are fetched again from the instrument, so the dialog starts
                    // from the instrument's current offset.
                    ancillary.retrieveCalibrationCoefficients();
                    PressureCoefficients pressCoeffs = ancillary.getPressureCoeffs();

                    double curPressOffset = pressCoeffs.getPoffset();

                    final JButton okButton = new JButton(ActionUtil.OK_BUTTON);
                    final PressureOffsetPanel pressOffsetPanel = new PressureOffsetPanel(okButton, curPressOffset);
                    final JButton cancelButton = new JButton(ActionUtil.CANCEL_BUTTON);
                    final JButton[] buttons = {okButton, cancelButton};
                    final boolean isModal = true;
                    final DialogDescriptor dd =
                        new DialogDescriptor(pressOffsetPanel, DIALOG_TITLE, isModal, buttons, ActionUtil.CANCEL_BUTTON,
                        DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, null);
                    // Both buttons close the dialog, and Cancel is also the default value.
                    dd.setClosingOptions(buttons);

                    final Dialog syncTimeDialog = DialogDisplayer.getDefault().createDialog(dd);
                    // Because the dialog is modal, setVisible blocks until it closes; the code
                    // after it runs only once the user has chosen.
                    syncTimeDialog.setVisible(true);
                    syncTimeDialog.toFront();

                    // The value equals okButton only when OK was pressed; Cancel or closing the
                    // window leaves the offset unchanged.
                    if (dd.getValue().equals(okButton)) {
                        // The instrument is woken again before the write, since the dialog may
                        // have stayed open for any length of time.
                        ancillary.wakeupInstrument();
                        final double pressOffset = pressOffsetPanel.getPressureOffset();
                        uiController.getConfiguration().updatePressureOffset(pressOffset);
                    }
                } catch (DacnetException ex) {
                    // A failed read or write is logged with M1016 and reported; no offset is
                    // written after a failure.
                    EventLog.instance().error(LogMessage.M1016, "HydroCAT", ex);
                    errHandler.handleError(ex);
                }
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return Bundle.CTL_ShowPressureOffsetDialogAction();
    }

    /** {@inheritDoc} */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /** {@inheritDoc} */
    public void setErrorHandler(ErrorHandler handler) {
        this.errHandler = handler;
    }

    /** {@inheritDoc} */
    @Override
    public boolean asynchronous() {
        return false;
    }

    /**
     * The pressure menu item is first set to its default visibility and then
     * made visible; updateMenuItem sets its final visibility.
     *
     * @return JMenuItem the presenter.
     */
    @Override
    public JMenuItem getMenuPresenter() {
        // The presenter is kept in a field so updateMenuItem can change its visibility later.
        pressOffMenuItem = super.getMenuPresenter();
        pressOffMenuItem.setVisible(visibleByDefault);
        pressOffMenuItem.setVisible(true);

        return pressOffMenuItem;
    }

    /** Update the pressure menu item. */
    public void updateMenuItem() {
        // The menu item is shown only when the current settings report a pressure sensor
        // installed.
        if (pressOffMenuItem != null) {
            final Configuration config = uiController.getConfiguration();
            final SettingsBean settingsBean = config.getSettingsBean();
            boolean visible = settingsBean.isPressureInstalled();
            pressOffMenuItem.setVisible(visible);
        }
    }
}
