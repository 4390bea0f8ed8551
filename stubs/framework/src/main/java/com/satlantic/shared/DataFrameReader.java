/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A source of frame lines for a data viewer (a live telemetry source or a logged file). Lines
 * that are frames are echoed to the frame console, other text to the setup console.
 */
public abstract class DataFrameReader {

    private final OutputStream setupConsole;
    private final OutputStream frameConsole;

    protected DataFrameReader(OutputStream setupConsole, OutputStream frameConsole) {
        this.setupConsole = setupConsole;
        this.frameConsole = frameConsole;
    }

    /** @return an identifier of the data source (port source id or file name) */
    public abstract String getSourceId();

    /** Prepares the reader before the first line is read. */
    public abstract void open() throws IOException;

    /**
     * @return the next line without its line end; null when none arrived within timeoutMs
     * @throws java.io.EOFException when the data has ended
     */
    public abstract String readLine(long timeoutMs) throws IOException;

    /** Releases what {@link #open()} took (the live source itself is not closed). */
    public abstract void close();

    /** @return the text that preceded the data (e.g. a package header), or null */
    public String getHeaderText() {
        return null;
    }

    /** Echoes a line that was recognised as a frame. */
    public void echoFrame(String line) {
        echo(frameConsole, line);
    }

    /** Echoes a line that was not a frame. */
    public void echoText(String line) {
        echo(setupConsole, line);
    }

    private static void echo(OutputStream console, String line) {
        if (console == null || line == null) {
            return;
        }
        try {
            console.write((line + "\n").getBytes(StandardCharsets.ISO_8859_1));
            console.flush();
        } catch (IOException ex) {
            // a closed console does not stop the acquisition
        }
    }
}
