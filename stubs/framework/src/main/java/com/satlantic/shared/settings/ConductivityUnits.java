/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.settings;

/**
 * Output units; the constant names equal those of the project's JAXB enums, value() is the unit label.
 */
public enum ConductivityUnits {
    S_M("S/m"), M_S_CM("mS/cm"), U_S_CM("uS/cm");

    private final String value;

    ConductivityUnits(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /** The unit label, as shown in the settings dialog's unit lists. */
    @Override
    public String toString() {
        return value;
    }
}
