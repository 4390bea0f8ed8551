/*
 * Builds a multi-section PDF report of a conductivity validation run with JasperReports. The
 * constructor stores the run's measurements, criteria and results, and compiles three bundled
 * designs: a header design, a zero-frequency section and a standard section that is reused for
 * each standard. saveAsPDF calls createReport, which fills the header, then the zero-frequency
 * section, then one standard section per entry of standardCond. It hands that ordered list to a
 * PDF exporter, so the sections become consecutive pages. Every check time is rendered as a UTC
 * string by one shared formatter, and each section gets its own page number plus the common page
 * total.
 */
package com.drarelia.coastal.sbe37.report;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.satlantic.shared.util.SharedUiUtil;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.sbe37.ui.wizard.conductivity.StandCondChkResults;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TimeZone;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPdfExporter;

import org.openide.util.NbBundle;

/**
 * Generate the Conductivity Validation Report upon user request
 *
 */
public class CondValidationReport {
    /**
     * Loaded once per class from the NetBeans resource bundle next to this class, under the key
     * shown, and passed to every section as its title parameter.
     */
    private static final String REPORT_TITLE =
            NbBundle.getMessage( CondValidationReport.class, "CondValidationReport.1" );
    /**
     * The application uses the UTC time-zone for time stamps.
     */
    private static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone( "UTC" );
    /**
     * The pattern has no zone field, so the UTC setting made in the constructor decides which
     * clock the printed check times follow.
     */
    private static final String TIME_STAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String COMPANY_LOGO_FNAME =
            HcatInstaller.getAppCompanyLogoFn();
    /**
     * Absolute classpath folder that holds the three .jrxml designs; each design name is appended
     * to it for getResourceAsStream.
     */
    private static final String RESOURCE_PACKAGE =
            "/com/drarelia/coastal/sbe37/resources/";
    private static final String REPORT_DESIGN_FILE = "CondValidationReport.jrxml";
    private static final String COND_ZEROFREQ_DESIGN_FILE = "CondZeroFreqSection.jrxml";
    private static final String COND_STANDARD_DESIGN_FILE = "CondStandardSection.jrxml";
    /**
     * These keys are handed to the compiled designs as report parameters, so renaming one here
     * needs the same change in the designs.
     */
    private static final String PARAM_LOGO_FILE_NAME = "CompanyLogoFileName";
    /**
     * REPORT_TIME_ZONE is the JasperReports built-in parameter for the zone a design uses when
     * formatting dates; the check times below are already UTC strings, so it does not alter them.
     */
    private static final String PARAM_TIME_ZONE = "REPORT_TIME_ZONE";
    private static final String PARAM_TITLE = "ReportTitle";
    private static final String PARAM_INSTR_TYPE = "Instrument";
    private static final String PARAM_SERNUM = "SerialNumber";
    private static final String PARAM_FWREV = "FirmwareRev";
    private static final String PARAM_CHECK_TIME = "CheckTime";
    private static final String PARAM_ZERO_COND_FREQ = "ZeroCondFreq";
    private static final String PARAM_ZERO_COND_CRIT = "zeroCondCrit";
    private static final String PARAM_STABILITY_CRIT = "stabilityCrit";
    private static final String PARAM_CHECK_CRIT = "CheckCriteria";
    private static final String PARAM_STANDARD_NUM = "StandardNum";
    private static final String PARAM_STANDARD_COND = "StandardCond";
    private static final String PARAM_ZEROFREQ_PASSED = "ZeroFreqPassed";
    private static final String PARAM_STANDARD_PASSED = "StandardPassed";
    private static final String PARAM_ABSOLUTE_DIFF = "AbsoluteDiff";
    private static final String PARAM_PERCENT_DIFF = "PercentDiff";
    private static final String PARAM_NOTES = "Notes";
    private static final String PARAM_PAGE_COUNT = "PageCount";
    private static final String PARAM_PAGE_TOTAL = "PageTotal";
    private static final String CHECK_PASSED = "Passed";
    private static final String CHECK_FAILED = "Failed";
    /**
     * String.format patterns for the per-standard differences: 0.01234 becomes 0.012 and 1.23456
     * becomes 1.23, rounded half-up, using the default locale's decimal separator.
     */
    private static final String ABSOLUTE_DIFF_FORMAT = "%.3f";
    private static final String PERCENT_DIFF_FORMAT = "%.2f";
    /**
     * Shared by all sections; SimpleDateFormat keeps internal state, so one report instance should
     * be filled from only one thread at a time.
     */
    private final SimpleDateFormat checkTimeFormat;
    private JasperReport validationReport;
    private JasperReport zeroCondSubReport;
    private JasperReport stanCondSubReport;
    /**
     * Keyed by standard number starting at 1, while standardCond, stanCondTime and
     * standardCondResults are indexed from 0; createStandardCheckSection bridges the two with
     * standIndex + 1.
     */
    private SortedMap<Integer, ArrayList<Double>> recordCondMap;
    private SortedMap<Integer, ArrayList<Double>> recordTempMap;
    private ArrayList<Double> recordZeroCondList;
    private AncillaryBean ancillaryBean;
    private Boolean zerofreqPassed;
    private StandCondChkResults[] standardCondResults;
    private String instrumentType;
    private Double zeroCondFreq;
    private Date zeroCondTime;
    private Double[] standardCond;
    private Date[] stanCondTime;
    private Double zeroCondFreqCriteria;
    private Double condStabilityCrit;
    private Double condCheckCrit;
    private String standardNotes;

    /**
     * Construct the Conductivity Validation Report.
     * @param ancillaryBean the instrument properties information
     * @param instrumentType the instrument type
     * @param recordZeroCondList list of zero record frequencies
     * @param recordCondMap list of standard record conductivities
     * @param recordTempMap list of standard record temperatures
     * @param zeroCondTime the timestamp of when the zero check was executed
     * @param zeroCondFreq the user entered zero conductivity frequency
     * @param stanCondTime list of timestamps when the standard checks were executed
     * @param standardCond list of the each standard conductivity
     * @param zeroCondFreqCriteria zero frequency pass criteria
     * @param condStabilityCrit the conductivity stability criteria
     * @param condCheckCrit the conductivity absolute difference criteria
     * @param zerofreqPassed boolean true if zero frequency test passed
     * @param standardCondResults an array of the standard check results
     * @param standardNotes the notes entered by the user
     * @throws SharedCoreException if a report design could not be compiled
     */
    public CondValidationReport( AncillaryBean ancillaryBean,
                                 InstrumentType instrumentType,
                                 ArrayList<Double> recordZeroCondList,
                                 SortedMap<Integer, ArrayList<Double>> recordCondMap,
                                 SortedMap<Integer, ArrayList<Double>> recordTempMap,
                                 Date zeroCondTime,
                                 Double zeroCondFreq,
                                 Date[] stanCondTime,
                                 Double[] standardCond,
                                 Double zeroCondFreqCriteria,
                                 Double condStabilityCrit,
                                 Double condCheckCrit,
                                 Boolean zerofreqPassed,
                                 StandCondChkResults[] standardCondResults,
                                 String standardNotes )
    throws SharedCoreException {

        // The list and the two maps are kept by reference, so later changes by the caller show up
        // in the report; the three arrays are shallow-cloned, so replacing their elements
        // afterwards does not.
        this.ancillaryBean = ancillaryBean;
        // Only the string form is kept; it becomes the Instrument parameter of the header.
        this.instrumentType = instrumentType.toString();
        this.recordZeroCondList = recordZeroCondList;
        this.recordCondMap = recordCondMap;
        this.recordTempMap = recordTempMap;
        this.zeroCondTime = zeroCondTime;
        this.zeroCondFreq = zeroCondFreq;
        this.stanCondTime = stanCondTime.clone();
        this.standardCond = standardCond.clone();
        this.zeroCondFreqCriteria = zeroCondFreqCriteria;
        this.condStabilityCrit = condStabilityCrit;
        this.condCheckCrit = condCheckCrit;
        this.zerofreqPassed = zerofreqPassed;
        this.standardCondResults = standardCondResults.clone();
        this.standardNotes = standardNotes;
        // Fixed to UTC here, before any check time is formatted.
        checkTimeFormat = new SimpleDateFormat( TIME_STAMP_PATTERN );
        checkTimeFormat.setTimeZone( UTC_TIME_ZONE );
        // The designs are read from the classpath and compiled on every construction, so each new
        // report pays the full compile cost.
        InputStream mainRptStream =
                getClass().getResourceAsStream( RESOURCE_PACKAGE + REPORT_DESIGN_FILE );
        InputStream zeroSubRptStream =
                getClass().getResourceAsStream( RESOURCE_PACKAGE + COND_ZEROFREQ_DESIGN_FILE );
        InputStream stanSubRptStream =
                getClass().getResourceAsStream( RESOURCE_PACKAGE + COND_STANDARD_DESIGN_FILE );
        try {
            // Compiled in the order zero section, standard section, main design; the first failure
            // stops the rest and is rethrown as SBE37Exception with ConductivityCheck as its
            // argument.
            this.zeroCondSubReport = JasperCompileManager.compileReport( zeroSubRptStream );
            this.stanCondSubReport = JasperCompileManager.compileReport( stanSubRptStream );
            this.validationReport = JasperCompileManager.compileReport( mainRptStream );
        } catch ( JRException jrEx ) {
            Object[] evtParams = new Object[] { "ConductivityCheck" };
            throw new SBE37Exception( LogMessage.M6660, evtParams, jrEx );
        } finally {
            // The streams are closed whether or not compilation succeeded, and any IOException
            // raised while closing is ignored.
            try {
                mainRptStream.close();
                zeroSubRptStream.close();
                stanSubRptStream.close();
            } catch ( IOException ignore ) {
            }
        }
    }

    /**
     * Constructs the zero measurement section of the report.
     *
     * @param zeroCheckReport the report of the zero measurement
     * @param pageTotal Total number of pages in the report.
     * @return JasperPrint
     * @throws SBE37Exception if the section could not be filled
     */
    private JasperPrint createZeroFrequencyCheckSection(
            JasperReport zeroCheckReport, int pageTotal )
            throws SBE37Exception {

        // recordZeroCondList must be non-null. Each frequency is turned into text with
        // Double.toString at full precision, so 2567.3 stays 2567.3 while 0.1 + 0.2 appears as
        // 0.30000000000000004.
        ArrayList<String> zeroCondFreqList = new ArrayList<>();

        for ( Double dblValue : this.recordZeroCondList ) {
            zeroCondFreqList.add( dblValue.toString() );
        }

        HashMap<String, Object> reportParams = new HashMap<>();
        reportParams.put( PARAM_TIME_ZONE, SharedUiUtil.getPreferredTimeZone() );
        reportParams.put( PARAM_LOGO_FILE_NAME, COMPANY_LOGO_FNAME );
        reportParams.put( PARAM_TITLE, REPORT_TITLE );
        reportParams.put( PARAM_ZERO_COND_FREQ, zeroCondFreq.toString() );
        // zerofreqPassed must be non-null, because unboxing null throws NullPointerException; true
        // prints Passed and false prints Failed.
        reportParams.put( PARAM_ZEROFREQ_PASSED, zerofreqPassed ? CHECK_PASSED : CHECK_FAILED );
        // zeroCondTime must be non-null; it is printed in UTC with the report's time pattern.
        reportParams.put( PARAM_CHECK_TIME, checkTimeFormat.format( zeroCondTime ) );
        // The zero-frequency section is always page 2, directly after the one-page header.
        reportParams.put( PARAM_PAGE_COUNT, 2 );
        reportParams.put( PARAM_PAGE_TOTAL, pageTotal );

        Collection<HashMap<String, List<String>>> collection =
                new ArrayList<>();
        HashMap<String, List<String>> dataMap;

        // Construct zero freq data source
        dataMap = new HashMap<>();
        // The data source gets a single map with one entry, ZeroCondFreq, which holds every
        // frequency string.
        dataMap.put( "ZeroCondFreq", zeroCondFreqList );
        collection.add( dataMap );

        
        ValidationCustomDataSource validationData =
                new ValidationCustomDataSource( collection );

        // Fill errors are rethrown as SBE37Exception with ZeroFrequencyCheck as the message
        // argument, so the log shows which section failed.
        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    zeroCheckReport, reportParams, validationData );
            return jasperPrint;
        } catch ( JRException jrEx ) {
            Object[] evtParams = new Object[] { "ZeroFrequencyCheck" };
            throw new SBE37Exception( LogMessage.M6661, evtParams, jrEx );
        }
    }


    /**
     * Constructs each standard measurement section of the report.
     *
     * @param standCheckReport the report of the standard measurements
     * @param standIndex current standard index.
     * @param pageTotal Total number of pages in the report.
     * @return JasperPrint
     * @throws SBE37Exception if the section could not be filled
     */
    private JasperPrint createStandardCheckSection(
            JasperReport standCheckReport, int standIndex, int pageTotal )
            throws SBE37Exception {

        ArrayList<String> specCondList = new ArrayList<>();
        ArrayList<String> temperatList = new ArrayList<>();

        // Map keys start at 1, so standIndex 0 reads key 1; a missing key yields null, and the
        // loop below then throws NullPointerException.
        ArrayList<Double> recordCondList =
                this.recordCondMap.get( standIndex + 1 );

        for ( Double dblValue : recordCondList ) {
            specCondList.add( dblValue.toString() );
        }

        ArrayList<Double> recordTempList =
                this.recordTempMap.get( standIndex + 1 );

        for ( Double dblValue : recordTempList ) {
            temperatList.add( dblValue.toString() );
        }

        HashMap<String, Object> reportParams = new HashMap<>();
        reportParams.put( PARAM_TIME_ZONE, SharedUiUtil.getPreferredTimeZone() );
        reportParams.put( PARAM_LOGO_FILE_NAME, COMPANY_LOGO_FNAME );
        reportParams.put( PARAM_TITLE, REPORT_TITLE );
        // Shown 1-based to match the map keys; for example, standIndex 2 is labelled standard 3.
        reportParams.put( PARAM_STANDARD_NUM, standIndex + 1 );
        reportParams.put( PARAM_STANDARD_COND, this.standardCond[standIndex].toString() );
        String passed =
                this.standardCondResults[standIndex].isPassed() ? CHECK_PASSED : CHECK_FAILED;
        reportParams.put( PARAM_STANDARD_PASSED, passed );
        // The differences arrive precomputed in StandCondChkResults; this method only formats them
        // to three and two decimals.
        String absoluteDiff = String.format( ABSOLUTE_DIFF_FORMAT,
                this.standardCondResults[standIndex].getAbsoluteDiff() );
        reportParams.put( PARAM_ABSOLUTE_DIFF, absoluteDiff );
        String percentDiff = String.format( PERCENT_DIFF_FORMAT,
                this.standardCondResults[standIndex].getPercentDiff() );
        reportParams.put( PARAM_PERCENT_DIFF, percentDiff );
        reportParams.put( PARAM_CHECK_TIME, checkTimeFormat.format( this.stanCondTime[standIndex] ) );
        // Standards follow the header on page 1 and the zero section on page 2, so standIndex 0
        // lands on page 3; with three standards the pages are 3, 4 and 5 of 5.
        reportParams.put( PARAM_PAGE_COUNT, standIndex + 3 );
        reportParams.put( PARAM_PAGE_TOTAL, pageTotal );

        Collection<HashMap<String, List<String>>> collection =
                new ArrayList<>();
        HashMap<String, List<String>> dataMap = new HashMap<>();

        // Construct standard cond data source
        dataMap = new HashMap<>();
        // Two maps are added in order, conductivities first and then temperatures, each carrying
        // the full list for this standard.
        dataMap.put( "SpecConductivity", specCondList );
        collection.add( dataMap );

        // Construct standard temp data source
        dataMap = new HashMap<>();
        dataMap.put( "Temperature", temperatList );
        collection.add( dataMap );

        
        ValidationCustomDataSource validationData =
                new ValidationCustomDataSource( collection );

        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport(
                    standCheckReport, reportParams, validationData );
            return jasperPrint;
        } catch ( JRException jrEx ) {
            // Same wrapping as the zero section, with StandardCheck as the argument.
            Object[] evtParams = new Object[] { "StandardCheck"};
            throw new SBE37Exception( LogMessage.M6661, evtParams, jrEx );
        }
    }

    /**
     * Fills the header and every section in page order; any fill failure aborts the whole report
     * with SBE37Exception before anything is exported.
     */
    private List<JasperPrint> createReport()
    throws SBE37Exception {
        EventLog.instance().trace("Entering method createReport",
                "HydroCAT");
        List<JasperPrint> printList = new ArrayList<>();

        /*
         * number of pages is:
         * 1. 1 report header
         * 2. 1 zero frequency check
         * 3. 1 for each standard check
         */

        int pageTotal = 2 + this.standardCond.length;
        // Only the header receives instrument identity, the pass criteria and the notes; unlike
        // the sections, it is given the page total but no page number.
        HashMap<String, Object> reportParams = new HashMap<>();
        reportParams.put( PARAM_TIME_ZONE, SharedUiUtil.getPreferredTimeZone() );
        reportParams.put( PARAM_LOGO_FILE_NAME, COMPANY_LOGO_FNAME );
        reportParams.put( PARAM_TITLE, REPORT_TITLE );
        reportParams.put( PARAM_INSTR_TYPE, this.instrumentType );
        // Serial number and firmware revision are read from the ancillary bean at fill time, not
        // at construction.
        reportParams.put( PARAM_SERNUM, this.ancillaryBean.getSerialNumber() );
        reportParams.put( PARAM_FWREV, this.ancillaryBean.getFirmwareRev() );
        reportParams.put( PARAM_ZERO_COND_CRIT, this.zeroCondFreqCriteria );
        reportParams.put( PARAM_STABILITY_CRIT, this.condStabilityCrit );
        reportParams.put( PARAM_CHECK_CRIT, this.condCheckCrit );
        reportParams.put( PARAM_NOTES, this.standardNotes );
        reportParams.put( PARAM_PAGE_TOTAL, pageTotal );
        try {
            // The header is filled from parameters alone, with no data source argument.
            JasperPrint headerCheckPrint =
                    JasperFillManager.fillReport( this.validationReport,
                            reportParams );
            printList.add( headerCheckPrint );
        } catch ( JRException jrEx ) {
            Object[] evtParams = new Object[] { "CondValidation" };
            throw new SBE37Exception( LogMessage.M6661, evtParams, jrEx );
        }

        // The order of additions is the page order of the PDF: header, zero section, then the
        // standards by index.
        JasperPrint zeroCheckPrint =
                createZeroFrequencyCheckSection( this.zeroCondSubReport, pageTotal );
        printList.add( zeroCheckPrint );
        // The loop length comes from standardCond, so stanCondTime, standardCondResults and both
        // record maps must hold an entry for every standard, e.g. four standards give a page total
        // of 6.
        for ( int index = 0; index < this.standardCond.length; index++ ) {
            JasperPrint stanCheckPrint =
                    createStandardCheckSection( this.stanCondSubReport, index, pageTotal );
            printList.add( stanCheckPrint );
        }

        return printList;
    }

    /*
     * A utility method to save a Conductivity Validation Report in PDF format on disk.
     *
     * @param pdfFile The PDF file to save the Conductivity Validation Report.
     * @throws SBE37Exception Any exceptions thrown while creating the Conductivity Validation Report.
     */
    public void saveAsPDF( File pdfFile )
    throws SBE37Exception {
        JRExporter pdfExporter = new JRPdfExporter();
        // All sections are filled before the exporter runs, so a fill failure throws before the
        // target file is written.
        List<JasperPrint> jasperPrintList = createReport();
        // With JASPER_PRINT_LIST, the exporter joins the prints in list order into one document
        // written to the given path.
        pdfExporter.setParameter( JRExporterParameter.JASPER_PRINT_LIST,
                                  jasperPrintList );
        pdfExporter.setParameter( JRExporterParameter.OUTPUT_FILE_NAME,
                                  pdfFile.getAbsolutePath() );
        try {
            // Export failures are rethrown as SBE37Exception with message M6665 and the original
            // cause attached.
            pdfExporter.exportReport();
        } catch ( JRException jrEx ) {
            throw new SBE37Exception( LogMessage.M6665, jrEx );
        }
    }


}
