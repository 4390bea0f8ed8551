/*
 * Acquires one simulated instrument line through an SBE37DataViewer and checks the parsed values,
 * the frame and lost-byte counts, and the CSV the logging window writes. `acquire` joins a
 * LineReader, the instrument package and a DataLoggingTopComponent into the viewer. A Consumer and
 * a FrameCountListener collect what the viewer pushes, and the method waits on a latch until the
 * reader's end-of-input stops acquisition. Settings and ancillary beans are filled by the helpers
 * at the bottom, and the instrument-package utilities and column-header converters turn them into
 * the package and the header line. The static application context must be set before either
 * instrument's classes are used.
 */
package com.drarelia.coastal.sbe37.dataviewer;

import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.data.ConvertHcatEp;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.data.ConvertHcat;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.sbe37.ui.acquisition.DataTimeSeriesGraphTopComponent;
import com.drarelia.coastal.hcat_ep.ui.HcatEpInstaller;
import com.drarelia.coastal.uci.ModuleInstaller;
import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.DataFrameReader;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.settings.ConductivityUnits;
import com.satlantic.shared.settings.OxygenUnits;
import com.satlantic.shared.settings.PressureUnits;
import com.satlantic.shared.settings.TemperatureUnits;
import com.satlantic.shared.ui.acquisition.DataLoggingTopComponent;
import com.satlantic.shared.util.InstrumentPkgConfig;

import java.io.EOFException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Real-time acquisition below the serial port: sample lines as the simulated instruments send them
 * (converted layout, CR LF stripped) are read by an SBE37DataViewer over the package the
 * instrument-package utilities build, as StartSBE37AcquisitionAction joins it (package and column
 * header, the data logging window as LogFileListener).
 */
public class SBE37DataViewerTest {

    /**
     * HydroCAT line as the instrument sends it: frame sync with serial number, temperature,
     * conductivity, pressure and salinity, then date and time.
     */
    private static final String HC_LINE = "HCAT00017001,15.1447,4.30765,10.010,35.0110,14 Dec 2026,15:51:24";
    /**
     * HydroCAT-EP line with oxygen, pH, fluorescence, turbidity, two further values, salinity and
     * oxygen saturation before date and time. The trailing 4 is the event-flags field.
     */
    private static final String EP_LINE = "HCAT00018001,15.2866,4.32267,10.024,5.656,8.058,1.558,2.118,"
            + "0.004,0.004,35.0204,99.93,14 Dec 2026,15:54:25,4";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void applicationContext() {
        // what ModuleInstaller.restored() hands the instrument modules at start
        File dir = new File(System.getProperty("java.io.tmpdir"));
        // Both installers get the same context, since each test uses a different instrument
        // module; both point at the JVM temporary directory.
        HcatInstaller.setApplicationContext(ModuleInstaller.uciBuild, dir, dir, "Example-Marine", "Example Marine", null);
        HcatEpInstaller.setApplicationContext(ModuleInstaller.uciBuild, dir, dir, "Example-Marine", "Example Marine", null);
    }

    @Test
    public void hydroCatLineIsParsedCountedAndLoggedWithThePackageHeader() throws Exception {
        SettingsBean settings = new SettingsBean();
        settings(settings, "HydroCAT-SDI12", "00017001");
        AncillaryBean ancillary = new AncillaryBean();
        ancillary(ancillary, "00017001");
        InstrumentPackage pkg = HcatInstrPkgUtility.getInstance().createInstrumentPkg(settings, ancillary);
        String columns = ConvertHcat.getInstance().createColumnHeaders(pkg, settings, ancillary, false);

        // The comment line comes first and is not a sample, so it must be counted as lost bytes
        // while the HC_LINE frame is still parsed.
        Run run = acquire(pkg, columns, "<!--logging stopped-->", HC_LINE);

        Map<String, Object> v = run.values.get(0);
        // Values are keyed by sensor id in the consumer and come back as Double, so the cast is
        // needed before the delta comparison.
        assertEquals(15.1447, (Double) v.get("TEMPERATURE"), 1e-9);
        assertEquals(4.30765, (Double) v.get("CONDUCTIVITY"), 1e-9);
        assertEquals(10.010, (Double) v.get("PRESSURE"), 1e-9);
        assertEquals(35.0110, (Double) v.get("SALINITY"), 1e-9);
        // The frame's date and time are read as UTC; utc() formats the result in UTC so the check
        // does not depend on the machine's zone.
        assertEquals("2026-12-14 15:51:24", utc(run.timeStamps.get(0)));
        assertEquals(1, run.frames);
        // The expected count adds two to the comment line's length, matching the CR LF the
        // reader's lines no longer carry.
        assertEquals("<!--logging stopped-->".length() + 2, run.lostBytes);

        List<String> lines = Files.readAllLines(run.csv.toPath(), StandardCharsets.US_ASCII);
        // The log file holds the package header, the column header and the one data line; the
        // discarded comment line is not written.
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("<InstrumentPackage "));
        assertEquals(columns, lines.get(1));
        // Fixes the exact header text, so a change in the units or column labels of ConvertHcat
        // shows up here.
        assertEquals("FrameSync,Temperature (Celsius),Conductivity (S/m),Pressure (Decibar),Salinity (psu),Date,Time (UTC)",
                lines.get(1));
        assertEquals(HC_LINE, lines.get(2));

        // the replay reads the header back: the same package, and the data start right after it
        InstrumentPkgConfig config = InstrumentPkgConfig.getInstance();
        // The same file read back as a replay would read it, with false as the second argument.
        InstrumentPackage read = config.readPackageFileHeader(run.csv, false);
        assertEquals("HydroCAT", read.getIdentifier());
        assertEquals("HydroCAT-SDI12", read.getPackageType());
        assertEquals(sensorIds(pkg), sensorIds(read));
        // The stored header string is the first file line plus two characters, the line ending
        // readAllLines removed, so replayed data starts right after it.
        assertEquals(lines.get(0).length() + 2, config.getPackageFileHeader().length());
        // The frame rebuilt from the read-back package must keep the HCAT header base the settings
        // set.
        assertEquals("HCAT", HcatInstrPkgUtility.getInstance().getInstrumentTelemetryFrame(read).getHeaderBase());
    }

    @Test
    public void hydroCatEpLineCarriesTheWiperFlagAndEveryOutput() throws Exception {
        SettingsBeanHcatEp settings = new SettingsBeanHcatEp();
        settings(settings, "HydroCAT-EP", "00018001");
        // Turns on every EP output and fits the matching ancillary sensors, so the package has a
        // column for every field of EP_LINE.
        settings.setOutputOxygen(true);
        settings.setOxygenUnits(OxygenUnits.ML_L);
        settings.setOutputPh(true);
        settings.setOutputFluorescence(true);
        settings.setOutputTurbidity(true);
        settings.setOutputOxSat(true);
        AncillaryBeanHcatEp ancillary = new AncillaryBeanHcatEp();
        ancillary(ancillary, "00018001");
        ancillary.setOxygenInstalled(true);
        ancillary.setHcoInstalled(true);
        // The EP utility takes a third boolean, passed as false here.
        InstrumentPackage pkg = HcatEpInstrPkgUtility.getInstance().createInstrumentPkg(settings, ancillary, false);
        String columns = ConvertHcatEp.getInstance().createColumnHeaders(pkg, settings, ancillary, false);

        // No leading comment line this time, so every line read is a frame.
        Run run = acquire(pkg, columns, EP_LINE);

        Map<String, Object> v = run.values.get(0);
        assertEquals(15.2866, (Double) v.get("TEMPERATURE"), 1e-9);
        assertEquals(5.656, (Double) v.get("OXYGEN"), 1e-9);
        assertEquals(8.058, (Double) v.get("PH"), 1e-9);
        assertEquals(1.558, (Double) v.get("CHLOROPHYLL"), 1e-9);
        // The fluorescence field is stored under the CHLOROPHYLL sensor id.
        assertEquals(2.118, (Double) v.get("TURBIDITY"), 1e-9);
        assertEquals(35.0204, (Double) v.get("SALINITY"), 1e-9);
        assertEquals(99.93, (Double) v.get("%_OXYGEN_SAT"), 1e-9);
        // HcatEpAcquisitionWindowTopComponent reads the flags as a Long and tests bit 0x0004
        assertEquals(4L, v.get("EVENT_FLAGS"));
        assertEquals("2026-12-14 15:54:25", utc(run.timeStamps.get(0)));
        // One column per field of EP_LINE: 15 in all, counting the date, time and flags.
        assertEquals(15, columns.split(",").length);
        // The raw line is logged unchanged as the third file line, after the two headers.
        assertEquals(EP_LINE, Files.readAllLines(run.csv.toPath(), StandardCharsets.US_ASCII).get(2));
    }

    // ---- the acquisition as the start action wires it

    private static final class Run {
        /**
         * One entry per frame pushed to the consumer, in arrival order, with the matching time
         * stamp at the same index.
         */
        final List<Map<String, Object>> values = new ArrayList<>();
        final List<Date> timeStamps = new ArrayList<>();
        /**
         * Holds the last totals the listener reported, not a sum.
         */
        long frames;
        long lostBytes;
        File csv;
    }

    /**
     * Wires the viewer, its logger and listeners, runs acquisition over the given lines, and
     * returns once the reader has run dry and the viewer has reported stopping. The listed lines
     * are read in order; the reader's EOFException is what ends acquisition.
     */
    private Run acquire(final InstrumentPackage pkg, String columns, String... lines) throws Exception {
        final Run run = new Run();
        // Counted down by acquisitionStopped; without it the test would check the results before
        // the viewer thread had finished.
        final CountDownLatch stopped = new CountDownLatch(1);
        // A fresh folder per run, so the single-file check below sees only this run's log.
        File dir = tmp.newFolder();
        DataLoggingTopComponent logWindow = new DataLoggingTopComponent(null, pkg, false);
        logWindow.setLogDir(dir.getAbsolutePath());
        // Logging must already be on when acquisition starts, or the frames would not be written
        // to the file.
        logWindow.startLogging();

        SBE37DataViewer viewer = new SBE37DataViewer(new LineReader(lines), pkg, null, logWindow, false);
        // The package header goes into the file first, then the column header, matching the
        // three-line layout the tests check.
        viewer.getLogger().setHasPackageHeader(true);
        viewer.getLogger().setColumnHeaders(columns);
        viewer.addConsumer(new Consumer() {
            @Override
            public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
                Map<String, Object> byId = new HashMap<>();
                for (SensorValue sv : values.values()) {
                    // Flattens the sorted map into a map keyed by sensor id, so the tests can look
                    // values up by name.
                    byId.put(sv.getSensor().getSensorId(), sv.getValue());
                }
                run.values.add(byId);
                // The time stamp is derived from the frame's own date and time sensors through the
                // package, not taken from the timeStamp argument.
                run.timeStamps.add(DataTimeSeriesGraphTopComponent.getTimeStamp(values, pkg));
            }
        });
        viewer.addAcqDataListener(new FrameCountListener() {
            @Override
            public void sourceFrameCount(String sourceID, long frameCount, int frameLength) {
                // Each call reports a running total, so keeping the last value gives the final
                // count.
                run.frames = frameCount;
            }

            @Override
            public void sourceLostByteCount(String sourceID, long totalLost) {
                run.lostBytes = totalLost;
            }

            @Override
            public void acquisitionStopped() {
                stopped.countDown();
            }
        });
        viewer.startAcquisition();
        // Waits at most ten seconds; a viewer that never stops fails the test here instead of
        // hanging it.
        assertTrue("acquisition did not end", stopped.await(10, TimeUnit.SECONDS));
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        run.csv = files[0];
        // The log file name is the package identifier followed by _raw.csv.
        assertEquals(pkg.getIdentifier() + "_raw.csv", run.csv.getName());
        return run;
    }

    /** The lines of a source that then closes (the viewer ends its acquisition). */
    private static final class LineReader extends DataFrameReader {
        private final LinkedList<String> lines = new LinkedList<>();

        LineReader(String... lines) {
            // Both constructor arguments are null, since open, readLine and close are all
            // overridden here.
            super(null, null);
            this.lines.addAll(java.util.Arrays.asList(lines));
        }

        @Override
        public String getSourceId() {
            return "test";
        }

        @Override
        public void open() {
        }

        @Override
        public synchronized String readLine(long timeoutMs) throws EOFException {
            // Once the queued lines are used up, every further read throws, and the viewer takes
            // that as the end of the source.
            if (lines.isEmpty()) {
                throw new EOFException();
            }
            // The timeout is ignored; each call returns the next queued line at once.
            return lines.removeFirst();
        }

        @Override
        public void close() {
        }
    }

    /**
     * Any invalid frame fails the test at once, while the other error callbacks are ignored;
     * subclasses supply only pushSensorValues.
     */
    private abstract static class Consumer implements ParsedFrameConsumer {
        @Override
        public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
            throw new AssertionError("invalid frame");
        }

        @Override
        public void pushFrameCounterError(String frameID, boolean missed, SortedMap<Integer, SensorValue> values,
                Date timeStamp) {
        }

        @Override
        public void pushCheckSumFrameError(String frameID, byte[] rawFrame, SortedMap<Integer, SensorValue> values,
                Date timeStamp) {
        }

        @Override
        public void pushErrorFrameValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        }

        @Override
        public void pushFileHeaderRecord(HeaderRecord headerRecord) {
        }

        @Override
        public void pushShutdownNotification(String frameID, long framesProcessed) {
        }

        @Override
        public InstrumentPackage getInstrumentPackage() {
            // Returns null; the package is passed to the viewer directly.
            return null;
        }
    }

    // ---- settings as Configuration.loadAllSettings reads them from the simulator's GetCD

    private static void settings(SettingsBean s, String deviceType, String serial) {
        // Fills the beans as settings read from the simulator would be. FrameHeaderBase HCAT must
        // match the start of the test lines for the frames to be recognised.
        s.setDeviceType(deviceType);
        s.setSerialNumber(serial);
        s.setFrameHeaderBase("HCAT");
        s.setPressureInstalled(true);
        // The value 1 is used as the output format for both instruments.
        s.setOutputFormat(1);
        s.setSampleInterval(10);
        s.setTemperatureUnits(TemperatureUnits.CELSIUS);
        s.setConductivityUnits(ConductivityUnits.S_M);
        s.setPressureUnits(PressureUnits.DECIBAR);
        s.setOutputTemperature(true);
        s.setOutputConductivity(true);
        s.setOutputPressure(true);
        s.setOutputSalinity(true);
        // Only temperature, conductivity, pressure and salinity are output for the HydroCAT; the
        // EP test turns the extra outputs on after this call.
        s.setOutputOxygen(false);
        s.setOutputSoundVelocity(false);
        s.setOutputSpecConductivity(false);
        s.setOutputSampleNum(false);
    }

    private static void ancillary(AncillaryBean a, String serial) {
        a.setSerialNumber(serial);
        a.setFirmwareRev("5.1.0");
        // The same serial number as the settings, with pressure marked installed, so the package
        // includes the pressure sensor.
        a.setPressureInstalled(true);
    }

    private static List<String> sensorIds(InstrumentPackage pkg) {
        List<String> ids = new ArrayList<>();
        // Ids come from the HydroCAT telemetry frame of the package, in the frame's sensor order,
        // so the comparison also checks that order.
        for (Sensor s : HcatInstrPkgUtility.getInstance().getInstrumentTelemetryFrame(pkg).getSensors()) {
            ids.add(s.getSensorId());
        }
        return ids;
    }

    private static String utc(Date date) {
        // Fails clearly when the viewer could not build a time stamp, instead of throwing inside
        // format.
        assertNotEquals(null, date);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        // Formatting in UTC undoes the machine's default zone, so the expected text is the
        // instrument's own time.
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
