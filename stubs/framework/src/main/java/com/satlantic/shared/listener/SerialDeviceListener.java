/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.listener;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.shared.response.Response;

/**
 * Callbacks of a serial connect attempt.
 */
public interface SerialDeviceListener extends DeviceListener {

    /** The port is about to be opened. */
    void attemptConnect(PureJavaSerialSource serialSource);

    /** The attempt now tries this baud rate. */
    void attemptConnect(BaudRate baudRate);

    /** The attempt ended: connected with the instrument's reply, or not (response may be null). */
    void connectedToPort(PureJavaSerialSource serialSource, Response response, boolean isConnected);
}
