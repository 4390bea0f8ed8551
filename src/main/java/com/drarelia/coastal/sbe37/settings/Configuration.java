package com.drarelia.coastal.sbe37.settings;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.settings.ConductivityUnits;
import com.satlantic.shared.settings.OxygenUnits;
import com.satlantic.shared.settings.PressureUnits;
import com.satlantic.shared.settings.TemperatureUnits;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.command.ConfigCommand;
import com.drarelia.coastal.sbe37.command.ConfigCommand.SetType;
import com.drarelia.coastal.sbe37.command.SerialCommandInvoker;
import com.drarelia.coastal.sbe37.response.getCD.ConfigurationData;
import com.drarelia.coastal.sbe37.response.getCD.OxygenUnitsEnum;
import com.drarelia.coastal.sbe37.response.getCD.YesNoEnum;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;
import com.drarelia.coastal.sbe37.util.JAXBUtil;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.Writer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;


/**
 * This class contains the necessary methods for getting and setting the various
 * configuration parameter values of the SBE37 instrument.
 * 
 */
public class Configuration {
    // Constants local to this class
    public static final String SDI12_FLAG_FORMAT = "+#;-#";
    /**
     * DATE_FORMAT (8 digits) followed by TIME_FORMAT (6 digits) gives this 14-digit pattern.
     */
    public static final String CLOCK_TIME_FORMAT = "MMddyyyyHHmmss";
    public static final String DATE_FORMAT = "MMddyyyy";
    public static final String TIME_FORMAT = "HHmmss";
    public static final String DATE_TIME_FORMAT = "MMddyyyyHHmmss";
    /**
     * Milliseconds, as passed to Thread.sleep after the baud rate command.
     */
    private static final long UART_INIT_TIME = 1000; // Wait 1 second for UART to initialize
    
    /**
     * These values are sent unchanged as the argument of the output format command by
     * updateOutputFormat.
     */
    public static final int RAW_DECIMAL_FORMAT = 0;
    public static final int CNV_DECIMAL_FORMAT = 1;
    
    /**
     * This stays null until retrieveConfigurationData succeeds at least once.
     */
    private ConfigurationData configData;
    /**
     * SimpleDateFormat keeps mutable state, and its timezone is changed on every use. These
     * formatters must not be used by two threads at the same time.
     */
    private final DateFormat clockFormat;
    private final DateFormat dateTimeFormat;
    
	/** This is the CommandInvoker that is used for interacting with the instrument */ 
    protected final CommandInvoker invoker;
	
	private final DecimalFormat rangeFormat;
	private final DecimalFormat flagFormat; // For formatting the SDI-12 flag value
	
    /** This contains all the settings for the instrument */
    protected SettingsBean settingsBean; 
    

    /**
     * This constructor performs some needed initialization.
     * For example, it creates and initializes the various
     * decimal formatters used.
     * 
     */
    public Configuration(CommandInvoker commandInvoker)
    {
        // Set the invoker instance
        invoker = commandInvoker;
        
        // Initialize the clock and datetime formatters with the
        // date and time format pattern using the default locale.
        // The clock and datetime setting on the instrument are
        // in the same format.
        clockFormat = new SimpleDateFormat(CLOCK_TIME_FORMAT);
        // DATE_TIME_FORMAT and CLOCK_TIME_FORMAT hold the same pattern, so both formatters produce
        // identical strings once each is set to UTC.
        dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        
        // Initialize these decimal formatters
        rangeFormat = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
        // With grouping off, 1500.5 formats as "1500.5" rather than "1,500.5". A default number
        // instance keeps at most three fraction digits, so 1500.5678 becomes "1500.568".
        rangeFormat.setGroupingUsed(false);
        flagFormat = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
        // A positive prefix of "+" and a negative prefix of "-" give every formatted flag an
        // explicit sign. Locale.US keeps the digits and minus sign ASCII whatever the default
        // locale is.
        flagFormat.applyPattern(SDI12_FLAG_FORMAT);
        flagFormat.setGroupingUsed(false);
        
        // Initialize/create the settings bean instance
        initSettingBean();
    }
    
    /**
     * This is used to create the settings bean.
     */
    protected void initSettingBean()
    {
        // Initialize/create the settings bean instance
        settingsBean = new SettingsBean();
    }
    
    /**
     * Get the CommandInvoker for this instance.
     * @return CommandInvoker
     */
    public CommandInvoker getInvoker()
    {
        return invoker;
    }
    
    /**
     * Get the SettingsBean for this instance.
     * @return SettingsBean
     */
    public SettingsBean getSettingsBean()
    {
        // This returns the live bean. Later calls to retrieveConfigurationSettings and the update
        // methods change this same object.
        return settingsBean;
    }
    
    /**
     * Set the SettingsBean for this instance.
     * @param settings
     */
    protected void setSettingsBean(SettingsBean settings)
    {
        // Later retrieves and updates write into whichever bean is set here.
        settingsBean = settings;
    }
    
    /**
     * Return the instrument's ancillary bean object.
     * @return AncillaryBean
     */
    protected AncillaryBean getInstrumentAncillaryBean()
    {
        SBE37UIController uiController = SBE37UIController.getInstance();
        // The cast requires the controller's ancillary object to hold an AncillaryBean. Any other
        // type throws ClassCastException.
        AncillaryBean ancillary = (AncillaryBean) uiController.getAncillary().getAncillaryBean();
        return ancillary;
    }
    
    /**
     * This method requests the full listing of configuration data and stores
     * that information in a ConfigurationData object for later use.
     * @throws DacnetException
     */
    public void retrieveConfigurationData() throws DacnetException
    {
    	// Create and execute the get configuration data command
        Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetCD);
        // configData is replaced only after the reply passes checkForError and parses. If either
        // step throws, the previously retrieved data stays in place.
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
        
        // Parse the returned information
        configData = JAXBUtil.parseConfigurationInfo(response.getValue());
    }
    
    /**
     * This method writes the configuration data to the given writer.
     * @param writer java.io.Writer for outputting the formatted information
     * @throws SBE37Exception
     */
    public void writeConfigurationData(Writer writer) throws SBE37Exception
    {
        // This writes whatever was last retrieved. Before any successful retrieve, configData is
        // null.
        JAXBUtil.writeConfigurationData(configData, writer);
    }
    
    
    /**
     * This updates the settingsBean with the current configuration settings
     * of the instrument.
     * @param ancBean AncillaryBean object for determining which units and 
     * outputs are installed
     * @throws DacnetException
     */
    public void retrieveConfigurationSettings(AncillaryBean ancBean) throws DacnetException
    {
        EventLog.instance().trace("Entering method retrieveConfigurationSettings", "HydroCAT");
    	
        // Get configuration data from instrument
        retrieveConfigurationData();
        
        // Get the device type
        settingsBean.setDeviceType(configData.getDeviceType());
        
        // Get the instrument's serial number
        settingsBean.setSerialNumber(configData.getSerialNumber());
        
        // Determine if pressure is installed
        boolean pressInstalled = configData.getPressureInstalled().equals(YesNoEnum.YES);
        // The pressure flag here comes from the instrument's reply, while the pressure units and
        // output further down depend on ancBean. The two sources are read independently.
        settingsBean.setPressureInstalled(pressInstalled);
        
        // Get reference pressure, if needed
        if(!pressInstalled)
            settingsBean.setReferencePressure(configData.getReferencePressure());
        
        // Get the frame header base
        settingsBean.setFrameHeaderBase(configData.getFrameSync());
        
        // Get the current format and units settings
        // Get the temperature units
        settingsBean.setTemperatureUnits(JAXBUtil.convertTempUnitsFromJaxb(configData.getTemperatureUnits()));
        // Get the conductivity units
        settingsBean.setConductivityUnits(JAXBUtil.convertConductivityUnitsFromJaxb(configData.getConductivityUnits()));
        // Get the pressure units
        if(ancBean.isPressureInstalled())
            settingsBean.setPressureUnits(JAXBUtil.convertPressureUnitsFromJaxb(configData.getPressureUnits()));
        // Get the oxygen units
        if(ancBean.isOxygenInstalled())
        {
            // Get the oxygen units setting
            OxygenUnitsEnum oxyUnits = configData.getOxygenUnits();
            // Update the oxygen units
            settingsBean.setOxygenUnits(JAXBUtil.convertOxygenUnitsFromJaxb(oxyUnits));
        }
        // Get the output temperature setting
        boolean outputTemp = configData.getOutputTemperature().equals(YesNoEnum.YES);
        // Calling equals on the reply value means a reply without this field throws
        // NullPointerException here instead of being read as false.
        settingsBean.setOutputTemperature(outputTemp);
        
        // Get the output conductivity setting
        boolean outputCond = configData.getOutputConductivity().equals(YesNoEnum.YES);
        settingsBean.setOutputConductivity(outputCond);
        
        // Get the remaining output settings
        if(ancBean.isPressureInstalled()) {
            // When ancBean reports no pressure sensor, the bean's pressure output keeps its
            // previous value instead of being cleared.
            boolean outputPress = configData.getOutputPressure().equals(YesNoEnum.YES);
            settingsBean.setOutputPressure(outputPress);
        }
        if(ancBean.isOxygenInstalled()) {
            // When there is no oxygen sensor, the oxygen output is left as it was, just like
            // pressure.
            boolean outputOxy = configData.getOutputOxygen().equals(YesNoEnum.YES);
            settingsBean.setOutputOxygen(outputOxy);
        }
        boolean outputSal = configData.getOutputSalinity().equals(YesNoEnum.YES);
        settingsBean.setOutputSalinity(outputSal);
        
        boolean outputSV = configData.getOutputSV().equals(YesNoEnum.YES);
        settingsBean.setOutputSoundVelocity(outputSV);
        
        boolean outputSC = configData.getOutputSC().equals(YesNoEnum.YES);
        settingsBean.setOutputSpecConductivity(outputSC);
        
        // The coefficient is copied even when specific conductivity output is turned off.
        settingsBean.setSpecCondTempCoef(configData.getSCCoeff());
        
        boolean outputSampleNumber = configData.getTxSampleNumber().equals(YesNoEnum.YES);
        settingsBean.setOutputSampleNum(outputSampleNumber);
        
        // Get the sample interval
        settingsBean.setSampleInterval(configData.getSampleInterval());
        
        // Get real-time data acquisition setting
        boolean txRealTime = configData.getTxRealTime().equals(YesNoEnum.YES);
        settingsBean.setTxDataRealTime(txRealTime);
        
        // Get the minimum conductivity frequency
        settingsBean.setMinConductivityFreq(configData.getMinCondFreq());
        
        // Get the pump on time, if included
        Double pumpOnTime = configData.getPumpOnTime();
        // Replies may leave out the pump on time. When it is missing, the bean keeps its previous
        // value.
        if(pumpOnTime != null) {
            settingsBean.setPumpOnTime(pumpOnTime, ancBean.isOxygenInstalled());
        }
        
        // Get adaptive pump control, if oxygen is installed
        if(ancBean.isOxygenInstalled()) {
            // Adaptive pump control is read only when oxygen is installed, so a reply without it
            // does not fail for instruments without oxygen.
            boolean adaptivePumpControl = configData.getAdaptivePumpControl().equals(YesNoEnum.YES);
            settingsBean.setAdaptivePumpControl(adaptivePumpControl);
        }
        
        // Get the SDI-12 address and bad flag
        settingsBean.setSDI12Address(configData.getSDI12Address().charAt(0));
        // The flag is stored as a plain int. updateSDI12BadFlag writes it back through flagFormat
        // with a sign prefix.
        settingsBean.setSDI12BadFlag(configData.getSDI12Flag().intValue());
    }
    
    /**
     * This method updates the instrument's clock date and time.
     * @param clockTime
     * @throws DacnetException
     */
    public void updateClockDateTime(Date clockTime) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateClockDateTime", "HydroCAT");
        // Set the time zone to UTC 
        clockFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The timezone is set again on each call because the formatter is shared and mutable. The
        // output is 14 digits: month, day, four-digit year, then 24-hour hours, minutes and
        // seconds, all in UTC.
        Command configCommand = new ConfigCommand(SetType.DateTime, clockFormat.format(clockTime));
        Response response = invoker.execute(configCommand);
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method updates the baud rate of instrument and the baud rate of
     * the communication channel to the instrument.
     * @param baudRate
     * @throws DacnetException
     */
    public void updateBaudRate(BaudRate baudRate) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateBaudRate", "HydroCAT");
        // The first send happens at the rate the link is currently using.
        Command configCommand = new ConfigCommand(SetType.BaudRate, baudRate.getBaudRate());
        Response response = invoker.execute(configCommand);
            
        // Check for error
        response.checkForError();
        
        // Give the UART a chance to initialize
        try {
            // The pause gives the instrument's UART time to come up at the new rate before the
            // host port is switched and the command is sent again. If the thread is interrupted,
            // the wait ends early and the method carries on.
            Thread.sleep(UART_INIT_TIME);
        } catch(InterruptedException e) {
            // Let it sleep...
        }
        
        // Change the instrument serial port connection
        // to the new baud rate.
        if(invoker instanceof SerialCommandInvoker) {
            // Only a serial invoker can move the host port to the new rate. With any other invoker
            // the port is left unchanged, but the command is still sent a second time.
            SerialCommandInvoker serialInvoker = (SerialCommandInvoker)invoker;
            serialInvoker.changeBaudrate(baudRate);
        }
            
        // Send the command again at the new baud rate.
        response = invoker.execute(configCommand);
        // The same command object is sent twice: once at the old rate, checked above, and once
        // here at the new rate. An error at either stage throws before the caller can store the
        // new rate as the default.
        response.checkForError();
    }
    
    /**
     * This method enables/disables outputting the executed tag when a command has been
     * received and is being executed.
     * @param enableTag    true = enable, false = disable
     * @throws DacnetException
     */
    public void updateOutputExecutedTag(boolean enableTag) throws DacnetException
    {
    	EventLog.instance().trace("Entering method updateOutputExecutedTag", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.OutputExecutedTag, enableTag);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method enables/disables transmitting data in real-time.
     * @param enableTx    true = enable, false = disable
     * @throws DacnetException
     */
    public void updateTxRealTime(boolean enableTx) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateTxRealTime", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.TxRealTime, enableTx);
        // The settings bean changes only after the instrument accepts the command, because
        // checkForError throws first. Only some update methods mirror their value into the bean.
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
        
        // Update the settings bean TxRealTime setting
        settingsBean.setTxDataRealTime(enableTx);
    }
    
    /**
     * This method updates the reference pressure value.
     * @param pressure
     * @throws DacnetException
     */
    public void updateReferencePressure(double pressure) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateReferencePressure", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.ReferencePressure, pressure);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method updates the minimum conductivity freq value.
     * @param minFrequency
     * @throws DacnetException
     */
    public void updateMinConductivityFrequency(double minFrequency) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateMinConductivityFrequency", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.MinCondFreq, minFrequency);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
        
        // Update the settings bean min conductivity freq
        settingsBean.setMinConductivityFreq(minFrequency);
    }
    
    /**
     * This method updates the adaptive pump control setting.
     * @param enableAdaptive
     * @throws DacnetException
     */
    public void updateAdaptivePumpControl(boolean enableAdaptive) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateAdaptivePumpControl", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.AdaptivePumpControl, enableAdaptive);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for sending the NTau setting command to the instrument.
     * @param oxNTau
     * @throws DacnetException
     */
    public void updateOxNTau(double oxNTau) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOxNTau", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.OxNTau, oxNTau);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for sending the sample number command to the instrument.
     * @param lastSample
     * @throws DacnetException
     */
    public void updateSampleNumber(int lastSample) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateSampleNumber", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.SampleNumber, lastSample);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the output format. That is, should raw or converted data be
     * output by the instrument.
     * @param outputFormat
     * @throws DacnetException
     */
    public void updateOutputFormat(int outputFormat) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOutputFormat", "HydroCAT");
    	// This is the only single-setting update that wakes the instrument itself. The other
    	// update methods expect the caller to have done so.
    	wakeupInstrument();
    	
    	// outputFormat is expected to be RAW_DECIMAL_FORMAT or CNV_DECIMAL_FORMAT. It is not
    	// range-checked before sending.
    	Command configCommand = new ConfigCommand(SetType.OutputFormat, outputFormat);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
        
        // Update the settings bean output format setting
        settingsBean.setOutputFormat(outputFormat);
    }
    
    /**
     * This method is used for updating the output temperature setting.
     * @param enableOutput
     * @throws DacnetException
     */
    public void updateOutputTemperature(boolean enableOutput) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOutputTemperature", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.OutputTemp, enableOutput);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
        
        // Update the settings bean output temperature setting
        settingsBean.setOutputTemperature(enableOutput);
    }
    
    /**
     * This method is used for updating the temperature units.
     * @param tempUnits
     * @throws DacnetException
     */
    public void updateTemperatureUnits(TemperatureUnits tempUnits) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateTemperatureUnits", "HydroCAT");
    	Command configCommand;
        int intValue;
        // CELSIUS is sent as 0 and FAHRENHEIT as 1. Any other constant returns without sending
        // anything, so the call succeeds but the instrument is unchanged. A null argument throws
        // NullPointerException at the switch.
        switch(tempUnits)
        {
        case CELSIUS:
            intValue = 0;
            break;
        case FAHRENHEIT:
            intValue = 1;
            break;
        default:
            return;
        }
        configCommand = new ConfigCommand(SetType.SetTempUnits, intValue);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the output conductivity setting.
     * @param enableOutput
     * @throws DacnetException
     */
    public void updateOutputConductivity(boolean enableOutput) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOutputConductivity", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.OutputCond, enableOutput);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the conductivity units.
     * @param condUnits
     * @throws DacnetException
     */
    public void updateConductivityUnits(ConductivityUnits condUnits) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateConductivityUnits", "HydroCAT");
    	Command configCommand;
        int intValue;
        // S_M, M_S_CM and U_S_CM map to 0, 1 and 2. Other constants return without sending, and
        // null throws at the switch.
        switch(condUnits)
        {
        case S_M:
            intValue = 0;
            break;
        case M_S_CM:
            intValue = 1;
            break;
        case U_S_CM:
            intValue = 2;
            break;
        default:
            return;
        }
        configCommand = new ConfigCommand(SetType.SetCondUnits, intValue);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the output pressure setting.
     * @param enableOutput
     * @throws DacnetException
     */
    public void updateOutputPressure(boolean enableOutput) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOutputPressure", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.OutputPress, enableOutput);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the pressure units.
     * @param pressUnits
     * @throws DacnetException
     */
    public void updatePressureUnits(PressureUnits pressUnits) throws DacnetException
    {
        EventLog.instance().trace("Entering method updatePressureUnits", "HydroCAT");
    	Command configCommand;
        int intValue;
        // DECIBAR maps to 0 and PSI to 1. Other constants return silently, and null throws at the
        // switch.
        switch(pressUnits)
        {
        case DECIBAR:
            intValue = 0;
            break;
        case PSI:
            intValue = 1;
            break;
        default:
            return;
        }
        configCommand = new ConfigCommand(SetType.SetPressUnits, intValue);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the output oxygen setting.
     * @param enableOutput
     * @throws DacnetException
     */
    public void updateOutputOxygen(boolean enableOutput) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOutputOxygen", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.OutputOx, enableOutput);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the oxygen units.
     * @param oxUnits
     * @throws DacnetException
     */
    public void updateOxygenUnits(OxygenUnits oxUnits) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOxygenUnits", "HydroCAT");
    	Command configCommand;
        int intValue;
        // ML_L maps to 0 and MG_L to 1. Other constants return silently, and null throws at the
        // switch.
        switch(oxUnits)
        {
        case ML_L:
            intValue = 0;
            break;
        case MG_L:
            intValue = 1;
            break;
        default:
            return;
        }
        configCommand = new ConfigCommand(SetType.SetOxUnits, intValue);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the output salinity setting.
     * @param enableOutput
     * @throws DacnetException
     */
    public void updateOutputSalinity(boolean enableOutput) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOutputSalinity", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.OutputSal, enableOutput);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the output sound velocity setting.
     * @param enableOutput
     * @throws DacnetException
     */
    public void updateOutputSoundVelocity(boolean enableOutput) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOutputSoundVelocity", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.OutputSV, enableOutput);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the output specific conductivity setting.
     * @param enableOutput
     * @throws DacnetException
     */
    public void updateOutputSpecConductivity(boolean enableOutput) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateOutputSpecificConductivity", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.OutputSC, enableOutput);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating whether the instrument should use the default conductivity temperature coefficient.
     * @param useDefault
     * @throws DacnetException
     */
    public void updateUseSpecificConductivityDefault(boolean useDefault) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateUseSpecificConductivityDefault", "HydroCAT");
    	int intValue;
        // True is sent as 1 and false as 0.
        if(useDefault)
        {
            intValue = 1;
        } else
        {
            intValue = 0;
        }
        Command configCommand = new ConfigCommand(SetType.UseSCDefault, intValue);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the specific conductivity coefficient value.
     * @param condCoeff
     * @throws DacnetException
     */
    public void updateSpecConductivityCoefficient(double condCoeff) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateConductivityCoefficient", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.SetSCA, condCoeff);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the output sample number setting.
     * @param enableOutput
     * @throws DacnetException
     */
    public void updateTxSampleNumber(boolean enableOutput) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateTxSampleNumber", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.TxSampleNum, enableOutput);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the sample interval.
     * @param interval
     * @throws DacnetException
     */
    public void updateSampleInterval(int interval) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateSampleInterval", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.SampleInterval, interval);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the instrument start date/time.
     * @param startDateTime
     * @throws DacnetException
     */
    public void updateStartDateTime(Date startDateTime) throws DacnetException
    {
    	EventLog.instance().trace("Entering method updateStartDateTime", "HydroCAT");
    	// Set the time zone to UTC 
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        // Like the clock command, the start time is sent as UTC in the same 14-digit
        // month-day-year-hour-minute-second layout.
        dateTimeFormat.setTimeZone(utcTimeZone);
        // Format the date
        String startDateTimeStr = dateTimeFormat.format(startDateTime);
        // Build and send the command
        Command configCommand = new ConfigCommand(SetType.StartDateTime, startDateTimeStr);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the SDI-12 address.
     * @param address
     * @throws DacnetException
     */
    public void updateSDI12Address(char address) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateSDI12Address", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.SetAddress, String.valueOf(address));
        
        // Send the command twice; only the second response is checked.
        invoker.execute(configCommand);
        // The first reply is discarded, but an exception thrown by the first execute still ends
        // the method before the second send.
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the SDI-12 bad flag value.
     * @param badFlag
     * @throws DacnetException
     */
    public void updateSDI12BadFlag(int badFlag) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateSDI12BadFlag", "HydroCAT");
    	// The "+#;-#" pattern always puts a sign in front of the value. For example, 5 goes out as
    	// "+5", 0 as "+0" and -9999 as "-9999".
    	Command configCommand = new ConfigCommand(SetType.SetSdi12Flag, flagFormat.format(badFlag));
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the instrument upload format to binary or text.
     * @param binaryType    True = binary, False = text
     * @throws DacnetException
     */
    public void updateUploadType(Boolean binaryType) throws DacnetException
    {
        EventLog.instance().trace("Entering method updateUploadType", "HydroCAT");
    	Command configCommand;
        // A null Boolean throws NullPointerException when unboxed here. True sends 1 and false
        // sends 0.
        if(binaryType)
        {
            configCommand = new ConfigCommand(SetType.SetUploadType, 1);
        } else
        {
            configCommand = new ConfigCommand(SetType.SetUploadType, 0);
        }
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method is used for updating the offset pressure.
     * @param pressureOffset
     * @throws DacnetException
     */
    public void updatePressureOffset(double pressureOffset) throws DacnetException
    {
        EventLog.instance().trace("Entering method updatePressureOffset", "HydroCAT");
    	Command configCommand = new ConfigCommand(SetType.POffset, pressureOffset);
        Response response = invoker.execute(configCommand);
        
        // Check for error
        response.checkForError();
    }
    
    /**
     * This method executes the command to wakeup an instrument in sleep.
     */
    protected void wakeupInstrument()
    {
        // Waking the instrument is handed off to the controller singleton. No reply is checked
        // here.
        SBE37UIController uiController = SBE37UIController.getInstance();
        uiController.wakeupInstrument();
    }
    
    /**
     * This method saves the default serial port baud rate preference
     * @param baudRate the baud rate to set as the default for connecting to the instrument
     */
    protected void updateDefaultBaudRate(BaudRate baudRate)
    {
        // Save the newly changed baud rate as the default for this instrument
        HcatInstrTypePrefs.getInstance().storeDefaultBaudRatePref(baudRate);
    }
    
    /**
     * This method is used for loading all the instrument settings.
     * @throws DacnetException
     */
    public SettingsBean loadAllSettings() throws DacnetException
    {
        // Get the instrument's ancillary bean object
        AncillaryBean ancBean = getInstrumentAncillaryBean();
        
        // Make sure the instrument is awake
        wakeupInstrument();
        
        // Tell the instrument settings object to update itself with
        // the current settings from the instrument
        retrieveConfigurationSettings(ancBean);
        
        // Get the current serial connection baud rate
        PureJavaSerialSource serSource = (PureJavaSerialSource)invoker.getSource();
        // The cast above requires the invoker's source to be a PureJavaSerialSource. The baud rate
        // stored here is the host port's current rate, not a value from the instrument's reply.
        settingsBean.setSerialBaudRate(serSource.getBaudRate());
        
        // This is the same bean instance that getSettingsBean returns.
        return settingsBean;
    }
    
    /**
     * This method is used for updating the format settings of the instrument.
     * @param originSettings
     * @param updatedSettings
     * @throws DacnetException
     */
    public void saveFormatSettings(SettingsBean originSettings, SettingsBean updatedSettings) throws DacnetException
    {
        // Get the instrument's ancillary bean object
        AncillaryBean ancBean = getInstrumentAncillaryBean();
        
        // Make sure the instrument is awake
        wakeupInstrument();
        
        // Update the conductivity units
        if(!Objects.equals(updatedSettings.getConductivityUnits(), originSettings.getConductivityUnits())) {
            // Only settings that differ between the two beans are sent. Objects.equals allows
            // either unit value to be null. Commands go out one at a time, so a failure partway
            // leaves the earlier changes applied on the instrument and the later ones unsent.
            updateConductivityUnits(updatedSettings.getConductivityUnits());
        }
        
        // Update the temperature units
        if(!Objects.equals(updatedSettings.getTemperatureUnits(), originSettings.getTemperatureUnits())) {
            updateTemperatureUnits(updatedSettings.getTemperatureUnits());
        }
        
        // Update the pressure units, if installed
        if(ancBean.isPressureInstalled())
        {
            // Pressure units are sent only when ancBean reports a pressure sensor. Otherwise any
            // edit to them is ignored.
            if(!Objects.equals(updatedSettings.getPressureUnits(), originSettings.getPressureUnits())) {
                updatePressureUnits(updatedSettings.getPressureUnits());
            }
        }
        
        // Update the oxygen units, if installed
        if(ancBean.isOxygenInstalled())
        {
            // Oxygen units are sent only when ancBean reports an oxygen sensor.
            if(!Objects.equals(updatedSettings.getOxygenUnits(), originSettings.getOxygenUnits())) {
                updateOxygenUnits(updatedSettings.getOxygenUnits());
            }
        }
        
        // Output flags are sent after all the unit changes, each only if it differs.
        if(updatedSettings.isOutputConductivity() != originSettings.isOutputConductivity()) {
            updateOutputConductivity(updatedSettings.isOutputConductivity());
        }
        
        if(updatedSettings.isOutputTemperature() != originSettings.isOutputTemperature()) {
            updateOutputTemperature(updatedSettings.isOutputTemperature());
        }
        
        // The sensor check comes first, so the pressure output flags are not compared when no
        // pressure sensor is present.
        if(ancBean.isPressureInstalled() && updatedSettings.isOutputPressure() != originSettings.isOutputPressure()) {
            updateOutputPressure(updatedSettings.isOutputPressure());
        }
        
        if(ancBean.isOxygenInstalled() && updatedSettings.isOutputOxygen() != originSettings.isOutputOxygen()) {
            updateOutputOxygen(updatedSettings.isOutputOxygen());
        }
        
        if(updatedSettings.isOutputSalinity() != originSettings.isOutputSalinity()) {
            updateOutputSalinity(updatedSettings.isOutputSalinity());
        }
        
        if(updatedSettings.isOutputSoundVelocity() != originSettings.isOutputSoundVelocity()) {
            updateOutputSoundVelocity(updatedSettings.isOutputSoundVelocity());
        }
        
        if(updatedSettings.isOutputSpecConductivity() != originSettings.isOutputSpecConductivity()) {
            updateOutputSpecConductivity(updatedSettings.isOutputSpecConductivity());
        }
        
        if(updatedSettings.isOutputSampleNum() != originSettings.isOutputSampleNum()) {
            updateTxSampleNumber(updatedSettings.isOutputSampleNum());
        }
    }
    
    /**
     * This method is used for updating all the instrument settings.
     * @param originSettings
     * @param updatedSettings
     * @throws DacnetException
     */
    public void saveAllSettings(SettingsBean originSettings, SettingsBean updatedSettings) throws DacnetException
    {   
        // Save the changes to all the format settings
        saveFormatSettings(originSettings, updatedSettings);
                
        // Update the sample interval
        if(!Objects.equals(updatedSettings.getSampleInterval(), originSettings.getSampleInterval())) {
            // Wakeup happens only in saveFormatSettings. The commands that follow rely on the
            // instrument still being awake.
            updateSampleInterval(updatedSettings.getSampleInterval());
        }
        
        // Update the setting for transmitting data real-time
        if(updatedSettings.isTxDataRealTime() != originSettings.isTxDataRealTime()) {
            updateTxRealTime(updatedSettings.isTxDataRealTime());
        }
        
        // Update the pressure reference value
        if(!Objects.equals(updatedSettings.getReferencePressure(), originSettings.getReferencePressure())) {
            // Reference pressure is sent whenever it changed, whether or not a pressure sensor is
            // installed.
            updateReferencePressure(updatedSettings.getReferencePressure());
        }
        
        // Update the minimum conductivity frequency value
        if(!Objects.equals(updatedSettings.getMinConductivityFreq(), originSettings.getMinConductivityFreq())) {
            updateMinConductivityFrequency(updatedSettings.getMinConductivityFreq());
        }
        
        // Update the baud rate
        if(!updatedSettings.getSerialBaudRate().equals(originSettings.getSerialBaudRate())) {
            // The baud rate is handled last, so every earlier command in this save goes out at the
            // old rate. A null baud rate in updatedSettings throws NullPointerException at the
            // equals call above.
            BaudRate newBaudRate = updatedSettings.getSerialBaudRate();
            // The default preference is stored only if this returns normally. If it throws, the
            // stored default remains the old rate.
            updateBaudRate(newBaudRate);
            // Update the default baudrate for this instrument
            updateDefaultBaudRate(newBaudRate);
        }
    }
    
}
