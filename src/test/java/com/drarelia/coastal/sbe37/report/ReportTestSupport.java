/*
 * init's null check on the logo path means repeated calls from several test classes in one JVM
 * install the context only once. The other helpers form each test's pipeline. A bean filled with
 * fixed values goes into a report, the report is saved to a temporary file, and PdfReader reads
 * the page count or page text back and is closed in finally.
 */
package com.drarelia.coastal.sbe37.report;

import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.satlantic.dacnet.util.ServicesBuild;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Shared set-up of the report tests: headless AWT, the application context the report classes
 * read their company logo path from (must be set before a report class is first used), small
 * made-up instrument beans and PDF text extraction.
 */
final class ReportTestSupport {

    static final String LOGO = "com/satlantic/isus/sunacom/resources/sea-bird-scientific.gif";

    private ReportTestSupport() {
    }

    static void init() {
        // java.awt.headless is read when AWT first initialises, so it has to be set before any
        // report code runs.
        System.setProperty("java.awt.headless", "true");
        if (HcatInstaller.getAppCompanyLogoFn() == null) {
            File tmp = new File(System.getProperty("java.io.tmpdir"));
            // Both directories are the system temp directory.
            HcatInstaller.setApplicationContext(new ServicesBuild(), tmp, tmp, "Example-Marine", "Example Marine", LOGO);
        }
    }

    /** Fills the values an instrument's status reply gives the ancillary bean. */
    static <T extends AncillaryBean> T fillAncillary(T bean, String serialNumber) {
        // The type parameter hands back the caller's own bean type, so EP callers can go on to
        // EP-only setters such as setHcoInstalled.
        bean.setType("HydroCAT");
        bean.setSerialNumber(serialNumber);
        bean.setFirmwareRev("2.4.1");
        bean.setPressureInstalled(true);
        bean.setOxygenInstalled(false);
        bean.setMainBatteryVoltage(13.42);
        bean.setBackupBatteryVoltage(3.05);
        bean.setPressureOffset(0.12);
        bean.setRecordedEvents(3);
        bean.setStoredSamples(1234);
        bean.setFreeSamples(5678901);
        bean.setClockDate(new Date(1700000000000L));
        return bean;
    }

    static File tempPdf(String prefix) throws IOException {
        File pdf = File.createTempFile(prefix, ".pdf");
        // The file is removed only when the JVM exits, not after each test.
        pdf.deleteOnExit();
        return pdf;
    }

    static int pageCount(File pdf) throws IOException {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        try {
            return reader.getNumberOfPages();
        } finally {
            reader.close();
        }
    }

    /** The text of every page, in page order. */
    static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        try {
            PdfTextExtractor extractor = new PdfTextExtractor(reader);
            StringBuilder text = new StringBuilder();
            // PdfReader numbers pages from 1, so the loop runs to getNumberOfPages inclusive; the
            // newline after each page keeps words at page edges apart.
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                text.append(extractor.getTextFromPage(page)).append('\n');
            }
            return text.toString();
        } finally {
            reader.close();
        }
    }
}
