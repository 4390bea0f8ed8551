/*
 * Holds the fixed marker strings that replies from the instrument are matched against, plus two
 * methods that group some of them into lists. ResponseParser uses the markers as substrings via
 * contains or endsWith, so partial phrases such as the repeat prompt match any reply that includes
 * them.
 */
package com.drarelia.coastal.sbe37.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The private constructor stops instances; only the static constants and methods are used.
 */
public final class SBE37Response
{
    public static final String S_PROMPT = "S>";
    public static final String EXECUTED_PROMPT = "<Executed/>";
    public static final String REPEAT_COMMAND_PROMPT = "epeat command to confirm:";
    public static final String FIRST_SET_ADDRESS_PROMPT = "epeat command to set SDI-12 address";
    public static final String FIRST_BAUDRATE_PROMPT = "baud to confirm";
    public static final String LOGGING_STOPPED = "<!--logging stopped-->";
    public static final String SYNC_MODE_DISABLED = "<SyncMode disabled/>";
    public static final String NOT_ALLOWED_ERROR = "<Error type='NOT ALLOWED'";
    public static final String INVALID_ARG_ERROR = "<Error type='INVALID ARGUMENT'" ;
    public static final String START_SAMPLING_ERROR_MSG =  "<ERROR>";
    public static final String START_SAMPLING_ERROR_MSG_END =  "</ERROR>";
    
    private SBE37Response() { }

    /**
     * Returns a new mutable list on each call with six markers in a fixed order; the three
     * confirmation prompts are also returned by getRepeatCommandPrompts.
     */
    public static List<String> getCommandPrompts()
    {
        List<String> commandPrompts = new ArrayList<String>();

        commandPrompts.add(S_PROMPT);
        commandPrompts.add(EXECUTED_PROMPT);
        commandPrompts.add(REPEAT_COMMAND_PROMPT);
        commandPrompts.add(FIRST_SET_ADDRESS_PROMPT);
        commandPrompts.add(FIRST_BAUDRATE_PROMPT);
        commandPrompts.add(SYNC_MODE_DISABLED);
        return commandPrompts;
    }

    /**
     * Returns a new list holding just the three confirmation-request prompts, which are a subset
     * of getCommandPrompts.
     */
    public static List<String> getRepeatCommandPrompts()
    {
        List<String> repeatCmdPrompts = new ArrayList<String>();

        repeatCmdPrompts.add(REPEAT_COMMAND_PROMPT);
        repeatCmdPrompts.add(FIRST_SET_ADDRESS_PROMPT);
        repeatCmdPrompts.add(FIRST_BAUDRATE_PROMPT);

        return repeatCmdPrompts;
    }
}
