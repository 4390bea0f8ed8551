/*
 * Holds one instrument's type and package, both fixed at construction, plus a current mode and
 * logging flag that can change later. The constructor resolves the Instrument from the package.
 * toString then joins type, serial number and mode into a display label.
 */
package com.drarelia.coastal.uci.util;

import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.shared.ui.controller.Mode;
import com.satlantic.shared.util.InstrumentType;

/**
 *
 * Class to hold Instrument Information
 */
public class InstrumentInfo {

    private final InstrumentType iType;

    private final InstrumentPackage iPackage;

    private Instrument instrument;

    private Mode currentMode;

    private boolean loggingStarted;

    public InstrumentInfo(InstrumentType instrType, InstrumentPackage instrPkg, Mode curMode) {
        super();
        iType = instrType;
        iPackage = instrPkg;
        currentMode = curMode;
        // With a null package the instrument stays null, so toString falls back to the label
        // without a serial number.
        if (instrPkg != null) {
            // The package is asked for the instrument matching its own identifier.
            instrument = iPackage.getInstrument(instrPkg.getIdentifier());
        }
    }

    /**
     * @return the iType
     */
    public InstrumentType getType() {
        return iType;
    }

    /**
     * @return the iPackage
     */
    public InstrumentPackage getPackage() {
        return iPackage;
    }

    /**
     * @param curMode the currentMode to set
     */
    public void setCurrentMode(Mode curMode) {
        currentMode = curMode;
    }

    /**
     * @return the currentMode
     */
    public Mode getCurrentMode() {
        return currentMode;
    }

    /**
     * @param ls the loggingStarted to set
     */
    public void setLoggingStarted(boolean ls) {
        loggingStarted = ls;
    }

    /**
     * @return the loggingStarted
     */
    public boolean isLoggingStarted() {
        return loggingStarted;
    }

    @Override
    public String toString() {
        // Both branches call currentMode.getMode(), so currentMode must be non-null here; for
        // example, type T, serial 42 and mode M give "T S/N: 42 - M".
        if (instrument != null) {
            return iType + " S/N: " + instrument.getSerialNumber() + " - " + currentMode.getMode();
        }

        return iType + " - " + currentMode.getMode();
    }

}
