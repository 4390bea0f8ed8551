package com.drarelia.coastal.hcat_ep.response;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.response.Response;
import com.drarelia.coastal.hcat_ep.command.ActionCommandHcatEp;
import com.drarelia.coastal.hcat_ep.command.ConfigCommandHcatEp;
import com.drarelia.coastal.sbe37.response.SBE37Response;
import com.drarelia.coastal.sbe37.util.LogMessage;

import java.util.List;

/**
 * Static helpers that cut the useful text out of raw HydroCAT-EP replies. Every helper returns
 * null when its expected markers are missing, and callers take null to mean no actual response was
 * found.
 */
public class ResponseParserHcatEp {
    
    /** Prompt of the HydroCAT-EP.*/
    public static final String HCAT_EP_PROMPT = "<HydroCAT-EP/>";
    
    /** String identifier of the preflush start time element. */ 
    private static final String PREFLUSH_START_ELEMENT = "PreflushStartTime";

    /**
     * Extracts the text between the echoed command line and the last line end
     * of the response.
     */
    private static Response createResponseWithoutCmd(
            ConfigCommandHcatEp.GetTypeEp getType, String responseBody) {
        // The key includes the CR LF, so it only matches the command name when a line end follows
        // it directly, as it does on the echoed command line.
        String key = getType.toString() + "\r\n";
        Response response = null;
        
        // find the echoed command line
        int positionOfFirstPrompt = responseBody.indexOf(key);
        int positionOfLastPrompt;            
        
        if (positionOfFirstPrompt != -1) {
        
            // find the last line end
            positionOfLastPrompt = responseBody.lastIndexOf("\r\n");
            if (positionOfLastPrompt > positionOfFirstPrompt) {
                // Example: with key "K\r\n" (length 3) at index 0 in "K\r\nA\r\nB\r\n", the last
                // CR LF is at 7 and substring(3, 7) gives "A\r\nB". Anything after the last line
                // end, such as a trailing prompt, is dropped.
                String responseStripped = responseBody.substring(positionOfFirstPrompt + key.length(),  positionOfLastPrompt);
                response = new Response(responseStripped);
            }
        }
        // Null when the echoed command line is not in the body.
        return response;
    }
    
    /**
     * Drops the first line, whatever it holds, and everything from the last line end onward.
     * Unlike the other helpers, it does not look for the command text. Example: in "a\r\nb\r\n"
     * the first CR LF is at 1 and the last at 4, so the result is substring(3, 4) = "b". With a
     * single line end, first equals last and null is returned.
     */
    private static Response createPhCalNumResponse(String responseBody) {
        Response response = null;
        // find the first line end
        int positionOfFirstPrompt = responseBody.indexOf("\r\n");
        
        if (positionOfFirstPrompt != -1) {
        
            // find the last line end
            int positionOfLastPrompt = responseBody.lastIndexOf("\r\n");
            
            // 2 is the length of the line end
            if (positionOfLastPrompt > positionOfFirstPrompt) {
                String responseStripped = responseBody.substring(positionOfFirstPrompt + 2,  positionOfLastPrompt);
                response = new Response(responseStripped);
            }
        } 
        return response;
    }
    
    /**
     * Cuts at the echoed command name if present, then trims the first and last line ends. If the
     * name is absent, the trim runs on the whole body, so the first line is still dropped.
     */
    private static Response createPhGetCalResponse(String responseBody) {
        Response response = null;
        String key = ConfigCommandHcatEp.GetTypeEp.pHGetCals.toString();
        int positionOfFirstPrompt = responseBody.indexOf(key);
        if (positionOfFirstPrompt != -1) {
            // The CR LF that ends the echo line is removed by the first-line-end step below.
            responseBody = responseBody.substring(positionOfFirstPrompt + key.length());
        }
            
        // find the first line end
        positionOfFirstPrompt = responseBody.indexOf("\r\n");
        
        if (positionOfFirstPrompt != -1) {
        
            // find the last line end
            int positionOfLastPrompt = responseBody.lastIndexOf("\r\n");
            if (positionOfLastPrompt > positionOfFirstPrompt) {
                // Adding 2 skips the CR LF itself.
                String responseStripped = responseBody.substring(positionOfFirstPrompt + 2,  positionOfLastPrompt);
                response = new Response(responseStripped);
            }
        } 
        return response;
    }
    
    /**
     * Same result as the pHGetCals helper. The only difference is that both line ends are located
     * before one combined check.
     */
    private static Response createPhCalHistResponse(String responseBody) {
        Response response = null;
        String key = ConfigCommandHcatEp.GetTypeEp.pHCalHist.toString();
        // strip command off response
        int positionOfFirstPrompt = responseBody.indexOf(key);
        if (positionOfFirstPrompt != -1) {
            responseBody = responseBody.substring(positionOfFirstPrompt + key.length());
        }
        positionOfFirstPrompt = responseBody.indexOf("\r\n");
        
        // find the last line end
        int positionOfLastPrompt = responseBody.lastIndexOf("\r\n");
        
        // A body with one line end or none after the cut yields null.
        if ((positionOfFirstPrompt != -1) && (positionOfLastPrompt > positionOfFirstPrompt)) {
            String responseStripped = responseBody.substring(positionOfFirstPrompt + 2,  positionOfLastPrompt);
            response = new Response(responseStripped);
        }
        return response;
    }
    
    /**
     * Returns the text from "<PreflushStartTime" through the first "/>" after it. When either
     * marker is missing, it logs M1042 and returns null.
     */
    private static Response createPreflushStartTimeResponse(String responseBody) {
        Response response = null;
        int startIndex = responseBody.indexOf("<" + PREFLUSH_START_ELEMENT);
        int endIndex = responseBody.indexOf("/>", startIndex);
        if (startIndex != -1 && endIndex != -1) {
            // Adding 2 keeps the closing "/>" in the returned text.
            endIndex = endIndex + 2;
            String responseStripped = responseBody.substring(startIndex, endIndex);
            response = new Response(responseStripped);
        } else {
            EventLog.instance().debug(LogMessage.M1042, "HydroCAT", PREFLUSH_START_ELEMENT);
        }
        return response;
    }
    
    
    /** parse the response from the stop command to determine if it was executed.
     * A "not allowed" error is also treated as executed.
     */
    public static Response parseStopResponse(String response) {
        Response result = null;
        // Both are plain substring checks, so the markers may sit anywhere among other output or
        // prompts. Any other reply gives null.
        boolean responseLegit =
            response.contains("<!--logging stopped-->") ||
                response.contains("<Error type='NOT ALLOWED'");
        if (responseLegit)
            result = new Response("<Executed/>");
        return result;
    }
    
    
    /** Parses the response for the given command. The specific parsing algorithm is
     * determined by the given command.
     * @param response
     * @param configCmd
     * @return null if no actual response is found.
     */
    public static Response parse( String response, ConfigCommandHcatEp configCmd) {
        // Commands that are not get types, and get types without a case below, return null.
        Response result = null;
        if (configCmd.isGetTypeEp()) {
            switch (configCmd.getGetType()) {
                case getOpticsRef:
                    result = createResponseWithoutCmd(ConfigCommandHcatEp.GetTypeEp.getOpticsRef, response);
                    break;
                case opticsStats:
                    result = createResponseWithoutCmd(ConfigCommandHcatEp.GetTypeEp.opticsStats, response);
                    break;
                case pHCalNum:
                    result = createPhCalNumResponse(response);
                    break;
                case  pHGetCals:
                    result = createPhGetCalResponse(response);
                    break;
                case pHCalHist:
                    result = createPhCalHistResponse(response);
                    break;
                case PreflushStartTime:
                    result = createPreflushStartTimeResponse(response);
                    break;
                default:
                    break;
            }
        }
        return result;
    }
    
    public static Response parse(String response, ActionCommandHcatEp command) {
        Response result = null;
        // Action replies are recognised only by how the text ends. Trailing whitespace or a prompt
        // after the marker therefore gives null.
        switch (command.getTypeEp()) {
            case resync:                
                if (response.endsWith("<Executed/>"))
                    result = new Response("<Executed/>");
                break;
            case phStoreCal:
                // The confirmation request also counts as executed. The suffix is matched without
                // its first letter, so either case of that letter is accepted.
                if (response.endsWith("<Executed/>") || response.endsWith("epeat command to confirm:"))
                    result = new Response("<Executed/>");
                break;
            default:
                break;            
        }
        return result;
    }
    
    
    /** returns the prompts for the hcat_ep commands including those defined for the sbe37.
     */
    public static List<String> getCommandPrompts() {
        // The list returned by SBE37Response must accept add(). The HydroCAT-EP prompt is appended
        // after the SBE37 prompts.
        List<String> result = SBE37Response.getCommandPrompts();
        result.add(HCAT_EP_PROMPT);
        return result;
    }
}
