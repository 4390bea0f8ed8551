/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.source;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;
import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.CommTimeoutException;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.dacnet.util.LogMessage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A serial port (through jSerialComm, 8N1, no flow control) that is both the command source and
 * the telemetry source of an instrument. A reader thread copies every received byte to the
 * command-reply buffer, to the telemetry buffer and to the registered output streams.
 */
public class PureJavaSerialSource implements ControlSource, TelemetrySource {

    private static final String LOG_SOURCE = "SerialSource";
    private static final int READ_TIMEOUT_MS = 50;
    /** After a prompt has arrived, the reply is complete when nothing follows for this long. */
    private static final long PROMPT_QUIET_MS = 40;
    /** Time the far end is given to take up the last bytes written before the port is closed. */
    private static final long DRAIN_MS = 50;
    private static final int MAX_TELEMETRY_BYTES = 1 << 20;
    private static final int MAX_REPLY_BYTES = 64 << 20;

    /** Port names opened by sources of this program. */
    private static final Set<String> OPEN_PORTS = ConcurrentHashMap.newKeySet();

    private final String sourceId;
    private final List<String> commandPrompts;
    private final Map<String, OutputStream> outputStreams = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ByteQueue replyBuffer = new ByteQueue(MAX_REPLY_BYTES);
    private final ByteQueue telemetryBuffer = new ByteQueue(MAX_TELEMETRY_BYTES);

    private volatile String portName;
    private volatile BaudRate baudRate = BaudRate.B9600;
    private volatile boolean doLocalEcho;
    private volatile SerialPort port;
    private volatile Thread readerThread;
    private volatile IOException readError;
    private volatile boolean abortRecv;
    private volatile byte[] responseBytes = new byte[0];
    /** Until when the bytes written last are still going out (a close waits for them). */
    private volatile long drainUntil;

    public PureJavaSerialSource(String sourceId, String portName, List<String> commandPrompts) {
        this.sourceId = sourceId;
        this.portName = portName;
        this.commandPrompts = commandPrompts == null ? new ArrayList<>() : new ArrayList<>(commandPrompts);
    }

    // ---- port listing

    /** @return the names of the serial ports of this computer */
    public static Collection<String> getAllAvailableSerialPortNames() {
        List<String> names = new ArrayList<>();
        for (SerialPort p : SerialPort.getCommPorts()) {
            names.add(p.getSystemPortName());
        }
        Collections.sort(names);
        return names;
    }

    /** @return every serial port name, mapped to true when the port is free */
    public static TreeMap<String, Boolean> getAllSerialPortNamesAndAvailability() {
        TreeMap<String, Boolean> ports = new TreeMap<>();
        for (SerialPort p : SerialPort.getCommPorts()) {
            String name = p.getSystemPortName();
            ports.put(name, !isOpenedHere(name) && canOpen(p));
        }
        return ports;
    }

    private static boolean isOpenedHere(String name) {
        return OPEN_PORTS.contains(normalise(name));
    }

    private static String normalise(String name) {
        if (name == null) {
            return "";
        }
        String n = name.trim();
        return n.startsWith("/dev/") ? n.substring(5) : n;
    }

    private static boolean canOpen(SerialPort p) {
        if (p.isOpen()) {
            return false;
        }
        boolean ok = p.openPort(0);
        if (ok) {
            p.closePort();
        }
        return ok;
    }

    // ---- settings

    public String getSourceId() {
        return sourceId;
    }

    public String getPortName() {
        return portName;
    }

    /** Sets the port used by the next {@link #open()}. */
    public void setPortName(String portName) {
        this.portName = portName;
    }

    public List<String> getCommandPrompts() {
        return Collections.unmodifiableList(commandPrompts);
    }

    public BaudRate getBaudRate() {
        return baudRate;
    }

    /** Sets the rate; an open port is switched at once, otherwise it applies at the next open. */
    public void setBaudRate(BaudRate baudRate) {
        if (baudRate == null) {
            return;
        }
        this.baudRate = baudRate;
        SerialPort p = port;
        if (p != null && p.isOpen()) {
            p.setBaudRate(baudRate.getBaudRate());
        }
    }

    /**
     * Switches an open port to another rate.
     *
     * @throws CommInterfaceException if the port refuses the rate
     */
    public void changeBaudRate(BaudRate newBaudRate) throws CommInterfaceException {
        if (newBaudRate == null) {
            return;
        }
        this.baudRate = newBaudRate;
        SerialPort p = port;
        if (p != null && p.isOpen() && !p.setBaudRate(newBaudRate.getBaudRate())) {
            throw new CommInterfaceException(LogMessage.M5104, new Object[]{portName});
        }
    }

    /** When set, every command sent is also copied to the output streams. */
    public void setDoLocalEcho(boolean doLocalEcho) {
        this.doLocalEcho = doLocalEcho;
    }

    public boolean isDoLocalEcho() {
        return doLocalEcho;
    }

    /** Mirrors every received byte to the stream (e.g. a console) under the given key. */
    public void addOutputStream(String key, OutputStream os) {
        if (key != null && os != null) {
            outputStreams.put(key, os);
        }
    }

    public void removeOutputStream(String key) {
        outputStreams.remove(key);
    }

    // ---- open / close

    @Override
    public boolean isOpen() {
        SerialPort p = port;
        return p != null && p.isOpen();
    }

    /**
     * Checks that a port exists and no other program holds it. The port of this source, when
     * open, counts as free.
     *
     * @throws CommInterfaceException if the port does not exist or is in use
     */
    public void checkPortInUse(String name) throws CommInterfaceException {
        if (isOpen() && normalise(name).equals(normalise(portName))) {
            return;
        }
        SerialPort p;
        try {
            p = SerialPort.getCommPort(name);
        } catch (SerialPortInvalidPortException | NullPointerException ex) {
            throw new CommInterfaceException(LogMessage.M5103, new Object[]{name}, ex);
        }
        if (isOpenedHere(name) || !canOpen(p)) {
            throw new CommInterfaceException(LogMessage.M5101, new Object[]{name});
        }
    }

    /**
     * Opens the port at the current baud rate (nothing happens if it is open already).
     *
     * @throws CommInterfaceException if the port does not exist or cannot be opened
     */
    public synchronized void open() throws CommInterfaceException {
        if (isOpen()) {
            return;
        }
        SerialPort p;
        try {
            p = SerialPort.getCommPort(portName);
        } catch (SerialPortInvalidPortException | NullPointerException ex) {
            throw new CommInterfaceException(LogMessage.M5103, new Object[]{portName}, ex);
        }
        p.setComPortParameters(baudRate.getBaudRate(), 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        p.setFlowControl(SerialPort.FLOW_CONTROL_DISABLED);
        p.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, READ_TIMEOUT_MS, 0);
        if (!p.openPort(0)) {
            throw new CommInterfaceException(LogMessage.M5100, new Object[]{portName});
        }
        port = p;
        OPEN_PORTS.add(normalise(portName));
        readError = null;
        replyBuffer.clear();
        telemetryBuffer.clear();
        Thread t = new Thread(() -> readLoop(p), "serial-reader-" + sourceId);
        t.setDaemon(true);
        readerThread = t;
        t.start();
        EventLog.instance().debug(LogMessage.M5108, LOG_SOURCE, new Object[]{portName, baudRate});
    }

    /**
     * Closes the port once the bytes written last have gone out (closing the port discards
     * output not yet sent, so e.g. a command sent just before a baud rate change would be lost);
     * does nothing if it is closed.
     */
    @Override
    public synchronized void close() {
        long drain = drainUntil - System.currentTimeMillis();
        if (port != null && drain > 0) {
            try {
                Thread.sleep(drain);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        SerialPort p = port;
        port = null;
        Thread t = readerThread;
        readerThread = null;
        if (p != null) {
            p.closePort();
            OPEN_PORTS.remove(normalise(p.getSystemPortName()));
            OPEN_PORTS.remove(normalise(portName));
        }
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(500);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        replyBuffer.wakeAll();
        telemetryBuffer.wakeAll();
    }

    private void readLoop(SerialPort p) {
        byte[] buf = new byte[4096];
        while (port == p) {
            int n = p.readBytes(buf, buf.length);
            if (n > 0) {
                replyBuffer.append(buf, 0, n);
                telemetryBuffer.append(buf, 0, n);
                copyToOutputStreams(buf, n);
            } else if (n < 0) {
                if (port == p) {
                    readError = new IOException("Serial port " + portName + " failed or was removed");
                    replyBuffer.wakeAll();
                    telemetryBuffer.wakeAll();
                }
                return;
            }
        }
    }

    private void copyToOutputStreams(byte[] buf, int n) {
        List<OutputStream> streams;
        synchronized (outputStreams) {
            streams = new ArrayList<>(outputStreams.values());
        }
        for (OutputStream os : streams) {
            try {
                os.write(buf, 0, n);
                os.flush();
            } catch (IOException ex) {
                EventLog.instance().debug("Cannot write to an output stream of " + sourceId, LOG_SOURCE, ex);
            }
        }
    }

    private SerialPort openPort() throws IOException {
        if (readError != null) {
            throw readError;
        }
        SerialPort p = port;
        if (p == null || !p.isOpen()) {
            throw new IOException("Serial port " + portName + " is not open");
        }
        return p;
    }

    // ---- control side

    /** Discards earlier reply text, then writes the command (ISO-8859-1 bytes). */
    @Override
    public void sendCommand(String cmd) throws IOException {
        sendBytes(cmd == null ? new byte[0] : cmd.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Discards earlier reply text, then writes the bytes. */
    public void sendBytes(byte[] data) throws IOException {
        SerialPort p = openPort();
        replyBuffer.clear();
        abortRecv = false;
        int off = 0;
        while (off < data.length) {
            int n = p.writeBytes(data, data.length - off, off);
            if (n < 0) {
                throw new IOException("Write error on serial port " + portName);
            }
            off += n;
        }
        // 10 bit times per byte (8N1)
        drainUntil = System.currentTimeMillis() + data.length * 10000L / baudRate.getBaudRate() + DRAIN_MS;
        if (doLocalEcho && data.length > 0) {
            copyToOutputStreams(data, data.length);
        }
    }

    @Override
    public String recvCommandResponse(long waitTimeMs) throws IOException, CommInterfaceException {
        openPort();
        long deadline = System.currentTimeMillis() + Math.max(0, waitTimeMs);
        abortRecv = false;
        while (true) {
            byte[] data = replyBuffer.peekAll();
            int end = promptEnd(data);
            if (end >= 0) {
                // wait briefly: a prompt-like text inside a longer reply must not end it
                int seen = replyBuffer.size();
                replyBuffer.awaitMore(seen, PROMPT_QUIET_MS);
                if (replyBuffer.size() == seen) {
                    return takeReply(end);
                }
                continue;
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0 || abortRecv) {
                boolean aborted = abortRecv;
                abortRecv = false;
                // no prompt in the wait time is a time-out; an abort hands back what came
                if (data.length == 0 || !aborted) {
                    responseBytes = new byte[0];
                    if (readError != null) {
                        throw readError;
                    }
                    throw new CommTimeoutException(LogMessage.M5105, new Object[]{waitTimeMs, portName});
                }
                return takeReply(data.length);
            }
            replyBuffer.awaitMore(data.length, Math.min(left, 200));
            if (readError != null && replyBuffer.size() == data.length) {
                throw readError;
            }
        }
    }

    private String takeReply(int len) {
        byte[] reply = replyBuffer.take(len);
        responseBytes = reply;
        return new String(reply, StandardCharsets.ISO_8859_1);
    }

    /** @return the end index of a prompt that ends the data (trailing CR/LF/blanks allowed), or -1 */
    private int promptEnd(byte[] data) {
        if (data.length == 0 || commandPrompts.isEmpty()) {
            return -1;
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int trimmed = text.length();
        while (trimmed > 0 && Character.isWhitespace(text.charAt(trimmed - 1))) {
            trimmed--;
        }
        for (String prompt : commandPrompts) {
            if (prompt != null && !prompt.isEmpty()) {
                if (text.endsWith(prompt)) {
                    return text.length();
                }
                if (text.startsWith(prompt, trimmed - prompt.length()) && trimmed >= prompt.length()) {
                    return trimmed;
                }
            }
        }
        return -1;
    }

    @Override
    public byte[] getResponseBytes() {
        return responseBytes.clone();
    }

    @Override
    public void abortRecvCommandResponse() {
        abortRecv = true;
        replyBuffer.wakeAll();
    }

    /**
     * Discards every received byte not yet read.
     *
     * @throws CommInterfaceException if the port is not open
     */
    public void skip() throws CommInterfaceException {
        SerialPort p = port;
        if (p == null || !p.isOpen()) {
            throw new CommInterfaceException(LogMessage.M5102, new Object[]{portName});
        }
        p.flushIOBuffers();
        replyBuffer.clear();
        telemetryBuffer.clear();
    }

    /**
     * Stops a transfer in progress: a pending reply wait returns and received bytes are dropped.
     *
     * @return true when the port is open and the transfer was stopped
     */
    public boolean abortFileTransfer() throws IOException {
        openPort();
        abortRecvCommandResponse();
        replyBuffer.clear();
        return true;
    }

    // ---- telemetry side

    @Override
    public int readTelemetry(byte[] buf, int off, int len, long timeoutMs) throws IOException {
        if (!isOpen() && telemetryBuffer.size() == 0) {
            return -1;
        }
        if (telemetryBuffer.size() == 0) {
            telemetryBuffer.awaitMore(0, timeoutMs);
        }
        if (readError != null && telemetryBuffer.size() == 0) {
            throw readError;
        }
        return telemetryBuffer.read(buf, off, len);
    }

    @Override
    public String readTelemetryLine(long timeoutMs) throws IOException {
        long deadline = System.currentTimeMillis() + Math.max(0, timeoutMs);
        while (true) {
            byte[] line = telemetryBuffer.takeLine();
            if (line != null) {
                int n = line.length;
                while (n > 0 && (line[n - 1] == '\n' || line[n - 1] == '\r')) {
                    n--;
                }
                return new String(line, 0, n, StandardCharsets.ISO_8859_1);
            }
            if (readError != null) {
                throw readError;
            }
            if (!isOpen()) {
                throw new IOException("Serial port " + portName + " is not open");
            }
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            telemetryBuffer.awaitMore(telemetryBuffer.size(), Math.min(left, 200));
        }
    }

    @Override
    public void clearTelemetry() {
        telemetryBuffer.clear();
    }

    @Override
    public String toString() {
        return sourceId + " (" + portName + " @ " + baudRate + ")";
    }

    /** A bounded byte queue; when full, the oldest bytes are dropped. */
    private static final class ByteQueue {

        private final int capacity;
        private byte[] data = new byte[8192];
        private int size;

        ByteQueue(int capacity) {
            this.capacity = capacity;
        }

        synchronized void append(byte[] b, int off, int len) {
            if (len >= capacity) {
                off += len - capacity;
                len = capacity;
                size = 0;
            } else if (size + len > capacity) {
                int drop = size + len - capacity;
                System.arraycopy(data, drop, data, 0, size - drop);
                size -= drop;
            }
            if (size + len > data.length) {
                byte[] bigger = new byte[Math.min(capacity, Math.max(data.length * 2, size + len))];
                System.arraycopy(data, 0, bigger, 0, size);
                data = bigger;
            }
            System.arraycopy(b, off, data, size, len);
            size += len;
            notifyAll();
        }

        synchronized int size() {
            return size;
        }

        synchronized byte[] peekAll() {
            byte[] copy = new byte[size];
            System.arraycopy(data, 0, copy, 0, size);
            return copy;
        }

        synchronized byte[] take(int len) {
            int n = Math.min(len, size);
            byte[] out = new byte[n];
            System.arraycopy(data, 0, out, 0, n);
            System.arraycopy(data, n, data, 0, size - n);
            size -= n;
            return out;
        }

        synchronized int read(byte[] b, int off, int len) {
            int n = Math.min(len, size);
            System.arraycopy(data, 0, b, off, n);
            System.arraycopy(data, n, data, 0, size - n);
            size -= n;
            return n;
        }

        /** @return the bytes up to and including the first LF, or null if there is none */
        synchronized byte[] takeLine() {
            for (int i = 0; i < size; i++) {
                if (data[i] == '\n') {
                    return take(i + 1);
                }
            }
            return null;
        }

        synchronized void clear() {
            size = 0;
        }

        /**
         * Waits (once) until bytes arrive, the queue is woken, or the time is up; returns at once
         * if it already holds more than {@code seen} bytes. Callers re-check their condition.
         */
        synchronized void awaitMore(int seen, long timeoutMs) {
            if (size > seen || timeoutMs <= 0) {
                return;
            }
            try {
                wait(timeoutMs);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }

        synchronized void wakeAll() {
            notifyAll();
        }
    }
}
