/*
 * Writes a small log file through the same DataLogger path that acquisition uses, then reads it
 * back the way replay does and checks each frame against the text it came from. The flow builds a
 * package from settings and ancillary beans and logs three real-time lines with a package header
 * and column headers. It then rebuilds the package from the file header, opens a FileFrameReader
 * that skips that header by its length, and lets SBE37FileViewer push parsed frames to a recording
 * consumer. The @BeforeClass step sets the application context once, before any package is built.
 */
package com.drarelia.coastal.sbe37.ui.acquisition;

import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.data.ConvertHcat;
import com.drarelia.coastal.sbe37.dataviewer.SBE37FileViewer;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.FileDestination;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.util.ServicesBuild;
import com.satlantic.shared.DataLogger;
import com.satlantic.shared.dataviewer.FileFrameReader;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * A CSV logged the way acquisition logs it (the HydroCAT package header, the column header line,
 * the instrument's real-time lines) replays through the program's ReplayLoggedData header reading
 * and SBE37FileViewer: one frame per logged line, the logged values, stamped with the logged time.
 */
public class ReplayLoggedDataTest {

    /**
     * Each line has seven comma-separated fields: the frame id, four numbers, then the date and
     * the time as two separate fields that the time check rejoins.
     */
    private static final String[] LINES = {
        "HCAT00017001,15.0914,4.30190,10.005,35.0065,14 Dec 2026,16:01:09",
        "HCAT00017001,15.0931,4.30200,10.009,35.0058,14 Dec 2026,16:01:11",
        "HCAT00017001,15.0947,4.30223,10.009,35.0065,14 Dec 2026,16:01:13",
    };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void context() throws Exception {
        // netbeans.user and both application directories point at a fresh temporary directory
        // rather than a real user profile.
        File dir = Files.createTempDirectory("replay-test").toFile();
        System.setProperty("netbeans.user", dir.getPath());
        HcatInstaller.setApplicationContext(new ServicesBuild(), dir, dir, "Example-Marine", "Example Marine",
                "com/satlantic/isus/sunacom/resources/sea-bird-scientific.gif");
    }

    @Test
    public void loggedCsvReplaysIntoOneFramePerLineWithTheLoggedValues() throws Exception {
        SettingsBean settings = new SettingsBean();
        settings.setDeviceType("HydroCAT-SDI12");
        settings.setSerialNumber("00017001");
        settings.setOutputConductivity(true);
        settings.setOutputSalinity(true);
        settings.setOutputOxygen(false);
        settings.setOutputSpecConductivity(false);
        AncillaryBean ancillary = new AncillaryBean();
        ancillary.setSerialNumber("00017001");
        ancillary.setFirmwareRev("5.1.0");
        ancillary.setPressureInstalled(true);
        // Conductivity and salinity are on while oxygen and specific conductivity are off; these
        // flags decide which columns the package's frame carries.
        InstrumentPackage pkg = HcatInstrPkgUtility.getInstance().createInstrumentPkg(settings, ancillary);

        File csv = tmp.newFile("HydroCAT_raw.csv");
        // The sensor is looked up in the package by the package's own identifier; the third
        // argument is passed as null.
        DataLogger logger = new DataLogger(pkg, pkg.getInstrument(pkg.getIdentifier()), null);
        logger.addDataLogFile(new FileDestination(csv, false));
        // With the package header on, the logger writes the package XML ahead of the column
        // headers, and readPackageFileHeader later rebuilds the package from it.
        logger.setHasPackageHeader(true);
        logger.setColumnHeaders(ConvertHcat.getInstance().createColumnHeaders(pkg, settings, ancillary, false));
        for (String line : LINES) {
            logger.logFrame(line);
        }
        logger.close();

        ReplayLoggedData replay = ReplayLoggedData.getInstance();
        // The package is rebuilt from the file rather than reused from pkg, so the frame
        // definition used below is the one replay recovered.
        InstrumentPackage filePkg = replay.readPackageFileHeader(csv);
        // The reader skips the XML header by the length that readPackageFileHeader just read, so
        // that call must come first; the nulls are passed as they stand.
        FileFrameReader reader = new FileFrameReader(csv, null, null, replay.getXmlFileHeader().length());
        SBE37FileViewer viewer = new SBE37FileViewer(reader, filePkg, null, null, false);
        Recorder recorder = new Recorder();
        viewer.addConsumer(recorder);
        // The assertions read the recorder as soon as doAcquisition returns, so every frame must
        // have been pushed by then.
        viewer.setupAcquisition(1000, true);
        viewer.doAcquisition();

        // Exactly one frame per logged line, so neither header may turn into a frame.
        assertEquals(LINES.length, recorder.frames.size());
        TelemetryFrameDefn frameDefn = HcatInstrPkgUtility.getInstance().getInstrumentTelemetryFrame(filePkg);
        SimpleDateFormat time = new SimpleDateFormat("dd MMM yyyy,HH:mm:ss", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int i = 0; i < LINES.length; i++) {
            String[] logged = LINES[i].split(",");
            SortedMap<Integer, SensorValue> frame = recorder.frames.get(i);
            for (String id : new String[]{"TEMPERATURE", "CONDUCTIVITY", "PRESSURE", "SALINITY"}) {
                // The sensor's sequence number serves both as the index into the split line and as
                // the key into the frame map, so the test requires the two to agree.
                int column = frameDefn.createSensorIDCache().get(id).getSequence();
                // Zero tolerance: the replayed value must equal Double.parseDouble of the logged
                // text exactly.
                assertEquals(id + " of line " + i, Double.parseDouble(logged[column]),
                        ((Number) frame.get(column).getValue()).doubleValue(), 0.0);
            }
            // The format uses a US locale so "Dec" reads as a month, and UTC as its zone; each
            // stamp must equal the logged time, not the time of replay.
            assertEquals(time.parse(logged[5] + "," + logged[6]), recorder.stamps.get(i));
        }
    }

    /** Keeps the frames a viewer hands to its consumers. */
    static class Recorder implements ParsedFrameConsumer {
        /**
         * The two lists are parallel: index i of frames and index i of stamps come from the same
         * pushed frame.
         */
        final List<SortedMap<Integer, SensorValue>> frames = new ArrayList<>();
        final List<Date> stamps = new ArrayList<>();

        @Override
        public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
            frames.add(values);
            stamps.add(timeStamp);
        }

        @Override
        public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        }

        @Override
        public void pushFrameCounterError(String frameID, boolean counterMissed,
                SortedMap<Integer, SensorValue> values, Date timeStamp) {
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
            // Returns null; the viewer is handed its package through its constructor in this test.
            return null;
        }
    }
}
