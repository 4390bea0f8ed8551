package com.drarelia.coastal.sbe37.command;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.ControlSource;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.source.filetransfer.FileTransferListener;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.command.EscapeCommand;
import com.satlantic.shared.command.FileTransferCommand;
import com.satlantic.shared.command.TerminalWindowCommand;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.LogMessage;
import com.drarelia.coastal.sbe37.fwupgrade.BootLoaderCommand;
import com.drarelia.coastal.sbe37.fwupgrade.BootLoaderResponse;
import com.drarelia.coastal.sbe37.response.ResponseParser;
import com.drarelia.coastal.sbe37.response.SBE37Response;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Invoker for controlling the source and sending/receiving messages.
 */
public class SerialCommandInvoker
extends CommandInvoker
{

	private final ControlSource source;

	// flag that deals with when a user wants to abort 
	// a file download
	private boolean transferAborted;

	/**
	 * respWaitTime becomes the default wait for execute(Command) and eatResponse.
	 */
	public SerialCommandInvoker(ControlSource source, long respWaitTime)
	{
		super.setWaitTime(respWaitTime);
		this.source = source;
	}

	public void changeBaudrate(BaudRate newBaudRate) throws CommInterfaceException
	{
		// Throws ClassCastException unless the source is a PureJavaSerialSource; abortFileTransfer
		// has the same requirement.
		PureJavaSerialSource serSource = (PureJavaSerialSource)getSource();

		serSource.changeBaudRate(newBaudRate);
	}

	@Override
	public ControlSource getSource()
	{
		return source;
	}

	@Override
	public List<Class<? extends Command>> getCommands()
	{
		List<Class<? extends Command>> commands = new ArrayList<>();

		commands.add(ConfigCommand.class);
		commands.add(EscapeCommand.class);
		
		return commands;
	}

	/**
	 * Closes the source port
	 */
	public void close()
	{
		this.source.close();
	}

	/**
	 * Sets the variable to keep track of if the transfer has been aborted
	 * 
	 * @param transferAborted - the flag representing whether the transfer was aborted
	 */
	private void setTransferAborted(boolean transferAborted)
	{
		this.transferAborted = transferAborted;
	}

	/**
	 * Gets the var that tracks if the transfer has been aborted
	 * 
	 * @return - if the transfer has been aborted
	 */
	public boolean isTransferAborted()
	{
		return this.transferAborted;
	}

	/**
	 * Execute commands and send the commands to the source for processing
	 * 
	 * @param command the command to send to the source
	 */
	@Override
	public synchronized Response execute(Command command)
	throws CommInterfaceException
	{
		// Delegates with the default wait time, under the same lock, which is re-entrant.
		Response resp = execute(command, getWaitTime());

		return resp;
	}

	/**
	 * Parse the response received.
	 * 
	 * @param response The response that was received from the serial port.
	 * @return The parsed response
	 */
	protected Response parseResponse(String response, Command command)
	{
		StateController sc = SBE37UIController.getInstance().getStateController();

		return ResponseParser.parse(response, command, sc.getCurrentMode());
	}

	/**
	 * This method is similar to {@link SerialCommandInvoker#recvResponse(Command, long)},
	 * with the exception that this method is intended for commands which
	 * need differentiation when processing, depending on the action type.
	 * 
	 * @param cmd the action command that was sent
	 * @param waitTime how long to wait for the response
	 * @return the parsed response, or null for unhandled types
	 * @throws CommInterfaceException
	 */
	protected Response recvResponse(ActionCommand cmd, long waitTime)
	throws CommInterfaceException
	{
		Response resp = null;
		String responseString;

		try
		{

			// Every current Type is listed. A constant added without a case falls to default and
			// returns null without reading the port.
			switch (cmd.getType())
			{
			case Enter:
			case Stop:
			case InitLogging:
			case ResetEC:
			case PumpOn:
			case PumpOff:
			case FlashProgram:
				// Unlike the generic recvResponse, an empty reply is not rejected here; it goes to
				// the parser.
				responseString = this.source.recvCommandResponse(waitTime);
				resp = parseResponse(responseString, cmd);
				break;
			case UploadData:
				// look for initial response text, but pass to parser
				// We do not need to do anything here other than
				// strip things off, which is taken care of with
				// the recvCommandResponse.
				responseString = this.source.recvCommandResponse(waitTime);
				resp = parseResponse(responseString, cmd);
				// make instrument type agnostic by 
				// setting the bytes received
				if (resp != null)
				{
					// The raw bytes are copied only when the parser returned a response, so
					// callers can read the upload without knowing the instrument format.
					resp.setReceivedBytes(this.source.getResponseBytes());
				}
				break;
			case StartNow:
			case StartLater:
				responseString = this.source.recvCommandResponse(waitTime);
				resp = parseResponse(responseString, cmd);
				break;
			default:
				break;
			}
		}
		catch (IOException ioEx)
		{
			throw new CommInterfaceException(
					LogMessage.M6690,
					ioEx);
		}

		return resp;
	}

	/**
	 * An empty reply raises M6691, so callers get either a parsed response or an exception.
	 */
	private Response recvResponse(Command command, long waitTime)
	throws CommInterfaceException
	{
		String response = "";
		try
		{
			response = this.source.recvCommandResponse(waitTime);
		}
		catch (IOException ioEx)
		{
			throw new CommInterfaceException(
					LogMessage.M6690,
					ioEx);
		}

		if (response.length() == 0)
		{
			throw new CommInterfaceException(
					LogMessage.M6691);
		}

		return parseResponse(response, command);
	}

	/**
	 * Returns true if the reply contains any repeat prompt as a substring.
	 */
	private boolean checkRepeatCommand(String response)
	{
		List<String> repeatResponses = SBE37Response.getRepeatCommandPrompts();
		boolean doRepeat = false;
		for (String repeat : repeatResponses)
		{
			if (response.contains(repeat))
			{
				doRepeat = true;
				break;
			}
		}
		return doRepeat;
	}
	
	/**
	 * Synchronized so that sending a command and reading its reply stay paired on the shared port.
	 * No other thread can send between the two steps.
	 */
	@Override
	public synchronized Response execute(Command command, long waitTime)
	throws CommInterfaceException
	{
		Response response = null;
		String cmd = command.getCommand();
		
		// The command is trimmed so the log line has no trailing line ending.
		EventLog.instance().info(LogMessage.M1510,"HydroCAT", cmd.trim());

		try
		{
			this.source.sendCommand(cmd);
		}
		catch (IOException ioEx)
		{
			throw new CommInterfaceException(
					LogMessage.M6690,
					ioEx);
		}

		// The reply handling depends on the command class. The checks run top down, so a command
		// matching more than one branch takes the first.
		if (command instanceof ActionCommand)
		{
			ActionCommand ac = (ActionCommand)command;
			response = recvResponse(ac, waitTime);
		}
		else if (command instanceof PolledCommand)
		{
			// don't bother doing anything with this here as we don't
			// really care about the response due to being able
			// to read from the datastream
			response = null;
		}
		else if (command instanceof BootLoaderCommand)
		{
			// this also handles if BootLoaderCommand is a subclass
			response = BootLoaderResponse.recvResponse(this.source, waitTime);
		}
		else if (command instanceof TerminalWindowCommand)
		{
			response = recvResponse(command, waitTime);
			// The repeat re-enters execute under the lock already held. It can repeat again if the
			// prompt recurs.
			if (checkRepeatCommand(response.getValue()))
			{
				// we need to rerun this command
				response = execute(command, waitTime);
			}
		}
		else // all other commands
		{
			response = recvResponse(command, waitTime);
		}

		return response;
	}

	public synchronized Response execute(FileTransferListener listener,
			FileTransferCommand command, File destinationFile)
					throws CommInterfaceException
	{
		Response response = null;

		return response;
	}

	/**
	 * Reads and discards one reply to clear the port. Failures are only logged at debug level,
	 * never thrown.
	 */
	public void eatResponse()
	{
		try
		{
			this.source.recvCommandResponse(getWaitTime());
		}
		catch (IOException | CommInterfaceException ex)
		{
			EventLog.instance().debug(
					"Exception received while trying to eat response",
					"HydroCAT", 
					ex);
		}
	}

	public boolean abortFileTransfer() throws CommInterfaceException
	{
		boolean result = false;
		PureJavaSerialSource psSource= (PureJavaSerialSource)this.source;
		// The flag is set before the abort attempt, so it stays true even if the abort throws or
		// returns false. Nothing in this class clears it.
		setTransferAborted(true);
		try
		{
			result = psSource.abortFileTransfer();
		}
		catch (IOException ioEx)
		{
			throw new CommInterfaceException(
					LogMessage.M6717,
					ioEx);
		}
		return result;
	}
}
