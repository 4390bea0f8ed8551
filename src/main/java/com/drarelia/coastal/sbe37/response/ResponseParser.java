/*
 * Turns raw reply text from the instrument into a Response, choosing how to read the text by the
 * class and type of the command that produced it. The public parse method dispatches to private
 * helpers, which do one of three things: cut a whole XML element out of the text, check for a
 * success or stop marker, or pull a numeric error code after an error marker. A null result means
 * the text was not recognised as a reply to that command. No state is kept between calls, and the
 * remaining helpers test for a stop command and convert field strings.
 */
package com.drarelia.coastal.sbe37.response;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.EscapeCommand;
import com.satlantic.shared.command.TerminalWindowCommand;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.ui.controller.AcquisitionTransitionMode;
import com.satlantic.shared.ui.controller.SharedMode;
import com.drarelia.coastal.sbe37.command.ActionCommand;
import com.drarelia.coastal.sbe37.command.ConfigCommand;
import com.drarelia.coastal.sbe37.util.LogMessage;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class ResponseParser
{
    /**
     * Root element names that createXmlValueResponse searches for; parse maps each GetXX config
     * type to exactly one of them.
     */
    private static final String CONFIG_DATA = "ConfigurationData";
    private static final String CALIBRATION_COEFF = "CalibrationCoefficients";
    private static final String HARDWARE_DATA = "HardwareData";
    private static final String STATUS_DATA = "StatusData";
    private static final String EVENT_COUNTERS = "EventCounters";
    /**
     * Unlike the other element names this one is public; parse uses it for the UploadData action
     * reply.
     */
    public static final String SBE_DATA_UPLOAD = "SBEDataUpload";
    
    /**
     * The integer error code follows this marker and runs up to the next carriage return.
     */
    private static final String ERROR_RESPONSE = "$Error:";

    /**
     * True only for an ActionCommand whose type is Stop; any other command, including null, gives
     * false.
     */
    public static boolean isStopCommand(Command command)
    {
        boolean isStop = false;
        if (command instanceof ActionCommand)
        {
            ActionCommand actionCmd = (ActionCommand) command;
            return actionCmd.getType() == ActionCommand.Type.Stop;
        }
        return isStop;
    }

    /**
     * Returns the first element with this name, from its opening "<name" through its closing tag,
     * tags included; returns null and logs a debug message if either tag is missing.
     */
    private static Response createXmlValueResponse(String elementName, String responseText)
    {
        Response response = null;

        int beginIndex = responseText.indexOf("<" + elementName);
        int endIndex = responseText.indexOf("</" + elementName + ">");

        if (beginIndex != -1 && endIndex != -1)
        {
            // Moves the end past the whole closing tag, whose length is the name plus three for
            // "</" and ">"; e.g. "StatusData" (10 chars) has a 13-char closing tag.
            endIndex += elementName.length() + 3;
            String value = responseText.substring(beginIndex, endIndex);
            response = new Response(value);
        }
        else
        {
            EventLog.instance().debug(LogMessage.M1042, "HydroCAT", elementName);
        }
        return response;
    }
    
    /**
     * Never returns null; the Response carries the parsed code, or 0 when the marker is absent.
     */
    private static Response createErrorResponse(String responseText)
    {
        int errorIndex = responseText.indexOf(ERROR_RESPONSE);
        Response response;
        if(errorIndex != -1) {
        	int beginIndex = errorIndex+ERROR_RESPONSE.length();
        	int endIndex = responseText.indexOf('\r', beginIndex);
        	// The code text lies between the marker and the carriage return and is trimmed, so
        	// "$Error: 12\r" gives 12.
        	String code = responseText.substring(beginIndex, endIndex);
        	code = code.trim();
        	response = new Response(Integer.parseInt(code));
        } else {
        	response = new Response(0);
        }
        return response;
    }
    
    /**
     * Never returns null: the executed prompt is the default, and it is replaced by the inner
     * error text when an error element is present.
     */
    private static Response createStartSamplingResponse(String responseText) {
    	String samplingResponseText = SBE37Response.EXECUTED_PROMPT;
    	
    	int beginIndex = responseText.indexOf(SBE37Response.START_SAMPLING_ERROR_MSG);
    	if(beginIndex != -1) {
    		int endIndex =  responseText.indexOf(SBE37Response.START_SAMPLING_ERROR_MSG_END);
    		// Keeps only the text between the opening and closing error tags, so
    		// "<ERROR>busy</ERROR>" yields "busy".
    		samplingResponseText = responseText.substring(beginIndex + SBE37Response.START_SAMPLING_ERROR_MSG.length(), endIndex);
    		EventLog.instance().debug("Error response is==>" + responseText, "HydroCAT");
    	}
    	Response startSamplingResp = new Response(samplingResponseText);
    	return startSamplingResp;
    }

    /**
     * Returns the executed prompt when the reply counts as a successful stop, otherwise null.
     */
    private static Response parseStopResponse(String responseText, SharedMode mode)
    {
    	Response response = null;
    	boolean responseLegit;
    	
    	// During an acquisition transition only the logging-stopped marker counts; in other modes
    	// a NOT ALLOWED error is also treated as a completed stop.
    	if(mode instanceof AcquisitionTransitionMode) {
    		responseLegit = responseText.contains(SBE37Response.LOGGING_STOPPED);
    	} else {
    		responseLegit = responseText.contains(SBE37Response.LOGGING_STOPPED) || responseText.contains(SBE37Response.NOT_ALLOWED_ERROR);
    	}
    	
        if (responseLegit) 
        {
            response = new Response(SBE37Response.EXECUTED_PROMPT);
        }
        return response;
    }

    /**
     * Returns null for unrecognised text, and for any command that is not one of the four handled
     * classes.
     */
    public static Response parse(String responseText, Command command, SharedMode mode)
    {
        Response response = null;

        if (command instanceof ActionCommand)
        {
            ActionCommand action = (ActionCommand) command;
            switch (action.getType())
            {
                case Enter:
                	// The S> prompt is matched only at the very end of the text, whereas the
                	// executed prompt may appear anywhere.
                	if (responseText.contains(SBE37Response.EXECUTED_PROMPT) ||
                	  responseText.endsWith(SBE37Response.S_PROMPT))
                    {
                        response = new Response(SBE37Response.EXECUTED_PROMPT);
                    }
                    break;
                case Stop:
                    response = parseStopResponse(responseText, mode);
                    break;
                case UploadData:
                    response = createXmlValueResponse(SBE_DATA_UPLOAD, responseText);
                    break;
                case InitLogging:
                    // A request to repeat the command for confirmation also maps to the executed
                    // prompt, so both replies look alike to the caller.
                    if (responseText.endsWith(SBE37Response.EXECUTED_PROMPT) || responseText.endsWith(SBE37Response.REPEAT_COMMAND_PROMPT))
                    {
                        response = new Response(SBE37Response.EXECUTED_PROMPT);
                    }
                    break;
                case ResetEC:
                case PumpOn:
                case PumpOff:
                case FlashProgram:
                    if (responseText.endsWith(SBE37Response.EXECUTED_PROMPT))
                    {
                    	response = new Response(SBE37Response.EXECUTED_PROMPT);
                    }
                    break;
                case StartNow:
                case StartLater:
                    // Never null: success and device error both come back as a text Response.
                    response = createStartSamplingResponse(responseText);
                    break;
            }
        }
        else if (command instanceof ConfigCommand)
        {
            ConfigCommand action = (ConfigCommand) command;
            if (action.isGetType())
            {
                switch (action.getType())
                {
                    case GetHD:
                        response = createXmlValueResponse(HARDWARE_DATA, responseText);
                        break;
                    case GetSD:
                        response = createXmlValueResponse(STATUS_DATA, responseText);
                        break;
                    case GetCD:
                        response = createXmlValueResponse(CONFIG_DATA, responseText);
                        break;
                    case GetCC:
                        response = createXmlValueResponse(CALIBRATION_COEFF, responseText);
                        break;
                    case GetEC:
                        response = createXmlValueResponse(EVENT_COUNTERS, responseText);
                        break;
                }
            }
            else
            {
                // Because of the last test, any reply without an INVALID ARGUMENT error is taken
                // as success; the two prompt checks matter only when that error is present.
                if (responseText.contains(SBE37Response.FIRST_BAUDRATE_PROMPT) ||
                responseText.contains(SBE37Response.REPEAT_COMMAND_PROMPT) || 
                !responseText.contains(SBE37Response.INVALID_ARG_ERROR))
                {
                    response = new Response(SBE37Response.EXECUTED_PROMPT);
                }
            }
            
            // Covers both get types whose element was not found and rejected set types, so a
            // ConfigCommand always yields a non-null Response.
            if(response == null) {
            	response = createErrorResponse(responseText);
            }
        }
        else if (command instanceof EscapeCommand)
        {
            // Checked first, so when the text also contains the executed prompt the second test
            // replaces this result.
            if (responseText.endsWith(SBE37Response.SYNC_MODE_DISABLED))
            {
                response = new Response(SBE37Response.SYNC_MODE_DISABLED);
            }
            
            if (responseText.contains(SBE37Response.EXECUTED_PROMPT)) {
            	response = new Response(SBE37Response.EXECUTED_PROMPT);
            }
        }
        else if (command instanceof TerminalWindowCommand)
        {
            // Terminal commands get the raw text back unchanged, with no checks.
            response = new Response(responseText);
        }

        return response;
    }

    public static double convertToDouble(String value)
    {
        return Double.parseDouble(value);
    }

    public static long convertToLong(String value)
    {
        return Long.parseLong(value);
    }

    public static int convertToInteger(String value)
    {
        return Integer.parseInt(value);
    }

    /**
     * Case-insensitive: only "Y" or "ON" give true, and any other text gives false.
     */
    public static boolean convertToBoolean(String value)
    {
        return value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("ON");
    }
}
