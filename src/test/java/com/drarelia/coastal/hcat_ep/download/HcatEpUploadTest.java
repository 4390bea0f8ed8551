/*
 * Runs a full scan-range upload against the instrument simulator over a pseudo serial link. The
 * test starts the simulator, opens the controller's serial source and logs four samples, keeping
 * the lines the instrument prints. It then uploads scans 2 and 3 through DataManager and compares
 * the written XML and CSV with those lines. It also rewrites the CSV with sound velocity on and
 * the salinity and oxygen outputs off. The finally block releases the port and the simulator
 * whatever happens.
 */
package com.drarelia.coastal.hcat_ep.download;

import com.drarelia.coastal.hcat_ep.data.ConvertHcatEp;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.acquisition.HcatEpReplayLoggedData;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.download.DataManager;
import com.drarelia.coastal.sbe37.download.UploadParameters;
import com.drarelia.coastal.sbe37.download.UploadRangeType;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.ServicesBuild;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Upload of a scan range from the simulated HydroCAT-EP: the archive gets the pH calibration
 * history and ConvertHcatEp writes the values the instrument printed for those samples (pH from
 * the calibration in force, oxygen saturation, optics from the record).
 */
public class HcatEpUploadTest {

    private static final String LINK = "/dev/ttyUSB99";

    @Test
    public void scanRangeUploadWritesTheEpValuesOfThoseSamples() throws Exception {
        // A link left over from an earlier run is removed, so the wait loop below only sees the
        // one this simulator creates.
        new File(LINK).delete();
        // The script path is relative to the working directory, and the simulator's output goes to
        // a log file under target.
        Process simulator = new ProcessBuilder("bash", "../stubs/instrument/run", "HydroCAT-EP", "--interval=1", "--link=" + LINK)
                .redirectErrorStream(true).redirectOutput(new File("target/simulator-upload-ep.log")).start();
        HcatEpUIController controller = null;
        try {
            // Polls for up to 600 × 100 ms = 60 s; the test goes on even if the link never
            // appears.
            for (int i = 0; i < 600 && !new File(LINK).exists(); i++) {
                Thread.sleep(100);
            }
            Thread.sleep(1500);
            File dir = Files.createTempDirectory("upload-ep-test").toFile();
            // Points netbeans.user at the temporary directory before the controller is created.
            System.setProperty("netbeans.user", dir.getPath());
            // The application context is set only once per JVM; a later test in the same run finds
            // it already present and skips this.
            if (HcatInstaller.getAppBuild() == null) {
                HcatInstaller.setApplicationContext(new ServicesBuild(), dir, dir, "Example-Marine", "Example Marine",
                        "com/satlantic/isus/sunacom/resources/sea-bird-scientific.gif");
            }
            controller = HcatEpUIController.getInstance();
            PureJavaSerialSource source = controller.getSerialSource();
            source.setPortName(LINK);
            source.open();

            // Log four samples, keeping the lines the instrument prints for them.
            Ancillary ancillary = controller.getAncillary();
            ancillary.wakeupInstrument();
            ((ConfigurationHcatEp) controller.getConfiguration()).updatePreflushDuration(0);
            // Real-time output is switched on and old telemetry cleared before setup mode is left,
            // so the lines read next are only samples printed after that point.
            controller.getConfiguration().updateTxRealTime(true);
            source.clearTelemetry();
            ancillary.exitSetupMode(10000);
            List<String[]> lines = new ArrayList<>();
            // Only lines starting with HCAT count as samples. A null from the 10 s read fails the
            // test instead of looping forever.
            while (lines.size() < 4) {
                String line = source.readTelemetryLine(10000);
                assertTrue("no sample line from the instrument", line != null);
                if (line.startsWith("HCAT")) {
                    lines.add(line.split(","));
                }
            }
            ancillary.enterSetupMode(5000);
            Thread.sleep(500);

            // What the data manager dialog reads, then samples 2 and 3 chosen as the range.
            ancillary.wakeupInstrument();
            ancillary.retrieveHardwareInfo();
            ancillary.retrieveStatusInfo();
            AncillaryBean bean = (AncillaryBean) ancillary.getAncillaryBean();
            UploadParameters params = new UploadParameters();
            // Sample length and stored count come from the status the instrument has just
            // reported.
            params.setSampleLength(bean.getSampleLength());
            params.setNumSamples(bean.getStoredSamples());
            params.setRangeType(UploadRangeType.SCAN_NUMBER_RANGE);
            // Scans 2 and 3 are checked below against lines.get(1) and lines.get(2), the second
            // and third logged samples.
            params.setFirstScan(2);
            params.setNumberOfScans(2);
            params.setBlockSize(10000);
            params.setOutputFilePath(new File(dir, "upload.xml").getPath());
            params.setCsvOutputFile(new File(dir, "upload.csv"));
            DataManager manager = new DataManager(controller, params, ConvertHcatEp.getInstance(),
                    HcatEpReplayLoggedData.getInstance());

            // The upload reports success as a boolean, and it must be true before the files are
            // checked.
            assertTrue(manager.uploadScanNumberRange());
            // A default locale with a decimal comma leaves the CSV's numbers as they are.
            Locale saved = Locale.getDefault();
            Locale.setDefault(Locale.forLanguageTag("en-DE"));
            try {
                manager.writeEngineeringUnitsFile(HcatEpInstrPkgUtility.getInstance(), true);
            } finally {
                Locale.setDefault(saved);
            }

            // Read as ISO-8859-1, which maps each byte to one char, so the plain-text searches
            // below work whatever bytes the file holds.
            String xml = new String(Files.readAllBytes(new File(params.getOutputFilePath()).toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(xml.contains("<PhCalHistory"));
            // With scan 2 first, the upload starts one sample length into memory: a sample length
            // of 40 would give startAddr="40".
            assertTrue(xml.contains("<SBEDataUpload startAddr=\"" + params.getSampleLength() + "\""));
            List<String[]> rows = csvRows(params.getCsvOutputFile());
            assertEquals(2, rows.size());
            // The instrument's line: header, values, date, time, event flags. The CSV row: header,
            // date/time, then the same fields in the same order.
            for (int k = 0; k < 2; k++) {
                // Row k is scan k+2, which is the instrument line at index k+1.
                String[] line = lines.get(k + 1);
                String[] row = rows.get(k);
                // The row has one more field than the line: the combined date/time column right
                // after the header.
                assertEquals(line.length + 1, row.length);
                // f runs over the value fields only and stops before date, time and flags; f+1
                // skips the CSV's date/time column.
                for (int f = 1; f < line.length - 3; f++) {
                    String csv = row[f + 1].trim();
                    // The tolerance is 1.5 units in the CSV value's last decimal: "7.123" has 3
                    // decimals and allows 0.0015. A value with no point gives indexOf -1 and so an
                    // almost zero tolerance.
                    int decimals = csv.length() - csv.indexOf('.') - 1;
                    assertEquals("sample " + (k + 2) + " field " + f, Double.parseDouble(line[f]),
                            Double.parseDouble(csv), 1.5 * Math.pow(10, -decimals));
                }
                // The last two fields of both, time and event flags, must match as text.
                assertEquals(line[line.length - 2].trim(), row[row.length - 2].trim());
                assertEquals(line[line.length - 1].trim(), row[row.length - 1].trim());
            }

            // Sound velocity with salinity and oxygen left out of the output still takes the
            // sample's salinity: the same value as beside the salinity column.
            SettingsBeanHcatEp settings = (SettingsBeanHcatEp) controller.getConfiguration().getSettingsBean();
            settings.setOutputSoundVelocity(true);
            manager.writeEngineeringUnitsFile(HcatEpInstrPkgUtility.getInstance(), true);
            // Only the first data row of each rewrite is compared.
            String[] withSalinity = csvRows(params.getCsvOutputFile()).get(0);
            settings.setOutputSalinity(false);
            settings.setOutputOxygen(false);
            settings.setOutputOxSat(false);
            manager.writeEngineeringUnitsFile(HcatEpInstrPkgUtility.getInstance(), true);
            String[] withoutSalinity = csvRows(params.getCsvOutputFile()).get(0);
            assertEquals(withSalinity[withSalinity.length - 5].trim(), withoutSalinity[withoutSalinity.length - 4].trim());
        } finally {
            // controller stays null if setup failed before getInstance, and then there is no port
            // to close.
            if (controller != null) {
                controller.getSerialSource().close();
            }
            // The simulator is stopped last and given up to 5 s to exit; the result of waitFor is
            // not checked.
            simulator.destroy();
            simulator.waitFor(5, TimeUnit.SECONDS);
        }
    }

    /** The data rows of the CSV, split. */
    private static List<String[]> csvRows(File csv) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8)) {
            // Keeps only lines with the HCAT prefix, so any line without it, such as a heading, is
            // dropped.
            if (line.startsWith("HCAT")) {
                rows.add(line.split(","));
            }
        }
        return rows;
    }
}
