/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the data-acquisition library. Texts come from the bundle
 * {@code com/satlantic/dacnet/util/messages.properties} (key {@code LogMessage.<code>}).
 */
public enum LogMessage implements Message {

    M5001(5001),
    M5002(5002),
    M5003(5003),
    M5100(5100),
    M5101(5101),
    M5102(5102),
    M5103(5103),
    M5104(5104),
    M5105(5105),
    M5106(5106),
    M5107(5107),
    M5108(5108),
    M5109(5109);

    private static final String BUNDLE_NAME = "com.satlantic.dacnet.util.messages";

    private final int code;

    private LogMessage(int code) {
        this.code = code;
    }

    @Override
    public String getText() {
        return bundleText(BUNDLE_NAME, "LogMessage." + code, LogMessage.class);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getCodeString() {
        return "DAC-" + String.format("%04d", code);
    }

    /** Reads a key from a bundle through the given class's loader; "!key!" if missing. */
    static String bundleText(String bundleName, String key, Class<?> owner) {
        try {
            return ResourceBundle.getBundle(bundleName, Locale.getDefault(), owner.getClassLoader()).getString(key);
        } catch (MissingResourceException ex) {
            return '!' + key + '!';
        }
    }
}
