/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.listener;

import java.io.File;

/**
 * Controls and watches the logging of a data viewer's frames (the data logging window). The
 * viewer's DataLogger asks it whether to log and where, and tells it about the files it writes.
 * Every method has a default, so an implementer overrides only what it offers.
 */
public interface LogFileListener {

    /** @return true while the user wants the acquired data logged */
    default boolean isLoggingStarted() {
        return false;
    }

    /** @return the folder for new log files, or null for the default data folder */
    default File getLogDirectory() {
        return null;
    }

    /** @return the base name of new log files, or null for the instrument package name */
    default String getLogFilePrefix() {
        return null;
    }

    /** @return whether new log file names get a date and time stamp */
    default boolean isLogFileTimeStamped() {
        return true;
    }

    /** A data log file was opened. */
    default void logFileOpened(File logFile) {
    }

    /** A data log file was closed. */
    default void logFileClosed(File logFile) {
    }

    /** @param bytesLogged bytes written to the file so far */
    default void logFileUpdated(File logFile, long bytesLogged) {
    }
}
