/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

import com.satlantic.dacnet.util.DacnetException;

/**
 * Reports an error to the user and the log.
 */
public interface ErrorHandler {

    void handleError(DacnetException ex);
}
