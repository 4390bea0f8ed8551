package com.drarelia.coastal.sbe37.fwupgrade;

import com.satlantic.dacnet.source.ControlSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.util.LogMessage;

import java.io.IOException;

/**
 * Static for use in verifying response from the FW Update boot loader.
 */
public class BootLoaderResponse {

	public static final String EXECUTED_PROMPT = "<Executed/>";
	
    /**
     * Shared request for response command. This method will collect all available input in the control source
     * and return a response containing that data. Make sure there is some amount of time between this call
     * and any call to execute a command. This call will wait for a period of time defined by
     * <code>waitTime</code>. This throws a CommInterfaceException if the response is empty or cannot be read.
     *
     * @param source the control source to retrieve data from
     * @param waitTime time to wait for the response
     *
     * @return a response containing recieved data
     *
     * @throws CommInterfaceException in case of a read error or an empty response.
     */
    public static Response recvResponse(ControlSource source, long waitTime) throws CommInterfaceException {

        String responseText = "";

        try {
            responseText = source.recvCommandResponse(waitTime);
        } catch (IOException ioEx) {
            // The IOException is wrapped with its cause, so callers deal with a single exception
            // type.
            throw new CommInterfaceException(LogMessage.M6690, ioEx);
        }

        // Empty text counts as a failure, so every Response returned holds at least one character.
        if (responseText.length() == 0) {

            // empty response, throw exception
            throw new CommInterfaceException(LogMessage.M6691);
        }
        else {

            // return response to client
            return new Response(responseText);
        }
    }

}
