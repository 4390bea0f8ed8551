/*
 * Runs the connect sequence against an external process that provides a serial link, either a
 * simulator script or a pseudo-terminal pair. Each test starts its own process and waits until the
 * device link appears. Connection goes through Ancillary over a SerialCommandInvoker over a
 * PureJavaSerialSource, and completion arrives through a SerialDeviceListener that the test turns
 * into a latch. @After closes the port before stopping the process, and it acts only on the
 * process and ancillary fields a test has set. One test drives the full connect action through the
 * UI controller; another checks that a reply with no prompt ends in a time-out.
 */
package com.drarelia.coastal.sbe37.ui.actions.simple;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.CommTimeoutException;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.listener.SerialDeviceListener;
import com.satlantic.shared.response.Response;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.command.SerialCommandInvoker;
import com.drarelia.coastal.sbe37.fwupgrade.FirmwareUpgrade;
import com.drarelia.coastal.sbe37.response.SBE37Response;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.uci.ModuleInstaller;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connecting the way the program does (Ancillary over SerialCommandInvoker over
 * PureJavaSerialSource) to the simulated instrument on a pseudo-terminal, the connect action's
 * boot-loader check, and a reply that never ends in a prompt.
 */
public class HcatConnectTest {

    private Process process;
    /**
     * Set by connect() or by the time-out test itself; closed in tearDown.
     */
    private Ancillary ancillary;

    /** The program's start: the installers hand build and directories to the instrument parts. */
    @BeforeClass
    public static void startProgram() throws Exception {
        // restored() runs the module's start step; the empty invokeAndWait returns only after
        // anything it queued on the event thread has run.
        new ModuleInstaller().restored();
        EventQueue.invokeAndWait(() -> { });
    }

    @After
    public void tearDown() throws Exception {
        if (ancillary != null) {
            // The port is closed before the process behind it is destroyed.
            ancillary.closeConnectedPort();
        }
        if (process != null) {
            process.destroy();
            // The wait is capped at 5 s so a process that ignores destroy cannot hold up the run.
            process.waitFor(5, TimeUnit.SECONDS);
        }
    }

    /** Starts the command (simulator or socat) and waits for its link. */
    private void start(String linkPath, String... command) throws Exception {
        // Output and errors go to a log file under target, which must already exist, so a failing
        // link process leaves its messages there.
        process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/" + getClass().getSimpleName() + "-link.log")).start();
        File link = new File(linkPath);
        // Polls every 100 ms for up to 200 tries, about 20 s, for the link to appear.
        for (int i = 0; i < 200 && !link.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue("no link " + link, link.exists());
        // A further 300 ms pause after the link appears, before the port is used.
        Thread.sleep(300);
    }

    /** Connects as the connect action does and reads the hardware data. */
    private Ancillary connect(String port, long waitMs) throws Exception {
        PureJavaSerialSource source =
                new PureJavaSerialSource("TEST", port, SBE37Response.getCommandPrompts());
        source.setDoLocalEcho(false);
        ancillary = new Ancillary(new SerialCommandInvoker(source, waitMs), 3);
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous listener store the result, and countDown before
        // await makes the stored value visible to this thread.
        final boolean[] connected = new boolean[1];
        // Only connectedToPort matters here; the other callbacks are left empty.
        ancillary.startConnectPortAttempt(BaudRate.B19200, port, false, new SerialDeviceListener() {
            public void attemptConnect(PureJavaSerialSource s) { }
            public void attemptConnect(BaudRate b) { }
            public void connectedToPort(PureJavaSerialSource s, Response r, boolean isConnected) {
                connected[0] = isConnected;
                done.countDown();
            }
            public void enteredSetupMode(boolean stopped) { }
            public void enteredAcquireMode(boolean entered) { }
        });
        // Waits up to 30 s for the callback, so a connect that never reports fails here instead of
        // hanging.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertTrue("not connected", connected[0]);
        return ancillary;
    }

    @Test
    public void connectsAndReadsTheSerialNumber() throws Exception {
        // The same path is handed to start() to wait for and to connect() to open.
        start("/dev/ttyUSB196", "../stubs/instrument/run", "HydroCAT", "--link=/dev/ttyUSB196");
        Ancillary anc = connect("/dev/ttyUSB196", 5000);
        // retrieveHardwareInfo fills the ancillary bean that the two assertions read.
        anc.retrieveHardwareInfo();
        assertEquals("00017001", anc.getAncillaryBean().getSerialNumber());
        assertEquals("HydroCAT-SDI12", anc.getAncillaryBean().getType());
    }

    /**
     * The connect action as the connect dialogs run it: the boot-loader probe, made before the
     * normal connect, asks the port that was picked, and the boot-loader dialog follows.
     */
    @Test
    public void theBootLoaderCheckAsksThePickedPort() throws Exception {
        start("/dev/ttyUSB195", "../stubs/instrument/run", "HydroCAT", "--bootloader", "--link=/dev/ttyUSB195");
        final boolean[] dialogShown = new boolean[1];
        // Only the dialog factory is overridden: the boot-loader branch sets the flag instead of
        // showing a dialog, and the probe itself runs unchanged.
        HcatSerialConnectAction action = new HcatSerialConnectAction(BaudRate.B19200, "/dev/ttyUSB195", false) {
            @Override
            protected InBootLoaderModeDialogAction getInBootLoaderModeDialogAction(FirmwareUpgrade fwUpgrade) {
                return new InBootLoaderModeDialogAction(uiController, fwUpgrade) {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        dialogShown[0] = true;
                    }
                };
            }
        };
        SBE37UIController controller = SBE37UIController.getInstance();
        try {
            // The flag is read straight after executeAction, so the probe and the dialog step must
            // have finished within this call.
            controller.getStateController().executeAction(action);
            assertTrue("the probe did not find the boot loader on the picked port", dialogShown[0]);
        } finally {
            // Runs even when the assertion fails: the controller's port is closed, then disconnect
            // runs on the event thread.
            controller.getSerialSource().close();
            EventQueue.invokeAndWait(controller::disconnect);
        }
    }

    @Test
    public void aReplyWithoutPromptTimesOut() throws Exception {
        // A link left from an earlier run is deleted so that start() waits for the new one rather
        // than finding the old one.
        String far = "target/hcat-connect-test-far";
        new File(far).delete();
        // Two linked pseudo-terminals: /dev/ttyUSB198 for the program and the far path for the
        // answering thread; start() waits on the far path.
        start(far, "socat", "pty,raw,echo=0,link=/dev/ttyUSB198", "pty,raw,echo=0,link=" + far);
        // the far end answers every line with text, never with a prompt
        Thread answer = new Thread(() -> {
            try (FileInputStream in = new FileInputStream(far);
                    FileOutputStream out = new FileOutputStream(far)) {
                byte[] buf = new byte[256];
                int n;
                // Each read is echoed back and followed by a text line; no prompt ever arrives, so
                // the invoker can only stop when its wait time runs out.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    out.write("\r\nbusy\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
            } catch (Exception ex) {
                // link closed
            }
        });
        // A daemon thread, so one still blocked on read does not keep the JVM alive.
        answer.setDaemon(true);
        answer.start();
        PureJavaSerialSource source =
                new PureJavaSerialSource("TEST", "/dev/ttyUSB198", SBE37Response.getCommandPrompts());
        source.open();
        ancillary = new Ancillary(new SerialCommandInvoker(source, 1500), 1);
        long t0 = System.currentTimeMillis();
        try {
            ancillary.retrieveHardwareInfo();
            fail("no time-out");
        } catch (DacnetException ex) {
            assertTrue(ex.getClass().getName(), ex instanceof CommTimeoutException);
        }
        // At least 1400 ms must have passed, a 100 ms margin under the 1500 ms wait, so an
        // exception raised too early does not count as the time-out.
        assertTrue(System.currentTimeMillis() - t0 >= 1400);
        // The pseudo-terminal process is stopped later in tearDown.
        source.close();
    }
}
