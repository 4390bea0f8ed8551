/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages and icon paths of the shared actions (bundle ActionMessages.properties).
 */
public final class ActionMessages {

    private static final String BUNDLE_NAME = "com.satlantic.shared.ui.actions.ActionMessages";

    private ActionMessages() {
    }

    /** The text for the key, or "!key!" when the bundle or key is missing; never throws. */
    public static String getString(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME, java.util.Locale.getDefault(),
                    ActionMessages.class.getClassLoader()).getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
