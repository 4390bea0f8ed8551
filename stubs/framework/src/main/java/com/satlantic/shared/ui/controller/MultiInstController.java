/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.shared.listener.SerialDeviceListener;
import com.satlantic.shared.util.InstrumentType;

import javax.swing.JDialog;

/**
 * Application-wide controller the per-instrument UIControllers report to.
 */
public interface MultiInstController extends ErrorHandler {

    void updateInstrumentMode(InstrumentType instrType, InstrumentPackage instrPkg, Mode currentMode,
            boolean isLogging);

    void doConnection(SerialDeviceListener listener, JDialog conDialog, InstrumentType instrType,
            BaudRate baudRate, String portName, boolean autoBaud);

    void abortAutoBaudConnection(InstrumentType instrType);
}
