/*
 * Defines the hydroCAT-EP module's numbered log and exception messages for the platform's Message
 * interface. Each constant pairs a numeric code with text that Messages looks up, once at class
 * initialisation, under the key "LogMessage." followed by the code.
 */
package com.drarelia.coastal.hcat_ep.util;

import com.satlantic.dacnet.util.Message;

public enum LogMessage implements Message
{
    /**
     * Enum initialisation needs Messages to provide text for keys LogMessage.1000 through
     * LogMessage.1016.
     */
    M1000(1000, Messages.getString("LogMessage." + 1000)),
    M1001(1001, Messages.getString("LogMessage." + 1001)),
    M1002(1002, Messages.getString("LogMessage." + 1002)),
    M1003(1003, Messages.getString("LogMessage." + 1003)),
    M1004(1004, Messages.getString("LogMessage." + 1004)),
    M1005(1005, Messages.getString("LogMessage." + 1005)),
    M1006(1006, Messages.getString("LogMessage." + 1006)),
    M1007(1007, Messages.getString("LogMessage." + 1007)),
    M1008(1008, Messages.getString("LogMessage." + 1008)),
    M1009(1009, Messages.getString("LogMessage." + 1009)),
    M1010(1010, Messages.getString("LogMessage." + 1010)),
    M1011(1011, Messages.getString("LogMessage." + 1011)),
    M1012(1012, Messages.getString("LogMessage." + 1012)),
    M1013(1013, Messages.getString("LogMessage." + 1013)),
    M1014(1014, Messages.getString("LogMessage." + 1014)),
	M1015(1015, Messages.getString("LogMessage." + 1015)),
	M1016(1016, Messages.getString("LogMessage." + 1016));

    /**
     * Constructor
     * 
     * @param code numeric message code
     * @param text message text
     */

    LogMessage(int code, String text)
    {
        this.code = code;
        this.text = text;
    }

    /**
     * <p>
     * text property
     * <p>
     * {@link #getText()}
     */
    private final String text;

    /** {@inheritDoc} */

    @Override
    public String getText()
    {
        return text;
    }

    /**
     * <p>
     * code property
     * <p>
     * {@link #getCode()}
     */
    private final int code;

    /** {@inheritDoc} */

    @Override
    public int getCode()
    {
        return this.code;
    }

    /** {@inheritDoc} */

    @Override
    public String getCodeString()
    {
        // Formats the code with the module prefix and at least four digits, for example 1013 gives
        // "HEP-1013".
        final String codeStr = "HEP-" + String.format("%04d", getCode());
        return codeStr;
    }

    /**
     * Module name passed alongside messages to EventLog when HcatEpJAXBUtil logs parse failures.
     */
    public static final String HCAT_EP_MODULE = "HydroCAT-EP";
}
