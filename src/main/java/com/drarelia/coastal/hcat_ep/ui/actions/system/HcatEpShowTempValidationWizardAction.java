/*
 * Temperature-validation wizard action that wires in the instrument's controller and instrument
 * package utility, and creates the instrument's own configuration type. Both fields are set after
 * the base constructor, so any use of them must come after construction.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.shared.command.CommandInvoker;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowTempValidationWizardAction;

public class HcatEpShowTempValidationWizardAction
    extends ShowTempValidationWizardAction
{
    public HcatEpShowTempValidationWizardAction() {
        super();

        // Use the HCAT-EP specific UI controller and instrument package utility.
        this.uiController = HcatEpUIController.getInstance();
        this.instrPkgUtility = HcatEpInstrPkgUtility.getInstance();
    }
 
    @Override
    protected Configuration createInstrumentConfiguration() {
        // The configuration is given the controller's command invoker, so its commands go through
        // the same invoker as the rest of the UI.
        CommandInvoker invoker = uiController.getCommandInvoker();
        return new ConfigurationHcatEp(invoker);
    }
}
