package com.drarelia.coastal.uci.actions.system;

import org.openide.util.NbBundle;

/**
 * NbBundle accessors for the system actions, e.g. the menu names of ShowHomePageAction and
 * SerialDisconnectAction. Each key must exist in this package's Bundle.properties, or getMessage
 * throws MissingResourceException.
 */
@SuppressWarnings("unused")
class Bundle {
    /**
     * @return the localized name of the CTL_CompanyHomePage
     */
    static String CTL_CompanyHomePage() {
        return NbBundle.getMessage(Bundle.class, "CTL_CompanyHomePage");
    }
    
    /**
     * @return the localized name of the CTL_CurrentMessageLogFile
     */
    static String CTL_CurrentMessageLogFile() {
        return NbBundle.getMessage(Bundle.class, "CTL_CurrentMessageLogFile");
    }
    
    /**
     * @return the localized name of the CTL_ReplayLoggedDataTitle
     */
    static String CTL_ReplayLoggedDataTitle() {
        return NbBundle.getMessage(Bundle.class, "CTL_ReplayLoggedDataTitle");
    }
    
    /**
     * @return the localized name of the CTL_SerialConnect
     */
    static String CTL_SerialConnect() {
        return NbBundle.getMessage(Bundle.class, "CTL_SerialConnect");
    }
    
    /**
     * @return the localized name of the CTL_SerialDisconnect
     */
    static String CTL_SerialDisconnect() {
        return NbBundle.getMessage(Bundle.class, "CTL_SerialDisconnect");
    }
    
    /**
     * @return the localized name of the CTL_ShowPreferences
     */
    static String CTL_ShowPreferences() {
        return NbBundle.getMessage(Bundle.class, "CTL_ShowPreferences");
    }
    
    /**
     * @return the localized name of the CTL_ShowReplayLoggedDataAction
     */
    static String CTL_ShowReplayLoggedDataAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ShowReplayLoggedDataAction");
    }
    
    /**
     * @return the localized name of the CTL_StartAcquisition
     */
    static String CTL_StartAcquisition() {
        return NbBundle.getMessage(Bundle.class, "CTL_StartAcquisition");
    }
    
    /**
     * @return the localized name of the CTL_StartLogging
     */
    static String CTL_StartLogging() {
        return NbBundle.getMessage(Bundle.class, "CTL_StartLogging");
    }
    
    /**
     * @return the localized name of the CTL_StopAcquisition
     */
    static String CTL_StopAcquisition() {
        return NbBundle.getMessage(Bundle.class, "CTL_StopAcquisition");
    }
    
    /**
     * @return the localized name of the CTL_StopLogging
     */
    static String CTL_StopLogging() {
        return NbBundle.getMessage(Bundle.class, "CTL_StopLogging");
    }
    
    /**
     * @return the localized name of the CTL_ViewAllAbsorbanceGraphAction
     */
    static String CTL_ViewAllAbsorbanceGraphAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ViewAllAbsorbanceGraphAction");
    }
    
    /**
     * @return the localized name of the CTL_ViewAllDataLoggingWindowAction
     */
    static String CTL_ViewAllDataLoggingWindowAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ViewAllDataLoggingWindowAction");
    }
    
    /**
     * @return the localized name of the CTL_ViewAllRealTimeWindowAction
     */
    static String CTL_ViewAllRealTimeWindowAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ViewAllRealTimeWindowAction");
    }
    
    /**
     * @return the localized name of the CTL_ViewAllSpectrumGraphAction
     */
    static String CTL_ViewAllSpectrumGraphAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ViewAllSpectrumGraphAction");
    }
    
    /**
     * @return the localized name of the CTL_ViewAllTimeSeriesGraphAction
     */
    static String CTL_ViewAllTimeSeriesGraphAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_ViewAllTimeSeriesGraphAction");
    }
    
    private void Bundle() {
    }
}
