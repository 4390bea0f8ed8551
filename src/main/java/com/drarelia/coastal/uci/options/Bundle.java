package com.drarelia.coastal.uci.options;

import org.openide.util.NbBundle;

/**
 * Each method name equals its key in this package's Bundle.properties; renaming one side alone
 * breaks the lookup at runtime.
 */
class Bundle {
    /**
     * @return the name of the General options category
     */
    static String OptionsCategory_Name_General() {
        // Bundle.class tells NbBundle which package's properties file to read.
        return NbBundle.getMessage(Bundle.class, "OptionsCategory_Name_General");
    }
    
    /**
     * @return the keywords of the Display options category
     */
    static String OptionsCategory_Keywords_Display() {
        return NbBundle.getMessage(Bundle.class, "OptionsCategory_Keywords_Display");
    }

    /**
     * @return the name of the Display options category
     */
    static String OptionsCategory_Name_Display() {
        return NbBundle.getMessage(Bundle.class, "OptionsCategory_Name_Display");
    }
 
  
    /**
     * @return the keywords of the General options category
     */
    static String OptionsCategory_Keywords_General() {
        return NbBundle.getMessage(Bundle.class, "OptionsCategory_Keywords_General");
    }

    private void Bundle() {
    }
}
