/*
 * Stand-in for the instrument: part of a simulated HydroCAT / HydroCAT-EP, not the real device.
 *
 * Upload block check value (<DataCRC> of an UploadData reply), to be matched by the program's
 * class sbe37.util.CRC:
 *   algorithm  CRC-16/CCITT-FALSE: width 16, polynomial 0x1021, initial value 0xFFFF,
 *              no bit reflection of input or output, no final XOR (check value of the ASCII
 *              text "123456789" is 0x29B1);
 *   input      the data bytes between <Data> and </Data> in order, each taken as its unsigned
 *              8-bit value (b & 0xFF). DataManager feeds updateCRC((char) b), which sign-extends
 *              bytes >= 0x80 to 0xFF80..0xFFFF; only the low 8 bits of that char may be used
 *              (shifting it left by 8 and keeping the CRC to 16 bits gives the same result);
 *   reported   as 4 upper-case hex digits without prefix, e.g. <DataCRC>3A7F</DataCRC>;
 *              getCrcCode() returns the 16-bit value as a long.
 */
package com.drarelia.coastal.simulator;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Builds the binary logged-sample records and the UploadData reply. Records are big-endian:
 * HydroCAT   temperature 3, conductivity (Hz * 256) 3, [oxygen phase 3, thermistor 3],
 *            [pressure 3, pressure temperature 2], time 4 (seconds since 2000-01-01 UTC);
 * HydroCAT-EP the same up to pressure, then pH 3 (top 24 bits of the 32-bit count),
 *            [HCO: FL 1x 5x 25x 2 each, TU 1x 5x 25x 2 each, FL std dev x3 and TU std dev x3
 *            float32, FL, FL std dev, TU, TU std dev float32], time 4, event flags 2.
 */
final class UploadEncoder
{
    private UploadEncoder()
    {
    }

    /** Record length in bytes, as GetSD SampleLength reports it. */
    static int sampleLength(Instrument in)
    {
        int n = 3 + 3 + (in.hasOxygen ? 6 : 0) + (in.hasPressure ? 5 : 0) + 4;
        if (in.ep) {
            n += 3 + 2 + (in.hasHco ? 12 + 40 : 0);
        }
        return n;
    }

    static byte[] record(Instrument in, SeaModel.Sample s)
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream(sampleLength(in));
        put(b, s.tempCounts, 3);
        put(b, s.condRaw, 3);
        if (in.hasOxygen) {
            put(b, s.oxPhaseRaw, 3);
            put(b, s.oxThermRaw, 3);
        }
        if (in.hasPressure) {
            put(b, s.pressCounts, 3);
            put(b, s.pressTempCounts, 2);
        }
        if (in.ep) {
            put(b, s.phCounts >> 8, 3);
            if (in.hasHco) {
                for (int v : s.fl) {
                    put(b, v, 2);
                }
                for (int v : s.tu) {
                    put(b, v, 2);
                }
                for (float v : s.flSd) {
                    put(b, Float.floatToIntBits(v), 4);
                }
                for (float v : s.tuSd) {
                    put(b, Float.floatToIntBits(v), 4);
                }
                for (double v : new double[] {s.chl, s.chlSd, s.turb, s.turbSd}) {
                    put(b, Float.floatToIntBits((float) v), 4);
                }
            }
        }
        put(b, s.time, 4);
        if (in.ep) {
            put(b, s.eventFlags, 2);
        }
        return b.toByteArray();
    }

    /**
     * The whole UploadData reply: echo, SBEDataUpload element with the raw bytes (type 1) or hex
     * text with a line end after each record (type 0), then the prompt.
     */
    static byte[] uploadReply(String echo, Instrument in, byte[] memory, int start, int count)
    {
        int crc = crc16(memory, start, count);
        StringBuilder data = new StringBuilder();
        if (in.uploadType == 0) {
            int length = sampleLength(in);
            for (int k = 0; k < count; k++) {
                data.append(String.format("%02X", memory[start + k]));
                if ((start + k + 1) % length == 0) {
                    data.append("\r\n");
                }
            }
        }
        String head = echo + "\r\n<SBEDataUpload startAddr='" + start + "'><Type>" + in.uploadType
                + "</Type><DataFormat>" + (in.uploadType == 0 ? "hex" : "binary") + "</DataFormat><Bytes>"
                + count + "</Bytes><Data>";
        String tail = "</Data><DataCRC>" + String.format(Locale.US, "%04X", crc) + "</DataCRC><BytesSent>"
                + count + "</BytesSent></SBEDataUpload>\r\n" + Instrument.PROMPT;
        ByteArrayOutputStream b = new ByteArrayOutputStream(head.length() + count * 2 + tail.length());
        b.writeBytes(head.getBytes(StandardCharsets.ISO_8859_1));
        if (in.uploadType == 0) {
            b.writeBytes(data.toString().getBytes(StandardCharsets.ISO_8859_1));
        } else {
            b.write(memory, start, count);
        }
        b.writeBytes(tail.getBytes(StandardCharsets.ISO_8859_1));
        return b.toByteArray();
    }

    /** CRC-16/CCITT-FALSE over bytes[start .. start + count - 1]; see the comment at the top. */
    static int crc16(byte[] bytes, int start, int count)
    {
        int crc = 0xFFFF;
        for (int k = start; k < start + count; k++) {
            crc ^= (bytes[k] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    private static void put(ByteArrayOutputStream b, long value, int bytes)
    {
        for (int k = bytes - 1; k >= 0; k--) {
            b.write((int) (value >> (8 * k)) & 0xFF);
        }
    }
}
