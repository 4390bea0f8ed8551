/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.util;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.shared.settings.TransferMode;
import com.satlantic.shared.util.SharedCoreException;

/**
 * SUNA frame helpers.
 */
public class SUNAComUtils {

    private SUNAComUtils() {
    }

    /**
     * @return the transfer mode a SUNA frame is in, guessed from its identifier (light frames
     * "SATSLF"/"SATSLB" style: "L" for full, "C" or "CONC" for concentration, "B" for binary)
     */
    public static TransferMode getFrameTransferMode(TelemetryFrameDefn frame) throws SharedCoreException {
        if (frame == null || frame.getIdentifier() == null) {
            return TransferMode.NONE;
        }
        String id = frame.getIdentifier().toUpperCase();
        boolean binary = id.endsWith("B") || id.contains("BIN");
        boolean concentration = id.contains("CONC") || id.contains("SATSC") || id.contains("SATNC");
        if (concentration) {
            return binary ? TransferMode.CONCENTRATION_BINARY : TransferMode.CONCENTRATION_ASCII;
        }
        return binary ? TransferMode.FULL_BINARY : TransferMode.FULL_ASCII;
    }

    /**
     * @return the package's first frame in that transfer mode, or null
     */
    public static TelemetryFrameDefn getLightFrameDefinition(InstrumentPackage pkg, TransferMode mode) throws SharedCoreException {
        if (pkg == null) {
            return null;
        }
        for (TelemetryFrameDefn f : pkg.getTelemetryFrameDefns()) {
            if (getFrameTransferMode(f) == mode) {
                return f;
            }
        }
        return null;
    }
}
