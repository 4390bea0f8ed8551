/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

/**
 * File kinds offered in file choosers, each with a regular expression matching a whole file name
 * (case is ignored).
 */
public enum FileType {
    /** logged or converted data */
    CSV("(?i)^.+\\.csv$"),
    /** raw ASCII logs */
    RAWASCII("(?i)^.+\\.(txt|raw)$"),
    /** raw binary logs */
    RAWBIN("(?i)^.+\\.(bin|dat)$"),
    /** HydroCAT firmware text files (not the parsed copy written beside them) */
    HCATFWTXT("(?i)^(?!parsed).+\\.txt$"),
    /** HydroCAT-EP firmware text files */
    HCATEPFWTXT("(?i)^(?!parsed).+\\.txt$");

    private final String filenameRegExp;

    FileType(String filenameRegExp) {
        this.filenameRegExp = filenameRegExp;
    }

    public String getFilenameRegExp() {
        return filenameRegExp;
    }
}
