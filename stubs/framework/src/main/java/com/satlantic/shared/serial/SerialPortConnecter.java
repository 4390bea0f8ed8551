/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.serial;

import com.satlantic.dacnet.instPkg.BaudRate;

/**
 * Called back by the connect panel's Connect button.
 */
public interface SerialPortConnecter {

    void doConnectAttempt(BaudRate baudRate, String comPort, boolean doAutoBaud);
}
