/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.source;

import com.satlantic.dacnet.util.CommInterfaceException;
import java.io.IOException;

/**
 * The command side of an instrument connection: send a command, receive its reply.
 */
public interface ControlSource {

    /** Sends the command text as it is (the caller adds the line end). */
    void sendCommand(String cmd) throws IOException;

    /**
     * Collects received text until it ends with one of the source's command prompts, or until
     * waitTimeMs has passed.
     *
     * @return the text up to and including the prompt; on timeout the text received so far
     * @throws com.satlantic.dacnet.util.CommTimeoutException if nothing at all arrived in time
     */
    String recvCommandResponse(long waitTimeMs) throws IOException, CommInterfaceException;

    /** @return the raw bytes of the last reply returned by {@link #recvCommandResponse} */
    byte[] getResponseBytes();

    void close();
}
