/*
 * Starts an external instrument simulator on a pseudo serial link, has it log a few samples, and
 * captures the real-time lines it prints for them as reference values. Each test then reads the
 * memory summary the way the upload dialog does, runs DataManager to write the XML archive block
 * by block and converts it to CSV, and compares the CSV rows with the captured lines. The
 * Ancillary is swapped for CorruptingAncillary, which records the size of every block request and
 * can flip a bit in the replies, to exercise the retry and block-halving path. All tests share one
 * simulator, one controller and one link, set up once and closed after the last test.
 */
package com.drarelia.coastal.sbe37.download;

import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.data.ConvertHcat;
import com.drarelia.coastal.sbe37.data.DataCnvUtility;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.response.uploadData.SBEDataUpload;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.sbe37.ui.acquisition.ReplayLoggedData;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.ServicesBuild;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Upload of logged samples from the simulated HydroCAT, as the data manager runs it: the program's
 * controller, Ancillary and Configuration on the serial port, DataManager writing the XML archive
 * block by block with UploadData, and ConvertHcat writing the CSV.
 */
public class DataManagerUploadTest {

    /**
     * The pseudo serial device the simulator creates; the link file appearing signals that the
     * simulator is ready.
     */
    private static final String LINK = "/dev/ttyUSB98";
    /**
     * Number of real-time sample lines captured before logging stops; the value checks compare
     * this many rows.
     */
    private static final int SAMPLES = 5;

    private static Process simulator;
    private static TestController controller;
    /** The real-time lines the instrument printed for the samples it logged. */
    private static final List<String[]> lines = new ArrayList<>();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private UploadParameters params;

    /** The program's HydroCAT controller with an Ancillary that can spoil upload replies. */
    static class TestController extends SBE37UIController {
        /**
         * Created in a field initializer; by then the superclass constructor has run, so `invoker`
         * is already set.
         */
        final CorruptingAncillary corrupting = new CorruptingAncillary(invoker);

        @Override
        public Ancillary getAncillary() {
            return corrupting;
        }
    }

    /** Flips one bit in the data of the next replies, as a line error would. */
    static class CorruptingAncillary extends Ancillary {
        /**
         * Number of further replies to spoil; Integer.MAX_VALUE spoils every reply.
         */
        int corruptNext;
        /**
         * Byte count of every block request, including retries, in order.
         */
        final List<Integer> requestedSizes = new ArrayList<>();

        CorruptingAncillary(CommandInvoker invoker) {
            super(invoker, 3);
        }

        @Override
        public SBEDataUpload retrieveLoggedData(int nDataType, long nStart, int nBytes) throws DacnetException {
            // The size is recorded before the request, so failed attempts appear in the list too.
            requestedSizes.add(nBytes);
            SBEDataUpload upload = super.retrieveLoggedData(nDataType, nStart, nBytes);
            if (corruptNext > 0) {
                corruptNext--;
                // Flips the 0x04 bit of the first data byte, so the block's data no longer matches
                // the reply the instrument sent.
                upload.getData()[0] ^= 0x04;
            }
            return upload;
        }
    }

    @BeforeClass
    public static void logSamples() throws Exception {
        // Removes a link left over from an earlier run, so the wait loop below only sees the one
        // this simulator creates.
        new File(LINK).delete();
        simulator = new ProcessBuilder("bash", "../stubs/instrument/run", "HydroCAT", "--interval=1", "--link=" + LINK)
                .redirectErrorStream(true).redirectOutput(new File("target/simulator-upload.log")).start();
        // Polls every 100 ms for at most 600 tries, about a minute, until the link exists.
        for (int i = 0; i < 600 && !new File(LINK).exists(); i++) {
            Thread.sleep(100);
        }
        // Waits another 1.5 s after the link appears before the port is opened.
        Thread.sleep(1500);
        File dir = Files.createTempDirectory("upload-test").toFile();
        // Points netbeans.user at a fresh temporary directory, the same one passed to the
        // installer as its application context.
        System.setProperty("netbeans.user", dir.getPath());
        HcatInstaller.setApplicationContext(new ServicesBuild(), dir, dir, "Example-Marine", "Example Marine",
                "com/satlantic/isus/sunacom/resources/sea-bird-scientific.gif");

        controller = new TestController();
        PureJavaSerialSource source = controller.getSerialSource();
        source.setPortName(LINK);
        source.open();
        Ancillary ancillary = controller.getAncillary();
        ancillary.wakeupInstrument();
        // Turns on real-time output so each logged sample is also printed, which gives the
        // reference values the upload is checked against.
        controller.getConfiguration().updateTxRealTime(true);
        // Drops bytes read so far, so the wake-up and setup replies are not taken for sample
        // lines.
        source.clearTelemetry();
        ancillary.exitSetupMode(10000);
        while (lines.size() < SAMPLES) {
            String line = source.readTelemetryLine(10000);
            assertTrue("no sample line from the instrument", line != null);
            // Only lines starting with HCAT are samples; any other line is skipped. A read that
            // returns null fails the assertion instead of looping forever.
            if (line.startsWith("HCAT")) {
                lines.add(line.split(","));
            }
        }
        // Sampling must stop before the tests run, so the stored memory does not grow between the
        // summary read and the upload.
        ancillary.enterSetupMode(5000);
        Thread.sleep(500);
    }

    @AfterClass
    public static void stop() throws Exception {
        if (controller != null) {
            controller.getSerialSource().close();
        }
        if (simulator != null) {
            simulator.destroy();
            simulator.waitFor(5, TimeUnit.SECONDS);
        }
    }

    /** What ShowUploadDataDialogAction reads before it shows the dialog. */
    @Before
    public void readMemorySummary() throws Exception {
        Ancillary ancillary = controller.getAncillary();
        // The instrument is woken and its hardware and status read again before each test; the
        // bean's sample length, stored samples and stored bytes set the upload range.
        ancillary.wakeupInstrument();
        ancillary.retrieveHardwareInfo();
        ancillary.retrieveStatusInfo();
        AncillaryBean bean = (AncillaryBean) ancillary.getAncillaryBean();
        params = new UploadParameters();
        params.setSampleLength(bean.getSampleLength());
        params.setNumSamples(bean.getStoredSamples());
        params.setNumBytes(bean.getStoredBytes());
        params.setRangeType(UploadRangeType.ALL_DATA_RANGE);
        params.setFirstScan(1);
        // Covers every stored scan, starting from scan 1.
        params.setNumberOfScans(bean.getStoredSamples());
        params.setOutputFilePath(new File(tmp.getRoot(), "upload.xml").getPath());
        params.setCsvOutputFile(new File(tmp.getRoot(), "upload.csv"));
        // The shared CorruptingAncillary is reset, so each test starts with no spoiled replies and
        // an empty request list.
        controller.corrupting.requestedSizes.clear();
        controller.corrupting.corruptNext = 0;
    }

    private DataManager dataManager() {
        return new DataManager(controller, params, ConvertHcat.getInstance(), ReplayLoggedData.getInstance());
    }

    /** The data rows of the CSV (after the package header and the column header), split. */
    private List<String[]> csvRows() throws Exception {
        List<String[]> rows = new ArrayList<>();
        // Only data rows start with HCAT; the package header and the column header are skipped.
        // Fields are trimmed because the CSV may pad its values.
        for (String line : Files.readAllLines(params.getCsvOutputFile().toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("HCAT")) {
                String[] fields = line.split(",");
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = fields[i].trim();
                }
                rows.add(fields);
            }
        }
        return rows;
    }

    /** Temperature, conductivity, pressure and salinity of each row equal the instrument's line. */
    private void assertValuesOfLoggedSamples(List<String[]> rows) {
        // The CSV must hold every stored sample, while only the first SAMPLES rows are compared
        // with captured lines.
        assertEquals(params.getNumSamples(), rows.size());
        // One tolerance each for temperature, conductivity, pressure and salinity.
        double[] tolerance = {2e-4, 2e-5, 2e-3, 2e-4};
        for (int k = 0; k < SAMPLES; k++) {
            for (int f = 0; f < tolerance.length; f++) {
                // Captured fields 1 to 4 line up with CSV columns 2 to 5, because the CSV has one
                // more leading column than the real-time line.
                assertEquals("sample " + (k + 1) + " field " + f, Double.parseDouble(lines.get(k)[1 + f]),
                        Double.parseDouble(rows.get(k)[2 + f]), tolerance[f]);
            }
        }
    }

    @Test
    public void uploadWritesArchiveAndCsvOfTheLoggedSamples() throws Exception {
        // Two samples per block, so the archive needs several blocks and the last one may be
        // partly full.
        params.setBlockSize(2 * params.getSampleLength());
        DataManager manager = dataManager();

        assertTrue(manager.writeInstrumentData(params.getOutputFilePath(), 0, params.getNumBytes()));
        // A default locale with a decimal comma leaves the CSV's numbers as they are.
        Locale saved = Locale.getDefault();
        // Switched only around the CSV write and restored in finally, so the other tests keep the
        // original default locale.
        Locale.setDefault(Locale.forLanguageTag("en-DE"));
        try {
            manager.writeEngineeringUnitsFile(HcatInstrPkgUtility.getInstance(), true);
        } finally {
            Locale.setDefault(saved);
        }

        String xml = new String(Files.readAllBytes(new File(params.getOutputFilePath()).toPath()), StandardCharsets.ISO_8859_1);
        // Ceiling division: for example, 135 bytes in 54-byte blocks gives (135 + 53) / 54 = 3
        // blocks.
        int blocks = (int) ((params.getNumBytes() + params.getBlockSize() - 1) / params.getBlockSize());
        // The -1 limit keeps trailing empty parts, so the number of parts minus one is the number
        // of SBEDataUpload elements.
        assertEquals(blocks, xml.split("<SBEDataUpload ", -1).length - 1);
        assertTrue(xml.contains("<InstrumentState>") && xml.contains("<CalibrationCoefficients")
                && xml.trim().endsWith("</SBEDataUploadFile>"));

        List<String[]> rows = csvRows();
        assertValuesOfLoggedSamples(rows);
        for (int k = 0; k < SAMPLES; k++) {
            String[] line = lines.get(k);
            // The last two fields, date and time, must match the captured line as text.
            assertEquals(line[line.length - 2].trim(), rows.get(k)[rows.get(k).length - 2]);
            assertEquals(line[line.length - 1].trim(), rows.get(k)[rows.get(k).length - 1]);
        }

        // Sound velocity without salinity in the output still takes the sample's salinity.
        SettingsBean settings = controller.getConfiguration().getSettingsBean();
        // Turning salinity off and sound velocity on changes only the CSV conversion; the same
        // archive is converted again.
        settings.setOutputSalinity(false);
        settings.setOutputSoundVelocity(true);
        manager.writeEngineeringUnitsFile(HcatInstrPkgUtility.getInstance(), true);
        rows = csvRows();
        for (int k = 0; k < SAMPLES; k++) {
            String[] line = lines.get(k);
            // The reference value uses the captured salinity, temperature and pressure, fields 4,
            // 1 and 3.
            double soundVelocity = DataCnvUtility.calculateSoundVelocity(Double.parseDouble(line[4]),
                    Double.parseDouble(line[1]), Double.parseDouble(line[3]));
            // Sound velocity takes the column salinity used before, within 0.01.
            assertEquals(soundVelocity, Double.parseDouble(rows.get(k)[5]), 0.01);
        }
    }

    /** A block whose check fails is asked for again at the same size; local time stamps. */
    @Test
    public void corruptedBlockIsRequestedAgain() throws Exception {
        // The block size is larger than all the stored bytes, so the whole memory is requested as
        // one block.
        params.setBlockSize(10000);
        controller.corrupting.corruptNext = 1;
        TimeZone saved = TimeZone.getDefault();
        // A non-UTC default zone is set while the CSV is written with false as the second
        // argument, and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            DataManager manager = dataManager();
            assertTrue(manager.writeInstrumentData(params.getOutputFilePath(), 0, params.getNumBytes()));
            manager.writeEngineeringUnitsFile(HcatInstrPkgUtility.getInstance(), false);
        } finally {
            TimeZone.setDefault(saved);
        }

        int bytes = (int) params.getNumBytes();
        // One spoiled reply and one good retry, both at the full size: the failed block is asked
        // for again without being halved.
        assertEquals(List.of(bytes, bytes), controller.corrupting.requestedSizes);
        List<String[]> rows = csvRows();
        assertValuesOfLoggedSamples(rows);
        SimpleDateFormat utc = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat local = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
        local.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String[] line = lines.get(0);
        // The captured date and time, read as UTC and formatted in the test's zone, must equal the
        // CSV's last two columns.
        String expected = local.format(utc.parse(line[line.length - 2].trim() + " " + line[line.length - 1].trim()));
        String[] row = rows.get(0);
        assertEquals(expected, row[row.length - 2] + " " + row[row.length - 1]);
    }

    /** A block that keeps failing is tried three times, then halved until below 32 bytes. */
    @Test
    public void blockThatKeepsFailingEndsTheUpload() throws Exception {
        params.setBlockSize(64);
        // Every reply is spoiled, so no block ever succeeds.
        controller.corrupting.corruptNext = Integer.MAX_VALUE;

        assertFalse(dataManager().writeInstrumentData(params.getOutputFilePath(), 0, params.getNumBytes()));

        // Three tries at 64 bytes, one at 32, then the upload stops without trying a smaller size.
        assertEquals(List.of(64, 64, 64, 32), controller.corrupting.requestedSizes);
        String xml = new String(Files.readAllBytes(new File(params.getOutputFilePath()).toPath()), StandardCharsets.ISO_8859_1);
        // No failed block reaches the archive, yet the file is still closed with its end tags,
        // using the platform's line separator.
        assertFalse(xml.contains("<SBEDataUpload "));
        assertTrue(xml.trim().endsWith("</InstrumentRawData>\n</SBEDataUploadFile>".replace("\n", System.lineSeparator())));
    }
}
