/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.destination;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A data log file: raw bytes or text lines are appended to it.
 */
public class FileDestination {

    private final File file;
    private final boolean append;
    private OutputStream out;
    private long bytesWritten;

    public FileDestination(File file, boolean append) {
        this.file = file;
        this.append = append;
    }

    public FileDestination(File file) {
        this(file, true);
    }

    public File getFile() {
        return file;
    }

    public synchronized boolean isOpen() {
        return out != null;
    }

    /** Opens the file (creating its directory); does nothing if it is open. */
    public synchronized void open() throws IOException {
        if (out != null) {
            return;
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        out = new BufferedOutputStream(new FileOutputStream(file, append));
    }

    public synchronized void write(byte[] data, int off, int len) throws IOException {
        open();
        out.write(data, off, len);
        bytesWritten += len;
    }

    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    /** Writes the text (ISO-8859-1) as it is. */
    public void write(String text) throws IOException {
        write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Writes the text followed by CR LF. */
    public void writeLine(String line) throws IOException {
        write(line + "\r\n");
    }

    public synchronized void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    public synchronized long getBytesWritten() {
        return bytesWritten;
    }

    public synchronized void close() throws IOException {
        if (out != null) {
            try {
                out.close();
            } finally {
                out = null;
            }
        }
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
