/*
 * Static accessors that look up localized text by key through NbBundle.getMessage, with
 * Bundle.class deciding which package resource bundle is searched. Each method returns the string
 * stored under the key spelled out in its body, so renaming a method does not change the text it
 * returns, but renaming a key does. In the shown code only the deployment wizard action's getName
 * reads from here; the other classes call NbBundle with their own class instead.
 */
package com.drarelia.coastal.hcat_ep.ui.actions.system;

import org.openide.util.NbBundle;

class Bundle {

    /**
     * The CTL_ keys supply action display names; NbBundle throws a MissingResourceException at
     * call time if the key is absent from the bundle.
     */
    static String CTL_CollectDiagnosticsSystemAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CollectDiagnosticsSystemAction");
    }

    static String CTL_HcatEpSettingsAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_HcatEpSettingsAction");
    }

    static String CTL_HcatEpShowDeploymentWizardAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_HcatEpShowDeploymentWizardAction");
    }

    static String CTL_HcatEpShowSensorSelectDialogAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_HcatEpShowSensorSelectDialogAction");
    }

    static String CTL_ShowOpticsCheckWizardAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_ShowOpticsCheckWizardAction");
    }

    static String CTL_ShowPairOpticsCalCapDialogAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_ShowPairOpticsCalCapDialogAction");
    }

    static String CTL_ShowPhCalibrationWizardAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ShowPhCalibrationWizardAction");
    }

    static String CTL_StartHcatEpAcquisitionAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_StartHcatEpAcquisitionAction");
    }

    static String CTL_StopHcatEpAcquisitionAction()
    {
        return NbBundle.getMessage(Bundle.class, "CTL_StopHcatEpAcquisitionAction");
    }

    /**
     * Keys containing a dot cannot be Java identifiers, so each dot is written as an underscore in
     * the method name, for example key HcatEpShowDeploymentWizardAction.0 is read by
     * HcatEpShowDeploymentWizardAction_0.
     */
    static String HcatEpShowDeploymentWizardAction_0() {
        return NbBundle.getMessage(Bundle.class, "HcatEpShowDeploymentWizardAction.0");
    }

    static String HcatEpShowDeploymentWizardAction_1() {
        return NbBundle.getMessage(Bundle.class, "HcatEpShowDeploymentWizardAction.1");
    }

    static String HcatEpShowDeploymentWizardAction_2() {
        return NbBundle.getMessage(Bundle.class, "HcatEpShowDeploymentWizardAction.2");
    }

    static String HcatEpShowDeploymentWizardAction_3() {
        return NbBundle.getMessage(Bundle.class, "HcatEpShowDeploymentWizardAction.3");
    }

    static String HcatEpShowSettingsDialogAction_0() {
        return NbBundle.getMessage(Bundle.class, "HcatEpShowSettingsDialogAction.0");
    }

    static String HcatEpShowSettingsDialogAction_1() {
        return NbBundle.getMessage(Bundle.class, "HcatEpShowSettingsDialogAction.1");
    }

    static String HcatEpShowSettingsDialogAction_2() {
        return NbBundle.getMessage(Bundle.class, "HcatEpShowSettingsDialogAction.2");
    }

    static String HcatEpShowSettingsDialogAction_3() {
        return NbBundle.getMessage(Bundle.class, "HcatEpShowSettingsDialogAction.3");
    }

    static String HcatEpShowSettingsDialogAction_4() {
        return NbBundle.getMessage(Bundle.class, "HcatEpShowSettingsDialogAction.4");
    }

    private void Bundle() {
    }
}
