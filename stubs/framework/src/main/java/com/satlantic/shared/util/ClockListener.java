/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

/**
 * Receives the formatted instrument time about once a second.
 */
public interface ClockListener {

    void setClockTime(String dateString);
}
