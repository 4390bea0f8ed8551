package com.drarelia.coastal.sbe37.report;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.report.SummaryReportCustomDataSource;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.satlantic.shared.util.SharedUiUtil;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * Printable Summary Report for HydroCAT prepared data acquisition
 * 
 */
public class SummaryReport {

    /**
     * Company logo (image) file name
     */
    private static final String COMPANY_LOGO_FNAME = HcatInstaller.getAppCompanyLogoFn();

    /**
     * Location of the report design file
     */
    private static final String RESOURCE_PACKAGE = "/com/drarelia/coastal/sbe37/resources/";
    /**
     * Design file for Jasper (xml format)
     */
    private static final String SUMMARY_DESIGN_FILE = "SummaryReport.jrxml";
    
    /*
     * Report parameters and dataSources
     */
    /**
     * Company logo name parameter tag
     */
    private static final String PARAM_LOGO_FILE_NAME = "CompanyLogoFileName";

    /**
     * Matches the JasperReports built-in time zone parameter name, so dates are formatted in the
     * preferred zone instead of the JVM default.
     */
    private static final String PARAM_TIME_ZONE = "REPORT_TIME_ZONE";

    /**
     * Keys must equal the parameter names declared in SummaryReport.jrxml. Undeclared keys are
     * ignored, and declared ones left out get no value.
     */
    private static final String PARAM_INSTR_TYPE = "InstrType";

    private static final String PARAM_TITLE = "ReportTitle";

    private static final String PARAM_SERNUM = "SerialNumber";

    private static final String PARAM_OPERATOR = "Operator";

    private static final String PARAM_COMMENT = "Comment";

    /*
     * Data source field tags
     */
    private static final String FIELD_SETTINGS = "settings";

    /**
     * Field tags are the keys of the four single-entry maps passed to the data source in
     * createReport.
     */
    private static final String FIELD_SET_VALUES = "setValues";

    private static final String FIELD_ANCILLARY = "ancillary";

    private static final String FIELD_ANC_VALUES = "ancValues";

    /**
     * Compiled once in the constructor and reused by every fill.
     */
    private JasperReport summaryReport;    

    protected InstrumentType instrType;

    private AncillaryBean ancillaryBean;

    protected SettingsBean settingsBean;

    private String operator;

    private String comments;
    
    /**
     * Summary Report constructor
     * 
     * @param ancillaryBean
     *            Instrument Ancillary bean
     * @param settingsBean
     *            instrument Settings bean
     * @param operator
     *            Operator name
     * @param comments
     *            Operator report comments
     * @throws SharedCoreException
     *             thrown when the report design cannot be loaded or compiled
     */
    public SummaryReport(AncillaryBean ancillaryBean, SettingsBean settingsBean, String operator, String comments) throws SharedCoreException {

        this.ancillaryBean = ancillaryBean;
        this.settingsBean = settingsBean;
        this.operator = operator;
        this.comments = comments;
        // Fixed to HYDROCAT. Its text prefixes the title and fills the instrument type parameter.
        instrType = InstrumentType.HYDROCAT;
        // The leading slash makes the path absolute from the classpath root. A missing resource
        // yields a null stream, not an exception, at this point.
        InputStream reportStream = getClass().getResourceAsStream(RESOURCE_PACKAGE + SUMMARY_DESIGN_FILE);
        try {
            // A bad design fails at construction, so saveAsPDF only fills and exports.
            JasperDesign jasperDesign = JRXmlLoader.load(reportStream);
            summaryReport = JasperCompileManager.compileReport(jasperDesign);
        } catch (JRException jrEx) {
            // Names this report in the shared M6660 load/compile failure message.
            Object[] evtParams = { "Summary" };
            throw new SBE37Exception(LogMessage.M6660, evtParams, jrEx);
        }
    }
    
    /**
     * Creates a TreeMap of the component and setting fields, addressed by enum
     * integer position
     * 
     * @param ancillary Instrument Ancillary bean
     * @return TreeMap<Integer, String> Field map keyed by integer position
     */
    protected TreeMap<Integer, String> createInstrumentSettingFieldMap(AncillaryBean ancillary) {

        /*
         * Retreive setting fields from settingsBean and return
         */
        return settingsBean.getReportFields(ancillary);
    }
    
    /**
     * Creates a TreeMap of the component get fields -- index are the integer
     * equivalent of the enums that define the Component in SettingsBean
     * 
     * @param ancillary Instrument Ancillary bean
     * @return TreeMap of values keyed by integer
     */
    protected TreeMap<Integer, String> createInstrumentSettingValueMap(AncillaryBean ancillary) {

        /*
         * Retreive setting values from settingsBean and return
         */
        return settingsBean.getReportValues(ancillary);
    }

    
    /**
     * Generate report in memory
     * 
     * @param reportTitle Report title
     * @return JasperPrint Configuration object for report
     * @throws SBE37Exception Thrown when report data cannot be loaded into memory
     */
    private JasperPrint createReport(String reportTitle) throws SBE37Exception {

        EventLog.instance().trace("Entering method createReport", "HydroCAT");

        
        /*
         * Declare Report parameters HashMap, and load main parameters
         */
        HashMap<String, Object> summaryParams = new HashMap<String, Object>();
        summaryParams.put(PARAM_TIME_ZONE, SharedUiUtil.getPreferredTimeZone());
        summaryParams.put(PARAM_LOGO_FILE_NAME, COMPANY_LOGO_FNAME);
        // The title is the instrument type text, a space, then the caller's title. A null title
        // prints as "null".
        summaryParams.put(PARAM_TITLE, instrType.toString() + " " + reportTitle);
        summaryParams.put(PARAM_INSTR_TYPE, instrType.toString());
        summaryParams.put(PARAM_SERNUM, ancillaryBean.getSerialNumber());
        summaryParams.put(PARAM_OPERATOR, operator);
        summaryParams.put(PARAM_COMMENT, comments);
        

        /*
         * Setup TreeMaps of text values for each of the four data fields - setting fields, setting values, ancillary fields and ancillary values
         */
        Collection<HashMap<String, TreeMap<Integer, String>>> collection = new ArrayList<HashMap<String, TreeMap<Integer, String>>>();
        // Four single-entry maps are added in the order settings, setting values, ancillary
        // fields, ancillary values.
        HashMap<String, TreeMap<Integer, String>> dataMap = new HashMap<String, TreeMap<Integer, String>>();
        TreeMap<Integer, String> settingFields = createInstrumentSettingFieldMap(ancillaryBean);
        dataMap.put(FIELD_SETTINGS, settingFields);
        collection.add(dataMap);
        // A new map is required each time. Reusing one would make all four collection entries the
        // same map.
        dataMap = new HashMap<String, TreeMap<Integer, String>>();
        // Uses the same ancillary bean as the field map, so labels and values come from one
        // source. TreeMap keeps the integer keys ascending.
        TreeMap<Integer, String> settingValues = createInstrumentSettingValueMap(ancillaryBean);
        dataMap.put(FIELD_SET_VALUES, settingValues);
        collection.add(dataMap);
        dataMap = new HashMap<String, TreeMap<Integer, String>>();
        TreeMap<Integer, String> ancFields = ancillaryBean.getReportFields();
        dataMap.put(FIELD_ANCILLARY, ancFields);
        collection.add(dataMap);
        dataMap = new HashMap<String, TreeMap<Integer, String>>();
        TreeMap<Integer, String> ancValues = ancillaryBean.getReportValues();
        dataMap.put(FIELD_ANC_VALUES, ancValues);
        collection.add(dataMap);

        /*
         * Generate report
         */
        SummaryReportCustomDataSource customData = new SummaryReportCustomDataSource(collection);

        JasperPrint reportPrint;
        try {
            reportPrint = JasperFillManager.fillReport(summaryReport, summaryParams, customData);
        } catch (JRException jrEx) {
            Object[] evtParams = { "Summary" };
            throw new SBE37Exception(LogMessage.M6661, evtParams, jrEx);
        }
        return reportPrint;
    }

    /**
     * Exports the printed report to PDF
     * 
     * @param pdfFile Output pdf file
     * @param reportTitle Report Title string
     * @throws SBE37Exception Thrown when report cannot be accessed
     */
    public void saveAsPDF(File pdfFile, String reportTitle) throws SBE37Exception {

        JasperPrint report = createReport(reportTitle);
        try {
            // Only export failures become M6665 here. A fill failure from createReport keeps its
            // own M6661 exception.
            JasperExportManager.exportReportToPdfFile(report, pdfFile.getAbsolutePath());
        } catch (JRException jrEx) {
            throw new SBE37Exception(LogMessage.M6665, jrEx);
        }
    }
}
