/*
 * Stand-in for the instrument: part of a simulated HydroCAT / HydroCAT-EP, not the real device.
 */
package com.drarelia.coastal.simulator;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The instrument's side of the serial line (stdout, which socat joins to the pseudo-terminal).
 * Every reply goes out in one write and is flushed at once. Text is sent one byte per character
 * (ISO-8859-1), so binary upload data passes unchanged.
 */
final class Link
{
    private final OutputStream out;
    /** False while the last bytes sent were a prompt, which carries no line end. */
    private boolean atLineStart = true;

    Link(OutputStream out)
    {
        this.out = out;
    }

    /** Sends text exactly as given. */
    synchronized void send(String text)
    {
        send(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    synchronized void send(byte[] bytes)
    {
        if (bytes.length == 0) {
            return;
        }
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException ex) {
            // The other end (socat) has gone away: nothing is listening any more.
            System.exit(0);
        }
        atLineStart = bytes[bytes.length - 1] == '\n';
    }

    /**
     * Sends one data line ended by CR LF. When a prompt was the last thing sent, a line end goes
     * first, so a data line always starts a line of its own.
     */
    synchronized void line(String line)
    {
        send(atLineStart ? line + "\r\n" : "\r\n" + line + "\r\n");
    }
}
