/*
 * Starts the simulator script as a child process serving LINK and opens the controller's serial
 * source on it at 9600 baud. It then checks a FirmwareFiles image and runs upgradeFirmware after
 * invoking the boot loader. The listener's progress units must sum to SEGMENT_EQUIVALENTS, the
 * source must be back at 9600, and the woken instrument must report the version text written into
 * the image. The finally block closes the port and stops the simulator even when an assertion
 * fails.
 */
package com.drarelia.coastal.sbe37.fwupgrade;

import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.ServicesBuild;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A firmware upgrade of the simulated HydroCAT as ShowUpgradeFirmwareDialogAction runs it:
 * *FlashProgram, the image checked, then FirmwareUpgrade with the boot loader's password, erase,
 * program and verify of each segment, the whole-image check and the jump back at the
 * instrument's baud rate; the instrument then reports the version the image carries.
 */
public class FirmwareUpgradeTest {

    private static final String LINK = "/dev/ttyUSB97";

    @Test
    public void upgradeProgramsTheInstrumentToTheEnd() throws Exception {
        // A leftover link file would end the wait loop below at once.
        new File(LINK).delete();
        Process simulator = new ProcessBuilder("bash", "../stubs/instrument/run", "HydroCAT", "--link=" + LINK)
                .redirectErrorStream(true).redirectOutput(new File("target/simulator-fwupgrade.log")).start();
        SBE37UIController controller = null;
        try {
            // Polls up to 600 times, 100 ms apart, for about 60 seconds; the loop ends without
            // failing if the link never appears.
            for (int i = 0; i < 600 && !new File(LINK).exists(); i++) {
                Thread.sleep(100);
            }
            Thread.sleep(1500);
            File dir = Files.createTempDirectory("fwupgrade-test").toFile();
            // The user directory property and the application context are both set before
            // SBE37UIController.getInstance() first runs.
            System.setProperty("netbeans.user", dir.getPath());
            HcatInstaller.setApplicationContext(new ServicesBuild(), dir, dir, "Example-Marine", "Example Marine",
                    "com/satlantic/isus/sunacom/resources/sea-bird-scientific.gif");
            controller = SBE37UIController.getInstance();
            PureJavaSerialSource source = controller.getSerialSource();
            source.setPortName(LINK);
            source.setBaudRate(BaudRate.B9600);
            source.open();

            FirmwareUpgrade upgrade = new FirmwareUpgrade(controller.getCommandInvoker());
            assertTrue(upgrade.verifyFirmwareFile(
                    FirmwareFiles.write(new File(dir, "fw.txt"), "<FirmwareVersion>5.1.1</FirmwareVersion>", false)));
            AtomicInteger units = new AtomicInteger();
            // addAndGet sums every unit reported during the upgrade, and the total is compared
            // only after upgradeFirmware returns.
            upgrade.setFwUpgrListener(units::addAndGet);
            Ancillary ancillary = controller.getAncillary();
            ancillary.invokeBootLoader();
            // A one-second pause separates the boot-loader request from the upgrade.
            Thread.sleep(1000);
            upgrade.upgradeFirmware(false);

            assertEquals(FirmwareUpgrade.SEGMENT_EQUIVALENTS, units.get());
            assertEquals(BaudRate.B9600, source.getBaudRate());
            ancillary.wakeupInstrument();
            ancillary.retrieveHardwareInfo();
            assertEquals("5.1.1", ancillary.getAncillaryBean().getFirmwareRev());
        } finally {
            if (controller != null) {
                controller.getSerialSource().close();
            }
            simulator.destroy();
            simulator.waitFor(5, TimeUnit.SECONDS);
        }
    }
}
