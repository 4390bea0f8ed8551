/*
 * Stand-in for the instrument: part of a simulated HydroCAT / HydroCAT-EP, not the real device.
 *
 * Boot loader check values, to be matched by the program's class sbe37.fwupgrade.CRC32:
 *   algorithm  standard CRC-32 as java.util.zip.CRC32 computes it (polynomial 0x04C11DB7,
 *              reflected, initial value 0xFFFFFFFF, final XOR 0xFFFFFFFF; "123456789" gives
 *              0xCBF43926);
 *   input      the binary flash bytes, i.e. the bytes the ASCII hex text stands for (two hex
 *              characters per byte, first character the high nibble);
 *   V<addr>    CRC-32 of the bytes programmed by the last P at that segment (512 unless the
 *              image's last segment was shorter), answered as "V" + the 5 address characters +
 *              8 lower-case hex digits, so characters 6..13 hold the value;
 *   C          CRC-32 of 0x8004..0xF171 followed by 0x10000..0x87FFF as one run (erased bytes
 *              are 0xFF), answered as "C" + 8 upper-case hex digits, so characters 1..8 hold it.
 * Firmware version: the image carries it as the text the firmware prints in GetHD, the element
 * <FirmwareVersion>5.1.1</FirmwareVersion> (HydroCAT-EP <FirmwareVersion build='119'>1.0.6</FirmwareVersion>)
 * anywhere in flash; after J from a programmed flash, GetHD reports the first such element.
 */
package com.drarelia.coastal.simulator;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * The boot loader: flash 0x08000..0x87FFF in 512-byte segments, commands ended by CR. Entered
 * from the application with *FlashProgram (locked until the password arrives) or at start-up
 * with --bootloader (unlocked). Baud rate changes mean nothing on a pseudo-terminal.
 */
final class BootLoader
{
    private static final int FLASH_START = 0x8000;
    private static final int FLASH_END = 0x88000;
    private static final int SEGMENT = 512;
    private static final int BANK = 0x20000;
    private static final Pattern VERSION_TEXT =
            Pattern.compile("<FirmwareVersion(?: build='(\\d{1,9})')?>([^<\\s]{1,20})</FirmwareVersion>");

    private final byte[] flash = new byte[FLASH_END - FLASH_START];
    /** Bytes written by the last P, per segment address. */
    private final Map<Integer, Integer> programmed = new HashMap<>();
    private final String password;
    private final String deviceType;
    private boolean unlocked;
    private boolean jumpRequested;
    private boolean flashChanged;

    BootLoader(String password, String deviceType)
    {
        this.password = password;
        this.deviceType = deviceType;
        // The flash starts fully erased, so until an image is programmed, C gives the check value
        // of erased bytes only and imageVersion() finds no version. A real instrument's flash
        // already holds its firmware.
        Arrays.fill(flash, (byte) 0xFF);
    }

    void enter(boolean alreadyUnlocked)
    {
        unlocked = alreadyUnlocked;
        jumpRequested = false;
        flashChanged = false;
    }

    /** True once after J: the caller then returns to the application. */
    boolean takeJump()
    {
        boolean jump = jumpRequested;
        jumpRequested = false;
        return jump;
    }

    /** True if any segment was programmed since the boot loader was entered. */
    boolean flashChanged()
    {
        return flashChanged;
    }

    /** The version the flash image carries: {version, build or null}; null if it carries none. */
    String[] imageVersion()
    {
        Matcher m = VERSION_TEXT.matcher(new String(flash, StandardCharsets.ISO_8859_1));
        return m.find() ? new String[] {m.group(2), m.group(1)} : null;
    }

    /** The reply to one command line; empty for an empty line. */
    String handle(String line)
    {
        if (line.isEmpty()) {
            return "";
        }
        char command = Character.toUpperCase(line.charAt(0));
        String rest = line.substring(1);
        if (!unlocked && !(rest.isEmpty() && (command == 'I' || command == 'J'))) {
            if (line.equals(password)) {
                unlocked = true;
                return "\r\n" + Instrument.PROMPT;
            }
            return error(line, "NOT ALLOWED", "password required");
        }
        if (rest.isEmpty()) {
            switch (command) {
                case 'I':
                    return "I\r\n" + Instrument.LOADER_VERSION + " " + deviceType + "\r\n" + Instrument.PROMPT;
                case 'J':
                    jumpRequested = true;
                    return "J\r\n";
                case 'C':
                    CRC32 crc = new CRC32();
                    crc.update(flash, 0x8004 - FLASH_START, 0xF172 - 0x8004);
                    crc.update(flash, 0x10000 - FLASH_START, FLASH_END - 0x10000);
                    return "C" + String.format("%08X", crc.getValue()) + "\r\n" + Instrument.PROMPT;
                default:
                    return error(line, "INVALID COMMAND", "unknown command");
            }
        }
        if ("ZBPVR".indexOf(command) < 0 || rest.length() < 5) {
            return error(line, "INVALID COMMAND", "unknown command");
        }
        String addrText = rest.substring(0, 5);
        int addr;
        try {
            addr = Integer.parseInt(addrText, 16);
        } catch (NumberFormatException ex) {
            return error(line, "INVALID ARGUMENT", "bad address");
        }
        int align = command == 'B' ? BANK : SEGMENT;
        if (addr < FLASH_START || addr >= FLASH_END || (addr - FLASH_START) % align != 0
                || (command != 'P' && rest.length() != 5)) {
            return error(line, "INVALID ARGUMENT", "bad address");
        }
        int offset = addr - FLASH_START;
        String echo = command + addrText;
        switch (command) {
            case 'Z':
                erase(addr, SEGMENT);
                break;
            case 'B':
                erase(addr, BANK);
                break;
            case 'P':
                byte[] data = hexToBytes(rest.substring(5));
                if (data == null || data.length == 0 || data.length > SEGMENT) {
                    return error(echo, "INVALID ARGUMENT", "bad data");
                }
                for (int k = 0; k < data.length; k++) {
                    // Programming can only clear bits, as on real flash.
                    flash[offset + k] &= data[k];
                }
                programmed.put(addr, data.length);
                flashChanged = true;
                break;
            case 'V':
                CRC32 crc = new CRC32();
                crc.update(flash, offset, programmed.getOrDefault(addr, SEGMENT));
                return echo + String.format("%08x", crc.getValue()) + "\r\n" + Instrument.PROMPT;
            default:
                StringBuilder hex = new StringBuilder(echo).append("\r\n");
                for (int k = 0; k < SEGMENT; k++) {
                    hex.append(String.format("%02x", flash[offset + k]));
                }
                return hex.append("\r\n").append(Instrument.PROMPT).toString();
        }
        return echo + "\r\n" + Instrument.PROMPT;
    }

    private void erase(int addr, int length)
    {
        Arrays.fill(flash, addr - FLASH_START, addr - FLASH_START + length, (byte) 0xFF);
        programmed.keySet().removeIf(a -> a >= addr && a < addr + length);
    }

    private static byte[] hexToBytes(String hex)
    {
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int k = 0; k < bytes.length; k++) {
            int hi = Character.digit(hex.charAt(2 * k), 16);
            int lo = Character.digit(hex.charAt(2 * k + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[k] = (byte) (hi << 4 | lo);
        }
        return bytes;
    }

    /** An error ends without the prompt, so no check for it can mistake the error for success. */
    private static String error(String echo, String type, String msg)
    {
        return echo + "\r\n<Error type='" + type + "' msg='" + msg + "'/>";
    }
}
