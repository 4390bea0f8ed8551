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
import com.drarelia.coastal.sbe37.ui.deployment.BatteryEnduranceBean;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentOperatingMode;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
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
 * Printable Deployment Report for HydroCAT instrument data acquisition
 * 
 */
public class DeploymentReport {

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
    private static final String DEPLOYMENT_DESIGN_FILE = "DeploymentReport.jrxml";

    /*
     * Report parameters and dataSources
     */
    /**
     * Company logo name parameter tag
     */
    private static final String PARAM_LOGO_FILE_NAME = "CompanyLogoFileName";

    /**
     * Matches the JasperReports built-in time zone parameter name, so the fill formats dates in
     * the preferred zone instead of the JVM default.
     */
    private static final String PARAM_TIME_ZONE = "REPORT_TIME_ZONE";

    /**
     * Parameter keys must equal the parameter names declared in the report design. The fill
     * ignores a key the design does not declare, and a declared parameter left out gets no value.
     */
    private static final String PARAM_INSTR_TYPE = "InstrType";

    private static final String PARAM_TITLE = "ReportTitle";

    private static final String PARAM_SERNUM = "SerialNumber";

    private static final String PARAM_OPERATOR = "Operator";

    private static final String PARAM_COMMENT = "Comment";

    /**
     * Parameters exclusive to Deployment Report
     */
    protected static final String PARAM_DEPLOY_INTERVAL = "DeployInterval";

    protected static final String PARAM_DEPLOY_DEPTH = "DeployDepth";

    protected static final String PARAM_DEPLOY_TEMP = "DeployTemp";

    protected static final String PARAM_BATT_CAPACITY = "BattCapacity";

    protected static final String PARAM_BATT_ENDURANCE = "BattEndurance";

    /*
     * Data source field tags
     */
    private static final String FIELD_SETTINGS = "settings";

    /**
     * Field tags are the keys of the four single-entry maps handed to the data source in
     * createReport, one tag per map.
     */
    private static final String FIELD_SET_VALUES = "setValues";

    private static final String FIELD_ANCILLARY = "ancillary";

    private static final String FIELD_ANC_VALUES = "ancValues";

    /**
     * Supplies the deployment and battery figures read in setDeploymentEnduranceParameters, so it
     * must be set before any report is created.
     */
    protected BatteryEnduranceBean enduranceBean;

    /**
     * Compiled once in the constructor and reused by every fill.
     */
    private JasperReport deploymentReport;

    protected InstrumentType instrType;

    private AncillaryBean ancillaryBean;

    protected SettingsBean settingsBean;

    private String operator;

    private String comments;

    /**
     * DeploymentReport constructor
     * 
     * @param ancillaryBean
     *            Instrument Ancillary bean
     * @param settingsBean
     *            instrument Settings bean 
     * @param enduranceBean
     *            Battery endurance bean data
     * @param operator
     *            Operator name
     * @param comments
     *            Operator report comments
     * @throws SharedCoreException
     *             thrown when the report design cannot be loaded or compiled
     */
    public DeploymentReport(AncillaryBean ancillaryBean,SettingsBean settingsBean,
            BatteryEnduranceBean enduranceBean, String operator, String comments) throws SharedCoreException {

        this.ancillaryBean = ancillaryBean;
        this.settingsBean = settingsBean;
        this.enduranceBean = enduranceBean;
        this.operator = operator;
        this.comments = comments;
        // Fixed to HYDROCAT. Its text prefixes the report title and fills the instrument type
        // parameter.
        instrType = InstrumentType.HYDROCAT;
        // The leading slash makes the path absolute from the classpath root. A missing resource
        // yields a null stream here rather than an exception.
        InputStream reportStream = getClass().getResourceAsStream(RESOURCE_PACKAGE + DEPLOYMENT_DESIGN_FILE);
        try {
            // Loading and compiling here makes a bad design fail at construction, before any data
            // is gathered. After that, each saveAsPDF call only fills and exports.
            JasperDesign jasperDesign = JRXmlLoader.load(reportStream);
            deploymentReport = JasperCompileManager.compileReport(jasperDesign);
        } catch (JRException jrEx) {
            // Names this report in the load/compile failure message M6660, which the other reports
            // share.
            Object[] evtParams = { "Deployment" };
            throw new SBE37Exception(LogMessage.M6660, evtParams, jrEx);
        }
    }
    
    /**
     * Creates a TreeMap of the component and setting fields, addressed by enum
     * integer position
     * 
     * @param operatingMode DeploymentOperatingMode AUTONOMOUS or POLLED
     * @param ancillary Instrument Ancillary bean
     * @return TreeMap<Integer, String> Field map keyed by integer position
     */
    protected TreeMap<Integer, String> createInstrumentSettingFieldMap(DeploymentOperatingMode operatingMode, AncillaryBean ancillary) {

        // Any mode other than AUTONOMOUS counts as non-autonomous. A null mode throws
        // NullPointerException.
        boolean isAutoDeployment = operatingMode.equals(DeploymentOperatingMode.AUTONOMOUS);

        /*
         * Retreive setting fields from settingsBean and return
         */
        return settingsBean.getReportFields(ancillary, isAutoDeployment);
    }
    
    /**
     * Creates a TreeMap of the component get fields -- index are the integer
     * equivalent of the enums that define the Component in SettingsBean
     * 
     * @param operatingMode DeploymentOperatingMode AUTONOMOUS or POLLED
     * @param ancillary Instrument Ancillary bean
     * @return TreeMap of values keyed by integer
     */
    protected TreeMap<Integer, String> createInstrumentSettingValueMap(DeploymentOperatingMode operatingMode, AncillaryBean ancillary) {

        // The flag is derived the same way as for the field map, so setting labels and values
        // describe the same mode.
        boolean isAutoDeployment = operatingMode.equals(DeploymentOperatingMode.AUTONOMOUS);

        /*
         * Retreive setting values from settingsBean and return
         */
        return settingsBean.getReportValues(ancillary, isAutoDeployment);
    }

    /**
     * Loads report into memory
     * 
     * @param operatingMode DeploymentOperatingMode AUTONOMOUS or POLLED
     * @param reportTitle Deployment report title
     * @return JasperPrint JasperReports configuration object ready for export
     * @throws SBE37Exception Thrown when the report cannot be filled
     */
    private JasperPrint createReport(DeploymentOperatingMode operatingMode, String reportTitle) throws SBE37Exception {

        EventLog.instance().trace("Entering method createReport", "HydroCAT");

        // Gives one decimal place and at least one integer digit, rounded half-even, with the
        // default locale's separator. For example, 12.345 gives "12.3", 0.25 gives "0.2" and 0.04
        // gives "0.0".
        DecimalFormat decFormat = new DecimalFormat("#0.0");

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
         * Set Deployment and endurance parameters
         */
        setDeploymentEnduranceParameters(summaryParams, decFormat);

        /*
         * Setup TreeMaps of text values for each of the four data fields -
         * setting fields, setting values, ancillary fields and ancillary values
         */
        Collection<HashMap<String, TreeMap<Integer, String>>> collection = new ArrayList<HashMap<String, TreeMap<Integer, String>>>();
        // Each of the four maps holds exactly one entry. They are added in the order settings,
        // setting values, ancillary fields, ancillary values.
        HashMap<String, TreeMap<Integer, String>> dataMap = new HashMap<String, TreeMap<Integer, String>>();
        // Fields and values both come from settingsBean with the same mode and ancillary bean.
        // TreeMap iterates their integer keys in ascending order.
        TreeMap<Integer, String> settingFields = createInstrumentSettingFieldMap(operatingMode, ancillaryBean);
        dataMap.put(FIELD_SETTINGS, settingFields);
        collection.add(dataMap);
        // A fresh map is needed each time. Reusing one instance would leave the collection holding
        // four references to the same map, each with all four keys.
        dataMap = new HashMap<String, TreeMap<Integer, String>>();
        TreeMap<Integer, String> settingValues = createInstrumentSettingValueMap(operatingMode, ancillaryBean);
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
         * Fill the report from the collected data
         */
        SummaryReportCustomDataSource customData = new SummaryReportCustomDataSource(collection);

        JasperPrint reportPrint;
        try {
            reportPrint = JasperFillManager.fillReport(deploymentReport, summaryParams, customData);
        } catch (JRException jrEx) {
            Object[] evtParams = { "Deployment" };
            throw new SBE37Exception(LogMessage.M6661, evtParams, jrEx);
        }
        return reportPrint;
    }
    
    /**
     * loads deployment and endurance data parameters
     * 
     * @param summaryParams Report parameters map
     * @param decFormat Number format for the parameter values
     */
    protected void setDeploymentEnduranceParameters(HashMap<String, Object> summaryParams, DecimalFormat decFormat) {
        /*
         * Pump activation parameters only loaded when adaptive pump control
         * is enabled
         */
        if (settingsBean.isAdaptivePumpControl()) {
            // Temperature and depth are set only with adaptive pump control. Otherwise these keys
            // are absent and the design receives no value for them.
            summaryParams.put(PARAM_DEPLOY_TEMP, decFormat.format(enduranceBean.getDeploymentTemperature()));
            summaryParams.put(PARAM_DEPLOY_DEPTH, decFormat.format(enduranceBean.getDeploymentDepth()));
        }
        // The interval is turned into text by concatenation, not by decFormat, so it appears in
        // its plain default text form.
        summaryParams.put(PARAM_DEPLOY_INTERVAL, "" + enduranceBean.getDeploymentSampleInterval());
        summaryParams.put(PARAM_BATT_CAPACITY, decFormat.format(enduranceBean.getBatteryCapacity()));
        summaryParams.put(PARAM_BATT_ENDURANCE, decFormat.format(enduranceBean.getBatteryEndurance()));
    }

    /**
     * Exports the printed report to PDF
     * 
     * @param pdfFile
     *            pdf file
     * @param reportTitle
     *            Deployment report title
     * @param operatingMode
     *            DeploymentOperatingMode AUTONOMOUS or POLLED
     * @throws SBE37Exception
     *             Thrown when print operation cannot finish successfully
     */
    public void saveAsPDF(File pdfFile, String reportTitle, DeploymentOperatingMode operatingMode) throws SBE37Exception {

        /*
         * Pass DeploymentOperatingMode to report creation
         */
        JasperPrint report = createReport(operatingMode, reportTitle);
        try {
            // Only export failures are reported as M6665 here. A fill failure inside createReport
            // propagates as its own M6661 exception.
            JasperExportManager.exportReportToPdfFile(report, pdfFile.getAbsolutePath());
        } catch (JRException jrEx) {
            throw new SBE37Exception(LogMessage.M6665, jrEx);
        }
    }
}
