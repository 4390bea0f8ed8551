/*
 * Two tests, one per summary report class: the base report with a sample interval of 15, and the
 * EP report with the HCO flag set and default settings. Each saves a temporary PDF and searches
 * its text for the serial number, the report title and rows fed from the beans.
 * ReportTestSupport.init runs once before either test.
 */
package com.drarelia.coastal.sbe37.report;

import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.report.HcatEpSummaryReport;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The summary report, as the summary report action and the diagnostics collection build it: a
 * settings bean and an ancillary bean in, a PDF out that names the instrument.
 */
public class SummaryReportPdfTest {

    @BeforeClass
    public static void setUp() {
        ReportTestSupport.init();
    }

    @Test
    public void hydroCatSummaryReportHoldsSerialNumber() throws Exception {
        AncillaryBean ancillary = ReportTestSupport.fillAncillary(new AncillaryBean(), "03709876");
        SettingsBean settings = new SettingsBean();
        // Only the sample interval is set; every other setting keeps the bean's default.
        settings.setSampleInterval(15);

        File pdf = ReportTestSupport.tempPdf("summary");
        new SummaryReport(ancillary, settings, "A. Tester", "Bench check").saveAsPDF(pdf, "Summary Report");

        String text = ReportTestSupport.pdfText(pdf);
        assertTrue(text, text.contains("03709876"));
        assertTrue(text, text.contains("HydroCAT Summary Report"));
        assertTrue(text, text.contains("A. Tester"));
        // a setting row and a status row of the data source
        assertTrue(text, text.contains("Main Battery Voltage"));
        // 13.42 is the main battery voltage that fillAncillary puts in, so this row reads the
        // ancillary bean.
        assertTrue(text, text.contains("13.42"));
    }

    @Test
    public void hydroCatEpSummaryReportHoldsSerialNumber() throws Exception {
        AncillaryBeanHcatEp ancillary = ReportTestSupport.fillAncillary(new AncillaryBeanHcatEp(), "03805432");
        // setHcoInstalled is reachable because fillAncillary hands back the EP bean type.
        ancillary.setHcoInstalled(true);
        SettingsBeanHcatEp settings = new SettingsBeanHcatEp();

        File pdf = ReportTestSupport.tempPdf("summaryEp");
        // The first text argument is empty here, and the test does not look for it.
        new HcatEpSummaryReport(ancillary, settings, "", "Collected automatically").saveAsPDF(pdf, "Summary Report");

        String text = ReportTestSupport.pdfText(pdf);
        assertTrue(text, text.contains("03805432"));
        assertTrue(text, text.contains("HydroCAT-EP Summary Report"));
        assertTrue(text, text.contains("Clock Time"));
    }
}
