/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.logdata;

/**
 * Header information of an instrument's own log data file; no instrument of this application
 * produces one, so it carries nothing.
 */
public class LogDataFileHeader {
}
