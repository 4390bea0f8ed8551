/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.source;

import java.io.IOException;

/**
 * The data-stream side of an instrument connection. Every byte received is offered to the
 * telemetry side as well as to the command side, so a frame reader sees the whole stream.
 */
public interface TelemetrySource {

    /** @return the identifier given when the source was created */
    String getSourceId();

    boolean isOpen();

    /** Wakes a thread blocked in a command receive; it returns what it has so far. */
    void abortRecvCommandResponse();

    /**
     * Reads received bytes.
     *
     * @return the number of bytes read, 0 when none arrived within timeoutMs, -1 when the
     * source is closed
     */
    int readTelemetry(byte[] buf, int off, int len, long timeoutMs) throws IOException;

    /**
     * Reads one line (terminated by LF; CR and LF removed).
     *
     * @return the line, or null when no complete line arrived within timeoutMs
     * @throws IOException when the source is closed or failed
     */
    String readTelemetryLine(long timeoutMs) throws IOException;

    /** Discards telemetry bytes not yet read. */
    void clearTelemetry();
}
