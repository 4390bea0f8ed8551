/*
 * Gives static lookup of log message texts from one resource bundle. The bundle is loaded once,
 * when the class is first used, for the default locale at that moment.
 */
package com.drarelia.coastal.hcat_ep.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of this package's LogMessage constants from the bundle messages.properties in
 * the same package, through this class's own loader (the module's loader inside the platform).
 * A missing key is returned as "!key!" so the gap shows in the log instead of
 * stopping the enum from loading.
 */
public class Messages {

    private static final String BUNDLE_NAME = "com.drarelia.coastal.hcat_ep.util.messages"; //$NON-NLS-1$

    /**
     * If the bundle itself cannot be found, getBundle throws MissingResourceException here and the
     * class fails to initialize.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME,
            Locale.getDefault(), Messages.class.getClassLoader());

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
