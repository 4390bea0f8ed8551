/*
 * Adapts the inherited serial connect action to HydroCAT-EP. It accepts only a device that reports
 * exactly "HydroCAT-EP", builds its messages with HYDROCAT_EP as the expected type, and creates
 * the HydroCAT-EP firmware upgrade and boot loader dialog objects.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.simple;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.hcat_ep.fwupgrade.FirmwareUpgradeHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.fwupgrade.FirmwareUpgrade;
import com.drarelia.coastal.sbe37.ui.actions.simple.HcatSerialConnectAction;
import com.drarelia.coastal.sbe37.ui.actions.simple.InBootLoaderModeDialogAction;

import java.text.MessageFormat;

/**
 * The Action class that enables connection to the serial port for HydroCAT-EP.
 * A set of form strings will be configured, as well as the type of device we
 * are looking for.
 */
public class HcatEpSerialConnectAction extends HcatSerialConnectAction {
    private static final String HCAT_EP_DEVICE_TYPE = "HydroCAT-EP";
    
    public HcatEpSerialConnectAction(BaudRate initBaudRate, String portName, boolean autoBaud) {
        super(initBaudRate, portName, autoBaud);
        // The superclass constructor runs first; afterwards one controller singleton replaces both
        // controller fields, since it serves both roles.
        HcatEpUIController hcatEpUiController = HcatEpUIController.getInstance();
        uiController = hcatEpUiController;
        uiConfigController = hcatEpUiController;
    }
    
    protected boolean checkDeviceType(String deviceType) {
        // The comparison is exact and case-sensitive, so "hydrocat-ep" is rejected.
        return deviceType.equals(HCAT_EP_DEVICE_TYPE);
    }

    protected String getInstrumentInvalidMessage(String deviceType) {
        // Fills the inherited format with the reported type as the first argument and the expected
        // instrument type as the second.
        return MessageFormat.format(DEVICE_MSG_FORMAT, deviceType, 
                                    InstrumentType.HYDROCAT_EP);
    }

    protected String getInstrumentAutoSamplingMessage(String deviceType) {
        return MessageFormat.format(AUTO_SAMPLING_MSG_FORMAT, deviceType, 
                                    InstrumentType.HYDROCAT_EP);
    }

    protected FirmwareUpgrade getInstrumentFirmwareUpgrade(CommandInvoker invoker) {
        // Each call makes a new upgrade object bound to the given invoker.
        return new FirmwareUpgradeHcatEp(invoker);
    }

    protected InBootLoaderModeDialogAction getInBootLoaderModeDialogAction(FirmwareUpgrade fwUpgrade) {
        // Passes the uiController set in the constructor, so the dialog receives the HydroCAT-EP
        // controller.
        return new HcatEpInBootLoaderModeDialogAction(uiController, fwUpgrade);
    }
}
