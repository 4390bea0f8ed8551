/*
 * Each test builds one report class's inputs from fixed values, saves the report as a temporary
 * PDF and reads its text back through ReportTestSupport. It then looks for the serial number or
 * title and for values or rows that the inputs switch on or off. Number checks accept either a
 * point or a comma as the decimal separator, and page counts pin how many pages a design produces
 * for the given input. setUp runs ReportTestSupport.init once before any report class is touched.
 */
package com.drarelia.coastal.sbe37.report;

import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.calibration.PHCalStandard;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;
import com.drarelia.coastal.hcat_ep.calibration.PHStandardLookupTables;
import com.drarelia.coastal.hcat_ep.opticsCheck.HCOSensors;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckValues;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsStatsValues;
import com.drarelia.coastal.hcat_ep.pHCalibration.PhCalibration;
import com.drarelia.coastal.hcat_ep.report.HcatEpDeploymentReport;
import com.drarelia.coastal.hcat_ep.report.OpticsReferenceCheckReport;
import com.drarelia.coastal.hcat_ep.report.PHCalibrationReport;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.deployment.BatteryEnduranceBean;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentOperatingMode;
import com.drarelia.coastal.sbe37.ui.wizard.conductivity.StandCondChkResults;
import com.satlantic.shared.util.InstrumentType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each of the other report designs compiles and fills from its report class's own inputs, built
 * the way the wizard actions build them (small made-up values), and is written as a PDF.
 */
public class ReportDesignsTest {

    /**
     * Serial number put into the ancillary beans and searched for in the extracted text.
     */
    private static final String SERIAL = "03701111";

    @BeforeClass
    public static void setUp() {
        ReportTestSupport.init();
    }

    /**
     * Shared endurance inputs; 123.45 is the endurance the deployment test looks for at one
     * decimal place.
     */
    private static BatteryEnduranceBean endurance() {
        BatteryEnduranceBean endurance = new BatteryEnduranceBean();
        endurance.setDeploymentSampleInterval(60);
        endurance.setBatteryCapacity(52000);
        endurance.setBatteryEndurance(123.45);
        endurance.setDeploymentDepth(25);
        endurance.setDeploymentTemperature(12.5);
        return endurance;
    }

    @Test
    public void deploymentReport() throws Exception {
        AncillaryBean ancillary = ReportTestSupport.fillAncillary(new AncillaryBean(), SERIAL);
        SettingsBean settings = new SettingsBean();
        settings.setAdaptivePumpControl(true);
        // Fixed epoch milliseconds, so the value is the same on every run.
        settings.setLoggingStartDateTime(new Date(1700000000000L));

        File pdf = ReportTestSupport.tempPdf("deployment");
        // saveAsPDF takes the report title and the operating mode; this test uses AUTONOMOUS with
        // adaptive pump control on.
        new DeploymentReport(ancillary, settings, endurance(), "A. Tester", "Mooring 7")
                .saveAsPDF(pdf, "Deployment Report", DeploymentOperatingMode.AUTONOMOUS);

        String text = ReportTestSupport.pdfText(pdf);
        assertTrue(text, text.contains(SERIAL));
        // 123.45 shown at one decimal place reads 123.5, with a point or a comma depending on the
        // default locale.
        assertTrue(text, text.contains("123.5") || text.contains("123,5"));
        // adaptive pump control on: deployment temperature printed
        assertTrue(text, text.contains("Deployment temperature"));
    }

    @Test
    public void hcatEpDeploymentReport() throws Exception {
        AncillaryBeanHcatEp ancillary = ReportTestSupport.fillAncillary(new AncillaryBeanHcatEp(), SERIAL);
        SettingsBeanHcatEp settings = new SettingsBeanHcatEp();
        // read from the instrument before a polled deployment; the polled rows format it
        settings.setPreflushStartTime(new Date(System.currentTimeMillis() + 3600000L));

        File pdf = ReportTestSupport.tempPdf("deploymentEp");
        new HcatEpDeploymentReport(ancillary, settings, endurance(), "A. Tester", "")
                .saveAsPDF(pdf, "Deployment Report", DeploymentOperatingMode.POLLED_SAMPLING_SDI12);

        String text = ReportTestSupport.pdfText(pdf);
        // The EP class prints its own title rather than the base deployment title.
        assertTrue(text, text.contains("HydroCAT-EP Deployment Report"));
        // never put for the EP: the rows are left out
        assertTrue(text, !text.contains("Deployment temperature"));
    }

    @Test
    public void temperatureValidationReport() throws Exception {
        AncillaryBean ancillary = ReportTestSupport.fillAncillary(new AncillaryBean(), SERIAL);
        Double[] recorded = {20.0012, 20.0034, 19.9987};

        File pdf = ReportTestSupport.tempPdf("temperature");
        new TemperatureValidationReport(ancillary, InstrumentType.HYDROCAT.toString(), recorded, 20.0d, 0.01d, 0.2d,
                "Bath check", Boolean.TRUE).saveAsPDF(pdf);

        String text = ReportTestSupport.pdfText(pdf);
        assertTrue(text, text.contains(SERIAL));
        assertTrue(text, text.contains("Passed"));
        // One recorded value must appear in full, to four decimals, with either separator.
        assertTrue(text, text.contains("20.0034") || text.contains("20,0034"));
    }

    @Test
    public void condValidationReport() throws Exception {
        AncillaryBean ancillary = ReportTestSupport.fillAncillary(new AncillaryBean(), SERIAL);
        // The maps are keyed 1 and 2, while the arrays use indices 0 and 1.
        int standards = 2;
        SortedMap<Integer, ArrayList<Double>> condMap = new TreeMap<>();
        SortedMap<Integer, ArrayList<Double>> tempMap = new TreeMap<>();
        StandCondChkResults[] results = new StandCondChkResults[standards];
        Double[] standardCond = new Double[standards];
        Date[] times = new Date[standards];
        for (int i = 0; i < standards; i++) {
            // Standard i+1 gets 29.51+i and 29.52+i, so the second standard holds 30.51 and 30.52;
            // the latter is checked below.
            condMap.put(i + 1, new ArrayList<>(Arrays.asList(29.51 + i, 29.52 + i)));
            tempMap.put(i + 1, new ArrayList<>(Arrays.asList(15.01, 15.02)));
            results[i] = new StandCondChkResults(true, 0.0123, 0.045);
            standardCond[i] = 29.5 + i;
            // Standard times are one minute apart, i*60000 ms.
            times[i] = new Date(1700000000000L + i * 60000L);
        }
        ArrayList<Double> zeroFreqs = new ArrayList<>(Arrays.asList(2560.125, 2560.25));

        File pdf = ReportTestSupport.tempPdf("conductivity");
        new CondValidationReport(ancillary, InstrumentType.HYDROCAT, zeroFreqs, condMap, tempMap,
                new Date(1700000000000L), 2560.1, times, standardCond, 0.3, 1.0, 2.0, Boolean.TRUE, results,
                "Two standards").saveAsPDF(pdf);

        // header page (no data source), zero frequency page, one page per standard
        assertEquals(2 + standards, ReportTestSupport.pageCount(pdf));
        String text = ReportTestSupport.pdfText(pdf);
        assertTrue(text, text.contains(SERIAL));
        // The first zero frequency must appear with all three of its decimals.
        assertTrue(text, text.contains("2560.125"));
        assertTrue(text, text.contains("30.52"));
        // Page 4 of 4 ties the footer numbering to the four pages counted above.
        assertTrue(text, text.contains("Page 4 of 4"));
    }

    @Test
    public void opticsReferenceCheckReport() throws Exception {
        // The first three averages are 1% above their references (1010 against 1000) and the last
        // three are 10% above (110 against 100); compareWithReference turns this into one pass
        // flag per HCOSensors key.
        OpticsCheckValues average = new OpticsCheckValues(1010, 2020, 3030, 110, 220, 330);
        OpticsCheckValues reference = new OpticsCheckValues(1000, 2000, 3000, 100, 200, 300, "CAP-0042");
        HashMap<HCOSensors, Boolean> passed = average.compareWithReference(reference);
        OpticsStatsValues stats = new OpticsStatsValues(1.5, 2.5, 3.5, 0.25, 0.5, 0.75);

        File pdf = ReportTestSupport.tempPdf("optics");
        new OpticsReferenceCheckReport(average, reference, stats, passed, SERIAL, "2.4.1", "HCO-0007",
                "Reference cap check", 10.0, true).saveAsPDF(pdf);

        String text = ReportTestSupport.pdfText(pdf);
        assertTrue(text, text.contains(SERIAL));
        // Only the reference carries an identifier, CAP-0042, and the report must print it.
        assertTrue(text, text.contains("CAP-0042"));
        assertTrue(text, text.contains("NTU3"));
        assertTrue(text, text.contains("wiper"));
    }

    @Test
    public void phCalibrationReport() throws Exception {
        AncillaryBeanHcatEp ancillary = ReportTestSupport.fillAncillary(new AncillaryBeanHcatEp(), SERIAL);
        // These values reappear as strings in the first history entry: 310000000, 0 and
        // -300000000, then 21.3, 21.4 and 21.2, then 120, 90 and 150.
        PHCalStandard ph4 = new PHCalStandard(PHStandardLookupTables.phStandard4Lookup, 310000000, 21.3, 120);
        PHCalStandard ph7 = new PHCalStandard(PHStandardLookupTables.phStandard7Lookup, 0, 21.4, 90);
        PHCalStandard ph10 = new PHCalStandard(PHStandardLookupTables.phStandard10Lookup, -300000000, 21.2, 150);
        // Residuals are set after construction, one per standard, and include both signs.
        ph4.setResidual(0.012);
        ph7.setResidual(-0.004);
        ph10.setResidual(0.021);
        Collection<PhCalibration> history = new ArrayList<>();
        history.add(new PhCalibration("2024-05-01 10:00:00", "-58.91", "0.0123", "310000000", "0", "-300000000",
                "21.3", "21.4", "21.2", "120", "90", "150", "1"));
        // The older entry holds the literal nan in its numeric fields, and saveAsPDF must still
        // complete with it in the history.
        history.add(new PhCalibration("2023-05-01 10:00:00", "nan", "nan", "0", "0", "0",
                "nan", "nan", "nan", "0", "0", "0", "2"));

        File pdf = ReportTestSupport.tempPdf("phcal");
        // The coefficients -58.9123 and 0.0123 match the first history entry's -58.91 and 0.0123.
        new PHCalibrationReport(new PHCoefficients(-58.9123, 0.0123), new PHCalStandard[] {ph4, ph7, ph10},
                Boolean.TRUE, ancillary, "PH-0099", "Three buffers", history).saveAsPDF(pdf);

        // one calibration page, then the history section
        assertEquals(2, ReportTestSupport.pageCount(pdf));
        String text = ReportTestSupport.pdfText(pdf);
        assertTrue(text, text.contains("PH-0099"));
        assertTrue(text, text.contains("2024-05-01 10:00:00"));
        // Page 2 of 2 agrees with the page count checked above.
        assertTrue(text, text.contains("Page 2 of 2"));
    }
}
