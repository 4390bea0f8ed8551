/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

/**
 * The instrument families the application handles. toString() is the display name; persistence
 * uses name() and valueOf().
 */
public enum InstrumentType {
    SUNA("SUNA"),
    HYDROCAT("HydroCAT"),
    HYDROCAT_EP("HydroCAT-EP");

    private final String displayName;

    InstrumentType(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
