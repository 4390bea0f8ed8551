/*
 * Static helpers for the firmware upgrade. asciiHexToBinary turns hex text into a byte buffer
 * padded to a fixed size. The two CRC methods compute a checksum over such buffers by delegating
 * to the JDK's CRC32.
 */
package com.drarelia.coastal.sbe37.fwupgrade;

/**
 * Checksums of the boot loader: the CRC-32 of one flash segment, compared with the one the boot
 * loader returns for the V command, and the CRC-32 of the whole code image, compared with the one
 * stored at 0x8000 in the image and returned for the C command. Both are the standard CRC-32
 * (the one of java.util.zip.CRC32: polynomial 0x04C11DB7 reflected, initial value and final xor
 * 0xFFFFFFFF; "123456789" gives 0xCBF43926), returned as an int whose bits are the CRC, so
 * String.format("%08x", crc) gives its eight hex digits.
 */
public final class CRC32 {

    private CRC32() {
    }

    /**
     * Converts ASCII hex text, two characters per byte ("0a1B" gives 0x0A, 0x1B), into an array of
     * numBytes bytes. When the text holds fewer bytes, the rest of the array is 0xFF, the value of
     * erased flash; extra text is ignored.
     *
     * @throws NumberFormatException if a pair is not hex
     */
    public static byte[] asciiHexToBinary(String asciiHex, int numBytes) {
        byte[] binary = new byte[numBytes];
        // Only whole pairs count: "0a1" holds one pair, so with numBytes 4 the result is 0x0A,
        // 0xFF, 0xFF, 0xFF and the lone "1" is dropped.
        int available = Math.min(numBytes, asciiHex.length() / 2);
        for (int i = 0; i < available; i++) {
            binary[i] = (byte) Integer.parseInt(asciiHex.substring(2 * i, 2 * i + 2), 16);
        }
        for (int i = available; i < numBytes; i++) {
            binary[i] = (byte) 0xFF;
        }
        return binary;
    }

    /**
     * CRC-32 of the first length bytes of a segment.
     */
    public static int makeSegmentCRC32(byte[] segment, int length) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(segment, 0, length);
        // getValue gives the CRC in the low 32 bits of a long. The cast keeps those bits, so
        // 0xCBF43926 becomes a negative int.
        return (int) crc.getValue();
    }

    /**
     * CRC-32 of the whole array.
     */
    public static int calcCRC32(byte[] data) {
        return makeSegmentCRC32(data, data.length);
    }
}
