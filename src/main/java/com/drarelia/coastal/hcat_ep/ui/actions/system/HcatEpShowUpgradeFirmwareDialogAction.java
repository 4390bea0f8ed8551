/*
 * Firmware-upgrade dialog action that supplies the instrument's own upgrade utility and upgrade
 * object, and answers version questions from the ancillary bean held by the UI controller. The
 * firmware text combines revision and build number. The boot loader check compares its version
 * against the inherited minimum.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import com.satlantic.dacnet.util.SoftwareVersion;
import com.satlantic.shared.command.CommandInvoker;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.fwupgrade.FirmwareUpgradeHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.fwupgrade.HcatEpUpgradeFirmwareUtil;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.fwupgrade.FirmwareUpgrade;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowUpgradeFirmwareDialogAction;
import com.drarelia.coastal.sbe37.ui.fwupgrade.UpgradeFirmwareUtil;

public class HcatEpShowUpgradeFirmwareDialogAction
    extends ShowUpgradeFirmwareDialogAction
{
    public HcatEpShowUpgradeFirmwareDialogAction() {
        super();

        this.uiController = HcatEpUIController.getInstance();
    }

    @Override
    protected UpgradeFirmwareUtil getFirmwareUpgradeUtil() {
        // A new utility is created on every call; no instance is kept.
        return new HcatEpUpgradeFirmwareUtil();
    }

    @Override
    protected FirmwareUpgrade getFirmwareUpgrade(CommandInvoker invoker) {
        // Each upgrade object is bound to the invoker it is given.
        return new FirmwareUpgradeHcatEp(invoker);
    }

    @Override
    protected String getFwVersionInfo() {
        Ancillary ancillary = uiController.getAncillary();

        // The ancillary bean must be the instrument's own type, otherwise the cast throws.
        AncillaryBeanHcatEp ancBean = (AncillaryBeanHcatEp) ancillary.getAncillaryBean();

        String fwVersion = ancBean.getFirmwareRev();
        String fwBuildNum = ancBean.getFirmwareBuildNumber();

        // For example, revision "1.2" and build "34" give "1.2 build 34".
        return fwVersion + " build " + fwBuildNum;
    }

    @Override
    protected boolean isBootLoaderCompatible() {
        Ancillary ancillary = uiController.getAncillary();

        // Get the bootloader version.
        AncillaryBeanHcatEp ancBean = (AncillaryBeanHcatEp) ancillary.getAncillaryBean();

        SoftwareVersion blVersion = new SoftwareVersion(ancBean.getBootLoaderVer());
        // A version equal to the minimum counts as compatible, because compare returns 0 and 0 >=
        // 0.
        return (blVersion.compare(blMinVersion) >= 0);
    }

}
