/*
 * Builds a two-part pH calibration PDF with JasperReports. The constructor turns the fitted
 * coefficients and each calibration standard into formatted strings held in parallel lists,
 * flattens the calibration history into three rows per past calibration, and compiles both report
 * designs from classpath resources. saveAsPDF calls createReport, which fills the history section
 * first so that its page count can be passed to the main report. It then fills the main report and
 * returns both prints, main first, and the exporter writes them into one file. The data lists are
 * filled only in the constructor, while calHistoryReportPages is overwritten on every createReport
 * call.
 */
package com.drarelia.coastal.hcat_ep.report;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.LogMessage;
import com.satlantic.shared.util.SharedCoreException;
import com.satlantic.shared.util.SharedUiUtil;
import com.drarelia.coastal.hcat_ep.calibration.PHCalStandard;
import com.drarelia.coastal.hcat_ep.calibration.PHCalibration;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;
import com.drarelia.coastal.hcat_ep.pHCalibration.PhCalibration;
import com.drarelia.coastal.hcat_ep.ui.HcatEpInstaller;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.openide.util.NbBundle;

/**
 * Associates calibration functions with generating calibration PDF reports.
 */
public class PHCalibrationReport {
	/**
	 * Both titles are looked up in the class's message bundle by key, once, when the class loads.
	 */
	private static final String REPORT_TITLE =
		NbBundle.getMessage(PHCalibrationReport.class, "PHCalibrationReport.1");
	private static final String HISTORY_REPORT_TITLE =
			NbBundle.getMessage(PHCalibrationReport.class, "PHCalibrationReport.2");
	/**
	 * The logo file name is read once when the class loads and goes to both sections as the same
	 * parameter.
	 */
	private static final String COMPANY_LOGO_FNAME =
		HcatEpInstaller.getAppCompanyLogoFn();
	/**
	 * Prefixed to each design file name to form an absolute classpath resource path for
	 * getResourceAsStream.
	 */
	private static final String RESOURCE_PACKAGE =
		"/com/drarelia/coastal/hcat_ep/resources/";
	private static final String REPORT_DESIGN_FILE =
		"PHCalibrationReport.jrxml";
	private static final String HISTORY_REPORT_DESIGN_FILE =
			"PHCalibrationHistorySection.jrxml";
	/**
	 * Holds only until createReport replaces it with the history page count plus one.
	 */
	private static final int DEF_HISTORY_REPORT_PAGES = 1;
	/**
	 * One of these two strings is stored per standard, depending on that standard's residual
	 * check.
	 */
	private static final String PASSED_STRING = "Passed";
	private static final String FAILED_STRING = "Failed";
	
	
	/**
	 * JasperReports matches these keys by name against the parameters declared in the report
	 * designs, so renaming one silently leaves that report parameter unset.
	 */
	private static final String PARAM_LOGO_FILE_NAME = "CompanyLogoFileName";
	/**
	 * REPORT_TIME_ZONE is the JasperReports built-in parameter name that sets the time zone used
	 * when filling.
	 */
	private static final String PARAM_TIME_ZONE = "REPORT_TIME_ZONE";
	private static final String PARAM_PH_SERNUM = "pHSerialNumber";
	private static final String PARAM_TITLE = "ReportTitle";
	private static final String PARAM_SERNUM = "SerialNumber";
	private static final String PARAM_FWREV = "FirmwareRev";
	private static final String PARAM_NOTES = "Notes";
	private static final String PARAM_PASSED = "calPassed";
	private static final String PARAM_OFFSET = "offsetValue";
	private static final String PARAM_SLOPE = "slopeValue";
	private static final String PARAM_RESIDUAL_THRESHOLD = "residualThreshold";
	private static final String PARAM_PAGE_TOTAL = "pageTotal";
	
	/**
	 * For example, a temperature of 25.04 formats as "25.0" and a pH of 7.006 as "7.01".
	 */
	private static final String TEMPERATURE_FORMAT = "%.1f";
	private static final String PH_FORMAT = "%.2f";
	private static final String ADC_COUNTS_FORMAT = "%d";
	private static final String MILLIVOLTS_FORMAT = "%.1f";
	private static final String RESIDUALS_FORMAT = "%.3f";
	/**
	 * Width 7 with four decimals pads short values, so a slope of 0.98765 becomes " 0.9877" with
	 * one leading space.
	 */
	private static final String SLOPE_FORMAT = "%7.4f";
	private static final String OFFSET_FORMAT = "%7.4f";
	private static final String SETTLING_TIME_FORMAT = "%d";
	
	/**
	 * History slope, offset and temperature strings are reparsed and shown with four decimals,
	 * e.g. "1.234567" becomes "1.2346".
	 */
	private static final String CAL_HIST_NUMBER_FORMAT = "%.4f";
	/**
	 * History values containing this substring are copied through as text rather than parsed,
	 * since they cannot be formatted as numbers.
	 */
	private static final String NOT_A_NUM = "nan";
	
	//Standard buffer pH values
	private static final String [] BUFFER_PH = {"4.0", "7.0", "10.0"};
	/**
	 * Compiled once in the constructor and reused by every fill, so repeated saves skip
	 * recompiling.
	 */
	private JasperReport pHCalibrationReport;
	private JasperReport phCalHistoryReport;
	/**
	 * Passed to the main report as its page total.
	 */
	private int calHistoryReportPages = DEF_HISTORY_REPORT_PAGES;
	private String instrSerialNumber;
	private String instrFirmwareRev;
	private String pHSerialNumber;
	/**
	 * Put into the main report parameters unchanged, so a null here reaches the report as null.
	 */
	private Boolean passed;
	private String offset;
	private String slope;
	private String reportNotes;
	/**
	 * Iterated by the for-each in setupCalibrationHistoryInfo, so a null collection throws
	 * NullPointerException from the constructor.
	 */
	private Collection<PhCalibration> calHistory; 
	
	/**
	 * One entry per calibration standard, in the order of the constructor's array, so index n in
	 * every list describes the same standard.
	 */
	private ArrayList<String> temperatureList = new ArrayList<String>();
	private ArrayList<String> pHStandardList = new ArrayList<String>();
	private ArrayList<String> adcCountsList = new ArrayList<String>();
	private ArrayList<String> milliVoltsList = new ArrayList<String>();
	private ArrayList<String> settlingTimesList = new ArrayList<String>();
	private ArrayList<String> residualsList = new ArrayList<String>();
	private ArrayList<String> residualsPassedList = new ArrayList<String>();
	//Calibration history lists start here...
	private ArrayList<String> historyTimeStampList = new ArrayList<String>();
	/**
	 * Each past calibration adds exactly three entries to every history list, one per buffer,
	 * keeping the lists the same length.
	 */
	private ArrayList<String> historySlopeList = new ArrayList<String>();
	private ArrayList<String> historyOffsetList = new ArrayList<String>();
	private ArrayList<String> historyBufferPHList = new ArrayList<String>();
	private ArrayList<String> historyCountsList = new ArrayList<String>();
	private ArrayList<String> historyTemperatureList = new ArrayList<String>();
	private ArrayList<String> historySettlingTimeList = new ArrayList<String>();
	
	/**
	 * Constructor
	 * 
	 * @param pHCoefs Result of calibration calculation
	 * @param phCalStandardInfo Info from all calibration standards
	 * @param phCalPassed Did calibration pass?
	 * @param ancBean Record from the sea bird instrument (hcat)
	 * @param pHSerialNumber pH Serial number for the instrument calibrated
	 * @param reportNotes User entered text
	 * @param calHistory Previous calibrations for the history section
	 * @throws SharedCoreException 
	 */
	public PHCalibrationReport(PHCoefficients pHCoefs, 
							   PHCalStandard[] phCalStandardInfo,
							   Boolean phCalPassed,
							   AncillaryBean ancBean,
							   String pHSerialNumber,
							   String reportNotes, 
							   Collection<PhCalibration> calHistory)
							   throws SharedCoreException {
		// ancBean is dereferenced at once, so it must not be null.
		this.instrSerialNumber = ancBean.getSerialNumber();
		this.instrFirmwareRev = ancBean.getFirmwareRev();
		this.pHSerialNumber = pHSerialNumber;
		this.reportNotes = reportNotes;
		passed = phCalPassed;
		// Slope and offset are formatted here, so the report receives fixed-width strings rather
		// than numbers.
		offset = String.format(OFFSET_FORMAT, pHCoefs.getOffset());
		slope = String.format(SLOPE_FORMAT, pHCoefs.getSlope());
		this.calHistory = calHistory;
		
		// Each standard adds exactly one entry to each of the seven lists; an empty array leaves
		// them all empty and the main table gets no rows.
		for (PHCalStandard pHCalStandard : phCalStandardInfo) {
			temperatureList.add(String.format(
					TEMPERATURE_FORMAT, pHCalStandard.getTempC()));
			pHStandardList.add(String.format(
					PH_FORMAT, pHCalStandard.getPh()));
			adcCountsList.add(String.format(
					ADC_COUNTS_FORMAT, pHCalStandard.getPhRawCounts()));
			// Millivolts are not stored on the standard; they are derived from its raw counts
			// through PHCalibration's conversion.
			milliVoltsList.add(String.format(MILLIVOLTS_FORMAT,
					PHCalibration.pHCounts2MilliVolts(
							pHCalStandard.getPhRawCounts())));
			settlingTimesList.add(String.format("%d", 
					pHCalStandard.getSettlingTime()));
			residualsList.add(String.format(
					RESIDUALS_FORMAT, pHCalStandard.getResidual()));
			// Records the standard's own residual result, while the 0.05 threshold sent to the
			// report is only a displayed parameter.
			residualsPassedList.add(pHCalStandard.isResidualPassed() ? 
					PASSED_STRING : FAILED_STRING);
		}
		// Runs before the designs are compiled, so bad history text, such as a slope that is
		// neither numeric nor contains "nan", throws NumberFormatException from Double.valueOf
		// before any compile work.
		setupCalibrationHistoryInfo();
		
		//Get the calibration report input streams
		InputStream phCalReportStream = getClass().getResourceAsStream(
				RESOURCE_PACKAGE + REPORT_DESIGN_FILE);
		//and the calibration history report input streams
		InputStream phCalHistoryReportStream = getClass().getResourceAsStream(
			RESOURCE_PACKAGE + HISTORY_REPORT_DESIGN_FILE);

		// Either design failing to load or compile is rethrown as SBE37Exception with M6660, and
		// no report object is constructed.
		try {
			//Setup the main pH calibration report
			JasperDesign jasperDesign = JRXmlLoader.load(phCalReportStream);
			pHCalibrationReport = JasperCompileManager.compileReport(jasperDesign);
			EventLog.instance().debug(
					"Main pH calibration Report compiled", "HydroCAT-EP");
			//Compile the calibration history section
			jasperDesign = JRXmlLoader.load(phCalHistoryReportStream);
			phCalHistoryReport = JasperCompileManager.compileReport(jasperDesign);
			EventLog.instance().debug(
					"Main pH calibration history Report compiled", "HydroCAT-EP");
		} catch (JRException jrEx) {
			// The event parameter names the report kind for the logged message.
			Object evtParams[] = {"pH Calibration"};
			throw new SBE37Exception(LogMessage.M6660, evtParams, jrEx);
		}
	}
	
	/**
	 * Prepare the calibration history data lists for the report
	 */
	private void setupCalibrationHistoryInfo() {
		//Collection of calibrations
		for(PhCalibration phCal : calHistory) {
			//Loop over the three buffer solutions for each calibration
			for(int i = 0; i < 3; i++) {
				// Rows 1 and 2 of each group keep these empty strings, so the date, slope and
				// offset print only on the first buffer row.
				String timeStampStr = "";
				String slopeStr = "";
				String offsetStr = "";
				//Only collect slope, offset, and timestamp on first iteration
				if(i==0) {
					timeStampStr = phCal.getTimeStamp();
					// A numeric slope such as "0.98765" is reparsed and stored as "0.9877"; one
					// containing "nan" is copied as is.
					if(!phCal.getSlope().contains(NOT_A_NUM)) {
						double slp = Double.valueOf(phCal.getSlope());
						slopeStr = String.format(CAL_HIST_NUMBER_FORMAT, slp);
					}
					else {
						slopeStr = phCal.getSlope();
					}
					if(!phCal.getOffset().contains(NOT_A_NUM)) {
						double offst = Double.valueOf(phCal.getOffset());
						offsetStr = String.format(CAL_HIST_NUMBER_FORMAT, offst);
					}
					else {
						offsetStr = phCal.getOffset();
					}
				}
				// All four lists receive one entry per row even when it is empty, so row positions
				// stay aligned across lists.
				historyTimeStampList.add(timeStampStr);
				historySlopeList.add(slopeStr);
				historyOffsetList.add(offsetStr);
				// The row index selects the buffer label: 0 gives "4.0", 1 gives "7.0" and 2 gives
				// "10.0".
				historyBufferPHList.add(BUFFER_PH[i]);
				
				String counts = ""; 
				String temperature = "";
				String settlingTime = "";
				// The row index picks the pH 4, 7 or 10 getters; counts and settling time are
				// copied as text, and only temperature is reformatted.
				switch(i) {
					case 0:
						counts = phCal.getpH4Counts();
						if(!phCal.getpH4Temp().contains(NOT_A_NUM)) {
							double tmp = Double.valueOf(phCal.getpH4Temp());
							temperature = String.format(CAL_HIST_NUMBER_FORMAT, tmp);
						}
						else {
							temperature = phCal.getpH4Temp();
						}
						settlingTime = phCal.getpH4SettlingTime();
						break;
					case 1:
						counts = phCal.getpH7Counts();
						if(!phCal.getpH7Temp().contains(NOT_A_NUM)) {
							double tmp = Double.valueOf(phCal.getpH7Temp());
							temperature = String.format(CAL_HIST_NUMBER_FORMAT, tmp);
						}
						else {
							temperature = phCal.getpH7Temp();
						}
						settlingTime = phCal.getpH7SettlingTime();
						break;
					case 2:
						counts = phCal.getpH10Counts();
						if(!phCal.getpH10Temp().contains(NOT_A_NUM)) {
							double tmp = Double.valueOf(phCal.getpH10Temp());
							temperature = String.format(CAL_HIST_NUMBER_FORMAT, tmp);
						}
						else {
							temperature = phCal.getpH10Temp();
						}
						settlingTime = phCal.getpH10SettlingTime();
						break;
					// Cannot be reached because the loop limits i to 0 through 2, so the values
					// stay empty.
					default:
						//Bad day in singularity if we get here
				}
				// Appended after the switch so every row adds one counts, temperature and settling
				// entry, in step with the lists above.
				historyCountsList.add(counts);
				historyTemperatureList.add(temperature);
				historySettlingTimeList.add(settlingTime);
			}
		}
	}
	
	/**
	 * Create the section of calibration history
	 * 
	 * @param calHistoryReport
	 * @return the calibration report 
	 * @throws SBE37Exception 
	 */
	private JasperPrint createCalibrationHistoryReport(JasperReport calHistoryReport)
		throws SBE37Exception {
		// The history section gets only header parameters: time zone, logo, title and the two
		// serial numbers plus firmware.
		HashMap<String, Object> reportParams = new HashMap<String, Object>();

		reportParams.put(PARAM_TIME_ZONE, SharedUiUtil.getPreferredTimeZone());
		reportParams.put(PARAM_LOGO_FILE_NAME, COMPANY_LOGO_FNAME);
		reportParams.put(PARAM_TITLE, HISTORY_REPORT_TITLE);
		reportParams.put(PARAM_SERNUM, instrSerialNumber);
		reportParams.put(PARAM_FWREV, instrFirmwareRev);
		reportParams.put(PARAM_PH_SERNUM, pHSerialNumber);

		// The Custom JR Data Source will traverse this collection of maps
		// to populate the data fields
		Collection<HashMap<String, List<String>>> collection = new ArrayList<HashMap<String, List<String>>>();
		// The specific keys (like a JavaBean's property name) are defined
		// in the report layout. They are sort of arbitrary, yet must match
		// on report fields
		HashMap<String, List<String>> dataMap = new HashMap<String, List<String>>();
		// Keys for Section 1
		dataMap.put("dateTime", historyTimeStampList);
		// Each list goes in its own single-key map, so the collection holds seven maps in a fixed
		// order.
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("slope", historySlopeList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("offset", historyOffsetList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("bufferPH", historyBufferPHList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("historyADCounts", historyCountsList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("historyTemperature", historyTemperatureList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("historySettlingTimes", historySettlingTimeList);
		collection.add(dataMap);
		
		
		// The data source is built over the seven maps; the design's field names must equal the
		// keys used here.
		HcatEpCustomDataSource customDataSource = 
			new HcatEpCustomDataSource(collection);
		
		try {
			// Fill errors are rethrown as SBE37Exception with M6661.
			JasperPrint jasperPrint = 
				JasperFillManager.fillReport(
					calHistoryReport, reportParams, customDataSource);
			return jasperPrint;
		} catch (JRException jrEx) {
			Object evtParams[] = {"pH Calibration Report"};
			throw new SBE37Exception(LogMessage.M6661, evtParams, jrEx);
		}
		
	}
	/**
	 * Create report
	 * 
	 * @return the pH calibration report 
	 * @throws SBE37Exception 
	 */
	private List<JasperPrint> createReport() throws SBE37Exception {
		EventLog.instance().trace(
				"Entering method createReport", "HydroCAT-EP");
		//Append the calibration history section to the main report
		JasperPrint phCalHistoryPrint = 
			createCalibrationHistoryReport(phCalHistoryReport);
		// The history is filled before the main report because the main report needs this total;
		// for example, a two-page history gives 3.
		calHistoryReportPages = phCalHistoryPrint.getPages().size() + 1;
		HashMap<String, Object> reportParams = new HashMap<String, Object>();

		reportParams.put(PARAM_TIME_ZONE, SharedUiUtil.getPreferredTimeZone());
		reportParams.put(PARAM_LOGO_FILE_NAME, COMPANY_LOGO_FNAME);
		reportParams.put(PARAM_TITLE, REPORT_TITLE);
		reportParams.put(PARAM_SERNUM, instrSerialNumber);
		reportParams.put(PARAM_FWREV, instrFirmwareRev);
		reportParams.put(PARAM_PH_SERNUM, pHSerialNumber);
		reportParams.put(PARAM_NOTES, reportNotes);
		reportParams.put(PARAM_PASSED, passed);
		reportParams.put(PARAM_OFFSET, offset);
		reportParams.put(PARAM_SLOPE, slope);
		// The residual threshold is a fixed 0.05, autoboxed to a Double parameter.
		reportParams.put(PARAM_RESIDUAL_THRESHOLD, 0.05);
		// Autoboxed to an Integer parameter.
		reportParams.put(PARAM_PAGE_TOTAL, calHistoryReportPages);
		
		// The Custom JR Data Source will traverse this collection of maps
		// to populate the data fields
		Collection<HashMap<String, List<String>>> collection = 
			new ArrayList<HashMap<String, List<String>>>();
		
		// The specific keys (like a JavaBean's property name) are defined
		// in the report layout. They are sort of arbitrary, yet must match
		// on report fields
		HashMap<String, List<String>> dataMap = new HashMap<String, List<String>>();
		// Keys for Section 1
		dataMap.put("instrTemperatureValue", temperatureList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("bufferPhValue", pHStandardList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("instrOutputValue", adcCountsList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("instrOutputMillivolts",  milliVoltsList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("pHResiduals",  residualsList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("settlingTimes",  settlingTimesList);
		collection.add(dataMap);
		dataMap = new HashMap<String, List<String>>();
		dataMap.put("residualPassFail",  residualsPassedList);
		collection.add(dataMap);
		
		HcatEpCustomDataSource phCalibrationReportData = 
			new HcatEpCustomDataSource(collection);

		//Use a list to make multiple reports look like a single one
		List<JasperPrint> reportPrintList = new ArrayList<JasperPrint>();
		
		// A fill failure here throws before anything is added to the list, so no partial list is
		// returned.
		try {
			JasperPrint calReportPrint = JasperFillManager.fillReport(
					pHCalibrationReport, 
					reportParams, 
					phCalibrationReportData);
			// The main report is added first, and this list order becomes the page order of the
			// exported PDF.
			reportPrintList.add(calReportPrint);
			EventLog.instance().info(
					com.drarelia.coastal.hcat_ep.util.LogMessage.M1003, "HydroCAT-EP");
		} catch (JRException jrEx) {
			Object evtParams[] = {"pH Calibration"};
			throw new SBE37Exception(LogMessage.M6661, evtParams, jrEx);
		}
		//Add the calibration history section to the pH calibration report
		reportPrintList.add(phCalHistoryPrint);
		// Logged after the history print is appended, when both sections are ready.
		EventLog.instance().info(
				com.drarelia.coastal.hcat_ep.util.LogMessage.M1009, "HydroCAT-EP");
		
		return reportPrintList;
	}
	

	/**
	 * Generate a PDF report based on calibration data
	 * 
	 * @param pdfFile destination for new PDF file
	 * @throws SBE37Exception 
	 */
	public void saveAsPDF(File pdfFile) throws SBE37Exception {
		// Each call refills both sections from the stored lists and recomputes the page total, so
		// saving twice gives the same content.
		List<JasperPrint> reportList = createReport();
		
		//Should be 2 sections 
		JRExporter pdfExporter = new JRPdfExporter();
		//The pdf exporter accepts a list of prints!
		pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT_LIST, 
				reportList);
		// The exporter writes to the file's absolute path rather than to a stream.
		pdfExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, 
				pdfFile.getAbsolutePath());
		try {
			// Export failures are rethrown as SBE37Exception with M6665, and the success message
			// is then skipped.
			pdfExporter.exportReport();
			// The saved file's path is passed as the logged message's parameter.
			String params[] = {pdfFile.getAbsolutePath()};
			EventLog.instance().info(
					com.drarelia.coastal.hcat_ep.util.LogMessage.M1004, "HydroCAT-EP", params);
		} catch (JRException jrEx) {
			throw new SBE37Exception(LogMessage.M6665, jrEx);
		}
	}
}
