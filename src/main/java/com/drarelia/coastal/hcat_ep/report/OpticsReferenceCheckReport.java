/*
 * Produces a PDF report of an optics reference check for one instrument. The constructor copies
 * the instrument and cap identifiers. It formats each sensor's average, reference value, standard
 * deviation and pass/fail result into parallel string lists, then loads and compiles the Jasper
 * design from the classpath. saveAsPDF calls createReport, which fills the compiled report with
 * header parameters and a data source built from those lists, and then exports the filled report
 * to the given file. All state is set in the constructor, so saveAsPDF can be called more than
 * once and refills the same compiled report each time.
 */
package com.drarelia.coastal.hcat_ep.report;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.satlantic.shared.util.SharedUiUtil;
import com.drarelia.coastal.hcat_ep.opticsCheck.HCOSensors;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckValues;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsStatsValues;
import com.drarelia.coastal.hcat_ep.ui.HcatEpInstaller;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.openide.util.NbBundle;

public class OpticsReferenceCheckReport {
    /**
     * Title and wiper warning text come from the class's resource bundle, so they follow the
     * user's locale.
     */
    private static final String REPORT_TITLE = NbBundle.getMessage(OpticsReferenceCheckReport.class, "OpticsReferenceCheckReport.1");
    private static final String WIPER_MALFUNCTION_MSG = NbBundle.getMessage(OpticsReferenceCheckReport.class, "OpticsReferenceCheckReport.2");

    /**
     * Looked up once when the class loads and passed to the report as a file name parameter.
     */
    private static final String COMPANY_LOGO_FNAME = HcatEpInstaller.getAppCompanyLogoFn();
    private static final String RESOURCE_PACKAGE = "/com/drarelia/coastal/hcat_ep/resources/";
    private static final String REPORT_DESIGN_FILE = "OpticsReferenceCheckReport.jrxml";

    /**
     * These strings must match the parameter names declared in the jrxml design, or the report
     * will not see the values.
     */
    private static final String PARAM_LOGO_FILE_NAME = "CompanyLogoFileName";
    private static final String PARAM_TIME_ZONE = JRParameter.REPORT_TIME_ZONE;
    private static final String PARAM_TITLE = "ReportTitle";
    private static final String PARAM_SERNUM = "SerialNumber";
    private static final String PARAM_HCO_SERNUM = "HCOSerialNumber";
    private static final String PARAM_CAP_SERNUM = "CapSerialNumber";
    private static final String PARAM_FWREV = "FirmwareRev";
    private static final String PARAM_NOTES = "Notes";
    private static final String PARAM_PASSED = "opticsRefPassed";
    private static final String PARAM_PERCENT_CRITERIA = "opticsCkCriteria";
    private static final String PARAM_WIPER_MALFUNCTIONED = "wiperWarning";

    /**
     * Keys under which each column list is handed to the custom data source; they correspond to
     * field names in the design.
     */
    private static final String VAR_SENSOR_NAME = "sensorName";
    private static final String VAR_AVG_VALUE = "averageValue";
    private static final String VAR_STD_DEV_VALUE = "standardDev";
    private static final String VAR_REF_VALUE = "referenceValue";
    private static final String VAR_PASSED = "passed";


    /**
     * %d only accepts integer types, so the Fl/Ntu getters must return integral values or
     * String.format throws at construction.
     */
    private static final String OPTICS_SENSOR_VALUE_FORMAT = "%d";
    /**
     * Three decimals, e.g. 1.23456 becomes "1.235".
     */
    private static final String OPTICS_STD_DEV_FORMAT = "%.3f";

    /**
     * Compiled once in the constructor and reused by every createReport call.
     */
    private JasperReport opticsReferenceCheckReport; 
    
    private Boolean checkPassed;
    private String instrSerialNumber;
    private String instrFirmwareRev;
    private String hcoSerialNumber;
    private String capSerialNumber;
    private String reportNotes;
    private Double percentCriteria;
    private Boolean wiperMalfunctioned;
    
    /**
     * Parallel columns where index i is one sensor. Names follow HCOSensors.values() order, while
     * the value lists are filled in the fixed order Fl1, Fl2, Fl3, Ntu1, Ntu2, Ntu3, so rows line
     * up only if the enum is declared in that order.
     */
    private ArrayList<String> sensorNameList = new ArrayList<>();
    private ArrayList<String> averageValueList = new ArrayList<>();
    private ArrayList<String> standardDevList = new ArrayList<>();
    private ArrayList<String> referenceValueList = new ArrayList<>();
    private ArrayList<String> sensorPassedList = new ArrayList<>();

    public OpticsReferenceCheckReport(OpticsCheckValues avgValues,
            OpticsCheckValues referenceValues, OpticsStatsValues statsValues,
            HashMap<HCOSensors, Boolean> sensorsPassed,
            String instrSerialNumber, String instrFirmwareRev,
            String hcoSerialNumber, String reportNotes, double percentCriteria,
            boolean wiperMalfunctioned) throws SharedCoreException {
        this.instrSerialNumber = instrSerialNumber;
        this.instrFirmwareRev = instrFirmwareRev;
        this.hcoSerialNumber = hcoSerialNumber;
        // The cap serial number is taken from the reference values, not passed in separately.
        this.capSerialNumber = referenceValues.getCapSerialNumber();
        this.reportNotes = reportNotes;
        // The overall verdict is read from avgValues and is not recomputed from sensorsPassed.
        this.checkPassed = avgValues.getReferenceCheckPassed();
        this.percentCriteria = percentCriteria;
        this.wiperMalfunctioned = wiperMalfunctioned;

        for (HCOSensors sensor : HCOSensors.values()) {
            this.sensorNameList.add(sensor.toString());
            // The map must hold an entry for every sensor; a missing key returns null, and
            // unboxing it for the ternary throws NullPointerException.
            this.sensorPassedList.add(sensorsPassed.get(sensor) ? "Passed" : "Failed");
        }

        this.averageValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, avgValues.getFl1()));
        this.averageValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, avgValues.getFl2()));
        this.averageValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, avgValues.getFl3()));
        this.averageValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, avgValues.getNtu1()));
        this.averageValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, avgValues.getNtu2()));
        this.averageValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, avgValues.getNtu3()));

        this.referenceValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, referenceValues.getFl1()));
        this.referenceValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, referenceValues.getFl2()));
        this.referenceValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, referenceValues.getFl3()));
        this.referenceValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, referenceValues.getNtu1()));
        this.referenceValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, referenceValues.getNtu2()));
        this.referenceValueList.add(String.format(OPTICS_SENSOR_VALUE_FORMAT, referenceValues.getNtu3()));

        // Standard deviations come from the separate stats object, in the same sensor order as the
        // averages.
        this.standardDevList.add(String.format(OPTICS_STD_DEV_FORMAT, statsValues.getFl1StdDev()));
        this.standardDevList.add(String.format(OPTICS_STD_DEV_FORMAT, statsValues.getFl2StdDev()));
        this.standardDevList.add(String.format(OPTICS_STD_DEV_FORMAT, statsValues.getFl3StdDev()));
        this.standardDevList.add(String.format(OPTICS_STD_DEV_FORMAT, statsValues.getNtu1StdDev()));
        this.standardDevList.add(String.format(OPTICS_STD_DEV_FORMAT, statsValues.getNtu2StdDev()));
        this.standardDevList.add(String.format(OPTICS_STD_DEV_FORMAT, statsValues.getNtu3StdDev()));
        
        // Build the Jasper report
        InputStream reportStream = getClass().getResourceAsStream(RESOURCE_PACKAGE + REPORT_DESIGN_FILE);
        // Loading and compiling happen eagerly, so a missing or invalid design surfaces here
        // rather than at save time.
        try {            
            JasperDesign jasperDesign = JRXmlLoader.load(reportStream);            
            this.opticsReferenceCheckReport = JasperCompileManager.compileReport(jasperDesign);
        } catch(JRException jrEx) {
            Object[] evtParams = {"Optics Reference Check"};
            // Any Jasper failure is wrapped with message M6660 and tagged with the report name for
            // the event log.
            throw new SBE37Exception(LogMessage.M6660, evtParams, jrEx); 
        }        
    }
    
    /**
     * Builds a fresh filled report from the stored fields each time it is called; it does not
     * change any field.
     */
    private JasperPrint createReport() throws SBE37Exception {
        EventLog.instance().trace("Entering method createReport", "HydroCAT-EP"); 
        
        // Map to hold Jasper report parameters
        HashMap<String, Object> reportParams = new HashMap<String, Object>();
        // Dates in the report are rendered in the user's preferred time zone instead of the JVM
        // default.
        reportParams.put(JRParameter.REPORT_TIME_ZONE, SharedUiUtil.getPreferredTimeZone());
        reportParams.put(PARAM_LOGO_FILE_NAME, COMPANY_LOGO_FNAME);  
        reportParams.put(PARAM_TITLE, REPORT_TITLE);  
        reportParams.put(PARAM_SERNUM, instrSerialNumber);
        reportParams.put(PARAM_HCO_SERNUM, hcoSerialNumber);  
        reportParams.put(PARAM_CAP_SERNUM, capSerialNumber);  
        reportParams.put(PARAM_FWREV, instrFirmwareRev);      
        reportParams.put(PARAM_NOTES, reportNotes);
        reportParams.put(PARAM_PASSED, this.checkPassed);
        reportParams.put(PARAM_PERCENT_CRITERIA, this.percentCriteria);
        // The warning parameter is only set when the wiper malfunctioned; otherwise it is absent
        // and the design receives null.
        if(wiperMalfunctioned) {
            reportParams.put(PARAM_WIPER_MALFUNCTIONED, WIPER_MALFUNCTION_MSG);
        }

        // Five single-entry maps, each carrying one whole column under its field key, wrapped in
        // the custom data source.
        Collection<HashMap<String, List<String>>> collection = new ArrayList<>();

        HashMap<String, List<String>> dataMap = new HashMap<>();
        dataMap.put(VAR_SENSOR_NAME, this.sensorNameList);
        collection.add(dataMap);

        dataMap = new HashMap<>();
        dataMap.put(VAR_AVG_VALUE, this.averageValueList);
        collection.add(dataMap);

        dataMap = new HashMap<>();
        dataMap.put(VAR_STD_DEV_VALUE, this.standardDevList);
        collection.add(dataMap);

        dataMap = new HashMap<>();
        dataMap.put(VAR_REF_VALUE, this.referenceValueList);
        collection.add(dataMap);

        dataMap = new HashMap<>();
        dataMap.put(VAR_PASSED, this.sensorPassedList);
        collection.add(dataMap);

        HcatEpCustomDataSource opticsReferenceCheckReportData = new HcatEpCustomDataSource(collection);
        JasperPrint reportPrint;
        try {
            // Combines the compiled layout, header parameters and column data. Failure is wrapped
            // as M6661, and success is logged as M1006.
            reportPrint = JasperFillManager.fillReport(this.opticsReferenceCheckReport, reportParams, opticsReferenceCheckReportData);
            EventLog.instance().info(com.drarelia.coastal.hcat_ep.util.LogMessage.M1006, "HydroCAT-EP");
        } catch(JRException jrEx) {
            Object[] evtParams = {"Optics Reference Check"};
            throw new SBE37Exception(LogMessage.M6661, evtParams, jrEx); 
        }
        return reportPrint;
    } 

    /**
     * Each call refills the report through createReport and then writes the PDF to the file's
     * absolute path, overwriting the target if the export succeeds.
     */
    public void saveAsPDF(File pdfFile) throws SBE37Exception {
        JasperPrint report = this.createReport();
        try {
            JasperExportManager.exportReportToPdfFile(report, pdfFile.getAbsolutePath());
            String []params = {pdfFile.getAbsolutePath()};
            // The written path is logged with M1004 so the output location appears in the event
            // log.
            EventLog.instance().info(com.drarelia.coastal.hcat_ep.util.LogMessage.M1004, "HydroCAT-EP", params);
        } catch(JRException jrEx) {
              // An export failure is wrapped as M6665 without event parameters, so the file path
              // is not included in that message.
              throw new SBE37Exception(LogMessage.M6665, jrEx);
        }
    }
}
