/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

/**
 * The kinds of file kept in the diagnostic data repository, one sub-folder each.
 */
public enum DiagnosticFileType {
    REPORTS, EVENTLOGS, CONSOLE, TRANSFERRED, REPLAY
}
