/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.dataviewer;

import com.satlantic.dacnet.source.TelemetrySource;
import com.satlantic.shared.DataFrameReader;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads frame lines from a live telemetry source (the instrument's serial source).
 */
public class SourceFrameReader extends DataFrameReader {

    private final TelemetrySource source;

    public SourceFrameReader(TelemetrySource source, OutputStream setupConsole, OutputStream acquisitionConsole) {
        super(setupConsole, acquisitionConsole);
        this.source = source;
    }

    @Override
    public String getSourceId() {
        return source.getSourceId();
    }

    /** Drops telemetry received before the acquisition started. */
    @Override
    public void open() throws IOException {
        source.clearTelemetry();
    }

    @Override
    public String readLine(long timeoutMs) throws IOException {
        if (!source.isOpen()) {
            throw new EOFException("The source " + source.getSourceId() + " is closed");
        }
        return source.readTelemetryLine(timeoutMs);
    }

    @Override
    public void close() {
        // the serial source stays open: it belongs to the instrument connection
    }
}
