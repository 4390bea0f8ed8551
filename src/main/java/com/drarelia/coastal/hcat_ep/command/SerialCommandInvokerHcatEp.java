/*
 * Sends commands over the control source and turns the instrument's replies into Response objects.
 * recvResponse reads a reply itself only for certain ActionCommandHcatEp types and leaves every
 * other command to the base invoker. parseResponse tries the EP parser first. If that yields
 * nothing, it falls back to stop-response parsing, or to the generic parser with the UI's current
 * mode.
 */
package com.drarelia.coastal.hcat_ep.command;

import com.satlantic.dacnet.source.ControlSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.EscapeCommand;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.LogMessage;
import com.drarelia.coastal.hcat_ep.response.ResponseParserHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.command.ActionCommand;
import com.drarelia.coastal.sbe37.command.SerialCommandInvoker;
import com.drarelia.coastal.sbe37.response.ResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SerialCommandInvokerHcatEp extends SerialCommandInvoker {

    public SerialCommandInvokerHcatEp(ControlSource source, long respWaitTime) {
        super(source, respWaitTime);
    }
    
    @Override
    protected Response recvResponse (ActionCommand command,long waitTime) throws CommInterfaceException {
		Response response = null;

		if (command instanceof ActionCommandHcatEp) {
			ActionCommandHcatEp cmdEP = (ActionCommandHcatEp)command;
			try {
				// Only resync and phStoreCal read a reply here; any other ActionCommandHcatEp type
				// returns null without reading the source.
				switch (cmdEP.getTypeEp()) {
				case resync:
				case phStoreCal:
				{
					String responseString = this.getSource().recvCommandResponse(waitTime); 
					response = this.parseResponse(responseString, command);
					break;
				}

				default:
					break;
				}

			} catch (IOException ioEx) {
				// The source's IOException is rewrapped so callers deal only with
				// CommInterfaceException.
				throw new CommInterfaceException(LogMessage.M6690, ioEx);
			} 
		} else {
			response = super.recvResponse(command, waitTime);
		}

		return response;
    } 

    protected Response parseResponse(String responseText, Command command) {
		Response response = null;
		
		if (command instanceof ConfigCommandHcatEp) {
		    response = ResponseParserHcatEp.parse(responseText, (ConfigCommandHcatEp)command);	
		}
		else if (command instanceof ActionCommandHcatEp) {
		    response = ResponseParserHcatEp.parse(responseText, (ActionCommandHcatEp)command);
		}
		
		// A null here means no EP-specific parser matched or the parser produced nothing, so the
		// base parsers are tried next.
		if (response == null) {
			if (ResponseParser.isStopCommand(command)) {
				response = ResponseParserHcatEp.parseStopResponse(responseText);
			} 
			else {
				StateController stateController = HcatEpUIController.getInstance().getStateController();
				
				// The generic parser needs the current UI mode, taken from the controller
				// singleton's state controller.
				response = ResponseParser.parse(responseText, command, stateController.getCurrentMode());	
			}
		}
		
		return response;
	}
    
    /**
     * Lists the command classes this invoker handles: the EP config command and the escape
     * command.
     */
    public List<Class<? extends Command>> getCommands() {
        List<Class<? extends Command>> commands = new ArrayList<>();
        commands.add(ConfigCommandHcatEp.class);
        commands.add(EscapeCommand.class);
        return commands;
    }
}
