/*
 * Stand-in for the instrument: part of a simulated HydroCAT / HydroCAT-EP, not the real device.
 */
package com.drarelia.coastal.simulator;

import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * State and command handling of the simulated instrument. Every reply is the echoed command line,
 * CR LF, the payload lines (each ended by CR LF) and the prompt {@code <Executed/>} with nothing
 * after it. Two-step commands end their first reply with the confirmation prompt instead. Names
 * are matched without regard to case. Methods called from the input thread and the timer thread
 * are synchronized, so replies and sample lines never interleave.
 */
final class Instrument
{
    static final String PROMPT = "<Executed/>";
    static final String LOADER_VERSION = "Loader_v0.2.3";
    private static final String CONFIRM = "Repeat command to confirm:";
    private static final int MEMORY_BYTES = 8 * 1024 * 1024;
    private static final int OPTICS_SAMPLES_PER_PACKET = 30;
    private static final int MAX_PH_CALS = 189;
    /** Time the application takes to start after J before it prints its start-up prompt. */
    private static final long START_UP_MS = 1000;
    private static final double[] PH_BUFFERS = {4.0, 7.0, 10.0};
    private static final int[] BAUD_RATES = {1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};
    private static final DateTimeFormatter SET_TIME =
            DateTimeFormatter.ofPattern("MMdduuuuHHmmss").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter DAY_TIME =
            DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss", Locale.US).withZone(ZoneOffset.UTC);

    private enum Mode { IDLE, WAITING, LOGGING, BOOT_LOADER }

    private enum BurstKind { SAMPLES, PH_CAL, OPTICS }

    /** A run of polled lines at 1 Hz (TSN:n, pHfieldcal=n, tOptics:n ...), ended by the prompt. */
    private static final class Burst
    {
        final BurstKind kind;
        final double bufferPh;
        int remaining;
        long nextAt;

        Burst(BurstKind kind, int count, double bufferPh)
        {
            this.kind = kind;
            this.remaining = count;
            this.bufferPh = bufferPh;
            this.nextAt = System.currentTimeMillis() + 1000;
        }
    }

    // Identity and fitted sensors
    final boolean ep;
    final String deviceType;
    final String serial;
    final String frameSync = "HCAT";
    final boolean hasPressure = true;
    final boolean hasOxygen;
    final boolean hasPh;
    final boolean hasHco;
    final String phSerial;
    final String hcoSerial;
    String firmwareVersion;
    int firmwareBuild = 118;

    // Settings, as GetCD shows them
    int outputFormat = 1;
    int tempUnits;
    int condUnits;
    int pressUnits;
    int oxUnits;
    boolean outTemp = true;
    boolean outCond = true;
    boolean outPress = true;
    boolean outOx = true;
    boolean outSal = true;
    boolean outSV;
    boolean outSC;
    boolean outPh = true;
    boolean outFl = true;
    boolean outTbd = true;
    boolean outOxSat = true;
    boolean txSampleNum;
    boolean txRealTime;
    boolean adaptivePump;
    boolean outputExecutedTag = true;
    int sampleInterval;
    double referencePressure;
    double minCondFreq = 3000.0;
    double scCoeff = 0.02;
    double nTau = SeaModel.NTAU;
    double pumpOnTime;
    double pressureOffset;
    char sdi12Address = '0';
    int sdi12Flag = 9999999;
    int uploadType = 1;
    int baud = 9600;
    int preflush = 300;
    /** Preflush start (ms since 1970), 0 when disabled. */
    long preflushStart;
    /** StartDateTime (ms since 1970), 0 when not set. */
    long startDateTime;

    // pH calibration in force, the stored calibrations and their history (HydroCAT-EP)
    double phSlope = SeaModel.PH_TRUE_SLOPE;
    double phOffset = SeaModel.PH_TRUE_OFFSET;
    private final List<String> phCals = new ArrayList<>();
    private final List<String> phHistory = new ArrayList<>();
    /** Values from pHCal4, pHCal7, pHCal10 and pHCoeff awaiting phStoreCal. */
    private final String[] phPending = new String[4];
    private int phBufferStep;
    private String opticsRef;
    private final double[] opticsSum = new double[6];
    private final double[] opticsSumSq = new double[6];
    private int opticsCount;

    // Memory, events, clock and mode
    final ByteArrayOutputStream memory = new ByteArrayOutputStream();
    int samples;
    final Map<String, Integer> events = new LinkedHashMap<>();
    private long clockOffset;
    private Mode mode;
    private String stoppedReason = "no, stop command";
    private long nextSampleAt;
    private Burst burst;
    /** When the started application prints its start-up prompt (0: not starting). */
    private long startUpPromptAt;
    private boolean pumpOn;
    /** The command line whose repeat confirms it, or null. */
    private String pendingConfirm;

    private final Link link;
    private final SeaModel model;
    private final BootLoader bootLoader;

    Instrument(boolean ep, Link link, SeaModel model, boolean startInBootLoader, int interval, String password)
    {
        this.ep = ep;
        this.link = link;
        this.model = model;
        deviceType = ep ? "HydroCAT-EP" : "HydroCAT-SDI12";
        // Each model gets one fixed serial number here, while every real instrument reports its
        // own.
        serial = ep ? "00018001" : "00017001";
        hasOxygen = ep;
        hasPh = ep;
        hasHco = ep;
        phSerial = "PH" + serial.substring(3);
        hcoSerial = "HCO" + serial.substring(3);
        firmwareVersion = ep ? "1.0.5" : "5.1.0";
        pumpOnTime = ep ? 1.0 : 0.5;
        sampleInterval = interval > 0 ? interval : minInterval();
        events.put("PowerOnReset", 1);
        for (String event : new String[] {"WatchdogReset", "LowBattery", "PumpFault"}) {
            events.put(event, 0);
        }
        if (ep) {
            events.put("WiperFault", 0);
            opticsRef = "540,2650,12600,410,2010,9800,20-Feb-24,CAP" + serial.substring(3);
            for (int k = 0; k < 3; k++) {
                int counts = model.phCountsFor(PH_BUFFERS[k], 25.0);
                phPending[k] = String.format(Locale.US, "%d,25.0000,%d", counts, 120 + 10 * k);
            }
            phPending[3] = phSlope + "," + phOffset;
            commitPhCalibration(Instant.parse("2024-02-20T10:00:00Z").toEpochMilli(), 1);
        }
        bootLoader = new BootLoader(password, deviceType);
        bootLoader.enter(true);
        mode = startInBootLoader ? Mode.BOOT_LOADER : Mode.IDLE;
    }

    // ---------------------------------------------------------------- entry points

    /** One command line without its line end. */
    synchronized void onLine(String rawLine)
    {
        if (mode == Mode.BOOT_LOADER) {
            bootLoaderLine(rawLine);
            return;
        }
        String line = rawLine.trim();
        burst = null;
        String pending = pendingConfirm;
        if (!line.isEmpty()) {
            pendingConfirm = null;
        }
        int cut = separator(line);
        String name = (cut < 0 ? line : line.substring(0, cut)).trim().toLowerCase(Locale.ROOT);
        String arg = cut < 0 ? null : line.substring(cut + 1).trim();
        try {
            if (!command(line, name, arg, pending)) {
                reply(line, error("INVALID COMMAND", "unknown command", 1));
            }
        } catch (IllegalArgumentException ex) {
            reply(line, error("INVALID ARGUMENT", ex.getMessage(), 2));
        }
    }

    /** The escape character: ends a polled burst (logging goes on) and answers the prompt. */
    synchronized void onEscape()
    {
        if (mode != Mode.BOOT_LOADER) {
            burst = null;
            pendingConfirm = null;
            link.send(PROMPT);
        }
    }

    /** Called every few milliseconds: timed sampling and polled bursts. */
    synchronized void tick()
    {
        long wall = System.currentTimeMillis();
        if (startUpPromptAt != 0 && wall >= startUpPromptAt) {
            startUpPromptAt = 0;
            link.send(ep ? "<HydroCAT-EP/>" : PROMPT);
        }
        if (mode == Mode.WAITING && now() >= startDateTime) {
            startLogging();
        }
        if (mode == Mode.LOGGING && wall >= nextSampleAt) {
            logSample();
            nextSampleAt += sampleInterval * 1000L;
            if (nextSampleAt <= wall) {
                nextSampleAt = wall + sampleInterval * 1000L;
            }
        }
        if (burst != null && wall >= burst.nextAt) {
            burstLine();
        }
    }

    // ---------------------------------------------------------------- dispatch

    private boolean command(String line, String name, String arg, String pending)
    {
        switch (name) {
            case "" -> reply(line, "");
            case "gethd" -> reply(line, XmlReplies.hardwareData(this));
            case "getsd" -> reply(line, XmlReplies.statusData(this));
            case "getcd" -> reply(line, XmlReplies.configurationData(this));
            case "getcc" -> reply(line, XmlReplies.calibrationCoefficients(this));
            case "getec" -> reply(line, XmlReplies.eventCounters(this));
            case "ds" -> reply(line, statusText());
            case "startnow" -> startNow(line);
            case "startlater" -> startLater(line);
            case "stop" -> stop(line);
            case "initlogging" -> initLogging(line, pending);
            case "pumpon", "pumpoff" -> {
                pumpOn = name.equals("pumpon");
                reply(line, "");
            }
            case "resetec" -> {
                events.replaceAll((event, count) -> 0);
                reply(line, "");
            }
            case "*flashprogram" -> flashProgram(line);
            case "uploaddata" -> upload(line, arg);
            case "ts", "tsr", "tps", "tpsh", "tpss" -> reply(line, sampleLine(takeSample(), true));
            case "tsn", "tpsn", "condcheck", "tempcheck" -> startBurst(line, BurstKind.SAMPLES, count(arg), 0.0);
            case "baudrate" -> baudRate(line, arg, pending);
            case "setaddress" -> setAddress(line, arg, pending);
            default -> {
                return (ep && epCommand(line, name, arg, pending)) || setting(line, name, arg);
            }
        }
        return true;
    }

    /** HydroCAT-EP commands: pH calibration, optics, preflush. */
    private boolean epCommand(String line, String name, String arg, String pending)
    {
        switch (name) {
            case "resync" -> {
                phBufferStep = 0;
                reply(line, "");
            }
            case "phstorecal" -> storePhCalibration(line, pending);
            case "phcalnum" -> reply(line, Integer.toString(phCals.size() - 1));
            case "phgetcals" -> {
                String[] range = tokens(arg, 2);
                int last = phCals.size() - 1;
                int from = integer(range[0], 0, Integer.MAX_VALUE);
                int to = Math.min(integer(range[1], 0, Integer.MAX_VALUE), last);
                reply(line, from > to ? "" : String.join("\r\n", phCals.subList(from, to + 1)));
            }
            case "phcalhist" -> reply(line, String.join("\r\n", phHistory));
            case "getopticsref" -> reply(line, opticsRef);
            case "opticsstats" -> reply(line, opticsStats());
            case "phfieldcal" -> startBurst(line, BurstKind.PH_CAL, count(arg), PH_BUFFERS[phBufferStep++ % 3]);
            case "toptics" -> {
                Arrays.fill(opticsSum, 0.0);
                Arrays.fill(opticsSumSq, 0.0);
                opticsCount = 0;
                startBurst(line, BurstKind.OPTICS, count(arg) * OPTICS_SAMPLES_PER_PACKET, 0.0);
            }
            case "preflushstarttime" -> {
                if (arg != null) {
                    preflushStart = arg.equals("0") ? 0 : time(arg);
                    reply(line, "");
                } else {
                    // Off is shown as 2000-01-01 00:00:00, the instrument's time zero.
                    Instant start = Instant.ofEpochMilli(preflushStart == 0 ? SeaModel.EPOCH_2000 * 1000 : preflushStart);
                    reply(line, "<PreflushStartTime value='" + DAY_TIME.format(start) + "'/>");
                }
            }
            default -> {
                if (arg == null) {
                    return false;
                }
                switch (name) {
                    case "outputph" -> outPh = bool(arg);
                    case "outputfl" -> outFl = bool(arg);
                    case "outputtbd" -> outTbd = bool(arg);
                    case "outputoxsat" -> outOxSat = bool(arg);
                    case "preflush" -> {
                        int seconds = integer(arg, 0, 600);
                        if (seconds != 0 && seconds < 300) {
                            throw new IllegalArgumentException("0 or 300 to 600 seconds");
                        }
                        preflush = seconds;
                    }
                    case "setopticsref" -> opticsRef = opticsReference(arg);
                    case "phcal4" -> phPending[0] = phStandard(arg);
                    case "phcal7" -> phPending[1] = phStandard(arg);
                    case "phcal10" -> phPending[2] = phStandard(arg);
                    case "phcoeff" -> {
                        String[] values = tokens(arg, 2);
                        phPending[3] = number(values[0], -1.0e12, 1.0e12) + "," + number(values[1], -1.0e12, 1.0e12);
                    }
                    default -> {
                        return false;
                    }
                }
                reply(line, "");
            }
        }
        return true;
    }

    /** Name=value settings shared by both instruments; false if the name is not one of them. */
    private boolean setting(String line, String name, String arg)
    {
        if (arg == null) {
            return false;
        }
        switch (name) {
            case "datetime" -> clockOffset = time(arg) - System.currentTimeMillis();
            case "outputexecutedtag" -> outputExecutedTag = bool(arg);
            case "txrealtime" -> txRealTime = bool(arg);
            case "referencepressure" -> referencePressure = number(arg, -1000.0, 10000.0);
            case "mincondfreq" -> minCondFreq = number(arg, 0.0, 5000.0);
            case "adaptivepumpcontrol" -> adaptivePump = bool(arg);
            case "oxntau" -> {
                if (!hasOxygen) {
                    throw new IllegalArgumentException("no oxygen sensor");
                }
                nTau = number(arg, 0.0, 100.0);
            }
            case "samplenumber" -> {
                if (mode == Mode.LOGGING) {
                    throw new IllegalArgumentException("logging");
                }
                samples = integer(arg, 0, samples);
                byte[] kept = Arrays.copyOf(memory.toByteArray(), samples * UploadEncoder.sampleLength(this));
                memory.reset();
                memory.writeBytes(kept);
            }
            case "outputformat" -> outputFormat = integer(arg, 0, 1);
            case "outputtemp" -> outTemp = bool(arg);
            case "outputcond" -> outCond = bool(arg);
            case "outputpress" -> outPress = bool(arg);
            case "outputox" -> outOx = bool(arg);
            case "outputsal" -> outSal = bool(arg);
            case "outputsv" -> outSV = bool(arg);
            case "outputsc" -> outSC = bool(arg);
            case "txsamplenum" -> txSampleNum = bool(arg);
            case "settempunits" -> tempUnits = integer(arg, 0, 1);
            case "setcondunits" -> condUnits = integer(arg, 0, 2);
            case "setpressunits" -> pressUnits = integer(arg, 0, 1);
            case "setoxunits" -> oxUnits = integer(arg, 0, 1);
            case "setsca" -> scCoeff = number(arg, 0.0, 1.0);
            case "usescdefault" -> {
                if (integer(arg, 0, 1) == 1) {
                    scCoeff = 0.02;
                }
            }
            case "sampleinterval" -> sampleInterval = integer(arg, minInterval(), 21600);
            case "startdatetime" -> startDateTime = time(arg);
            case "setsdi12flag" -> sdi12Flag = integer(arg, -9999999, 9999999);
            case "setuploadtype" -> uploadType = integer(arg, 0, 1);
            case "poffset" -> pressureOffset = number(arg, -1000.0, 1000.0);
            default -> {
                return false;
            }
        }
        reply(line, "");
        return true;
    }

    // ---------------------------------------------------------------- actions

    private void startNow(String line)
    {
        if (mode != Mode.LOGGING) {
            if (samples >= capacity()) {
                reply(line, "<ERROR>memory full, send InitLogging first</ERROR>");
                return;
            }
            startLogging();
        }
        reply(line, "");
    }

    private void startLater(String line)
    {
        if (mode == Mode.LOGGING) {
            reply(line, "<ERROR>already logging</ERROR>");
        } else if (startDateTime <= now()) {
            reply(line, "<ERROR>StartDateTime is not in the future</ERROR>");
        } else {
            mode = Mode.WAITING;
            reply(line, "");
        }
    }

    private void startLogging()
    {
        mode = Mode.LOGGING;
        nextSampleAt = System.currentTimeMillis() + 2000 + (ep ? preflush * 1000L : 0);
    }

    private void stop(String line)
    {
        if (mode == Mode.IDLE) {
            reply(line, error("NOT ALLOWED", "not logging", 3));
        } else {
            mode = Mode.IDLE;
            stoppedReason = "no, stop command";
            reply(line, "<!--logging stopped-->");
        }
    }

    private void initLogging(String line, String pending)
    {
        if (mode == Mode.LOGGING) {
            reply(line, error("NOT ALLOWED", "stop logging first", 3));
        } else if (!line.equalsIgnoreCase(pending)) {
            pendingConfirm = line;
            link.send(line + "\r\n" + CONFIRM);
        } else {
            memory.reset();
            samples = 0;
            reply(line, "");
        }
    }

    private void baudRate(String line, String arg, String pending)
    {
        int rate = integer(arg, 0, Integer.MAX_VALUE);
        if (Arrays.stream(BAUD_RATES).noneMatch(r -> r == rate)) {
            throw new IllegalArgumentException("unsupported baud rate");
        }
        if (!line.equalsIgnoreCase(pending)) {
            pendingConfirm = line;
            link.send(line + "\r\nRepeat command at the new baud to confirm");
        } else {
            // Only the stored value changes and the link keeps its speed, so the confirming repeat
            // arrives at the old rate. On a real instrument the serial port runs at the new rate
            // after this command.
            baud = rate;
            reply(line, "");
        }
    }

    private void setAddress(String line, String arg, String pending)
    {
        if (arg == null || arg.length() != 1 || !Character.isLetterOrDigit(arg.charAt(0))) {
            throw new IllegalArgumentException("one letter or digit");
        }
        if (!line.equalsIgnoreCase(pending)) {
            pendingConfirm = line;
            link.send(line + "\r\nRepeat command to set SDI-12 address");
        } else {
            sdi12Address = arg.charAt(0);
            reply(line, "");
        }
    }

    private void flashProgram(String line)
    {
        if (mode == Mode.LOGGING) {
            reply(line, error("NOT ALLOWED", "stop logging first", 3));
            return;
        }
        reply(line, "");
        mode = Mode.BOOT_LOADER;
        bootLoader.enter(false);
    }

    private void bootLoaderLine(String line)
    {
        link.send(bootLoader.handle(line));
        if (bootLoader.takeJump()) {
            // J never runs the programmed image. It only reads the version text out of flash and
            // restarts the simulated application with its own code, whereas a real boot loader
            // jumps into the new firmware.
            String[] version = bootLoader.flashChanged() ? bootLoader.imageVersion() : null;
            if (version != null) {
                firmwareVersion = version[0];
                if (version[1] != null) {
                    firmwareBuild = Integer.parseInt(version[1]);
                }
            }
            events.merge("PowerOnReset", 1, Integer::sum);
            mode = Mode.IDLE;
            stoppedReason = "no, stop command";
            startUpPromptAt = System.currentTimeMillis() + START_UP_MS;
        }
    }

    private void upload(String line, String arg)
    {
        if (mode == Mode.LOGGING) {
            reply(line, error("NOT ALLOWED", "stop logging first", 3));
            return;
        }
        String[] range = tokens(arg, 2);
        int start = integer(range[0], 0, memory.size());
        int count = integer(range[1], 1, memory.size() - start);
        link.send(UploadEncoder.uploadReply(line, this, memory.toByteArray(), start, count));
    }

    // ---------------------------------------------------------------- samples and bursts

    private SeaModel.Sample takeSample()
    {
        // Readings are computed by SeaModel from the instrument clock and settings rather than
        // measured by sensors.
        SeaModel.Sample sample = model.sample(now(), this);
        sample.number = samples;
        return sample;
    }

    /** @param numbered whether TxSampleNum applies (polled runs such as TSN:n carry no number) */
    private String sampleLine(SeaModel.Sample sample, boolean numbered)
    {
        return outputFormat == 1 ? SampleLines.converted(this, sample, numbered) : SampleLines.raw(this, sample);
    }

    private void logSample()
    {
        if (samples >= capacity()) {
            mode = Mode.IDLE;
            stoppedReason = "no, out of memory";
            return;
        }
        SeaModel.Sample sample = model.sample(now(), this);
        sample.number = ++samples;
        memory.writeBytes(UploadEncoder.record(this, sample));
        if (txRealTime) {
            link.line(sampleLine(sample, true));
        }
    }

    private void startBurst(String line, BurstKind kind, int count, double bufferPh)
    {
        link.send(line + "\r\n");
        burst = new Burst(kind, count, bufferPh);
    }

    private void burstLine()
    {
        switch (burst.kind) {
            case SAMPLES -> link.line(sampleLine(takeSample(), false));
            case PH_CAL -> {
                double temp = takeSample().temp;
                // The pH counts come from the model for the current buffer of the 4, 7, 10 cycle
                // at the modelled temperature, not from an electrode in the buffer.
                link.line(SampleLines.phCalibration(this, temp, model.phCountsFor(burst.bufferPh, temp)));
            }
            case OPTICS -> {
                int[] counts = model.capCounts();
                for (int k = 0; k < counts.length; k++) {
                    opticsSum[k] += counts[k];
                    opticsSumSq[k] += (double) counts[k] * counts[k];
                }
                opticsCount++;
                link.line(SampleLines.opticsCheck(this, 0, 45 + (int) Math.round(model.gauss(1.0)), counts));
            }
        }
        if (--burst.remaining <= 0) {
            burst = null;
            link.send(PROMPT);
        } else {
            burst.nextAt += 1000;
        }
    }

    // ---------------------------------------------------------------- pH calibration and optics

    private void storePhCalibration(String line, String pending)
    {
        if (!line.equalsIgnoreCase(pending)) {
            pendingConfirm = line;
            link.send(line + "\r\n" + CONFIRM);
        } else if (Arrays.asList(phPending).contains(null) || phCals.size() >= MAX_PH_CALS) {
            reply(line, error("NOT ALLOWED", "pHCal4, pHCal7, pHCal10 and pHCoeff needed first", 3));
        } else {
            commitPhCalibration(now(), samples + 1);
            reply(line, "");
        }
    }

    private void commitPhCalibration(long when, int firstSample)
    {
        String[] ph4 = phPending[0].split(","), ph7 = phPending[1].split(","), ph10 = phPending[2].split(",");
        String[] coefficients = phPending[3].split(",");
        phSlope = Double.parseDouble(coefficients[0]);
        phOffset = Double.parseDouble(coefficients[1]);
        String stamp = DAY_TIME.format(Instant.ofEpochMilli(when));
        String slope = String.format(Locale.US, "%.4f", phSlope);
        String offset = String.format(Locale.US, "%.4f", phOffset);
        phCals.add(String.join(",", stamp, slope, offset, ph4[0], ph7[0], ph10[0], ph4[1], ph7[1], ph10[1],
                ph4[2], ph7[2], ph10[2], Integer.toString(phCals.size())));
        phHistory.add(String.join(",", Integer.toString(firstSample), phSerial, slope, offset, stamp));
        Arrays.fill(phPending, null);
    }

    /** "counts,temperature,settling seconds" as pHCal4/7/10 send it. */
    private static String phStandard(String arg)
    {
        String[] values = tokens(arg, 3);
        long counts = (long) number(values[0], Integer.MIN_VALUE, Integer.MAX_VALUE);
        double temp = number(values[1], -5.0, 45.0);
        return String.format(Locale.US, "%d,%.4f,%d", counts, temp, integer(values[2], 0, 100000));
    }

    /** "fl1,fl2,fl3,ntu1,ntu2,ntu3,dd-MMM-yy,capSN" as setOpticsRef sends it. */
    private static String opticsReference(String arg)
    {
        String[] values = tokens(arg, 8);
        for (int k = 0; k < 6; k++) {
            values[k] = Integer.toString(integer(values[k], 0, 65535));
        }
        return String.join(",", values);
    }

    /** Samples, means and standard deviations (FL 1x 5x 25x, TU 1x 5x 25x) of the last tOptics. */
    private String opticsStats()
    {
        StringBuilder means = new StringBuilder(Integer.toString(opticsCount));
        StringBuilder deviations = new StringBuilder();
        for (int k = 0; k < 6; k++) {
            double mean = opticsCount == 0 ? 0.0 : opticsSum[k] / opticsCount;
            double variance = opticsCount < 2 ? 0.0
                    : (opticsSumSq[k] - opticsCount * mean * mean) / (opticsCount - 1);
            means.append(String.format(Locale.US, ",%.1f", mean));
            deviations.append(String.format(Locale.US, ",%.2f", Math.sqrt(Math.max(0.0, variance))));
        }
        return means.append(deviations).toString();
    }

    // ---------------------------------------------------------------- state for the replies

    /** Instrument clock, ms since 1970 UTC. */
    long now()
    {
        return System.currentTimeMillis() + clockOffset;
    }

    int capacity()
    {
        return MEMORY_BYTES / UploadEncoder.sampleLength(this);
    }

    int eventTotal()
    {
        return events.values().stream().mapToInt(Integer::intValue).sum();
    }

    String autonomousText()
    {
        return switch (mode) {
            case LOGGING -> "yes";
            case WAITING -> "waiting to start at " + DAY_TIME.format(Instant.ofEpochMilli(startDateTime));
            default -> stoppedReason;
        };
    }

    private int minInterval()
    {
        return hasHco ? 77 : hasOxygen ? 60 : Math.max(10, (int) Math.round(pumpOnTime) + 5);
    }

    private String statusText()
    {
        // vMain is derived from the sample count (13.60 minus 1e-5 per sample) and vLith is a
        // fixed 3.21, whereas a real instrument measures its supply voltages.
        return String.format(Locale.US, "%s %s SERIAL NO. %s %s%n"
                + "vMain = %.2f, vLith = 3.21, baud = %d%n"
                + "samples = %d, free = %d, sample interval = %d s%n"
                + "real-time output = %s, pump = %s%n"
                + "logging: %s",
                deviceType, firmwareVersion, serial, DAY_TIME.format(Instant.ofEpochMilli(now())),
                13.60 - samples * 1.0e-5, baud, samples, capacity() - samples, sampleInterval,
                txRealTime ? "yes" : "no", pumpOn ? "on" : "off", autonomousText()).replace("\n", "\r\n");
    }

    // ---------------------------------------------------------------- replies and parsing

    private void reply(String echo, String payload)
    {
        StringBuilder b = new StringBuilder(echo).append("\r\n");
        if (!payload.isEmpty()) {
            b.append(payload);
            if (!payload.endsWith("\n")) {
                b.append("\r\n");
            }
        }
        link.send(b.append(PROMPT).toString());
    }

    /** An error line and the code line "$Error: n" that the program reads. */
    private static String error(String type, String msg, int code)
    {
        return "<Error type='" + type + "' msg='" + msg + "'/>\r\n$Error: " + code;
    }

    private static int separator(String line)
    {
        int equals = line.indexOf('='), colon = line.indexOf(':');
        return equals < 0 ? colon : colon < 0 ? equals : Math.min(equals, colon);
    }

    private static String[] tokens(String arg, int count)
    {
        String[] values = arg == null ? new String[0] : arg.split(",", -1);
        if (values.length != count) {
            throw new IllegalArgumentException(count + " comma-separated values expected");
        }
        for (int k = 0; k < count; k++) {
            values[k] = values[k].trim();
        }
        return values;
    }

    private static int count(String arg)
    {
        return integer(arg, 1, 100000);
    }

    private static boolean bool(String value)
    {
        return switch (value.toLowerCase(Locale.ROOT)) {
            case "y", "yes", "1", "on" -> true;
            case "n", "no", "0", "off" -> false;
            default -> throw new IllegalArgumentException("Y or N expected");
        };
    }

    private static int integer(String value, int min, int max)
    {
        int n;
        try {
            n = Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("integer expected");
        }
        if (n < min || n > max) {
            throw new IllegalArgumentException("value out of range " + min + " to " + max);
        }
        return n;
    }

    private static double number(String value, double min, double max)
    {
        double x;
        try {
            x = Double.parseDouble(value.trim());
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("number expected");
        }
        if (!(x >= min && x <= max)) {
            throw new IllegalArgumentException("value out of range " + min + " to " + max);
        }
        return x;
    }

    /** MMddyyyyHHmmss in UTC to ms since 1970. */
    private static long time(String value)
    {
        try {
            return LocalDateTime.parse(value.trim(), SET_TIME).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (DateTimeParseException ex) {
            throw new IllegalArgumentException("MMddyyyyHHmmss expected");
        }
    }
}
