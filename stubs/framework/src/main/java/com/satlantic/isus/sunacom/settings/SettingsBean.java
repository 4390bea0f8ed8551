/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.settings;

import com.satlantic.dacnet.instPkg.BaudRate;

/**
 * SUNA settings: only the baud rates a SUNA offers.
 */
public class SettingsBean {

    private static final BaudRate[] BAUD_RATES = {
        BaudRate.B9600, BaudRate.B19200, BaudRate.B38400, BaudRate.B57600, BaudRate.B115200
    };

    public static BaudRate[] getBaudRates() {
        return BAUD_RATES.clone();
    }
}
