/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

/**
 * Connection state and operating mode of an instrument, as shown in the status bar.
 */
public interface Mode {

    /** Connection state text, e.g. "Connected". */
    String getState();

    /** Operating mode text, e.g. "Setup". */
    String getMode();
}
