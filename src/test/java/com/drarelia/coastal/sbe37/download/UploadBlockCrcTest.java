/*
 * Wraps a known 42-byte block and its reported CRC in a binary UploadData reply, runs it through
 * ResponseParser and JAXBUtil as DataManager receives it, and compares the reported DataCRC with
 * DataManager's private calculateCRC, which is reached by reflection. A separate test pins the CRC
 * class to the CRC-16/CCITT check value. The corruption test flips one bit and requires both a
 * mismatch and one exact new value.
 */
package com.drarelia.coastal.sbe37.download;

import com.drarelia.coastal.sbe37.command.ActionCommand;
import com.drarelia.coastal.sbe37.response.ResponseParser;
import com.drarelia.coastal.sbe37.response.uploadData.SBEDataUpload;
import com.drarelia.coastal.sbe37.util.CRC;
import com.drarelia.coastal.sbe37.util.JAXBUtil;
import com.satlantic.shared.response.Response;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The check DataManager applies to an uploaded block: the CRC it computes over the block's bytes
 * must equal the DataCRC the instrument reports. The block travels as a binary UploadData reply,
 * cut out by ResponseParser and read by JAXBUtil as DataManager receives it.
 */
public class UploadBlockCrcTest {

    /** Two 21-byte records (CTPO), with bytes above 0x7F to exercise the sign-extending cast. */
    private static byte[] block() {
        // Each byte is i*37+11 cut to 8 bits, so i=4 gives 159 (0x9F); since 37 is odd, the 42
        // values are all different.
        byte[] data = new byte[42];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 37 + 11);
        }
        return data;
    }

    /** CRC-16/CCITT (0x1021, initial 0xFFFF) of block(), as the instrument reports it. */
    private static final String REPORTED_CRC = "20CA";

    /** The reply bytes: echo, SBEDataUpload element with the raw data, prompt. */
    private static byte[] uploadReply(byte[] data, String dataCrc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("UploadData:0," + data.length + "\r\n<SBEDataUpload startAddr='0'><Type>1</Type>"
                + "<DataFormat>binary</DataFormat><Bytes>" + data.length + "</Bytes><Data>")
                .getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(("</Data><DataCRC>" + dataCrc + "</DataCRC><BytesSent>" + data.length
                + "</BytesSent></SBEDataUpload>\r\n<Executed/>").getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    /** What DataManager gets from the invoker for the UploadData command. */
    private static SBEDataUpload receive(byte[] reply, int nBytes) throws Exception {
        // ISO-8859-1 maps each byte to exactly one char, so bytes above 0x7F survive the text
        // parse one for one.
        String text = new String(reply, StandardCharsets.ISO_8859_1);
        Response response = ResponseParser.parse(text,
                new ActionCommand(ActionCommand.Type.UploadData, 0, nBytes), null);
        assertNotNull(response);
        response.setReceivedBytes(reply);
        return JAXBUtil.parseDataUpload(1, response);
    }

    /** DataManager's own calculateCRC. */
    private static long dataManagerCrc(byte[] data) throws Exception {
        // calculateCRC is private, so it is opened by reflection; a DataManager built from four
        // nulls serves only as the receiver of the call.
        Method calculateCRC = DataManager.class.getDeclaredMethod("calculateCRC", byte[].class);
        calculateCRC.setAccessible(true);
        return (Long) calculateCRC.invoke(new DataManager(null, null, null, null), (Object) data);
    }

    @Test
    public void crcIsCcitt16() {
        CRC crc = new CRC();
        for (char c : "123456789".toCharArray()) {
            crc.updateCRC(c);
        }
        // 0x29B1 is the standard CRC-16/CCITT check value (polynomial 0x1021, initial 0xFFFF) for
        // the nine ASCII digits.
        assertEquals(0x29B1L, crc.getCrcCode());
    }

    @Test
    public void goodBlockPassesTheCheck() throws Exception {
        SBEDataUpload upload = receive(uploadReply(block(), REPORTED_CRC), 42);

        assertArrayEquals(block(), upload.getData());
        assertEquals(42, upload.getBytes().intValue());
        // DataCRC arrives as hex text, so "20CA" parses to 0x20CA, which is 8394.
        long reported = Long.valueOf(upload.getDataCRC(), 16);
        assertEquals(reported, dataManagerCrc(upload.getData()));
    }

    @Test
    public void corruptedBlockFailsTheCheck() throws Exception {
        byte[] corrupted = block();
        // Byte 20, the last byte of the first record, goes from 0xEF to 0xEE, while the reply
        // still carries the CRC of the unaltered block.
        corrupted[20] ^= 0x01;
        SBEDataUpload upload = receive(uploadReply(corrupted, REPORTED_CRC), 42);

        assertArrayEquals(corrupted, upload.getData());
        long reported = Long.valueOf(upload.getDataCRC(), 16);
        assertNotEquals(reported, dataManagerCrc(upload.getData()));
        // Pinning the exact value rules out a calculateCRC that merely returns something other
        // than 0x20CA.
        assertEquals(0x4D12L, dataManagerCrc(upload.getData()));
    }
}
