/*
 * Checks verifyFirmwareFile on four files: a correct one from FirmwareFiles, the same text with an
 * extra empty line, one with a flipped stored CRC, and a file in a different hex record format.
 * For the good file it also reads the parsedMP340.txt that the check leaves in the same folder,
 * where each byte is two lower-case hex characters. The invoker's serial source is never opened
 * here; it only lets FirmwareUpgrade be constructed.
 */
package com.drarelia.coastal.sbe37.fwupgrade;

import com.drarelia.coastal.sbe37.command.SerialCommandInvoker;
import com.drarelia.coastal.sbe37.util.SBE37Exception;
import com.satlantic.dacnet.source.PureJavaSerialSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * FirmwareUpgrade.verifyFirmwareFile: the TI-TXT file turned into the flat image and its stored
 * check value compared with the CRC32 of the image.
 */
public class FirmwareImageCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final FirmwareUpgrade upgrade = new FirmwareUpgrade(
            new SerialCommandInvoker(new PureJavaSerialSource("test", "/dev/ttyUSB97", List.of()), 1000));

    @Test
    public void goodImageIsAcceptedAndBadOnesRefused() throws Exception {
        File good = FirmwareFiles.write(tmp.newFile("good.txt"), "<FirmwareVersion>5.1.1</FirmwareVersion>", false);
        assertTrue(upgrade.verifyFirmwareFile(good));
        String image = new String(Files.readAllBytes(new File(tmp.getRoot(), "parsedMP340.txt").toPath()), "UTF-8");
        // 0x80000 bytes at two characters each give 0x100000 characters.
        assertEquals((0x88000 - 0x8000) * 2, image.length());
        // The slice starts two bytes before 0x12340, so ffff is erased filler and 31400044 is the
        // part's first four bytes.
        assertEquals("ffff31400044", image.substring((0x12340 - 0x8000) * 2 - 4, (0x12344 - 0x8000) * 2));

        // An empty line, as an editor may leave one, is passed over.
        File blankLine = tmp.newFile("blank.txt");
        String text = new String(Files.readAllBytes(good.toPath()), "US-ASCII");
        // Only the first newline, the one ending the @8000 line, is doubled.
        Files.write(blankLine.toPath(), text.replaceFirst("\n", "\n\n").getBytes("US-ASCII"));
        assertTrue(upgrade.verifyFirmwareFile(blankLine));

        File spoilt = FirmwareFiles.write(tmp.newFile("spoilt.txt"), "<FirmwareVersion>5.1.1</FirmwareVersion>", true);
        assertFalse(upgrade.verifyFirmwareFile(spoilt));

        File dir = tmp.newFolder();
        File hex = new File(dir, "intel.hex");
        Files.write(hex.toPath(), ":10800000FFFFFFFF000102030405060708090A0B0C\n:00000001FF\n".getBytes("US-ASCII"));
        try {
            upgrade.verifyFirmwareFile(hex);
            fail("an Intel HEX file was accepted");
        } catch (SBE37Exception expected) {
            // A refused file must leave no parsed image behind in its own folder.
            assertFalse(new File(dir, "parsedMP340.txt").exists());
        }
    }
}
