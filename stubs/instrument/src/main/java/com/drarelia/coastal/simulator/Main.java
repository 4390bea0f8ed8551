/*
 * Stand-in for the instrument: a simulated HydroCAT / HydroCAT-EP, not the real device.
 */
package com.drarelia.coastal.simulator;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * Runs the simulated instrument on stdin (commands) and stdout (replies); the run script joins
 * both to a pseudo-terminal with socat. Lines end with CR, LF or CR LF. The escape character
 * (ESC, or Ctrl-C) acts at once, without a line end; a line end that arrives together with it
 * belongs to it and is dropped.
 *
 * <pre>
 * java -cp instrument-simulator.jar com.drarelia.coastal.simulator.Main HydroCAT|HydroCAT-EP
 *      [--bootloader] [--in-air[=FILE]] [--interval=SECONDS] [--password=TEXT]
 * </pre>
 * With --in-air=FILE the conductivity cell is in air while that file exists.
 */
public final class Main
{
    private static final int ESC = 0x1B;
    private static final int CTRL_C = 0x03;
    private static final int MAX_LINE = 8192;
    private static final long TICK_MS = 20;

    private Main()
    {
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length == 0 || !(args[0].equals("HydroCAT") || args[0].equals("HydroCAT-EP"))) {
            usage();
        }
        boolean ep = args[0].equals("HydroCAT-EP");
        boolean bootLoader = false;
        BooleanSupplier inAir = () -> false;
        int interval = 0;
        String password = "<BOOTLOADER_PASSWORD>";
        for (int k = 1; k < args.length; k++) {
            String arg = args[k];
            if (arg.equals("--bootloader")) {
                bootLoader = true;
            } else if (arg.equals("--in-air")) {
                inAir = () -> true;
            } else if (arg.startsWith("--in-air=")) {
                File airFile = new File(arg.substring("--in-air=".length()));
                inAir = airFile::exists;
            } else if (arg.matches("--interval=[0-9]{1,5}")) {
                interval = Integer.parseInt(arg.substring("--interval=".length()));
            } else if (arg.startsWith("--password=")) {
                password = arg.substring("--password=".length());
            } else {
                usage();
            }
        }

        Link link = new Link(new FileOutputStream(FileDescriptor.out));
        Instrument instrument = new Instrument(ep, link, new SeaModel(inAir), bootLoader, interval, password);
        Thread timer = new Thread(() -> {
            while (true) {
                instrument.tick();
                try {
                    Thread.sleep(TICK_MS);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }, "instrument-timer");
        timer.setDaemon(true);
        timer.start();
        System.err.println("Simulated " + args[0] + (bootLoader ? " (boot loader)" : "") + " ready");

        readCommands(new FileInputStream(FileDescriptor.in), instrument);
        System.exit(0);
    }

    /** Splits the input into command lines and escapes until the input ends. */
    private static void readCommands(InputStream in, Instrument instrument) throws IOException
    {
        StringBuilder line = new StringBuilder();
        byte[] buffer = new byte[4096];
        boolean afterCr = false;
        int n;
        while ((n = in.read(buffer)) > 0) {
            // A line end sent together with the escape belongs to it; a later one is a command.
            boolean afterEscape = false;
            for (int k = 0; k < n; k++) {
                int b = buffer[k] & 0xFF;
                if (b == ESC || b == CTRL_C) {
                    line.setLength(0);
                    afterEscape = true;
                    afterCr = false;
                    instrument.onEscape();
                } else if (b == '\r' || b == '\n') {
                    boolean secondHalfOfCrLf = b == '\n' && afterCr;
                    afterCr = b == '\r';
                    if (!secondHalfOfCrLf && !afterEscape) {
                        instrument.onLine(line.toString());
                    }
                    line.setLength(0);
                    afterEscape = afterEscape && b == '\r';
                } else {
                    afterCr = false;
                    afterEscape = false;
                    if (b == 0x08 || b == 0x7F) {
                        line.setLength(Math.max(0, line.length() - 1));
                    } else if (line.length() < MAX_LINE) {
                        line.append((char) b);
                    }
                }
            }
        }
    }

    private static void usage()
    {
        System.err.println("usage: Main HydroCAT|HydroCAT-EP [--bootloader] [--in-air[=FILE]] [--interval=SECONDS]"
                + " [--password=TEXT]");
        System.exit(2);
    }
}
