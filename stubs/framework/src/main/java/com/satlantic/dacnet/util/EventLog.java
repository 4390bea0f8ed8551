/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application event log (singleton). Until {@link #initalize} is called, entries go to
 * standard error; afterwards they are appended to {@code <appDataDir>/logs/<appName>.log}.
 */
public final class EventLog {

    /** Log levels, lowest first. */
    public enum Level {
        TRACE, DEBUG, INFO, WARN, ERROR
    }

    /** Receives every entry that passes the level filter (e.g. a GUI event panel). */
    public interface Listener {
        void eventLogged(Level level, Message msg, String source, String text, Throwable t);
    }

    public static final String LOG_DIR_NAME = "logs";
    public static final long DEFAULT_MAX_FILE_SIZE = 5L * 1024 * 1024;
    public static final int DEFAULT_MAX_BACKUPS = 5;

    private static final EventLog INSTANCE = new EventLog();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile Level level = Level.INFO;
    private long maxFileSize = DEFAULT_MAX_FILE_SIZE;
    private int maxBackups = DEFAULT_MAX_BACKUPS;
    private boolean initComplete;
    private File logDir;
    private File logFile;
    private String appName = "application";
    private PrintWriter writer;

    private EventLog() {
    }

    public static EventLog instance() {
        return INSTANCE;
    }

    /**
     * @return the message text with its parameters filled in (MessageFormat); the plain text if
     * the pattern is not a valid MessageFormat pattern
     */
    public static String formatMessage(Message msg, Object[] params) {
        if (msg == null) {
            return "";
        }
        String text = msg.getText();
        if (text == null) {
            return msg.getCodeString();
        }
        if (params == null || params.length == 0) {
            return text;
        }
        try {
            return new MessageFormat(text, Locale.getDefault()).format(params);
        } catch (IllegalArgumentException ex) {
            return text;
        }
    }

    public synchronized boolean isInitComplete() {
        return initComplete;
    }

    /**
     * Creates the log directory under {@code appDataDir} and opens the log file (spelling as the
     * callers use it).
     *
     * @param log4jParentDir kept for the callers; the log location is always under appDataDir
     */
    public synchronized void initalize(File appDataDir, String appName, String log4jParentDir) {
        if (appName != null && !appName.isBlank()) {
            this.appName = appName.trim();
        }
        File base = appDataDir != null ? appDataDir : new File(System.getProperty("user.home"));
        logDir = new File(base, LOG_DIR_NAME);
        if (!logDir.isDirectory() && !logDir.mkdirs()) {
            System.err.println("EventLog: cannot create " + logDir.getAbsolutePath());
        }
        logFile = new File(logDir, this.appName.replaceAll("[\\\\/:*?\"<>|]", "_") + ".log");
        openWriter();
        initComplete = true;
    }

    public synchronized File getEventLogDir() {
        return logDir;
    }

    public synchronized String getEventLogPath() {
        return logFile == null ? null : logFile.getAbsolutePath();
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        if (level != null) {
            this.level = level;
        }
    }

    /** Sets the level by name ("DEBUG", "info" ...); unknown names are ignored. */
    public void setLevel(String levelName) {
        if (levelName == null) {
            return;
        }
        try {
            setLevel(Level.valueOf(levelName.trim().toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException ignored) {
        }
    }

    public boolean isEnabled(Level l) {
        return l.ordinal() >= level.ordinal();
    }

    public synchronized void setMaxFileSize(long bytes) {
        if (bytes > 0) {
            maxFileSize = bytes;
        }
    }

    public synchronized void setMaxBackupIndex(int backups) {
        if (backups >= 0) {
            maxBackups = backups;
        }
    }

    public void addListener(Listener l) {
        listeners.add(l);
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    // ---- trace / debug with plain strings

    public void trace(String msg, String source) {
        logText(Level.TRACE, msg, source, null);
    }

    public void debug(String msg, String source) {
        logText(Level.DEBUG, msg, source, null);
    }

    public void debug(String msg, String source, Throwable t) {
        logText(Level.DEBUG, msg, source, t);
    }

    public void debug(String msg, String source, Object param) {
        logText(Level.DEBUG, format(msg, new Object[]{param}), source, null);
    }

    public void debug(String msg, String source, Object[] params) {
        logText(Level.DEBUG, format(msg, params), source, null);
    }

    // ---- Message based

    public void debug(Message msg, String source) {
        log(Level.DEBUG, msg, (Object[]) null, source, null);
    }

    public void debug(Message msg, String source, Object param) {
        log(Level.DEBUG, msg, new Object[]{param}, source, null);
    }

    public void debug(Message msg, String source, Object[] params) {
        log(Level.DEBUG, msg, params, source, null);
    }

    public void info(Message msg, String source) {
        log(Level.INFO, msg, (Object[]) null, source, null);
    }

    public void info(Message msg, String source, Object param) {
        log(Level.INFO, msg, new Object[]{param}, source, null);
    }

    public void info(Message msg, String source, Object[] params) {
        log(Level.INFO, msg, params, source, null);
    }

    public void warn(Message msg, String source) {
        log(Level.WARN, msg, (Object[]) null, source, null);
    }

    public void warn(Message msg, String source, Throwable t) {
        log(Level.WARN, msg, (Object[]) null, source, t);
    }

    public void warn(Message msg, String source, Object param) {
        log(Level.WARN, msg, new Object[]{param}, source, null);
    }

    public void warn(Message msg, String source, Object[] params) {
        log(Level.WARN, msg, params, source, null);
    }

    public void warn(Message msg, String source, Object param, Throwable t) {
        log(Level.WARN, msg, new Object[]{param}, source, t);
    }

    public void warn(Message msg, String source, Object[] params, Throwable t) {
        log(Level.WARN, msg, params, source, t);
    }

    public void error(Message msg, String source) {
        log(Level.ERROR, msg, (Object[]) null, source, null);
    }

    public void error(Message msg, String source, Throwable t) {
        log(Level.ERROR, msg, (Object[]) null, source, t);
    }

    public void error(Message msg, String source, Object param) {
        log(Level.ERROR, msg, new Object[]{param}, source, null);
    }

    public void error(Message msg, String source, Object[] params) {
        log(Level.ERROR, msg, params, source, null);
    }

    public void error(Message msg, String source, Object param, Throwable t) {
        log(Level.ERROR, msg, new Object[]{param}, source, t);
    }

    public void error(Message msg, String source, Object[] params, Throwable t) {
        log(Level.ERROR, msg, params, source, t);
    }

    // ---- internals

    private static String format(String pattern, Object[] params) {
        if (pattern == null || params == null || params.length == 0) {
            return pattern;
        }
        try {
            return MessageFormat.format(pattern, params);
        } catch (IllegalArgumentException ex) {
            return pattern;
        }
    }

    private void log(Level l, Message msg, Object[] params, String source, Throwable t) {
        if (!isEnabled(l)) {
            return;
        }
        write(l, msg, formatMessage(msg, params), source, t);
    }

    private void logText(Level l, String text, String source, Throwable t) {
        if (!isEnabled(l)) {
            return;
        }
        write(l, null, text, source, t);
    }

    private void write(Level l, Message msg, String text, String source, Throwable t) {
        StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        line.append(' ').append(String.format("%-5s", l.name()));
        line.append(" [").append(source == null ? "" : source).append("] ");
        if (msg != null) {
            line.append(msg.getCodeString()).append(": ");
        }
        line.append(text == null ? "" : text);
        if (t != null) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            line.append(System.lineSeparator()).append(sw.toString().stripTrailing());
        }
        synchronized (this) {
            if (writer == null) {
                System.err.println(line);
            } else {
                rollIfNeeded();
                writer.println(line);
                writer.flush();
            }
        }
        for (Listener listener : listeners) {
            try {
                listener.eventLogged(l, msg, source, text, t);
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void openWriter() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
        try {
            writer = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(logFile, true), StandardCharsets.UTF_8));
        } catch (IOException ex) {
            System.err.println("EventLog: cannot open " + logFile.getAbsolutePath() + ": " + ex.getMessage());
        }
    }

    private void rollIfNeeded() {
        if (logFile == null || logFile.length() < maxFileSize) {
            return;
        }
        writer.close();
        writer = null;
        if (maxBackups > 0) {
            File oldest = new File(logFile.getPath() + "." + maxBackups);
            oldest.delete();
            for (int i = maxBackups - 1; i >= 1; i--) {
                File f = new File(logFile.getPath() + "." + i);
                if (f.exists()) {
                    f.renameTo(new File(logFile.getPath() + "." + (i + 1)));
                }
            }
            logFile.renameTo(new File(logFile.getPath() + ".1"));
        } else {
            logFile.delete();
        }
        openWriter();
    }
}
