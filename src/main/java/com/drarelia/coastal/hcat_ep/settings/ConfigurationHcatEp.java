/*
 * Extends the base instrument configuration with commands for the pH, oxygen-saturation,
 * fluorescence and turbidity output flags, the preflush duration and start time, and the optics
 * reference values. Each update or retrieve method builds a ConfigCommandHcatEp or ConfigCommand,
 * runs it through the inherited invoker, and checks the response for an error before reading its
 * value. retrieveConfigurationSettings fetches the configuration data and the preflush start time,
 * keeps the data in configData for writeConfigurationData, and copies it into the inherited
 * settingsBean, with sensor-specific fields gated on the ancillary bean. The save methods send
 * only the settings whose values differ between the original and the updated beans. Preflush times
 * go to and come back from the instrument as UTC text, in separate set and get formats.
 */
package com.drarelia.coastal.hcat_ep.settings;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.command.ConfigCommandHcatEp;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckUtil;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckValues;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsStatsValues;
import com.drarelia.coastal.hcat_ep.response.getCD.ConfigurationData;
import com.drarelia.coastal.hcat_ep.response.getCD.OxygenUnitsEnum;
import com.drarelia.coastal.hcat_ep.response.getCD.PressureUnitsEnum;
import com.drarelia.coastal.hcat_ep.response.getCD.YesNoEnum;
import com.drarelia.coastal.hcat_ep.response.preflushStartTime.PreflushStartTime;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpInstrTypePrefs;
import com.drarelia.coastal.hcat_ep.util.HcatEpJAXBUtil;
import com.drarelia.coastal.hcat_ep.util.LogMessage;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.command.ConfigCommand;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Class ConfigurationHcatEp.
 */
public class ConfigurationHcatEp extends Configuration {
    
    /**
     * Time zone ID applied to all four date formats in this class, so optics reference and
     * preflush dates do not depend on the host's zone.
     */
    private static final String UTC_TZONE_ID = "UTC";
    private static final String OPTICS_REF_DATE_FORMAT = "dd-MMM-yy";
    /**
     * Disabled preflush start value, laid out in SET_DISABLED_PREFLUSH_DATE_FORMAT. Its last two
     * digits are zeros, so SET_PREFLUSH_DATE_FORMAT gives back exactly this string when formatting
     * the parsed result, and that is how updatePreflushStartTime recognises it and sends "0"
     * instead.
     */
    private static final String PREFLUSH_DISABLED_TIME = "01012000000000";
    private static final String SET_DISABLED_PREFLUSH_DATE_FORMAT = "MMddyyyyHHmmss";
    /**
     * The trailing 00 are literal characters, not pattern letters, so the formatted time always
     * carries zero seconds: 14:05:37 comes out as ...140500, dropping the 37 seconds.
     */
    private static final String SET_PREFLUSH_DATE_FORMAT = "MMddyyyyHHmm00";
    /**
     * Layout of the start time text returned by the instrument; MMM month names are matched using
     * the JVM default locale.
     */
    private static final String GET_PREFLUSH_DATE_FORMAT = "dd MMM yyyy HH:mm:ss";
    /**
     * Explicit wait value handed to invoker.execute for the optics reference set command, which
     * uses the execute overload that takes a wait argument.
     */
    private static final int SET_OPTICS_REF_WAIT_TIME = 10000;
    
    /** The most recent configuration data provided by instrument. */
    private ConfigurationData configData;
    
    /**
     * Formats the stamp sent with optics reference values as day, abbreviated month and two-digit
     * year, in UTC once the constructor has set the zone.
     */
    private final SimpleDateFormat optisRefDateFormat = 
            new SimpleDateFormat(OPTICS_REF_DATE_FORMAT);
    /**
     * Per-instance formats; the constructor gives both the UTC zone before any method can use
     * them.
     */
    private final SimpleDateFormat getPreflushDateFormat;
    private final SimpleDateFormat setPreflushDateFormat;
    
    /**
     * Instantiates a new configuration.
     *
     * @param invoker the invoker
     */
    public ConfigurationHcatEp(CommandInvoker invoker) {
        // The invoker used by every command method below is not declared here; the commands reach
        // it through the base class set up by this call.
        super(invoker);
        // Optics reference and preflush dates are formatted and parsed in UTC
        optisRefDateFormat.setTimeZone(TimeZone.getTimeZone(UTC_TZONE_ID));
        getPreflushDateFormat = new SimpleDateFormat(GET_PREFLUSH_DATE_FORMAT);
        getPreflushDateFormat.setTimeZone(TimeZone.getTimeZone(UTC_TZONE_ID));
        // Used only by updatePreflushStartTime, whose output is compared with
        // PREFLUSH_DISABLED_TIME, so this pattern and that constant must keep the same
        // 14-character layout.
        setPreflushDateFormat = new SimpleDateFormat(SET_PREFLUSH_DATE_FORMAT);
        setPreflushDateFormat.setTimeZone(TimeZone.getTimeZone(UTC_TZONE_ID));
    }

    /* (non-Javadoc)
     * @see com.drarelia.coastal.sbe37.settings.Configuration#getInstrumentAncillaryBean()
     */
    @Override
    protected AncillaryBean getInstrumentAncillaryBean() {
        // The ancillary bean comes from the UI controller singleton rather than from this object,
        // and is cast to AncillaryBean, so the controller must already hold an ancillary whose
        // bean has that type.
        HcatEpUIController uiController = HcatEpUIController.getInstance();
        AncillaryBean ancillary = (AncillaryBean) uiController.getAncillary().getAncillaryBean();
        return ancillary;
    }

    /* (non-Javadoc)
     * @see com.drarelia.coastal.sbe37.settings.Configuration#initSettingBean()
     */
    @Override
    protected void initSettingBean() {
        // Creating the HcatEp subtype here is what lets retrieveConfigurationSettings cast the
        // inherited settingsBean to SettingsBeanHcatEp; any other type would make that cast fail.
        settingsBean = new SettingsBeanHcatEp();
        
    }

    /* (non-Javadoc)
     * @see com.drarelia.coastal.sbe37.settings.Configuration#wakeupInstrument()
     */
    @Override
    protected void wakeupInstrument() {
        HcatEpUIController uiController = HcatEpUIController.getInstance();
    	// Wake-up is delegated to the UI controller singleton instead of being sent as a command
    	// through the invoker.
    	uiController.wakeupInstrument();
    }

    /* (non-Javadoc)
     * @see com.drarelia.coastal.sbe37.settings.Configuration#updateDefaultBaudRate
     *  (com.satlantic.dacnet.instPkg.BaudRate)
     */
    @Override
    protected  void updateDefaultBaudRate(BaudRate baudRate) {
        // The new default baud rate is stored as an instrument-type preference, not sent to the
        // instrument.
        HcatEpInstrTypePrefs.getInstance().storeDefaultBaudRatePref(baudRate);
    }
    
    /** Returns a Date representing an unused yet valid Preflush Start Time. **/
    public static Date getDisabledPreflushStartTime() {
        Date disabledTime = null;
        // A local format is built on each call because this method is static and cannot reach the
        // instance formats.
        SimpleDateFormat preflushDateFormat = new SimpleDateFormat(SET_DISABLED_PREFLUSH_DATE_FORMAT);
        preflushDateFormat.setTimeZone(TimeZone.getTimeZone(UTC_TZONE_ID));
        try {
            // Parsing the constant with its own pattern yields the disabled Date; if parsing
            // failed, the method would return null.
            disabledTime = preflushDateFormat.parse(PREFLUSH_DISABLED_TIME);
        } catch (ParseException e) {
            // Can't happen - PREFLUSH_DISABLED_TIME is correct format
        }
        return disabledTime;
    }
    
    /** Returns true if the specified Preflush Start Time is disabled **/
    public static boolean isPreflushStartTimeDisabled(Date startTime) {
        // Disabled means strictly before the current clock. A start time equal to now or later
        // counts as enabled, and any past time counts as disabled whether or not it came from
        // getDisabledPreflushStartTime. startTime must not be null, because it is dereferenced.
        Date now = new Date();
        return startTime.before(now);
    }
    
    /**
     * The four output-flag updaters share one shape: trace, build a ConfigCommandHcatEp with the
     * set type and the boolean, execute it, and check the response for an error without reading
     * anything else from it.
     */
    public void updateOutputpH(boolean enableOutput) throws DacnetException {
        EventLog.instance().trace("Entering method updateOutputpH", "HydroCAT-EP");
        Command configCommand = 
                new ConfigCommandHcatEp(ConfigCommandHcatEp.SetTypeEp.OutputpH, enableOutput);
        Response response = invoker.execute(configCommand);
        response.checkForError();
    }
    
    public void updateOutputOxSat(boolean enableOutput) throws DacnetException {
        EventLog.instance().trace("Entering method updateOutputOxSat", "HydroCAT-EP");
        Command configCommand = 
                new ConfigCommandHcatEp(ConfigCommandHcatEp.SetTypeEp.OutputOxSat, enableOutput);
        Response response = invoker.execute(configCommand);
        response.checkForError();
    }
    
    public void updateOutputFluorescence(boolean enableOutput) throws DacnetException {
        EventLog.instance().trace("Entering method updateOutputFluorescence", "HydroCAT-EP");
        Command configCommand = 
                new ConfigCommandHcatEp(ConfigCommandHcatEp.SetTypeEp.OutputFL, enableOutput);
        Response response = invoker.execute(configCommand);
        response.checkForError();
    }

    public void updateOutputTurbidity(boolean enableOutput) throws DacnetException {
        EventLog.instance().trace("Entering method updateOutputTurbidity", "HydroCAT-EP");
        Command configCommand = 
                new ConfigCommandHcatEp(ConfigCommandHcatEp.SetTypeEp.OutputTbd, enableOutput);
        Response response = invoker.execute(configCommand);
        response.checkForError();
    }    

    /**
     * Updates Preflush Duration.
     *
     * @param time - Preflush Duration.
     * @throws DacnetException the dacnet exception
     */
    public void updatePreflushDuration(int time) throws DacnetException {
        EventLog.instance().trace("Entering method updatePreflushTime", "HydroCAT");

        // The duration goes to the command as a plain int, with no range check in this method.
        Command configCommand = new ConfigCommandHcatEp(ConfigCommandHcatEp
                .SetTypeEp.Preflush, time);
        Response response = invoker.execute(configCommand);
        response.checkForError();
        
    }
    
     /**
     * Update the Preflush Start Time.
     *
     * @param startTime the new Preflush Start Time. 
      *               If null is specified, no set command will be sent to the instrument.
     * @throws DacnetException the dacnet exception
     */
   public void updatePreflushStartTime(Date startTime) throws DacnetException {
        EventLog.instance().trace("Entering method updatePreflushStartTime", "HydroCAT");
        // A null start time sends nothing and returns normally, so callers can skip the update by
        // passing null.
        if (startTime != null) {
            // Formatting is in UTC and truncated to whole minutes; for example, 09:30:45 on any
            // day is sent ending in 093000.
            String startTimeStr = setPreflushDateFormat.format(startTime);
            // If the disabled value is being set, set the value to 0 instead.
            if (startTimeStr.equals(PREFLUSH_DISABLED_TIME)) {
                startTimeStr = "0";
            }
            Command configCommand = new ConfigCommandHcatEp(ConfigCommandHcatEp
                    .SetTypeEp.PreflushStartTime, startTimeStr);
            Response response = invoker.execute(configCommand);
            response.checkForError();
            
        }
    }
    
    public void updateOpticsCalCapReference(final int[] refValues, 
            final String capSerialNo) throws DacnetException {
        EventLog.instance().trace("Entering method updateOpticsCalCapReference", "HydroCAT");
        
        // The reference date stamp is taken from the host clock at call time rather than supplied
        // by the caller. It is formatted in UTC, so near midnight it can differ from the local
        // calendar day.
        Date opticsRefDate = new Date();
        String opticsRefDateStr = optisRefDateFormat.format(opticsRefDate);
        Command configCommand = new ConfigCommandHcatEp(ConfigCommandHcatEp
                .SetTypeEp.setOpticsRef, refValues, opticsRefDateStr, capSerialNo);
        // Uses the execute overload with the SET_OPTICS_REF_WAIT_TIME argument, rather than the
        // plain execute that the other commands use.
        Response response = invoker.execute(configCommand, SET_OPTICS_REF_WAIT_TIME);
        response.checkForError();
    }
    

    /**
     * Retrieves the current Preflush Start Time value from the instrument. 
     * Use isPreflushStartTimeDisabled to determine if start time is enabled or disabled.
     * @return the retrieved Preflush Start Time.
     * @throws DacnetException the dacnet exception
     */
    public Date retrievePreflushStartTime() throws DacnetException {
        EventLog.instance().trace("Entering method retrievePreflushStartTime", "HydroCAT");

        Date startTime = null;
        Command configCommand = new ConfigCommandHcatEp(ConfigCommandHcatEp
                .GetTypeEp.PreflushStartTime);
        Response response = invoker.execute(configCommand);
        response.checkForError();
        // The raw response text is unmarshalled into a PreflushStartTime, whose string value holds
        // the time in GET_PREFLUSH_DATE_FORMAT.
        PreflushStartTime preflushStart = 
                HcatEpJAXBUtil.parsePreflushStartTime(response.getValue());
        try {
            // Parsed as UTC; text that does not fit the pattern, including a month name the
            // default locale does not recognise, lands in the catch.
            startTime = getPreflushDateFormat.parse(preflushStart.getValue());
        } catch (ParseException prEx) {
            // The parse failure is wrapped as an SBE37Exception carrying message M1014, with the
            // ParseException as its cause.
            throw new SBE37Exception(LogMessage.M1014, prEx);
        }
        return startTime;
    }
    
    public OpticsCheckValues retrieveOpticsCheckReferenceValues() throws DacnetException {
        EventLog.instance().trace("Entering method retrieveOpticsCheckReferenceValues", "HydroCAT-EP");
        Command configCommand = 
                new ConfigCommandHcatEp(ConfigCommandHcatEp.GetTypeEp.getOpticsRef);
        Response response = invoker.execute(configCommand);
        response.checkForError();
        // Parsing of the reference values is left to OpticsCheckUtil; this method only sends the
        // query and checks the response first.
        OpticsCheckValues values = OpticsCheckUtil.parseOpticsCheckValues(response.getValue());
        return values; 
    }
    
    public OpticsStatsValues retrieveOpticsStats() throws DacnetException {
        EventLog.instance().trace("Entering method retrieveOpticsStats", "HydroCAT-EP");
        Command configCommand = 
                new ConfigCommandHcatEp(ConfigCommandHcatEp.GetTypeEp.opticsStats);
        Response response = invoker.execute(configCommand);
        response.checkForError();
        OpticsStatsValues opticsStats = OpticsCheckUtil.parseOpticsStatsValues(response.getValue());
        return opticsStats; 
    }
    
    public void retrieveConfigurationData() throws DacnetException {
        Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetCD);
        Response response = invoker.execute(configCommand);
        response.checkForError();
        // configData is replaced only after checkForError returns, so an error response leaves the
        // previous configuration data in place.
        configData = HcatEpJAXBUtil.parseConfigurationInfo(response.getValue());
    }
    
    public void writeConfigurationData(Writer writer) throws SBE37Exception {
        // Writes whatever retrieveConfigurationData last stored; before the first successful
        // retrieval, configData is still null.
        HcatEpJAXBUtil.writeConfigurationData(configData, writer);
    }
    
    @Override
    public void retrieveConfigurationSettings(AncillaryBean ancBean) throws DacnetException {
        
        EventLog.instance().trace("Entering method retrieveConfigurationSettings", "HydroCAT-EP");
        // The cast relies on initSettingBean having created a SettingsBeanHcatEp.
        SettingsBeanHcatEp settingsBeanEp = (SettingsBeanHcatEp) settingsBean;
        // Both queries run before any setting is copied, so if either one throws, the settings
        // bean is left unchanged.
        retrieveConfigurationData();
        Date preflushStart = retrievePreflushStartTime();
        
        // Device type
        settingsBean.setDeviceType(configData.getDeviceType());

        // Serial number
        settingsBean.setSerialNumber(configData.getSerialNumber());

        // Pressure sensor
        boolean pressInstalled = configData.getPressureInstalled().equals(YesNoEnum.YES);
        settingsBean.setPressureInstalled(pressInstalled);
        if (!pressInstalled) {
        	// Reference pressure is copied only when no pressure sensor is installed; with a
        	// sensor, the bean keeps its previous reference value.
        	settingsBean.setReferencePressure(configData.getReferencePressure());
        }
        
        // Frame header base
        settingsBean.setFrameHeaderBase(configData.getFrameSync());
        
        // Temperature Units
        settingsBean.setTemperatureUnits(HcatEpJAXBUtil.convertTempUnitsFromJaxb
        		(configData.getTemperatureUnits()));
        
        // Conductivity Units
        settingsBean.setConductivityUnits(HcatEpJAXBUtil.convertConductivityUnitsFromJaxb
        		(configData.getConductivityUnits()));
        
        // Pressure Units
        if (ancBean.isPressureInstalled()) {
        	// Pressure units and pressure output are gated on the ancillary bean's pressure flag,
        	// not on the pressureInstalled value just read from configData, so the two flags can
        	// differ.
        	PressureUnitsEnum pressUnits = configData.getPressureUnits();
            settingsBean.setPressureUnits(HcatEpJAXBUtil.convertPressureUnitsFromJaxb
            		(pressUnits));
        }
        
        // Oxygen units are read only when the ancillary bean reports an oxygen sensor; otherwise
        // the bean's oxygen units are not touched.
        if (ancBean.isOxygenInstalled()) {
            OxygenUnitsEnum oxyUnits = configData.getOxygenUnits();
            settingsBean.setOxygenUnits(HcatEpJAXBUtil.convertOxygenUnitsFromJaxb(oxyUnits));
        }
        
        // Temperature
        boolean outputTemp = configData.getOutputTemperature().equals(YesNoEnum.YES);
        settingsBean.setOutputTemperature(outputTemp);
        
        // Conductivity
        boolean outputCond = configData.getOutputConductivity().equals(YesNoEnum.YES);
        settingsBean.setOutputConductivity(outputCond);
        
        // Pressure
        if (ancBean.isPressureInstalled()) {
            boolean outputPress = configData.getOutputPressure().equals(YesNoEnum.YES);
            settingsBean.setOutputPressure(outputPress);
        }
        
        // Oxygen & Oxygen Saturation
        if (ancBean.isOxygenInstalled()) {
        	// Both oxygen flags are read under the oxygen gate. Every YesNoEnum getter in this
        	// method is dereferenced through equals, so a null value would throw here, unlike the
        	// adaptive pump control check below.
        	boolean outputOxy = configData.getOutputOxygen().equals(YesNoEnum.YES);
            settingsBean.setOutputOxygen(outputOxy);
            boolean outputOxSat = configData.getOutputOxSat().equals(YesNoEnum.YES);
            settingsBeanEp.setOutputOxSat(outputOxSat);
        }

        // Salinity
        boolean outputSal = configData.getOutputSalinity().equals(YesNoEnum.YES);
        settingsBean.setOutputSalinity(outputSal);
        
        // Sound Velocity
        boolean outputSV = configData.getOutputSV().equals(YesNoEnum.YES);
        settingsBean.setOutputSoundVelocity(outputSV);
        
        // Specific Conductivity
        boolean outputSC = configData.getOutputSC().equals(YesNoEnum.YES);
        settingsBean.setOutputSpecConductivity(outputSC);

        // pH
        boolean outputPH = configData.getOutputpH().equals(YesNoEnum.YES);
        settingsBeanEp.setOutputPh(outputPH);
        
        // FL/Tbd
        AncillaryBeanHcatEp ancBeanEp = (AncillaryBeanHcatEp) ancBean;
        // The ancillary bean must be an AncillaryBeanHcatEp for the cast above; fluorescence and
        // turbidity flags are copied only when its HCO flag is set.
        if (ancBeanEp.isHcoInstalled()) {
        	boolean outputFl = configData.getOutputFluorescence().equals(YesNoEnum.YES);
        	settingsBeanEp.setOutputFluorescence(outputFl);
        	boolean outputTbd = configData.getOutputTurbidity().equals(YesNoEnum.YES);
        	settingsBeanEp.setOutputTurbidity(outputTbd);
        }
        
        // Specific Conductivity TempCoef
        settingsBean.setSpecCondTempCoef(configData.getSCCoeff());
        
        // Sample number
        boolean outputSampleNumber = configData.getTxSampleNumber().equals(YesNoEnum.YES);
        settingsBean.setOutputSampleNum(outputSampleNumber);
        
        // Sample interval
        settingsBean.setSampleInterval(configData.getSampleInterval());
        
        // Realtime Data
        boolean txRealTime = configData.getTxRealTime().equals(YesNoEnum.YES);
        settingsBean.setTxDataRealTime(txRealTime);
        
        // Minimum Conductivity Freq
        settingsBean.setMinConductivityFreq(configData.getMinCondFreq());
 
        // Pump-on time -- the ancillary bean tells which pumped sensors
        // (oxygen, HCO) are installed.
        Double pumpOnTime = configData.getPumpOnTime();
        // A missing pump-on time leaves the bean's value as it was; otherwise the bean receives
        // the time together with which pumped sensors are installed.
        if (pumpOnTime != null) {
            settingsBeanEp.setPumpOnTime(pumpOnTime, ancBean.isOxygenInstalled(), ancBeanEp.isHcoInstalled());
        }
        
        // Adaptive Pump Control
        if (ancBean.isOxygenInstalled()) {
        	// Handle a missing Adaptive Pump Control value without throwing an exception.
        	YesNoEnum hasAdaptivePumpControl = configData.getAdaptivePumpControl();
        	// A null adaptive pump control value is treated as NO, so the bean ends up false
        	// rather than keeping an older value.
        	if (hasAdaptivePumpControl != null) {
                boolean adaptivePumpControl = configData.getAdaptivePumpControl().equals(YesNoEnum.YES);
                settingsBean.setAdaptivePumpControl(adaptivePumpControl);
        	}
        	else {
        		settingsBean.setAdaptivePumpControl(false);
        	}
        }
        
        // Preflush duration
        Integer preflushDuration = configData.getPreflush().intValue();
        // The preflush value is converted with intValue before being stored as the duration, so a
        // missing value would throw here.
        settingsBeanEp.setPreflushDuration(preflushDuration);
        
        // Preflush Start Time
        settingsBeanEp.setPreflushStartTime(preflushStart);
        
        // Only the first character of the SDI-12 address string is kept, so the string must be
        // non-empty; the bad-data flag is narrowed to an int.
        settingsBean.setSDI12Address(configData.getSDI12Address().charAt(0));
        settingsBean.setSDI12BadFlag(configData.getSDI12Flag().intValue());
    }
    
    public void saveFormatSettings(SettingsBeanHcatEp originSettings, SettingsBeanHcatEp updatedSettings)
            throws DacnetException {
        // The base class saves the shared settings first; after that, each HcatEp flag is sent
        // only if it differs between the original and updated beans.
        super.saveFormatSettings(originSettings, updatedSettings);

        // pH
        if (updatedSettings.isOutputPh() != originSettings.isOutputPh()) {
            // Commands go out one at a time in this order. If one fails, the exception stops the
            // rest, while the earlier ones have already been sent.
            updateOutputpH(updatedSettings.isOutputPh());
        }
        // Fluorometer
        if (updatedSettings.isOutputFluorescence() != originSettings.isOutputFluorescence()) {
            updateOutputFluorescence(updatedSettings.isOutputFluorescence());
        }
        // Turbidity
        if (updatedSettings.isOutputTurbidity() != originSettings.isOutputTurbidity()) {
            updateOutputTurbidity(updatedSettings.isOutputTurbidity());
        }

     	// Oxygen Saturation
     	if (updatedSettings.isOutputOxSat() != originSettings.isOutputOxSat()) {
     		updateOutputOxSat(updatedSettings.isOutputOxSat());
     	}
    }
    
    public void saveAllSettings(SettingsBeanHcatEp originSettings, SettingsBeanHcatEp updatedSettings)
            throws DacnetException {
        // Same flag handling as saveFormatSettings, plus the preflush duration and start time,
        // which saveFormatSettings does not send.
        super.saveAllSettings(originSettings, updatedSettings);

        // pH
        if (updatedSettings.isOutputPh() != originSettings.isOutputPh()) {
            updateOutputpH(updatedSettings.isOutputPh());
        }
        // Fluorometer
        if (updatedSettings.isOutputFluorescence() != originSettings.isOutputFluorescence()) {
            updateOutputFluorescence(updatedSettings.isOutputFluorescence());
        }
        // Turbidity
        if (updatedSettings.isOutputTurbidity() != originSettings.isOutputTurbidity()) {
            updateOutputTurbidity(updatedSettings.isOutputTurbidity());
        }

     	// Oxygen Saturation
     	if (updatedSettings.isOutputOxSat() != originSettings.isOutputOxSat()) {
     		updateOutputOxSat(updatedSettings.isOutputOxSat());
     	}
    
    	// Preflush Duration
     	if (updatedSettings.getPreflushDuration() != originSettings.getPreflushDuration()) {
     		updatePreflushDuration(updatedSettings.getPreflushDuration());
     	}
     	
	    // Preflush Start Time
	    if (!updatedSettings.getPreflushStartTime().equals(originSettings.getPreflushStartTime())) {
	    	// Date.equals compares exact instants, so a start time that changed only in its
	    	// seconds still counts as changed and is sent, even though updatePreflushStartTime
	    	// drops the seconds when formatting.
	    	updatePreflushStartTime(updatedSettings.getPreflushStartTime());
	    }
    }
}
