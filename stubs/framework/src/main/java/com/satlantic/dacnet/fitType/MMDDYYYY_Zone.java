/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.fitType;

import com.satlantic.dacnet.dataProc.BaseTimeFitType;

/**
 * Parses a date such as "05/01/2024" (pattern "MM/dd/yyyy").
 */
public class MMDDYYYY_Zone extends DateTimeFit {

    public MMDDYYYY_Zone(BaseTimeFitType config) {
        super(config, "MM/dd/yyyy", false);
    }

    public MMDDYYYY_Zone() {
        this(null);
    }
}
