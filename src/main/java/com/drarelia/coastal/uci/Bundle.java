/*
 * Static accessors return localized strings for the dashboard action and window, looked up by key
 * in this package's resource bundle.
 */
package com.drarelia.coastal.uci;

import org.openide.util.NbBundle;

class Bundle {

    /**
     * A key absent from the bundle makes NbBundle throw MissingResourceException.
     */
    static String CTL_UCIDashboardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_UCIDashboardAction");
    }

    static String CTL_UCIDashboardTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_UCIDashboardTopComponent");
    }

    static String HINT_UCIDashboardTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_UCIDashboardTopComponent");
    }

    private void Bundle() {
    }
}
