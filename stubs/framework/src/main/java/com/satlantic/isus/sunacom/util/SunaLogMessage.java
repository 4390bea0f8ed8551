/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.util;

import com.satlantic.dacnet.util.Message;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the SUNA stand-in; texts from {@code com/satlantic/isus/sunacom/util/messages.properties}.
 */
public enum SunaLogMessage implements Message {

    M9001(9001),
    M9002(9002);

    private static final String BUNDLE_NAME = "com.satlantic.isus.sunacom.util.messages";

    private final int code;

    private SunaLogMessage(int code) {
        this.code = code;
    }

    @Override
    public String getText() {
        String key = "LogMessage." + code;
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault(), SunaLogMessage.class.getClassLoader()).getString(key);
        } catch (MissingResourceException ex) {
            return '!' + key + '!';
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getCodeString() {
        return "SUNA-" + String.format("%04d", code);
    }
}
