/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.settings;

/**
 * How a SUNA transfers its frames: full ASCII, full binary, concentration-only ASCII or binary.
 */
public enum TransferMode {
    FULL_ASCII, FULL_BINARY, CONCENTRATION_ASCII, CONCENTRATION_BINARY, NONE
}
