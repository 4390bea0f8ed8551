/*
 * Maps each message key of this package to a static accessor that looks the text up through
 * NbBundle against the Bundle class, so a lookup resolves in the properties bundle NetBeans
 * associates with this package. Action classes such as AcquisitionToggleAction and
 * ClearInternalLoggedDataAction call these accessors for display names and labels instead of
 * repeating key strings. Each call performs a fresh lookup, so text follows the locale active at
 * call time. Accessor names follow the keys, except that a dot in a key becomes an underscore in
 * the method name.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import org.openide.util.NbBundle;

// Localized message lookups for this package
class Bundle
{
  /**
   * Every accessor below has the same shape: one fixed key, one NbBundle.getMessage call keyed on
   * Bundle.class, no arguments; a key absent from the bundle makes NbBundle throw
   * MissingResourceException when the accessor is called, not when the class loads.
   */
  static String CTL_ClearInternalLoggedDataAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ClearInternalLoggedDataAction");
  }
  static String CTL_CollectDiagnosticsSystemAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_CollectDiagnosticsSystemAction");
  }
  static String CTL_ConductivityValidationAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ConductivityValidationAction");
  }
  static String CTL_DisconnectSerialAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_DisconnectSerialAction");
  }
  static String CTL_HcatShowSensorSelectDialogAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_HcatShowSensorSelectDialogAction");
  }
  /**
   * CTL_ReportAction and CTL_Report_Action read two distinct keys, so each needs its own entry in
   * the bundle.
   */
  static String CTL_ReportAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ReportAction");
  }
  static String CTL_Report_Action() {
    return NbBundle.getMessage(Bundle.class, "CTL_Report_Action");
  }
  static String CTL_ShowDeploymentWizardAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ShowDeploymentWizardAction");
  }
  static String CTL_ShowPressureOffsetDialogAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ShowPressureOffsetDialogAction");
  }
  static String CTL_ShowReplayLoggedDataAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ShowReplayLoggedDataAction");
  }
  static String CTL_ShowSyncTimeDialogAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ShowSyncTimeDialogAction");
  }
  static String CTL_ShowTempValidationWizardAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ShowTempValidationWizardAction");
  }
  static String CTL_ShowTerminalWindowAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ShowTerminalWindowAction");
  }
  static String CTL_ShowUpgradeFirmwareDialogAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ShowUpgradeFirmwareDialogAction");
  }
  static String CTL_ShowUploadDataDialogAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_ShowUploadDataDialogAction");
  }
  static String CTL_StartPumpingProgressAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_StartPumpingProgressAction");
  }
  static String CTL_StartSBE37AcquisitionAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_StartSBE37AcquisitionAction");
  }
  static String CTL_Start_Acquisition() {
    return NbBundle.getMessage(Bundle.class, "CTL_Start_Acquisition");
  }
  static String CTL_StopSBE37AcquisitionAction() {
    return NbBundle.getMessage(Bundle.class, "CTL_StopSBE37AcquisitionAction");
  }
  static String CTL_Stop_Acquisition() {
    return NbBundle.getMessage(Bundle.class, "CTL_Stop_Acquisition");
  }
  /**
   * The key read here is ShowSettingsDialogAction.0; a dot cannot appear in a Java method name,
   * hence the underscore in the accessor.
   */
  static String ShowSettingsDialogAction_0() {
    return NbBundle.getMessage(Bundle.class, "ShowSettingsDialogAction.0");
  }
  static String ShowSettingsDialogAction_1() {
    return NbBundle.getMessage(Bundle.class, "ShowSettingsDialogAction.1");
  }
  static String ShowSettingsDialogAction_2() {
    return NbBundle.getMessage(Bundle.class, "ShowSettingsDialogAction.2");
  }
  private void Bundle() {}

}
