/*
 * Looks up the failed and passed state texts for the third optics check panel from this package's
 * resource bundle, through NbBundle.getMessage.
 */
package com.drarelia.coastal.hcat_ep.ui.wizard.opticsCheck;

import org.openide.util.NbBundle;

class Bundle {
    static String OpticsCheckVisualPanel3_failedState() {
        return NbBundle.getMessage(Bundle.class, "OpticsCheckVisualPanel3_failedState");
    }

    static String OpticsCheckVisualPanel3_passedState() {
        return NbBundle.getMessage(Bundle.class, "OpticsCheckVisualPanel3_passedState");
    }

    private void Bundle() {
    }
}
