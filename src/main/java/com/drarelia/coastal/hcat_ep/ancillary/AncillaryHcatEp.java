package com.drarelia.coastal.hcat_ep.ancillary;

import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.hcat_ep.calibration.HCOCoefficients;
import com.drarelia.coastal.hcat_ep.calibration.PHCalStandard;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;
import com.drarelia.coastal.hcat_ep.command.ActionCommandHcatEp;
import com.drarelia.coastal.hcat_ep.command.ConfigCommandHcatEp;
import com.drarelia.coastal.hcat_ep.command.PolledCommandHcatEp;
import com.drarelia.coastal.hcat_ep.pHCalibration.PhCalHistory;
import com.drarelia.coastal.hcat_ep.pHCalibration.PhCalUtil;
import com.drarelia.coastal.hcat_ep.pHCalibration.PhCalibration;
import com.drarelia.coastal.hcat_ep.response.getCC.CalibrationCoefficients;
import com.drarelia.coastal.hcat_ep.response.getHD.ExternalSensor;
import com.drarelia.coastal.hcat_ep.response.getHD.ExternalSensors;
import com.drarelia.coastal.hcat_ep.response.getHD.HardwareData;
import com.drarelia.coastal.hcat_ep.response.getHD.InternalSensor;
import com.drarelia.coastal.hcat_ep.response.getHD.InternalSensors;
import com.drarelia.coastal.hcat_ep.response.getSD.AutonomousSamplingEnum;
import com.drarelia.coastal.hcat_ep.response.getSD.MemorySummary;
import com.drarelia.coastal.hcat_ep.response.getSD.StatusData;
import com.drarelia.coastal.hcat_ep.util.HcatEpJAXBUtil;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.command.ConfigCommand;
import com.drarelia.coastal.sbe37.command.PolledCommand;
import com.drarelia.coastal.sbe37.response.ResponseParser;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class AncillaryHcatEp extends Ancillary {

	/**
	 * Format of the slope coefficient for the pH calibration
	 */
	private static final String SLOPE_FORMAT = "%7.4f";

	/**
	 * Format of the offset coefficient for the pH calibration
	 */
	private static final String OFFSET_FORMAT = "%7.4f";
	
	/**
	 * Format of the temperature value for the pH calibration
	 */
	private static final String TEMPERATURE_FORMAT = "%1.4f";
	
	/**
	 * The ID for the HCO external sensor
	 */
	private static final String HCO_ID = "HCO";
	
	/**
	 * The pH calibration history tag
	 */
	private static final String PH_CAL_HIST_TAG = "PhCalHistory";
	
	/**
	 * Device type XML attribute string
	 */
	private static final String DEVICE_TYPE_ATT = " DeviceType=";
	
	/**
	 * Serial number XML attribute string
	 */
	private static final String SERIAL_NUMBER_ATT = " SerialNumber=";
	

	/**
	 * Maximum allowed pH calibration number
	 */
	public static final long MAX_PH_CAL_NUM = 188L;
	
	
	// Instrument specific data
	
	/**
	 * pH coefficients
	 */
	private PHCoefficients phCoeffs;
	
	/**
	 * HCO coefficients
	 */
	private HCOCoefficients hcoCoeffs;
	
	/**
	 * Calibration coefficients read from instrument into jaxb object
	 */
	protected CalibrationCoefficients hcatEpCalibrationCoeffs; 
	
	/**
	 * Data structure for pH calibration history
	 */
	private NavigableMap<Integer, PhCalHistory> phCalHistoryMap;
	
	/**
	 * Hardware information read from instrument into jaxb object
	 */
	protected HardwareData hcatEpHardwareInfo;
	
	/**
	 * Internal sensors read from instrument into jaxb object
	 */
	private InternalSensors internalSensors;
	
	/**
	 * External sensors read from instrument into jaxb object
	 */
	private ExternalSensors externalSensors;
	
	/**
	 * Status information read from instrument into jaxb object
	 */
	private StatusData statusInfo;
	
	/**
	 * pH calibration history information read from instrument
	 */
	private String phCalHistory;
	
	
	/**
	 * Constructor
	 */
	public AncillaryHcatEp(CommandInvoker invoker, int wakeupAttempts) {
		
		super(invoker, wakeupAttempts);
		// Replace the default ancillary bean with the HydroCAT-EP bean
		this.ancillaryBean = new AncillaryBeanHcatEp();
		// Set after super(), so this value replaces any set by the base class.
		this.instrType = InstrumentType.HYDROCAT_EP;
	}
	
	
	/**
	 * gets the hco coefficients
	 * @return the hco coefficients
	 */
	public HCOCoefficients getHCOCoeffs() {
		
		return this.hcoCoeffs;
	}


	/**
	 * sets the hco coefficients
	 * @param hcoCoeffs
	 */
	protected void setHCOCoeffs(HCOCoefficients hcoCoeffs) {
		
		this.hcoCoeffs = hcoCoeffs;
	}
	
	/**
	 * gets the ph coefficients
	 * @return the pH coefficients
	 */
	public PHCoefficients getPHCoeffs() {
		
		return this.phCoeffs;
	}


	/**
	 * sets the pH coefficients
	 * @param coeffs
	 */
	protected void setPHCoeffs(PHCoefficients coeffs) {
		
		this.phCoeffs = coeffs;
	}


	/**
	 * gets the pH calibration history entry that applies to the given sample number
	 * @param sampleNumber
	 * @return the latest entry whose first sample is not after the sample number,
	 * otherwise the entry with the lowest first sample
	 */
	public PhCalHistory getPhCalHistoryEntry(Integer sampleNumber) {
				
		// The map must be non-empty and in descending key order, as
		// retrievePhCalibrationHistoryTreeMap leaves it, so the first key not above the sample
		// number is the greatest such key. Example: first samples 500, 100 and 1 with sample 250
		// give the entry starting at 100. A null sampleNumber cannot be unboxed for the
		// comparison.
		for (Map.Entry<Integer, PhCalHistory> entry: this.phCalHistoryMap.entrySet()) {
			
			Integer calFirstSample = entry.getKey();
			
			if (sampleNumber >= calFirstSample) {
				
				PhCalHistory phCalHist = entry.getValue();
				return phCalHist;
			}
		}
		
		// Reached only when the sample precedes every entry. In the descending map the last entry
		// is the one with the lowest first sample.
		PhCalHistory phCalHist = this.phCalHistoryMap.lastEntry().getValue();
		
		return phCalHist;
		
	}


	/**
	 * Matches ids ignoring case, the first match wins, and "" is returned when none matches.
	 * Unlike isExternalSensorInstalled, this needs retrieveHardwareInfo to have left a non-null
	 * sensor list.
	 */
	public String getExternalSensorSerialNumber(String sensorId) {
	
		String serialNumber = "";
		
		for (ExternalSensor sensor: this.externalSensors.getSensor()) {
			
			if (sensor.getId().equalsIgnoreCase(sensorId)) {
			
				serialNumber = sensor.getSerialNumber();
				break;
			}
		}
		
		return serialNumber;
	}
	
	
	/**
	 * Checks to see if an internal sensor is installed
	 * @param sensorId
	 * @return true if the sensor is installed
	 */
	private boolean isInternalSensorInstalled(String sensorId) {
				
		// Needs retrieveHardwareInfo to have run first. Ids are compared ignoring case.
		for (InternalSensor sensor: this.internalSensors.getSensor()) {
			
			if (sensor.getId().equalsIgnoreCase(sensorId)) {
				
				return true;
			}
		}
		
		return false;
	}

	
	/**
	 * checks to see if an external sensor is installed
	 * @param sensorId
	 * @return true if the sensor is installed
	 */
	private boolean isExternalSensorInstalled(String sensorId) {
		
		// A null list, including before retrieveHardwareInfo, reads as not installed.
		if(this.externalSensors != null){
			for (ExternalSensor sensor: this.externalSensors.getSensor()) {
				
				if (sensor.getId().equalsIgnoreCase(sensorId)) {
					
					return true;
				}
			}
		}
		
		return false;
	}



	/**
	 * getter for the temperature check polled command
	 * @return the temperature check command type
	 */
	public PolledCommand.TypeN getTemperatureCheckCommand() {
		
		return PolledCommand.TypeN.TEMPCHECK;
	}
	

	/**
	 * getter for a conductivity check polled command
	 * @return the conductivity check command type
	 */
	public PolledCommand.TypeN getConductivityCheckCommand() {
		
		return PolledCommand.TypeN.CONDCHECK;
	}
	
	
	/**
	 * Gets a PolledCommand for collecting a continuous conductivity monitor
	 * @return the conductivity monitor command
	 */
	public PolledCommand getConductivityMonitorCommand() {
		
		// The conductivity check type with a count of 1.
		return new PolledCommand(PolledCommand.TypeN.CONDCHECK,1);
	}
	
	
	/**
	 * retrieves the hardware information from the instrument and stores it in the bean
	 * @throws DacnetException
	 */
	public void retrieveHardwareInfo() throws DacnetException {
		
		EventLog.instance().trace("Entering method retrieveHardwareInfo", "HydroCAT-EP");

		// create the configuration command requesting the hardware info
		Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetHD);

		// send the command
		Response response = this.invoker.execute(configCommand);
		// An error response throws before any field is overwritten, so the previous hardware data
		// stays in place.
		response.checkForError();
		
		// Parse the response
		this.hcatEpHardwareInfo = HcatEpJAXBUtil.parseHardwareInfo(response.getValue());
		
		// Store convenience info for getting at internal sensors and external sensors
		this.internalSensors = this.hcatEpHardwareInfo.getInternalSensors();
		// Cached so the sensor lookups below and later calls use these lists directly.
		this.externalSensors = this.hcatEpHardwareInfo.getExternalSensors();
		
		// Initialize the base class ancillary data
		this.ancillaryBean.setType(this.hcatEpHardwareInfo.getDeviceType());
		this.ancillaryBean.setSerialNumber(this.hcatEpHardwareInfo.getSerialNumber());
		// Revision and build number come from the same firmware version element. The build goes to
		// the HydroCAT-EP bean.
		this.ancillaryBean.setFirmwareRev(this.hcatEpHardwareInfo.getFirmwareVersion().getValue());
		
		// Initialize the HydroCAT-EP specific ancillary data
		((AncillaryBeanHcatEp) this.ancillaryBean).setFirmwareBuildNumber(this.hcatEpHardwareInfo.getFirmwareVersion().getBuild());
		
		String version = getBootLoaderVersion(this.hcatEpHardwareInfo.getFirmwareLoader());
		this.ancillaryBean.setBootLoaderVer(version);
		// Sensor ids match ignoring case. The HCO check on the next line uses the literal "HCO",
		// the same text as HCO_ID.
		this.ancillaryBean.setOxygenInstalled(isInternalSensorInstalled("Oxygen"));
		this.ancillaryBean.setPressureInstalled(isInternalSensorInstalled("Pressure"));
		((AncillaryBeanHcatEp) this.ancillaryBean).setHcoInstalled(isExternalSensorInstalled("HCO"));
	}
	
	
	/**
	 * Writes the hardware info to the given writer
	 * @param writer the writer that receives the text data
	 * @throws SBE37Exception For any error encountered writing the hardware data
	 */
	public void writeHardwareInfo(Writer writer) throws SBE37Exception {

		// Writes whatever retrieveHardwareInfo parsed last, so that call must come first.
		HcatEpJAXBUtil.writeHardwareData(this.hcatEpHardwareInfo, writer);
	}
	
	
	/**
	 * Writes the status info to the given writer
	 * @param writer the writer that receives the text data
	 * @throws SBE37Exception For any error encountered writing the status data
	 */
	public void writeStatusInfo(Writer writer) throws SBE37Exception {

		// Writes whatever retrieveStatusInfo parsed last, so that call must come first.
		HcatEpJAXBUtil.writeStatusData(this.statusInfo, writer);
	}
	
	
	
	/**
	 * retrieve the status information from the instrument and parse it
	 * @throws DacnetException
	 */
	public void retrieveStatusInfo() throws DacnetException {
		
		EventLog.instance().trace("Entering method retrieveStatusInfo", "HydroCAT-EP");

		// create the configuration command
		Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetSD);

		// send the command
		Response response = this.invoker.execute(configCommand);
		response.checkForError();
		
		// Battery, memory, event and clock values below all come from this parse. An error above
		// leaves the earlier status in place.
		this.statusInfo = HcatEpJAXBUtil.parseStatusInfo(response.getValue());
		
		// Get the main battery voltage
		this.ancillaryBean.setMainBatteryVoltage(this.statusInfo.getPower().getVMain());
		
		// Get the backup battery voltage
		this.ancillaryBean.setBackupBatteryVoltage(this.statusInfo.getPower().getVLith());
		
		// Get the number of bytes used
		MemorySummary memSummary = this.statusInfo.getMemorySummary();
		this.ancillaryBean.setStoredBytes(memSummary.getBytes().longValue());
	
		// Get the number of samples stored
		this.ancillaryBean.setStoredSamples(memSummary.getSamples().longValue());
		
		// Get the number of free samples
		this.ancillaryBean.setFreeSamples(memSummary.getSamplesFree().longValue());
		
		// Get the sample byte length
		this.ancillaryBean.setSampleLength(memSummary.getSampleLength().intValue());
		
		// Get the number of recorded events
		this.ancillaryBean.setRecordedEvents(this.statusInfo.getEventSummary()
				.getNumEvents().longValue());
		
		// Get the instrument's date and time
		this.ancillaryBean.setClockDate(HcatEpJAXBUtil.getStatusInfoDate(this.statusInfo));
		
		// Get the instrument's autonomous sampling status
		String autonomousResult = this.statusInfo.getAutonomousSampling();										
		// Counts as autonomous both when sampling is on and when a start is still pending. The YES
		// match is exact and case-sensitive, as is the "waiting to start" prefix. A null status
		// throws here.
		boolean isAutonomous = autonomousResult.equals(AutonomousSamplingEnum.YES.value()) || 
							autonomousResult.startsWith("waiting to start");																
		this.ancillaryBean.setAutonomousSampling(isAutonomous);
	}
	

	/**
	 * loads the temperature, oxygen, pressure, conductivity, pH and HCO calibration coefficients
	 * @throws DacnetException
	 */
	@Override
	public void retrieveCalibrationCoefficients() throws DacnetException {
		
		EventLog.instance().trace("Entering method retrieveCalibrationCoefficients", "HydroCAT-EP");

		// create the configuration command
		Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetCC);

		// send the command
		Response response = this.invoker.execute(configCommand);
		response.checkForError();

		// convert the response to a jaxb object
		this.hcatEpCalibrationCoeffs = HcatEpJAXBUtil.parseCalibrationCoeffs(response
				.getValue());
		
		// convert the jaxb object to the data holders
		this.setTemperatureCoeffs(HcatEpJAXBUtil.convertTemperatureCoeffFromJaxb(this.hcatEpCalibrationCoeffs));
		// Every converter reads the same parsed object. Pressure coefficients must be set before
		// the offset step below reads them.
		this.setOxygenCoeffs(HcatEpJAXBUtil.convertOxygenCoeffFromJaxb(this.hcatEpCalibrationCoeffs));
		this.setPressureCoeffs(HcatEpJAXBUtil.convertPressureCoeffFromJaxb(this.hcatEpCalibrationCoeffs));
		this.setConductivityCoeffs(HcatEpJAXBUtil.convertConductivityCoeffFromJaxb(this.hcatEpCalibrationCoeffs));
		this.setPHCoeffs(HcatEpJAXBUtil.convertPhCoeffFromJaxb(this.hcatEpCalibrationCoeffs));
		this.setHCOCoeffs(HcatEpJAXBUtil.convertHcoCoeffFromJaxb(this.hcatEpCalibrationCoeffs));
		
		// set any bean values that are derived from the coeffs
		if(this.ancillaryBean.isPressureInstalled()){
			// Depends on retrieveHardwareInfo having set the pressure flag, and on pressureCoeffs
			// set above. Without pressure the bean's offset is left untouched.
			this.ancillaryBean.setPressureOffset(this.pressureCoeffs.getPoffset());
		}
		
	}

	
	/**
	 * Writes the calibration coefficients out to the given writer
	 * @param writer the writer that receives the text data
	 * @throws SBE37Exception For any error encountered writing the calibration coefficients
	 */
	public void writeCalibrationCoefficients(Writer writer) throws SBE37Exception {

		// Writes the object parsed by the last retrieveCalibrationCoefficients call.
		HcatEpJAXBUtil.writeCalibrationCoeffs(this.hcatEpCalibrationCoeffs, writer);
	}
	
	
	/**
	 * kicks off the pH field calibration
	 * @param numSamples - number of samples
	 * @return the instrument response
	 * @throws CommInterfaceException
	 */
	public Response startPhCalibration(int numSamples)
		throws CommInterfaceException {
		
		EventLog.instance().trace("Entering method startPhCalibration", "HydroCAT-EP");

		//make sure the device is awake
		this.wakeupInstrument();
				
		// create the pH field calibration polled command
		PolledCommandHcatEp polledCommand = new PolledCommandHcatEp(PolledCommandHcatEp.TypeEp.pHfieldcal, numSamples);

		// send the command
		Response response = this.invoker.execute(polledCommand);
		
		// The response is returned without checkForError, so the caller must inspect it.
		return response;
	}
	
	/**
	 * Store calibration data for one pH standard
	 * @param standard
	 * @param setType
	 * @throws DacnetException
	 */
	private void storePhCalStandard(PHCalStandard standard, ConfigCommandHcatEp.SetTypeEp setType) throws DacnetException{
		
		// TEMPERATURE_FORMAT as a Java format gives four decimals, so 25.3 becomes "25.3000".
		EventLog.instance().trace("Entering method storePhCalStandard", "HydroCAT-EP");

		// Set the standard data
		Command storeCommand = new ConfigCommandHcatEp(setType,
				standard.getPhRawCounts(), standard.getTempC(), standard.getSettlingTime(), TEMPERATURE_FORMAT);

		// send the command
		Response response = this.invoker.execute(storeCommand);
		response.checkForError();
		
	}

	/**
	 * Store calibration data for pH Cal
	 * @param ph4
	 * @param ph7
	 * @param ph10
	 * @throws DacnetException
	 */
	private void storePhCalStandardInfo(PHCalStandard ph4, PHCalStandard ph7,
			PHCalStandard ph10) throws DacnetException{
		
		EventLog.instance().trace("Entering method storePhCalStandardInfo", "HydroCAT-EP");

		// Each standard is paired with its own set type. Swapping arguments stores one standard's
		// data under another's slot.
		this.storePhCalStandard(ph4, ConfigCommandHcatEp.SetTypeEp.pHCal4);
		this.storePhCalStandard(ph7, ConfigCommandHcatEp.SetTypeEp.pHCal7);
		this.storePhCalStandard(ph10, ConfigCommandHcatEp.SetTypeEp.pHCal10);
	}

	
	/**
	 * Store calibration coefficients for a pH cal
	 * @param slope
	 * @param offset
	 * @throws DacnetException
	 */
	private void storePhCalCoefficients(double slope, double offset) throws DacnetException {
		
		// SLOPE_FORMAT and OFFSET_FORMAT as Java formats give width 7 with four decimals. For
		// example, a slope of 0.05916 becomes " 0.0592".
		EventLog.instance().trace("Entering method storePhCalCoefficients", "HydroCAT-EP");

		// Set the slope and offset
		Command storeCommand = new ConfigCommandHcatEp(ConfigCommandHcatEp.SetTypeEp.pHCoeff,
				slope, offset, SLOPE_FORMAT, OFFSET_FORMAT);

		// send the command
		Response response = this.invoker.execute(storeCommand);
		response.checkForError();
		
	}
	

	/**
	 * Stores the results of a pH Calibration.
	 * @param ph4
	 * @param ph7
	 * @param ph10
	 * @param slope
	 * @param offset
	 * @throws DacnetException
	 */
	public void storePhCalResults(PHCalStandard ph4, PHCalStandard ph7,
			PHCalStandard ph10, double slope, double offset) throws DacnetException {
		
		EventLog.instance().trace("Entering method storePhCalResults", "HydroCAT-EP");

		// wakeup the instrument
		this.wakeupInstrument();
				
		// store the standard data
		this.storePhCalStandardInfo(ph4, ph7, ph10);
		
		// store the coeffs
		this.storePhCalCoefficients(slope, offset);
		
		// create the StoreCal command
		Command actionCommand = new ActionCommandHcatEp(
				ActionCommandHcatEp.TypeEp.phStoreCal);
		// send the command
		Response response = this.invoker.execute(actionCommand);
		// The store action is sent twice and each response is checked, so an error on either send
		// throws. Standards and coefficients must already be stored before this point.
		response.checkForError();

		// Send the command a second time
		response = this.invoker.execute(actionCommand);
		response.checkForError();
	}
	
	
	/**
	 * kicks off the optics check
	 * @param numPackets - number of packets
	 * @return the instrument response
	 * @throws CommInterfaceException
	 */
	public Response startOpticsCheck(int numPackets)
		throws CommInterfaceException {
		
		EventLog.instance().trace("Entering method startOpticsCheck", "HydroCAT-EP");

		//make sure the device is awake
		this.wakeupInstrument();
				
		// create the optics check polled command
		PolledCommandHcatEp polledCommand = new PolledCommandHcatEp(PolledCommandHcatEp.TypeEp.tOptics, numPackets);

		// send the command
		Response response = this.invoker.execute(polledCommand);
		
		// As with startPhCalibration, the caller checks this response for errors.
		return response;
	}


	/**
	 * Checks to see if the current pH calibration number is within the valid range
	 * @return true if the calibration number is not above the maximum
	 * @throws DacnetException
	 */
	public boolean isPhCalibrated() throws DacnetException {
		
		long pHCalNumber = this.retrievePhCalibrationNumber();
		
		// Numbers up to and including MAX_PH_CAL_NUM count as calibrated. 189 or above does not.
		return pHCalNumber <= MAX_PH_CAL_NUM;
		
	}
	
	
	/**
	 * Retrieve the pH calibration number
	 * @throws DacnetException
	 */
	public long retrievePhCalibrationNumber() throws DacnetException {
		
		EventLog.instance().trace("Entering method retrievePhCalibrationNumber", "HydroCAT-EP");

		//make sure the device is awake
		this.wakeupInstrument();
		
		// create the PhCalNum config command
		Command configCommand = new ConfigCommandHcatEp(ConfigCommandHcatEp.GetTypeEp.pHCalNum);

		// send the command
		Response response = this.invoker.execute(configCommand);
		response.checkForError();
		
		// The reply text becomes a long, which callers compare against MAX_PH_CAL_NUM.
		return ResponseParser.convertToLong(response.getValue());
	}
	
	
	
	/**
	 * Retrieve the pHCalibration values for the current calnum
	 * @param curCalNumber
	 * @return the instrument response
	 * @throws DacnetException
	 */
	public Response retrievePhGetCalibrations(long curCalNumber) throws DacnetException {
		
		// Sends "0" and the current calibration number as text arguments. It does not wake the
		// instrument, so the caller must.
		EventLog.instance().trace("Entering method retrievePhGetCalibrations", "HydroCAT-EP");

		// create the pHGetCals config command
		Command configCommand = new ConfigCommandHcatEp(ConfigCommandHcatEp.GetTypeEp.pHGetCals, "0", Long.toString(curCalNumber));

		// send the command
		Response response = this.invoker.execute(configCommand);
		response.checkForError();
		
		return response;
	}
	
	
	/**
	 * Retrieves the pH Calibration Parameters.  Empty collection if 
	 * no pH calibrations.
	 * @return the pH calibrations
	 * @throws DacnetException
	 */
	public Collection<PhCalibration> retrievePhGetCalibrationValues() throws DacnetException {
		
		// Stays empty when the calibration number is above MAX_PH_CAL_NUM, and then no
		// calibrations are requested.
		Collection<PhCalibration> values = new ArrayList<PhCalibration>();

		// get the current calibration number
		long curCalNumber = this.retrievePhCalibrationNumber();
		
		// get the calibrations
		if(curCalNumber <= MAX_PH_CAL_NUM) {
		
			// Does not wake the instrument itself and relies on the wake-up done by
			// retrievePhCalibrationNumber just before.
			Response response = this.retrievePhGetCalibrations(curCalNumber);
			
			// parse the response into a list of values
			values = PhCalUtil.parsePhCalibrations(response.getValue());
		}
		
		return values;
	}

	
	/**
	 * Retrieves the pH Calibration History.
	 * @return the instrument response
	 * @throws DacnetException
	 */
	public Response retrievePhCalibrationHistory() throws DacnetException {
		
		EventLog.instance().trace("Entering method retrievePhCalibrationHistory", "HydroCAT-EP");

		// create the PhCalHist config command
		Command configCommand = new ConfigCommandHcatEp(ConfigCommandHcatEp.GetTypeEp.pHCalHist);

		// send the command
		Response response = this.invoker.execute(configCommand);
		response.checkForError();
		
		return response;
	}
	
	/**
	 * Retrieves the pH Calibration History and stores it in a map keyed by first sample.
	 * @throws DacnetException
	 */
	public void retrievePhCalibrationHistoryTreeMap() throws DacnetException {
		
		// Does not wake the instrument, so the caller must make sure it is awake.
		Response response = this.retrievePhCalibrationHistory();
		
		// The raw text is kept so writePhCalibrationHistory can emit it unchanged.
		this.phCalHistory = response.getValue();
		
		// parse the response into a pH calibration entries 
		Collection<PhCalHistory> phHistCollection = PhCalUtil
				.parsePhCalibrationHistory(this.phCalHistory);
		// A fresh map replaces any earlier history on each call. Two entries with the same first
		// sample keep only the later one.
		this.phCalHistoryMap = new TreeMap<Integer, PhCalHistory>();

		for (PhCalHistory phCal : phHistCollection) {

			// Coefficients are set on each entry before it is stored, so lookups return entries
			// ready for use.
			Integer firstSample = phCal.getFirstSample();
			
			// set the PH coeffs
			phCal.setPHCoeffs();
			
			// add it to the tree map
			this.phCalHistoryMap.put(firstSample, phCal);
		}

		// reverse the tree map so that it's in the order:
		// highest sample to lowest sample
		this.phCalHistoryMap = this.phCalHistoryMap.descendingMap();
	}
	
	/**
	 * Writes the pH cal history back out in its original XML format
	 * @param writer
	 * @throws SBE37Exception
	 */
	public void writePhCalibrationHistory(PrintWriter writer) throws SBE37Exception{
		// Nothing is written until retrievePhCalibrationHistoryTreeMap has stored the raw history.
		// Type and serial number come from retrieveHardwareInfo and are inserted as they are, for
		// example <PhCalHistory DeviceType="T" SerialNumber="S">.
		if(this.phCalHistory != null){
			writer.println(new StringBuilder().append('<')
					.append(PH_CAL_HIST_TAG).append(DEVICE_TYPE_ATT)
					.append('"').append(ancillaryBean.getType()).append('"')
					.append(SERIAL_NUMBER_ATT).append('"')
					.append(ancillaryBean.getSerialNumber()).append('"')
					.append('>').toString());
			// The instrument's history text goes between the tags unchanged.
			writer.println(this.phCalHistory);
			writer.println("</" + PH_CAL_HIST_TAG + ">");
		}		
	}
	
	/**
	 * Sends the resync command to the instrument
	 * @return the instrument response
	 * @throws DacnetException
	 */
	public Response sendResyncCommand() throws DacnetException {
		
		EventLog.instance().trace("Entering method sendResyncCommand", "HydroCAT-EP");

		// create the resync action command
		Command actionCommand = new ActionCommandHcatEp(ActionCommandHcatEp.TypeEp.resync);

		// send the command
		Response response = this.invoker.execute(actionCommand);
		response.checkForError();
		
		return response;
	}
}
