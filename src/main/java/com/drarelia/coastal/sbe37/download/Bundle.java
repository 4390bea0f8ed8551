/*
 * Looks up localized message strings by key through NbBundle, relative to this class.
 */
package com.drarelia.coastal.sbe37.download;

import org.openide.util.NbBundle;

class Bundle {

    static String DataManager_0() {
        return NbBundle.getMessage(Bundle.class, "DataManager.0");
    }

    /**
     * The two arguments fill the message's placeholders in order.
     */
    static String DataManager_1(Object error_code_, Object company_name_) {
        return NbBundle.getMessage(Bundle.class, "DataManager.1", error_code_, company_name_);
    }

    private void Bundle() {
    }
    
}
