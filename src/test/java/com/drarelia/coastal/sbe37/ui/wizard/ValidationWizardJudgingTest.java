/*
 * Feeds sequences of readings to the temperature and conductivity validation objects, both built
 * on one instrument package. It checks when each object reports a stable reading, which average it
 * keeps and how it judges against a reference. Each object keeps every reading it has seen, so the
 * order of calls decides each result. The conductivity test also writes a check record to a
 * temporary folder and reads it back, checking that the fields survive the round trip.
 */
package com.drarelia.coastal.sbe37.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.reference.CondCheckProperties;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.satlantic.dacnet.util.ServicesBuild;
import com.satlantic.dacnet.instPkg.InstrumentPackage;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The temperature and conductivity check wizards' judgement on the package the actions build:
 * stability of the readings, pass or fail against the reference, and the .crc archive file.
 */
public class ValidationWizardJudgingTest {

    @BeforeClass
    public static void applicationContext() {
        // The instrument package names the application build, as it does once the program runs.
        if (HcatInstaller.getAppCompanyLogoFn() == null) {
            File tmp = new File(System.getProperty("java.io.tmpdir"));
            HcatInstaller.setApplicationContext(new ServicesBuild(), tmp, tmp, "Example-Marine", "Example Marine",
                    "logo.gif");
        }
    }

    /** The temperature and conductivity package, as the check actions build it. */
    private static InstrumentPackage checkPackage() {
        SettingsBean settings = new SettingsBean();
        settings.setSerialNumber("00017001");
        settings.setOutputTemperature(true);
        settings.setOutputSpecConductivity(true);
        settings.setOutputSalinity(true);
        // Temperature, specific conductivity and salinity are on; the sample number is off.
        settings.setOutputSampleNum(false);
        AncillaryBean ancillary = new AncillaryBean();
        ancillary.setType("HydroCAT");
        ancillary.setSerialNumber("00017001");
        return HcatInstrPkgUtility.getInstance().createInstrumentPkg(settings, ancillary);
    }

    @Test
    public void temperatureCheckJudgesStabilityAndReference() {
        TemperatureSensorValidation validation = new TemperatureSensorValidation(checkPackage());
        // Seven identical readings still come back invalid, so no verdict is given before the
        // eighth.
        for (int i = 0; i < 7; i++) {
            // The first seven readings are never judged, however steady.
            assertFalse(validation.isSensorValid(15.340));
        }
        validation.isSensorValid(15.340);
        validation.isSensorValid(15.342);
        // Readings eight to ten span 0.004, so the tenth is stable, and the kept average is
        // (15.340 + 15.342 + 15.344) / 3 = 15.342.
        assertTrue(validation.isSensorValid(15.344));
        assertEquals(15.342, validation.getAvgStableTemp(), 1e-9);
        // 15.5 is 0.158 from the average and passes, while 15.6 is 0.258 away and fails, so the
        // allowed gap lies between those two.
        assertTrue(TemperatureSensorValidation.temperatureChkPass(15.5, validation.getAvgStableTemp()));
        assertFalse(TemperatureSensorValidation.temperatureChkPass(15.6, validation.getAvgStableTemp()));

        // A jump of more than 0.01 within the last three readings is unstable and drops the average.
        assertFalse(validation.isSensorValid(15.360));
        assertEquals(0.0, validation.getAvgStableTemp(), 0.0);
        // Eleven readings, counting the rejected one: every reading is kept.
        assertEquals(11, validation.getAllTemperatures().size());
    }

    @Test
    public void conductivityCheckJudgesStabilityStandardAndArchivesIt() throws Exception {
        ConductivitySensorValidation validation = new ConductivitySensorValidation(checkPackage());
        for (int i = 0; i < 10; i++) {
            // Ten identical readings at 53.1 are all reported invalid.
            assertFalse(validation.isSensorValid(53.1));
        }
        validation.isSensorValid(53.10);
        validation.isSensorValid(53.12);
        // The last three readings, 53.10, 53.12 and 53.15, sum to 159.37 and average 53.1233.
        assertTrue(validation.isSensorValid(53.15));
        double measured = validation.getAvgStableCond();
        assertEquals(53.1233, measured, 1e-4);
        // 1.7 % apart: unstable.
        assertFalse(validation.isSensorValid(54.05));

        // 53.0 is 0.12 from the measured value and passes; 50.0 is 3.12 away and fails.
        assertTrue(ConductivitySensorValidation.conductivityChkPass(53.0, measured).isPassed());
        assertFalse(ConductivitySensorValidation.conductivityChkPass(50.0, measured).isPassed());

        File archive = Files.createTempDirectory("condcheck").toFile();
        Date checkTime = new Date(1700000000000L);
        // The getters below confirm the time, the frequency 2588.3, the standard 50.0, the
        // measured value and the final false as the stored standard-check result; the version
        // string goes to writeToFile.
        new CondCheckProperties(checkTime, "00017001", 2588.3, 2588.31, true, 50.0, measured, false)
                .writeToFile(archive, "2.0.1");
        // Lists only files with the record extension; exactly one must exist, named after the
        // serial number.
        File[] written = archive.listFiles((dir, name) -> name.endsWith(CondCheckProperties.CRC_EXT));
        assertEquals(1, written.length);
        assertTrue(written[0].getName().startsWith("CondCheck_00017001_"));
        CondCheckProperties back = new CondCheckProperties(written[0]);
        assertEquals(checkTime, back.getTimeStamp());
        assertEquals(2588.3, back.getZeroCondFrequency(), 1e-9);
        assertEquals(50.0, back.getStandardConductivity(), 1e-9);
        // The timestamp must come back exactly, while the measured conductivity is compared only
        // to within 0.005.
        assertEquals(measured, back.getMeasuredConductivity(), 0.005);
        assertFalse(back.getStandardCheckPassed());
    }
}
