/*
 * Adapts the shared deployment wizard action to the HcatEp instrument, supplying its wizard
 * iterator, configuration, report and endurance model, and adding preflush duration and start time
 * handling. setPumpSettingProperties records the instrument's preflush start before the wizard
 * edits it; updatePumpSettings writes the user's values back and, if a changed start time is
 * already in the past, asks whether to run the wizard again. The answer, kept in
 * doDeploymentWizardAgain, is read by closeSerialPortConnection and doFinalActions, so they rely
 * on updatePumpSettings having run earlier in the same pass.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.report.HcatEpDeploymentReport;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.deployment.HcatEpDeploymentEndurance;
import com.drarelia.coastal.hcat_ep.ui.deployment.HcatEpDeploymentWizardIterator;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpInstrTypePrefs;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.report.DeploymentReport;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowDeploymentWizardAction;
import com.drarelia.coastal.sbe37.ui.deployment.BatteryEnduranceBean;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentWizardIterator;

import java.awt.EventQueue;
import java.util.Date;

import javax.swing.JButton;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class HcatEpShowDeploymentWizardAction extends ShowDeploymentWizardAction
{

  private static final long serialVersionUID = 2027489925121944736L;

  /**
   * Message, title and button labels for the past preflush time prompt, loaded once per class from
   * keys .0 to .3 of this class's bundle.
   */
  private static final String PREFLUSHTIME_IN_PAST_MSG = NbBundle.getMessage(
          HcatEpShowDeploymentWizardAction.class, "HcatEpShowDeploymentWizardAction.0");

  private static final String PREFLUSHTIME_IN_PAST_TITLE = NbBundle.getMessage(
          HcatEpShowDeploymentWizardAction.class, "HcatEpShowDeploymentWizardAction.1");

  private static final String PREFLUSHTIME_IN_PAST_YES_TEXT = NbBundle.getMessage(
          HcatEpShowDeploymentWizardAction.class, "HcatEpShowDeploymentWizardAction.2");

  private static final String PREFLUSHTIME_IN_PAST_NO_TEXT = NbBundle.getMessage(
          HcatEpShowDeploymentWizardAction.class, "HcatEpShowDeploymentWizardAction.3");

  /**
   * Set by updatePumpSettings; true keeps the serial port open and queues a new run of this
   * action.
   */
  boolean doDeploymentWizardAgain = false;
  /**
   * Preflush start as read from the instrument, used to tell a user edit apart from an unchanged
   * value.
   */
  Date origPreFlushStartTime;

  public HcatEpShowDeploymentWizardAction()
  {
    this.uiController = HcatEpUIController.getInstance();
  }
  
  @Override
  public String getName() {
    return Bundle.CTL_HcatEpShowDeploymentWizardAction();
  }

  @Override
  protected DeploymentWizardIterator createInstrumentWizardIterator()
  {
    return new HcatEpDeploymentWizardIterator(HcatEpUIController.getInstance());
  }

  @Override
  protected Configuration createInstrumentConfiguration()
  {
    CommandInvoker invoker = uiController.getCommandInvoker();
    return new ConfigurationHcatEp(invoker);
  }

  @Override
  protected Double getZeroConductivityFrequency(Ancillary ancillary) throws DacnetException
  {
    // Read the zero conductivity frequency from the instrument's calibration coefficients.
    ancillary.retrieveCalibrationCoefficients();
    // retrieveCalibrationCoefficients runs first so that getConductivityCoeffs returns
    // coefficients just read from the instrument.
    Double zeroCondFreqValue = ancillary.getConductivityCoeffs().getZero();
    return zeroCondFreqValue;
  }

  @Override
  protected void setPumpSettingProperties(WizardDescriptor wiz, SettingsBean currentSettings,
          Double zeroCondFreq)
  {
    super.setPumpSettingProperties(wiz, currentSettings, zeroCondFreq);

    // Store the preflush start time since the user has an opportunity to change it during the deployment wizard.
    Date preflushStart = ((SettingsBeanHcatEp) currentSettings).getPreflushStartTime();
    // The wizard pages read and edit the preflushStartTime property; the stored original is
    // compared against the edited value later in updatePumpSettings.
    wiz.putProperty("preflushStartTime", preflushStart);
    origPreFlushStartTime = preflushStart;
  }

  @Override
  protected void updateOutputFormatSettings(WizardDescriptor wiz, Configuration config,
          SettingsBean currentSettings)
          throws DacnetException
  {
    // The wizard's edited settings are read from the hydrocatSettings property and saved together
    // with the current settings.
    SettingsBeanHcatEp updatedSettings = (SettingsBeanHcatEp) wiz.getProperty(
            "hydrocatSettings");
    ((ConfigurationHcatEp) config).saveFormatSettings(
            (SettingsBeanHcatEp) currentSettings, updatedSettings);

  }

  @Override
  protected void updatePumpSettings(WizardDescriptor wiz, Configuration config) throws
          DacnetException
  {
    // Expects the wizard to hold an Integer under preflushDuration and a Date under
    // preflushStartTime.
    super.updatePumpSettings(wiz, config);
    // Save the new preflush duration as indicated by the user
    int preflushDuration = (Integer) wiz.getProperty("preflushDuration");
    ((ConfigurationHcatEp) config).updatePreflushDuration(preflushDuration);
    // Save the new preflush start time as indicated by the user
    Date preflushStart = (Date) wiz.getProperty("preflushStartTime");
    ((ConfigurationHcatEp) config).updatePreflushStartTime(preflushStart);

    // If the user selected a changed preflush start time that is in the past, ask
    // whether to run the deployment wizard again.
    doDeploymentWizardAgain = false;
    // Prompts only when both hold: for example, with an original start of 10:00 and a current time
    // of 12:00, leaving 10:00 gives no prompt, but choosing 11:00 does; a future time never
    // prompts.
    Date now = new Date();
    if (preflushStart.before(now) && !preflushStart.equals(origPreFlushStartTime))
    {
      JButton yesButton = new JButton(PREFLUSHTIME_IN_PAST_YES_TEXT);
      JButton noButton = new JButton(PREFLUSHTIME_IN_PAST_NO_TEXT);
      JButton[] buttons = { yesButton,  noButton };
      NotifyDescriptor nd = new NotifyDescriptor(PREFLUSHTIME_IN_PAST_MSG,
          PREFLUSHTIME_IN_PAST_TITLE, NotifyDescriptor.YES_NO_OPTION, NotifyDescriptor.WARNING_MESSAGE,
          buttons, yesButton);
      // notify returns the button that was pressed; any other result, including closing the
      // dialog, leaves the flag false.
      if (DialogDisplayer.getDefault().notify(nd) == yesButton)
      {
        doDeploymentWizardAgain = true;
      }
    }
  }

  @Override
  protected void closeSerialPortConnection(StateController stateController)
  {
    // don't disconnect if we are going to deploy again
    if (!doDeploymentWizardAgain)
    {
      // Disconnects only when no repeat run is pending, so the next wizard can use the same open
      // connection.
      HcatEpDisconnectSerialAction action =
              SystemAction.get(HcatEpDisconnectSerialAction.class);
      stateController.executeAction(action);
    }
  }

  @Override
  protected DeploymentReport createInstrumentReport(AncillaryBean ancillaryBean,
          SettingsBean settingsBean, BatteryEnduranceBean enduranceBean, String operator,
          String comments) throws
          SharedCoreException
  {
    // The settings bean is cast to SettingsBeanHcatEp, so callers must pass the HcatEp settings.
    HcatEpDeploymentReport report = new HcatEpDeploymentReport(ancillaryBean,
            (SettingsBeanHcatEp) settingsBean, enduranceBean, operator,
            comments);
    return report;
  }
  
  @Override
  protected void doFinalActions()
  {
    // show deployment wizard if set to be done again
    if (doDeploymentWizardAgain)
    {
      // Queues the repeat run on the Swing event thread, so it starts later instead of running
      // inside the current wizard run.
      EventQueue.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
            HcatEpShowDeploymentWizardAction deployAction =
                  SystemAction.get(HcatEpShowDeploymentWizardAction.class);
            uiController.getStateController().executeAction(deployAction);
        }
      });
    }    
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return new HelpCtx("GUID-F0216F42-32B0-4BA6-BCB8-CBCE784D4BF0");
  }

  /**
   * Builds the endurance model from the installed sensors and puts it in the wizard under
   * deploymentEndurance.
   */
  @Override
  protected void setupDeploymentEnduranceStats(WizardDescriptor wiz)
  {
    Ancillary ancillary = uiController.getAncillary();
    AncillaryBeanHcatEp ancillaryBean = (AncillaryBeanHcatEp) ancillary.getAncillaryBean();
    boolean oxygenInstalled = ancillaryBean.isOxygenInstalled();
    HcatEpDeploymentEndurance deploymentEndurance =
            new HcatEpDeploymentEndurance();
    deploymentEndurance.setHasDO(oxygenInstalled);
    // Pump on-time is copied only when oxygen is installed; otherwise the endurance model keeps
    // its own pump time.
    if (oxygenInstalled)
    {
      deploymentEndurance.setPumpTime(uiController.getConfiguration()
              .getSettingsBean().getPumpOnTime());
    }

    boolean pressureInstalled = ancillaryBean.isPressureInstalled();

    deploymentEndurance.setHasDepth(pressureInstalled);
    boolean hcoInstalled = ancillaryBean.isHcoInstalled();
    deploymentEndurance.setHasHCO(hcoInstalled);

    // Uses the stored default baud rate preference, not the rate of the current connection.
    BaudRate defaultBaudRate = HcatEpInstrTypePrefs.getInstance().getDefaultBaudRatePref();
    deploymentEndurance.setBaudRate(defaultBaudRate);

    wiz.putProperty("deploymentEndurance", deploymentEndurance);
  }
}
