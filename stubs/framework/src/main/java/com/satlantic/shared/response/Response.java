/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.response;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;

/**
 * The result of one command: either the (stripped) reply text, or an error built from the
 * instrument's error code (0 = reply not recognised).
 */
public class Response {

    private final String value;
    private final boolean error;
    private final int errorCode;
    private byte[] receivedBytes;

    public Response(String value) {
        this.value = value == null ? "" : value;
        this.error = false;
        this.errorCode = 0;
    }

    public Response(int errorCode) {
        this.value = "$Error:" + errorCode;
        this.error = true;
        this.errorCode = errorCode;
    }

    public String getValue() {
        return value;
    }

    /**
     * @throws DacnetException when this is an error response
     */
    public void checkForError() throws DacnetException {
        if (error) {
            if (errorCode == 0) {
                throw new SharedCoreException(LogMessage.M6692);
            }
            throw new SharedCoreException(LogMessage.M6693, new Object[]{errorCode});
        }
    }

    public byte[] getReceivedBytes() {
        return receivedBytes;
    }

    public void setReceivedBytes(byte[] receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    @Override
    public String toString() {
        return value;
    }
}
