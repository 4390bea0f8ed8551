package com.drarelia.coastal.uci.acquisition;

import org.openide.util.NbBundle;

/**
 * NbBundle accessors. Each key must exist in this package's Bundle.properties, or getMessage
 * throws MissingResourceException.
 */
@SuppressWarnings("unused")
class Bundle {
    /**
     * @return the localized name for the CommonTimeSeriesGraphTopComponent
     */
    static String CTL_CommonTimeSeriesGraphTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_CommonTimeSeriesGraphTopComponent");
    }
    
    /**
     * @return the Time Series Graph TopComponent hint (tooltip) 
     */
    static String HINT_CommonTimeSeriesGraphTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_CommonTimeSeriesGraphTopComponent");
    }
    
    private void Bundle() {
    }
}
