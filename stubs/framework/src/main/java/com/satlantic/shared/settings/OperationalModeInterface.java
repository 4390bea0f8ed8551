/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.settings;

/**
 * Marker for an instrument's operational mode, passed to the acquire-mode attempt.
 */
public interface OperationalModeInterface {
}
