/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared;

import com.satlantic.dacnet.destination.FileDestination;
import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.listener.LogFileListener;
import com.satlantic.shared.util.InstrumentPkgConfig;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.satlantic.shared.util.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes the frames of a data viewer to CSV log files. Each new file starts with the instrument
 * package header (when enabled) and the column header line, so it can be replayed later.
 * Files come from {@link #addDataLogFile(FileDestination)} (logged for the whole acquisition) and
 * from the LogFileListener, which starts and stops logging to a file of its own.
 */
public class DataLogger {

    private static final String SOURCE = "SharedCommon";
    private static final String RAW_SUFFIX = "_raw";
    private static final String CSV_EXTENSION = ".csv";

    private final InstrumentPackage instrumentPkg;
    private final Instrument instrument;
    private final LogFileListener listener;
    private final List<FileDestination> destinations = new ArrayList<>();
    private FileDestination listenerFile;
    private boolean hasPackageHeader;
    private String columnHeaders;

    public DataLogger(InstrumentPackage instrumentPkg, Instrument instrument, LogFileListener listener) {
        this.instrumentPkg = instrumentPkg;
        this.instrument = instrument;
        this.listener = listener;
    }

    /**
     * @return a log file {@code baseName[_yyyyMMdd_HHmmss]suffix extension} in logDir
     */
    public static FileDestination createFileDestination(Instrument instrument, String baseName, String suffix,
            String extension, File logDir, boolean timeStamp, boolean append) {
        StringBuilder name = new StringBuilder();
        if (baseName != null && !baseName.isEmpty()) {
            name.append(baseName);
        } else if (instrument != null && instrument.getIdentifier() != null) {
            name.append(instrument.getIdentifier());
        } else {
            name.append("data");
        }
        if (timeStamp) {
            name.append('_').append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        }
        if (suffix != null) {
            name.append(suffix);
        }
        if (extension != null) {
            name.append(extension);
        }
        File dir = logDir != null ? logDir : new File(SharedPreferences.getDefaultDataDirPref());
        return new FileDestination(new File(dir, name.toString().replaceAll("[\\\\/:*?\"<>|]", "-")), append);
    }

    public synchronized void addDataLogFile(FileDestination dest) {
        if (dest != null && !destinations.contains(dest)) {
            destinations.add(dest);
        }
    }

    public synchronized void setHasPackageHeader(boolean hasPackageHeader) {
        this.hasPackageHeader = hasPackageHeader;
    }

    public synchronized void setColumnHeaders(String headerLine) {
        this.columnHeaders = headerLine;
    }

    /** Logs one frame line to every active file. */
    public synchronized void logFrame(String line) {
        updateListenerFile();
        for (FileDestination dest : destinations) {
            write(dest, line);
        }
        if (listenerFile != null) {
            write(listenerFile, line);
            if (listener != null) {
                listener.logFileUpdated(listenerFile.getFile(), listenerFile.getBytesWritten());
            }
        }
    }

    /** Closes every open file. */
    public synchronized void close() {
        for (FileDestination dest : destinations) {
            closeFile(dest);
        }
        if (listenerFile != null) {
            closeFile(listenerFile);
            listenerFile = null;
        }
    }

    /** Opens or closes the listener's own file as its logging state says. */
    private void updateListenerFile() {
        boolean wanted = listener != null && listener.isLoggingStarted();
        if (wanted && listenerFile == null) {
            String prefix = listener.getLogFilePrefix();
            if (prefix == null || prefix.isEmpty()) {
                prefix = instrumentPkg != null ? instrumentPkg.getIdentifier() : null;
            }
            listenerFile = createFileDestination(instrument, prefix, RAW_SUFFIX, CSV_EXTENSION,
                    listener.getLogDirectory(), listener.isLogFileTimeStamped(), false);
        } else if (!wanted && listenerFile != null) {
            closeFile(listenerFile);
            listenerFile = null;
        }
    }

    private void write(FileDestination dest, String line) {
        try {
            if (!dest.isOpen()) {
                boolean empty = !dest.getFile().exists() || dest.getFile().length() == 0;
                dest.open();
                if (empty) {
                    writeHeaders(dest);
                }
                if (listener != null && dest == listenerFile) {
                    listener.logFileOpened(dest.getFile());
                }
                EventLog.instance().info(LogMessage.M1512, SOURCE, dest.getFile().getAbsolutePath());
            }
            dest.writeLine(line);
            dest.flush();
        } catch (IOException ex) {
            EventLog.instance().error(LogMessage.M6696, SOURCE, dest.getFile().getAbsolutePath(), ex);
        }
    }

    private void writeHeaders(FileDestination dest) throws IOException {
        if (hasPackageHeader && instrumentPkg != null) {
            try {
                dest.write(InstrumentPkgConfig.getInstance().createPackageFileHeader(instrumentPkg));
            } catch (SharedCoreException ex) {
                throw new IOException(ex.getMessage(), ex);
            }
        }
        if (columnHeaders != null && !columnHeaders.isEmpty()) {
            dest.writeLine(columnHeaders);
        }
    }

    private void closeFile(FileDestination dest) {
        if (!dest.isOpen()) {
            return;
        }
        try {
            dest.close();
            EventLog.instance().info(LogMessage.M1513, SOURCE, dest.getFile().getAbsolutePath());
        } catch (IOException ex) {
            EventLog.instance().error(LogMessage.M6696, SOURCE, dest.getFile().getAbsolutePath(), ex);
        }
        if (listener != null && dest == listenerFile) {
            listener.logFileClosed(dest.getFile());
        }
    }
}
