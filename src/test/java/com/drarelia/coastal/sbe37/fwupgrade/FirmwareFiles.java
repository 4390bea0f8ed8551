/*
 * Builds a 0x80000-byte flash copy for addresses 0x8000 to 0x87FFF and copies each part into it at
 * its address minus 0x8000. It then computes the CRC-32 over the checked ranges and only
 * afterwards stores the result in the 0x8000 part, so the four check bytes never feed their own
 * CRC. Finally it prints the parts in TI-TXT form: an @address line, hex bytes sixteen to a line,
 * and a closing q.
 */
package com.drarelia.coastal.sbe37.fwupgrade;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * Writes a small TI-TXT firmware file: a few lines of bytes at 0x8004 (ending with the version
 * text the firmware prints in GetHD), 0x12340, 0x281FF (the last byte of bank 1's first segment,
 * 0xF2, so the bank's first non-'f' character is that byte's second digit) and 0x87FF0, and at
 * 0x8000 the standard CRC-32 of 0x8004-0xF171 and 0x10000-0x87FFF (erased bytes 0xFF), low byte
 * first.
 */
final class FirmwareFiles {

    private FirmwareFiles() {
    }

    static File write(File file, String versionText, boolean wrongCheckValue) throws IOException {
        byte[] flash = new byte[0x80000];
        Arrays.fill(flash, (byte) 0xFF);
        byte[] code = new byte[64];
        for (int i = 0; i < code.length; i++) {
            code[i] = (byte) (0x20 + i);
        }
        byte[] version = versionText.getBytes(StandardCharsets.US_ASCII);
        Map<Integer, byte[]> parts = new TreeMap<>();
        // The first four bytes stay zero until the CRC is known; code bytes 0x20 to 0x5F fill
        // addresses 0x8004 to 0x8043.
        parts.put(0x8000, new byte[4 + code.length + version.length]);
        System.arraycopy(code, 0, parts.get(0x8000), 4, code.length);
        System.arraycopy(version, 0, parts.get(0x8000), 4 + code.length, version.length);
        parts.put(0x12340, new byte[] {0x31, 0x40, 0x00, 0x44, 0x31, 0x40, 0x00, 0x44});
        parts.put(0x281FF, new byte[] {(byte) 0xF2});
        parts.put(0x87FF0, new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
        // TreeMap iterates in ascending address order, so the text lists the parts from 0x8000
        // upward.
        parts.forEach((addr, data) -> System.arraycopy(data, 0, flash, addr - 0x8000, data.length));
        CRC32 crc = new CRC32();
        crc.update(flash, 4, 0xF172 - 0x8004);
        // Index 0x8000 is address 0x10000, and 0x78000 bytes reach the end of the array.
        crc.update(flash, 0x10000 - 0x8000, 0x88000 - 0x10000);
        // XOR with 1 flips only the lowest bit, which is enough to make the stored value differ
        // from the image's CRC.
        long value = crc.getValue() ^ (wrongCheckValue ? 1 : 0);
        for (int i = 0; i < 4; i++) {
            parts.get(0x8000)[i] = (byte) (value >> (8 * i));
        }
        StringBuilder text = new StringBuilder();
        parts.forEach((addr, data) -> {
            text.append(String.format("@%X%n", addr));
            for (int i = 0; i < data.length; i++) {
                // A newline follows every 16th byte and the last byte of a part, so the sixteen
                // bytes at 0x87FF0 fill exactly one line.
                text.append(String.format("%02X", data[i] & 0xFF)).append(i % 16 == 15 || i == data.length - 1 ? "\n" : " ");
            }
        });
        text.append("q\n");
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.US_ASCII));
        return file;
    }
}
