/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.config.xmlBind.instrument;

/**
 * Data type of an ASCII field: AF = float (value is a Double), AI = integer (a Long),
 * AS = string (a String; date and time strings go through the sensor's time fit).
 */
public enum AsciiDataTypes {

    AF,
    AI,
    AS;

    public String value() {
        return name();
    }

    public static AsciiDataTypes fromValue(String v) {
        return valueOf(v.trim().toUpperCase(java.util.Locale.ROOT));
    }
}
