/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.tam.util;

import com.satlantic.dacnet.util.Message;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the telemetry acquisition layer. Texts come from the bundle
 * {@code com/satlantic/dacnet/tam/util/messages.properties} (key {@code LogMessage.<code>}).
 */
public enum LogMessage implements Message {

    M2(2),
    M6804(6804);

    private static final String BUNDLE_NAME = "com.satlantic.dacnet.tam.util.messages";

    private final int code;

    private LogMessage(int code) {
        this.code = code;
    }

    @Override
    public String getText() {
        String key = "LogMessage." + code;
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault(), LogMessage.class.getClassLoader()).getString(key);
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
        return "TAM-" + String.format("%04d", code);
    }
}
