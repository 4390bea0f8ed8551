/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.fitType;

import com.satlantic.dacnet.dataProc.BaseTimeFitType;

/**
 * Parses a time of day such as "12:34:56" (pattern "HH:mm:ss").
 */
public class HHMMSS_Zone extends DateTimeFit {

    public HHMMSS_Zone(BaseTimeFitType config) {
        super(config, "HH:mm:ss", true);
    }

    public HHMMSS_Zone() {
        this(null);
    }
}
