/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions;

import com.satlantic.shared.ui.controller.ErrorHandler;

/**
 * An action whose executor injects the error handler before running it.
 */
public interface SharedAction {

    void setErrorHandler(ErrorHandler handler);
}
