/*
 * Static accessors fetch localized dashboard strings through NbBundle, each using its own method
 * name as the lookup key in the resource bundle tied to this class.
 */
package com.drarelia.coastal.hcat_ep.ui;

import org.openide.util.NbBundle;

class Bundle {
    /**
     * Renaming any accessor's key string requires the same key in the bundle's properties
     * resource.
     */
    static String CTL_HcatEpDashboardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_HcatEpDashboardAction");
    }

    static String CTL_HcatEpDashboardTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_HcatEpDashboardTopComponent");
    }

    static String HINT_HcatEpDashboardTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_HcatEpDashboardTopComponent");
    }

    private void Bundle() {
    }
}
