/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.fitType;

import com.satlantic.dacnet.dataProc.BaseTimeFitType;

/**
 * Parses a date such as "01 May 2024" (pattern "dd MMM yyyy").
 */
public class DDMMMYYYY_Zone extends DateTimeFit {

    public DDMMMYYYY_Zone(BaseTimeFitType config) {
        super(config, "dd MMM yyyy", false);
    }

    public DDMMMYYYY_Zone() {
        this(null);
    }
}
