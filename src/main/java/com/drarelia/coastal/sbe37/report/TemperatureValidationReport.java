package com.drarelia.coastal.sbe37.report;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.satlantic.shared.util.SharedUiUtil;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.openide.util.NbBundle;

/**
 * Printable Temperature Validation Report for HydroCAT instrument data acquisition
 * 
 */
public class TemperatureValidationReport {

    /**
     * Resolved from the class's resource bundle when the class is first initialized. A missing key
     * makes NbBundle throw MissingResourceException there, and the class becomes unusable.
     */
    private static final String REPORT_TITLE = NbBundle.getMessage(TemperatureValidationReport.class, "TemperatureValidationReport.1");

    /* 
     * Company logo (image) file name
     */
    private static final String COMPANY_LOGO_FNAME = HcatInstaller.getAppCompanyLogoFn();

    /* 
     * Location of the report design file
     */
    private static final String RESOURCE_PACKAGE = "/com/drarelia/coastal/sbe37/resources/";

    /*
     * Design file for Jasper (xml format)
     */
    private static final String REPORT_DESIGN_FILE = "TemperatureValidationReport.jrxml";

    /*
     * Report parameters
     */
    /**
     * Company logo name parameter tag
     */
    private static final String PARAM_LOGO_FILE_NAME = "CompanyLogoFileName";

    /**
     * Time zone parameter tag
     */
    private static final String PARAM_TIME_ZONE = "REPORT_TIME_ZONE";

    /**
     * Report title parameter tag
     */
    private static final String PARAM_TITLE = "ReportTitle";

    /**
     * Instrument type parameter tag
     */
    private static final String PARAM_INSTR_TYPE = "Instrument";

    /**
     * Instrument serial number parameter tag
     */
    private static final String PARAM_SERNUM = "SerialNumber";

    /**
     * Instrument firmware revision parameter tag
     */
    private static final String PARAM_FWREV = "FirmwareRev";

    /**
     * Reference temperature parameter tag
     */
    private static final String PARAM_REF_TEMP = "RefTemperature";

    /**
     * Temperature stability criteria parameter tag
     */
    private static final String PARAM_STABILITY_CRIT = "stabilityCrit";

    /**
     * Temperature check criteria parameter tag
     */
    private static final String PARAM_CHECK_CRIT = "ckCriteria";

    /**
     * Notes comments parameter tag
     */
    private static final String PARAM_NOTES = "Notes";

    /**
     * Temperature check pass parameter tag
     */
    private static final String PARAM_PASSED = "TempChkPassed";

    /**
     * Temperature format string
     */
    private static final String TEMPERATURE_FORMAT = "%7.4f";

    /**
     * This plain string is passed as given to the "Instrument" parameter.
     */
    private String instrType;

    /**
     * Compiled once in the constructor and reused by every fill.
     */
    private JasperReport validationReport;

    private AncillaryBean ancillaryBean;

    /**
     * Holds the recorded temperatures already formatted, in array order. It becomes the single
     * data column, with one report row per reading.
     */
    private ArrayList<String> recordedTempList = new ArrayList<String>();
    
    
    private String referenceTemp;

    /**
     * The criteria are kept as Double objects, not formatted text.
     */
    private Double stabilityCriteria;

    private Double checkPassCriteria;    

    private String reportNotes;

    private Boolean checkPassed;    

    /**
     * TemperatureValidationReport constructor
     * 
     * @param ancillaryBean
     *            Instrument ancillary bean
     * @param instrType
     *            Instrument type
     * @param recordedTemperatures
     *            Measured temperature data
     * @param referenceTemperature
     *            Reference temperature data
     * @param stabilityCriteria
     *            Temperature stability criteria
     * @param checkCriteria
     *            Temperature test pass criteria
     * @param reportNotes
     *            Report comment text
     * @param checkPassed
     *            Temperature test pass - true / false
     * @throws SharedCoreException
     *             thrown when the report design cannot be loaded or compiled
     */
    public TemperatureValidationReport(AncillaryBean ancillaryBean, String instrType, Double[] recordedTemperatures, Double referenceTemperature, Double stabilityCriteria, Double checkCriteria,
            String reportNotes, Boolean checkPassed) throws SharedCoreException {
        

        this.instrType = instrType;
        this.ancillaryBean = ancillaryBean;
        // Format Temperature data for report
        for (Double recordedTemp : recordedTemperatures) {
            recordedTempList.add(String.format(TEMPERATURE_FORMAT, recordedTemp));
        }
       
        
        // The reference temperature uses the same format, so it aligns with the recorded values.
        referenceTemp = String.format(TEMPERATURE_FORMAT, referenceTemperature);
        this.stabilityCriteria = stabilityCriteria;
        this.checkPassCriteria = checkCriteria;
        this.reportNotes = reportNotes;
        this.checkPassed = checkPassed;
        // The leading slash resolves from the classpath root. Loading and compiling here makes a
        // bad design fail at construction.
        InputStream reportStream = getClass().getResourceAsStream(RESOURCE_PACKAGE + REPORT_DESIGN_FILE);
        try {
            JasperDesign jasperDesign = JRXmlLoader.load(reportStream);
            validationReport = JasperCompileManager.compileReport(jasperDesign);
        } catch (JRException jrEx) {
    		// Names this report in the shared M6660 load/compile failure message.
    		Object[] evtParams = {"Temperature Check"};
    		throw new SBE37Exception(LogMessage.M6660, evtParams, jrEx);
        }
    }

    /**
     * Create report in memory
     * 
     * @return The fully expanded report
     * @throws SBE37Exception
     *             thrown when report cannot be loaded & filled
     */
    private JasperPrint createReport() throws SBE37Exception {

        EventLog.instance().trace("Entering method createReport", "HydroCAT");

        /*
         * Declare Report parameters HashMap, and load main parameters
         */
        HashMap<String, Object> reportParams = new HashMap<String, Object>();
        reportParams.put(PARAM_TIME_ZONE, SharedUiUtil.getPreferredTimeZone());
        reportParams.put(PARAM_LOGO_FILE_NAME, COMPANY_LOGO_FNAME);
        // The title comes from the bundle alone. Unlike the deployment and summary reports, it is
        // not prefixed with the instrument type.
        reportParams.put(PARAM_TITLE, REPORT_TITLE);
        reportParams.put(PARAM_INSTR_TYPE, instrType);
        reportParams.put(PARAM_SERNUM, ancillaryBean.getSerialNumber());
        reportParams.put(PARAM_FWREV, ancillaryBean.getFirmwareRev());
        reportParams.put(PARAM_REF_TEMP, referenceTemp);
        // The criteria are passed as Doubles, so the report design decides how they are displayed.
        reportParams.put(PARAM_STABILITY_CRIT, stabilityCriteria);
        reportParams.put(PARAM_CHECK_CRIT, checkPassCriteria);
        reportParams.put(PARAM_NOTES, reportNotes);
        reportParams.put(PARAM_PASSED, checkPassed);

        /*
         * Recorded temperatures loaded into the report data column
         */
        Collection<HashMap<String, List<String>>> collection = new ArrayList<HashMap<String, List<String>>>();
        HashMap<String, List<String>> dataMap = new HashMap<String, List<String>>();
        // The column name must match the field name in the design, because JRTableModelDataSource
        // resolves fields by column name.
        dataMap.put("RecordedTemperature", recordedTempList);
        collection.add(dataMap);
        
        /*
         * Fill the report from the recorded temperature data
         */
        ValidationCustomDataSource validationData = new ValidationCustomDataSource(collection);

        JasperPrint reportPrint;
        try {
            reportPrint = JasperFillManager.fillReport(validationReport, reportParams, validationData);
            // Logged only after the fill returns. A failed fill skips this log and throws M6661
            // instead.
            EventLog.instance().info(com.drarelia.coastal.sbe37.util.LogMessage.M1018, "HydroCAT", "Temperature");
        } catch (JRException jrEx) {
        	Object[] evtParams = {"Temperature Validation"};
        	throw new SBE37Exception(LogMessage.M6661, evtParams, jrEx);
        }
        return reportPrint;
    }

    /**
     * Exports the printed report to PDF
     * 
     * @param pdfFile
     *            Target pdf file
     * @throws SBE37Exception
     *             thrown if report cannot be exported to PDF file
     */
    public void saveAsPDF(File pdfFile) throws SBE37Exception {

        JasperPrint report = createReport();
        try {
            JasperExportManager.exportReportToPdfFile(report, pdfFile.getAbsolutePath());
            // Logged only after the PDF has been written. The message carries the report kind and
            // the absolute file path.
            String[] params = { "Temperature", pdfFile.getAbsolutePath() };
            EventLog.instance().info(com.drarelia.coastal.sbe37.util.LogMessage.M1019, "HydroCAT", params);
        } catch (JRException jrEx) {
            throw new SBE37Exception(LogMessage.M6665, jrEx);
        }
    }
}
