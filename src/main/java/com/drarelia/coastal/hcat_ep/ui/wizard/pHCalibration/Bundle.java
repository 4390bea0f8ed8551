/*
 * Returns the pH calibration wizard's localized passed and failed state texts, looked up from this
 * package's NbBundle resources.
 */
package com.drarelia.coastal.hcat_ep.ui.wizard.pHCalibration;

import org.openide.util.NbBundle;

class Bundle {

    static String PhCalibrationWizardPanel5_failedState() {
        // The key matches the method name and must exist in the bundle.
        return NbBundle.getMessage(Bundle.class, "PhCalibrationWizardPanel5_failedState");
    }
    static String PhCalibrationWizardPanel5_passedState() {
        return NbBundle.getMessage(Bundle.class, "PhCalibrationWizardPanel5_passedState");
    }
    private void Bundle() {}
}
