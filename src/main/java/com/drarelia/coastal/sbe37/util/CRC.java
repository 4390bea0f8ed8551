/*
 * Computes a 16-bit CRC one byte at a time. The running value lives in the instance, so successive
 * updateCRC calls cover a whole block before getCrcCode reads the result.
 */
package com.drarelia.coastal.sbe37.util;

/**
 * Incremental check of an upload data block, compared by DataManager with the DataCRC the
 * instrument sends in hex after each block.
 * <p>
 * The check is CRC-16/CCITT: polynomial 0x1021, initial value 0xFFFF, bits taken most significant
 * first (no reflection), no final xor; "123456789" gives 0x29B1. Only the low 8 bits of each char
 * enter it, so a data byte gives the same result whether the byte-to-char cast sign-extended it
 * (0x80 arrives as 0xFF80) or not. The simulated instrument must compute the same check.
 */
public class CRC {

    private static final int POLYNOMIAL = 0x1021;
    private static final int INITIAL_VALUE = 0xFFFF;

    /**
     * The value starts at INITIAL_VALUE and has no reset method, so each new block needs a new CRC
     * object.
     */
    private int crc = INITIAL_VALUE;

    public CRC() {
    }

    /**
     * Adds one data byte, the low 8 bits of c.
     */
    public void updateCRC(char c) {
        // The byte is xored into the top half of the 16-bit register and then shifted out through
        // it, one bit per loop pass.
        crc ^= (c & 0xFF) << 8;
        for (int bit = 0; bit < 8; bit++) {
            if ((crc & 0x8000) != 0) {
                crc = (crc << 1) ^ POLYNOMIAL;
            } else {
                crc <<= 1;
            }
            // The int shift can carry bits above bit 15, and this mask keeps the register within 0
            // to 0xFFFF.
            crc &= 0xFFFF;
        }
    }

    /**
     * The check of the bytes added so far, 0 to 0xFFFF.
     */
    public long getCrcCode() {
        return crc;
    }
}
