/*
 * Runs the shared conductivity validation wizard for the HcatEp instrument, supplying its
 * controller, instrument package utility, archive folder and configuration object. Each call to
 * createInstrumentConfiguration builds a new ConfigurationHcatEp over the controller's current
 * command invoker.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.shared.command.CommandInvoker;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.ui.HcatEpInstaller;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowCondValidationWizardAction;

import java.io.File;

public class HcatEpShowCondValidationWizardAction extends ShowCondValidationWizardAction
{

  /**
   * Both singletons are stored in inherited fields that the shared wizard logic reads.
   */
  public HcatEpShowCondValidationWizardAction()
  {
    uiController = HcatEpUIController.getInstance();
    instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
  }

  @Override
  protected File getArchiveDirectory(String serialNumber)
  {
    // Archive location is resolved per instrument serial number, so each instrument's check
    // results go to their own directory.
    return HcatEpInstaller.getCondCheckArchiveDir(serialNumber);
  }

  @Override
  protected Configuration createInstrumentConfiguration()
  {
    CommandInvoker invoker = uiController.getCommandInvoker();
    return new ConfigurationHcatEp(invoker);
  }





}
