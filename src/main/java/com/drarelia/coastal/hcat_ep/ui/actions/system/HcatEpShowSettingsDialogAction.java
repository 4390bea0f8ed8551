/*
 * Provides the settings dialog for this instrument by filling in the hooks of the base
 * settings-dialog action. createSettingsDialogDescriptor builds a new tabbed panel each time a
 * dialog is described and keeps it in a field, and getSettingsPanel, getUpdatedSettings and
 * settingsHaveChanged all read that field. updateInstrumentSettings turns the edited settings into
 * an update action that the state controller runs. If the pre-flush start time was edited to a
 * moment already past, it asks the user first. Answering yes still applies the update and then
 * queues the shared action to reopen, with the pumpSettingsPanelToFront flag set so the next
 * descriptor build shows the pump tab.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.actions.simple.HcatEpUpdateSettingsAction;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.panels.HcatEpSettingsTabbedPanel;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowSettingsDialogAction;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class HcatEpShowSettingsDialogAction
    extends ShowSettingsDialogAction
{
    private static final long serialVersionUID = 4805325661393733779L;

    /**
     * Dialog title from the resource bundle, used both as the dialog title and as the action name.
     */
    private static final String DIALOG_TITLE = NbBundle.getMessage(HcatEpShowSettingsDialogAction.class, "HcatEpShowSettingsDialogAction.0");
    /**
     * Message text telling user that the edited pre-flush start time is in the past.
     */
    private static final String PREFLUSHTIME_IN_PAST_MSG = NbBundle.getMessage(HcatEpShowSettingsDialogAction.class, "HcatEpShowSettingsDialogAction.1");
    /**
     * Title and the two button labels for the warning shown when the edited pre-flush start time
     * is already past.
     */
    private static final String PREFLUSHTIME_IN_PAST_TITLE = NbBundle.getMessage(HcatEpShowSettingsDialogAction.class, "HcatEpShowSettingsDialogAction.2");
    private static final String PREFLUSHTIME_IN_PAST_YES_TEXT = NbBundle.getMessage(HcatEpShowSettingsDialogAction.class, "HcatEpShowSettingsDialogAction.3");
    private static final String PREFLUSHTIME_IN_PAST_NO_TEXT = NbBundle.getMessage(HcatEpShowSettingsDialogAction.class, "HcatEpShowSettingsDialogAction.4");

    /**
     * Panel of the dialog currently described; null until createSettingsDialogDescriptor first
     * runs, and replaced on every later call.
     */
    private HcatEpSettingsTabbedPanel settingsTabPanel;
    /**
     * One-shot request to open on the pump tab; set by the reopen task in updateInstrumentSettings
     * and cleared as soon as a descriptor build uses it.
     */
    private boolean pumpSettingsPanelToFront = false;

    public HcatEpShowSettingsDialogAction() {
        super();
        // Replaces the inherited controller so that the state controller and other lookups in this
        // class go through the instrument's own controller.
        this.uiController = HcatEpUIController.getInstance();
        this.dialogTitle = DIALOG_TITLE;
    }

    @Override
    public String getName() {
        return DIALOG_TITLE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowSettingsDialogAction#getSettingsPanel()
     */
    @Override
    protected Component getSettingsPanel() {
        return settingsTabPanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowSettingsDialogAction#createSettingsDialogDescriptor
     * (com.drarelia.coastal.sbe37.settings.SettingsBean, javax.swing.JButton,
     * javax.swing.JButton, javax.swing.JButton, java.awt.event.ActionListener)
     */
    @Override
    protected void createSettingsDialogDescriptor(SettingsBean origSettings, JButton uploadBn, JButton coastalBn, JButton cancelBn,
                                                  ActionListener listener) {
        // Alloc buttons array that includes the coastal button (appears after the cancelBn).
        Object buttons[] = new Object[] { uploadBn, cancelBn, coastalBn };

        // Alloc buttons that are used when closing dialog.
        // The coastal button does not close the dialog.
        Object closingButtons[] = new Object[] { uploadBn, cancelBn };

        // The original settings must be the instrument's own bean type, otherwise the cast throws;
        // zeroCondFreq is the inherited value handed to the panel.
        settingsTabPanel = new HcatEpSettingsTabbedPanel((SettingsBeanHcatEp) origSettings, zeroCondFreq, uploadBn, coastalBn, this);
        // The coastal button is not a closing option, so its clicks go to the panel while the
        // dialog stays open.
        coastalBn.addActionListener(settingsTabPanel);

        // Clearing the flag here means only the one reopened dialog starts on the pump tab; later
        // openings use the default tab.
        if (pumpSettingsPanelToFront) {
            settingsTabPanel.bringPumpSettingsPanelToFront();
            pumpSettingsPanelToFront = false;
        }

        // Modal descriptor with cancelBn as its initial value; the listener receives presses of
        // all three buttons.
        DialogDescriptor dd = new DialogDescriptor(settingsTabPanel, dialogTitle, true, buttons, cancelBn, DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, listener);
        // Only upload and cancel close the dialog.
        dd.setClosingOptions(closingButtons);

        setDialogDesc(dd);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowSettingsDialogAction#getUpdatedSettings()
     */
    @Override
    protected SettingsBean getUpdatedSettings() {
        // Reads the settings as currently edited in the panel, so the panel must already have been
        // built.
        return settingsTabPanel.getSettings();
    }

    @Override
    protected Double getZeroConductivityFrequency(Ancillary ancillary)
        throws DacnetException
    {
        // Calibration coefficients are fetched first so the zero value read next comes from them;
        // a DacnetException from either call goes to the caller.
        ancillary.retrieveCalibrationCoefficients();
        Double zeroCondFreqValue = ancillary.getConductivityCoeffs().getZero();

        return zeroCondFreqValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowSettingsDialogAction#updateInstrumentSettings
     * (com.drarelia.coastal.sbe37.settings.Configuration,
     * com.drarelia.coastal.sbe37.settings.SettingsBean,
     * com.drarelia.coastal.sbe37.settings.SettingsBean)
     */
    @Override
    protected void updateInstrumentSettings(Configuration configuration, SettingsBean origSettings, SettingsBean editSettings) {
        // Both beans are cast to the instrument's own settings type to reach the pre-flush start
        // time.
        SettingsBeanHcatEp epOrigSettings = (SettingsBeanHcatEp) origSettings;
        SettingsBeanHcatEp epEditSettings = (SettingsBeanHcatEp) editSettings;

        // If the pre-flush start time was changed to a time in the past, warn the user and
        // offer to reopen the settings dialog.
        Date origPreflushStart = epOrigSettings.getPreflushStartTime();
        Date editPreflushStart = epEditSettings.getPreflushStartTime();
        Date now = new Date();

        boolean doSettingsDialogAgain = false;
        // Warns only on a change to a past time: original 10:00, edited 09:00, now 09:30 gives a
        // warning, while an unchanged time gives none even if it is already past.
        if (!origPreflushStart.equals(editPreflushStart) && editPreflushStart.before(now)) {
            JButton yesButton = new JButton(PREFLUSHTIME_IN_PAST_YES_TEXT);
            JButton noButton = new JButton(PREFLUSHTIME_IN_PAST_NO_TEXT);

            JButton[] buttons = new JButton[] { yesButton, noButton };
            NotifyDescriptor nd = new NotifyDescriptor(PREFLUSHTIME_IN_PAST_MSG, PREFLUSHTIME_IN_PAST_TITLE, NotifyDescriptor.YES_NO_OPTION, NotifyDescriptor.WARNING_MESSAGE, buttons,
                                                       yesButton);

            // notify returns the pressed button, compared here by identity; closing the warning
            // any other way counts as no.
            if (DialogDisplayer.getDefault().notify(nd) == yesButton) {
                // User wants to fix it now; reopen the settings dialog after the update.
                doSettingsDialogAgain = true;
            }
        }

        // The update runs whatever the user answered, so a past pre-flush time is still sent
        // before any reopened dialog appears.
        HcatEpUpdateSettingsAction updateAction = new HcatEpUpdateSettingsAction((ConfigurationHcatEp) configuration, epOrigSettings, epEditSettings);
        uiController.getStateController().executeAction(updateAction);

        // The reopen is queued on the event queue, so it runs after the current dialog callback
        // has returned.
        if (doSettingsDialogAgain) {
            /*
             * Reopen the settings dialog later on the event queue, after the current
             * dialog callback has finished.
             */
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {

                    // SystemAction.get returns the shared instance of this action, so the flag set
                    // on it is seen by that instance's next descriptor build.
                    HcatEpShowSettingsDialogAction settingsAction = SystemAction.get(HcatEpShowSettingsDialogAction.class);

                    // Tell the new settings dialog to start on the Pump tab (as opposed to the
                    // typical behaviour of starting on the general settings tab).
                    settingsAction.pumpSettingsPanelToFront = true;

                    // Runs through the state controller, the same path as the update action above.
                    uiController.getStateController().executeAction(settingsAction);
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowSettingsDialogAction#updateInstrumentFrameDefinition
     * (com.satlantic.dacnet.instPkg.InstrumentPackage,
     * com.drarelia.coastal.sbe37.settings.SettingsBean,
     * com.drarelia.coastal.sbe37.ancillary.AncillaryBean)
     */
    @Override
    protected void updateInstrumentFrameDefinition(InstrumentPackage instrPkg, SettingsBean settings, AncillaryBean ancillary) {
        // Rebuilds the converted telemetry frame of the instrument package from the new settings
        // and the ancillary data.
        HcatEpInstrPkgUtility instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
        instrPkgUtility.updateConvertedTelemetryFrame(instrPkg, (SettingsBeanHcatEp) settings, ancillary);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.drarelia.coastal.sbe37.ui.actions.system.ShowSettingsDialogAction#settingsHaveChanged()
     */
    @Override
    protected boolean settingsHaveChanged() {
        // Delegates to the panel's own change tracking, so it depends on the panel built for the
        // current dialog.
        return settingsTabPanel.isSettingsChanged();
    }
}
