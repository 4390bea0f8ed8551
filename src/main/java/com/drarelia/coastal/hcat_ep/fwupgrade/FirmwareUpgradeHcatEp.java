/*
 * Adapts the inherited firmware upgrade by returning this instrument's jump-response check word;
 * the command invoker goes unchanged to the superclass.
 */
package com.drarelia.coastal.hcat_ep.fwupgrade;

import com.satlantic.shared.command.CommandInvoker;
import com.drarelia.coastal.sbe37.fwupgrade.FirmwareUpgrade;

public class FirmwareUpgradeHcatEp extends FirmwareUpgrade {

    public FirmwareUpgradeHcatEp(CommandInvoker ancillary) {
        super(ancillary);
    }

    @Override
    protected String getJumpResponseCheckWord() {
        return "<HydroCAT-EP/>";
    }
}
