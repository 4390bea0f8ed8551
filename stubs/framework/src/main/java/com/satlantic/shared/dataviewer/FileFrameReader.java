/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.dataviewer;

import com.satlantic.shared.DataFrameReader;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads frame lines from a logged data file, after skipping its header (the instrument package
 * XML) of headerLength characters.
 */
public class FileFrameReader extends DataFrameReader {

    private final File dataFile;
    private final int headerLength;
    private BufferedReader reader;
    private String headerText;

    /**
     * @throws SharedCoreException when the file cannot be read
     */
    public FileFrameReader(File dataFile, OutputStream setupConsole, OutputStream frameConsole, int headerLength)
            throws SharedCoreException {
        super(setupConsole, frameConsole);
        if (dataFile == null || !dataFile.canRead()) {
            throw new SharedCoreException(LogMessage.M6695, new Object[]{dataFile});
        }
        this.dataFile = dataFile;
        this.headerLength = Math.max(0, headerLength);
    }

    @Override
    public String getSourceId() {
        return dataFile.getName();
    }

    @Override
    public synchronized void open() throws IOException {
        close();
        reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8);
        char[] header = new char[headerLength];
        int read = 0;
        while (read < headerLength) {
            int n = reader.read(header, read, headerLength - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        headerText = new String(header, 0, read);
    }

    @Override
    public synchronized String readLine(long timeoutMs) throws IOException {
        if (reader == null) {
            open();
        }
        String line = reader.readLine();
        if (line == null) {
            throw new EOFException(dataFile.getName());
        }
        return line;
    }

    @Override
    public synchronized String getHeaderText() {
        return headerText;
    }

    @Override
    public synchronized void close() {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ex) {
                // nothing left to do
            }
            reader = null;
        }
    }
}
