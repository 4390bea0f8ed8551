/*
 * Defines the UCI log messages, each pairing a numeric code with text fetched from the Messages
 * bundle when the enum loads; getCodeString renders the code for display.
 */
package com.drarelia.coastal.uci.util;

import com.satlantic.dacnet.util.Message;

/**
 * Log messages of the UCI module
 */
public enum LogMessage implements Message {

    M6625(6625, Messages.getString("LogMessage.6625")), //$NON-NLS-1$
    M7000(7000, Messages.getString("LogMessage.7000")); //$NON-NLS-1$

    private final String text;

    private final int code;

    public static final String UCI_NODE = "UCI"; //$NON-NLS-1$

    private LogMessage(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getCodeString() {
        // %04d zero-pads to four digits: code 7000 gives "UCI-7000", while a code of 25 would give
        // "UCI-0025".
        String codeStr = "UCI-" + String.format("%04d", this.getCode()); //$NON-NLS-1$ //$NON-NLS-2$
        return codeStr;
    }

}
