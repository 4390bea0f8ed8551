/*
 * Resolves the localized names and hint text for the dashboard action and window, each static
 * method looking up one fixed key in this package's NbBundle resources.
 */
package com.drarelia.coastal.sbe37.ui;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_HydroCATDashboardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_HydroCATDashboardAction");
    }

    static String CTL_HydroCATDashboardTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_HydroCATDashboardTopComponent");
    }

    static String HINT_HydroCATDashboardTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_HydroCATDashboardTopComponent");
    }

    private void Bundle() {}
}
