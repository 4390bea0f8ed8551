/*
 * Controls a serial-connected instrument through a CommandInvoker whose source is a
 * PureJavaSerialSource: it sends config, action, polled and escape commands, parses the replies
 * through JAXBUtil into hardware, status, event-counter and calibration objects, and copies
 * selected values into an AncillaryBean. Connect, setup-mode and acquire-mode attempts run as
 * Runnables on new threads; the object keeps a reference to each so the matching stop method can
 * reach it. retrieveHardwareInfo must run before retrieveCalibrationCoefficients, because the
 * pressure-offset copy reads the pressure-installed flag that the hardware step sets. Each write
 * method serialises the field filled by the matching retrieve method, so the retrieve call must
 * come first.
 */
package com.drarelia.coastal.sbe37.ancillary;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.ControlSource;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.source.TelemetrySource;
import com.satlantic.dacnet.tam.util.LogMessage;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.CommTimeoutException;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ancillary.AncillaryBeanInterface;
import com.satlantic.shared.ancillary.AncillaryInterface;
import com.satlantic.shared.ancillary.AttemptConnectPort;
import com.satlantic.shared.ancillary.AttemptEnterSetup;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.command.EscapeCommand;
import com.satlantic.shared.command.TerminalWindowCommand;
import com.satlantic.shared.listener.DeviceListener;
import com.satlantic.shared.listener.SerialDeviceListener;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.settings.OperationalModeInterface;
import com.satlantic.shared.util.DialogUtil;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.calibration.ConductivityCoefficients;
import com.drarelia.coastal.sbe37.calibration.OxygenCoefficients;
import com.drarelia.coastal.sbe37.calibration.PressureCoefficients;
import com.drarelia.coastal.sbe37.calibration.TemperatureCoefficients;
import com.drarelia.coastal.sbe37.command.ActionCommand;
import com.drarelia.coastal.sbe37.command.ConfigCommand;
import com.drarelia.coastal.sbe37.command.PolledCommand;
import com.drarelia.coastal.sbe37.command.SerialCommandInvoker;
import com.drarelia.coastal.sbe37.response.getCC.CalibrationCoefficients;
import com.drarelia.coastal.sbe37.response.getEC.EventCounters;
import com.drarelia.coastal.sbe37.response.getHD.HardwareData;
import com.drarelia.coastal.sbe37.response.getHD.InternalSensors;
import com.drarelia.coastal.sbe37.response.getHD.Sensor;
import com.drarelia.coastal.sbe37.response.getSD.AutonomousSamplingEnum;
import com.drarelia.coastal.sbe37.response.getSD.MemorySummary;
import com.drarelia.coastal.sbe37.response.getSD.StatusData;
import com.drarelia.coastal.sbe37.response.uploadData.SBEDataUpload;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.util.JAXBUtil;
import com.drarelia.coastal.sbe37.util.SBE37Exception;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.openide.util.NbBundle;

public class Ancillary implements AncillaryInterface {

    /**
     * Both loader prefixes are two characters long, and getBootLoaderVersion skips exactly two
     * characters past the match, so any new prefix must also be two characters.
     */
    protected static final String LOADER_VER_PREFIX_1 = "V ";
    protected static final String LOADER_VER_PREFIX_2 = "_v";
    protected static final String PRESSURE_ID = "Pressure";
    protected static final String OXYGEN_ID = "Oxygen";
    /**
     * A status autonomous-sampling string that begins with this text counts as sampling, as does
     * the YES enum value.
     */
    protected static final String AUTONOMOUS_PREFIX = "waiting to start";
    /**
     * Passed as the reply wait for the StartLater command, ten times the one-second connect reply
     * wait.
     */
    protected static final long START_LOGGING_RESPONSE_TIME = 10000L; // 10 sec
    
    /**
     * Reply wait for a single UploadData command in retrieveLoggedData.
     */
    private static final long MAX_UPLOAD_TIMEOUT = 15000L; // 15 sec
    /**
     * Handed to AttemptConnectPort as its per-command reply wait.
     */
    private static final long MAX_RESPONSE_TIME = 1000L; // 1 sec

    /**
     * Setup and escape waits are handed to AttemptEnterSetup; the escape wait is also the reply
     * wait in sendEscapeCommand.
     */
    private static final long SETUP_WAIT_TIME = 1000L; // 1000 ms
    private static final long ESCAPE_WAIT_TIME = 250L; // 250 ms
    /**
     * Used by wakeupInstrument and by the wake-up check before a terminal-window command.
     */
    private static final long MAX_WAKEUP_TIME = 250L; // 250 ms
    /**
     * The acquire-mode wake-up wait handed to AttemptConnectPort, twice the plain wake-up wait.
     */
    private static final long MAX_ACQ_WAKEUP_TIME = 500L; // 500 ms
    /**
     * Handed to AttemptConnectPort as its attempt limit when auto-baud is off.
     */
    private static final int MAX_ATTEMPTS_MANUAL = 10;
    
    private static final String NOT_SUPPORTED = "Function not supported for a HydroCAT";
    
    /**
     * The same object as the invoker's source, cast once in the constructor, so both references
     * close and configure one port.
     */
    protected final PureJavaSerialSource serialSource;
    protected final CommandInvoker invoker;
    
    protected InstrumentType instrType;
    
    /**
     * Filled by retrieveHardwareInfo, retrieveStatusInfo and retrieveCalibrationCoefficients;
     * until then it holds only what a new AncillaryBean starts with.
     */
    protected AncillaryBean ancillaryBean;
    
    /**
     * The latest attempt objects; each start call replaces the field, so a stop call reaches only
     * the most recent attempt.
     */
    private AttemptConnectPort attemptConnect;
    private AttemptEnterAcquire attemptAcquire;
    private AttemptEnterSetup attemptSetup;
    
    /**
     * Read and written only through the synchronized accessors, because the setup attempt runs on
     * its own thread; while true, startSetupModeAttempt does not start another attempt.
     */
    private boolean enteringSetup = false;

    /**
     * The parsed GetCC reply; the four per-sensor coefficient fields below are converted from it
     * in retrieveCalibrationCoefficients.
     */
    protected CalibrationCoefficients calibrationCoeffs;
    
    // Temperature    
    protected TemperatureCoefficients temperatureCoeffs;
    
    // Pressure
    protected PressureCoefficients pressureCoeffs;
    
    // Conductivity
    private ConductivityCoefficients conductivityCoeffs;
    
    // Oxygen
    private OxygenCoefficients oxygenCoeffs;
    
    // Event Counter
    private EventCounters eventCounterInfo;
    
    // Hardware Data
    private HardwareData hardwareInfo;
    
    // Status Data
    private StatusData statusInfo;
    
    /**
     * The number of Enter commands wakeupFromSleep sends at most; with zero or a negative count it
     * sends none and returns null.
     */
    private int wakeupAttempts = 1;
    
    /**
     * Only this constructor sets instrType; with the single-argument constructor it stays null,
     * and that value is placed into the baud-rate warning text.
     */
    public Ancillary(CommandInvoker invoker, int wakeupAttempts) {
        this(invoker);
        this.wakeupAttempts = wakeupAttempts;
        this.instrType = InstrumentType.HYDROCAT;
    }
    
    public Ancillary(CommandInvoker invoker) {
        this.invoker = invoker;
        // The cast throws ClassCastException if the invoker's source is not a
        // PureJavaSerialSource.
        this.serialSource = (PureJavaSerialSource)this.invoker.getSource();
        this.ancillaryBean = new AncillaryBean();
    }

    public CommandInvoker getCommandInvoker() {
        return this.invoker;
    }
    
    public void setWakeupAttempts(int wakeupAttempts) {
        this.wakeupAttempts = wakeupAttempts;
    }
    
    public TelemetrySource getTelemetrySource() {
        return this.serialSource;
    }
    
    public List<Class<? extends Command>> getCommands() {
        return this.invoker.getCommands();
    }
    
    @Override
    public AncillaryBeanInterface getAncillaryBean() {
        return this.ancillaryBean;
    }
    
    /**
     * Public so code outside this object can mark a setup attempt as running or finished.
     */
    public synchronized void setEnteringSetup(boolean enteringSetup) {
        this.enteringSetup = enteringSetup;
    }
    
    public synchronized boolean getEnteringSetup() {
        return this.enteringSetup;
    }

    public HardwareData getHardwareInfo() {
        return this.hardwareInfo;
    }

    public EventCounters getEventCounterInfo() {
        return this.eventCounterInfo;
    }

    public TemperatureCoefficients getTemperatureCoeffs() {
        return this.temperatureCoeffs;
    }

    protected void setTemperatureCoeffs(TemperatureCoefficients temperatureCoeffs) {
        this.temperatureCoeffs = temperatureCoeffs;
    }

    public PressureCoefficients getPressureCoeffs() {
        return this.pressureCoeffs;
    }

    protected void setPressureCoeffs(PressureCoefficients presureCoeffs) {
        this.pressureCoeffs = presureCoeffs;
    }

    public ConductivityCoefficients getConductivityCoeffs() {
        return this.conductivityCoeffs;
    }

    protected void setConductivityCoeffs(ConductivityCoefficients conductivityCoeffs) {
        this.conductivityCoeffs = conductivityCoeffs;
    }

    public OxygenCoefficients getOxygenCoeffs() {
        return this.oxygenCoeffs;
    }

    protected void setOxygenCoeffs(OxygenCoefficients oxygenCoeffs) {
        this.oxygenCoeffs = oxygenCoeffs;
    }

    /**
     * The polled command types returned by these check methods are fixed here rather than read
     * from the instrument.
     */
    public PolledCommand.TypeN getTemperatureCheckCommand() {
        return PolledCommand.TypeN.TPSN;
    }
    
    public PolledCommand.TypeN getConductivityCheckCommand() {
        return PolledCommand.TypeN.TSN;
    }
    
    public PolledCommand getConductivityMonitorCommand() {
        return new PolledCommand(PolledCommand.TypeP.TS);
    }

    /**
     * Closes the invoker's source, which is the same object as serialSource.
     */
    public void closeConnectedPort() {
        EventLog.instance().trace("Entering method closeConnectedPort", "HydroCAT");
        ControlSource controlSource = this.invoker.getSource();
        controlSource.close();
    }

    /**
     * Works only when the invoker is a SerialCommandInvoker; any other type throws
     * ClassCastException here.
     */
    public void eatResponse() {
        ((SerialCommandInvoker)this.invoker).eatResponse();
    }
    
    /**
     * The reply is discarded and a CommInterfaceException is swallowed, so callers go on whether
     * or not the instrument answered.
     */
    public void wakeupInstrument() {
        try {
            wakeupFromSleep(MAX_WAKEUP_TIME);
        }
        catch(CommInterfaceException e) {
            // ignored: wake-up is best effort
        }
    }
    
    /**
     * True only if some attempt in wakeupFromSleep got a non-null reply; a CommInterfaceException
     * other than a timeout still propagates.
     */
    private boolean wakeupInstrument(long waitTime) throws CommInterfaceException {
        boolean isAwake = false;
        Response response = wakeupFromSleep(waitTime);
        if(response != null) {
            isAwake = true;
        }
        return isAwake;
    }
    
    /**
     * Compares sensor ids without regard to case, so "oxygen" matches OXYGEN_ID; an empty sensor
     * list gives false.
     */
    private boolean isInternalSensorInstalled(HardwareData hardwareInfo, String sensorId) {
        InternalSensors internalSensors = hardwareInfo.getInternalSensors();
        Iterator<Sensor> iterator = internalSensors.getSensorList().iterator();
        while(iterator.hasNext()) {
            Sensor sensor = iterator.next();
            if(sensor.getId().equalsIgnoreCase(sensorId)) {
                return true;
            }
        }
        return false;
    }

    public void writeHardwareInfo(Writer writer) throws SBE37Exception {
        JAXBUtil.writeHardwareData(this.hardwareInfo, writer);
    }

    /**
     * Takes the text after the first prefix found, trying "V " before "_v". For "V 2.1" the index
     * is 0 and the result is "2.1"; for "boot_v3.0", "V " is absent, "_v" is at 4 and the result
     * is "3.0". If neither prefix occurs the index is -1, so substring(1) drops only the first
     * character.
     */
    protected String getBootLoaderVersion(String firmwareLoader) {
        
        int beginIndex = firmwareLoader.indexOf(LOADER_VER_PREFIX_1);
        if(beginIndex < 0) {
            beginIndex = firmwareLoader.indexOf(LOADER_VER_PREFIX_2);
        }
        
        // skip past prefix
        String version = firmwareLoader.substring(beginIndex+2);        
        return version;
    }

    /**
     * Sends GetHD, throws through checkForError on an error reply, parses the value, then copies
     * identity fields and the installed flags for the oxygen and pressure sensors into the bean.
     */
    public void retrieveHardwareInfo() throws DacnetException {
        EventLog.instance().trace("Entering method retrieveHardwareInfo", "HydroCAT");
        
        Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetHD);
        Response response = this.invoker.execute(configCommand);
        response.checkForError();
        
        this.hardwareInfo = JAXBUtil.parseHardwareInfo(response.getValue());
        
        // must set hardware info in ancillary bean!
        this.ancillaryBean.setType(this.hardwareInfo.getDeviceType());
        this.ancillaryBean.setSerialNumber(this.hardwareInfo.getSerialNumber());
        this.ancillaryBean.setFirmwareRev(this.hardwareInfo.getFirmwareVersion());
        
        String version = getBootLoaderVersion(this.hardwareInfo.getFirmwareLoader());
        this.ancillaryBean.setBootLoaderVer(version);
        
        this.ancillaryBean.setOxygenInstalled(isInternalSensorInstalled(this.hardwareInfo, OXYGEN_ID));
        this.ancillaryBean.setPressureInstalled(isInternalSensorInstalled(this.hardwareInfo, PRESSURE_ID));
    }

    public void writeStatusInfo(Writer writer) throws SBE37Exception {
        JAXBUtil.writeStatusData(this.statusInfo, writer);
    }
    
    /**
     * Sends GetSD and copies battery voltages, memory counts, event count and clock date into the
     * bean; each memory value comes as a number object and is narrowed with longValue or intValue.
     */
    public void retrieveStatusInfo() throws DacnetException {
        EventLog.instance().trace("Entering method retrieveStatusInfo", "HydroCAT");

        Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetSD);
        Response response = this.invoker.execute(configCommand);
        response.checkForError();
        
        this.statusInfo = JAXBUtil.parseStatusInfo(response.getValue());
        
        // must set status in ancillary bean!
        this.ancillaryBean.setMainBatteryVoltage(this.statusInfo.getPower().getVMain());
        this.ancillaryBean.setBackupBatteryVoltage(this.statusInfo.getPower().getVLith());

        MemorySummary memSummary = this.statusInfo.getMemorySummary();
        this.ancillaryBean.setStoredBytes(memSummary.getBytes().longValue());
        this.ancillaryBean.setStoredSamples(memSummary.getSamples().longValue());
        this.ancillaryBean.setFreeSamples(memSummary.getSamplesFree().longValue());
        this.ancillaryBean.setSampleLength(memSummary.getSampleLength().intValue());

        this.ancillaryBean.setRecordedEvents(this.statusInfo.getEventSummary().getNumEvents().longValue());

        this.ancillaryBean.setClockDate(JAXBUtil.getStatusInfoDate(this.statusInfo));

        // Autonomous if the text equals the YES enum value or starts with AUTONOMOUS_PREFIX; any
        // other text, such as a stopped state, sets the flag false.
        String autonomousResult = this.statusInfo.getAutonomousSampling();
        boolean isAutonomous = (autonomousResult.equals(AutonomousSamplingEnum.YES.value()) ||
                autonomousResult.startsWith(AUTONOMOUS_PREFIX));
        this.ancillaryBean.setAutonomousSampling(isAutonomous);
    }

    public void writeEventCounterInfo(Writer writer) throws SBE37Exception {
        JAXBUtil.writeEventCounters(this.eventCounterInfo, writer);
    }

    /**
     * The parsed counters are kept only in eventCounterInfo; nothing is copied into the bean.
     */
    public void retrieveEventCounterInfo() throws DacnetException {
        EventLog.instance().trace("Entering method retrieveEventCounterInfo", "HydroCAT");
        
        Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetEC);
        Response response = this.invoker.execute(configCommand);
        response.checkForError();
        
        this.eventCounterInfo = JAXBUtil.parseEventCounterInfo(response.getValue());
    }

    public void writeCalibrationCoefficients(Writer writer) throws SBE37Exception {
        JAXBUtil.writeCalibrationCoeffs(this.calibrationCoeffs, writer);
    }

    /**
     * Does nothing; there is no pH history to write.
     */
    public void writePhCalibrationHistory(PrintWriter writer) throws SBE37Exception {
        // no pH calibration history to write
    }

    /**
     * Sends GetCC, keeps the parsed reply and converts it into the four per-sensor coefficient
     * objects before reading any of them.
     */
    public void retrieveCalibrationCoefficients() throws DacnetException {
        EventLog.instance().trace("Entering method retrieveCalibrationCoefficients", "HydroCAT");
        
        Command configCommand = new ConfigCommand(ConfigCommand.GetType.GetCC);
        Response response = this.invoker.execute(configCommand);
        response.checkForError();
        
        this.calibrationCoeffs = JAXBUtil.parseCalibrationCoeffs(response.getValue());
        this.setTemperatureCoeffs(JAXBUtil.convertTemperatureCoeffFromJaxb(this.calibrationCoeffs));
        this.setOxygenCoeffs(JAXBUtil.convertOxygenCoeffFromJaxb(this.calibrationCoeffs));
        this.setPressureCoeffs(JAXBUtil.convertPressureCoeffFromJaxb(this.calibrationCoeffs));
        this.setConductivityCoeffs(JAXBUtil.convertConductivityCoeffFromJaxb(this.calibrationCoeffs));
        
        // The pressure offset is copied only when the bean's pressure flag is set, and that flag
        // comes from retrieveHardwareInfo, so this step depends on that call having run.
        if(this.ancillaryBean.isPressureInstalled()) {
            this.ancillaryBean.setPressureOffset(this.pressureCoeffs.getPoffset());
        }
    }
    
    /**
     * Uses the longer logging wait and does not call checkForError; the caller must inspect the
     * returned reply.
     */
    public Response startLaterLogging() throws CommInterfaceException {
        Command configCommand = new ActionCommand(ActionCommand.Type.StartLater);

        Response response = this.invoker.execute(configCommand, START_LOGGING_RESPONSE_TIME);

        return response;
    }
    
    /**
     * Any command whose lowercased text contains the lowercased name of SetType.BaudRate is
     * refused with a warning dialog and never sent, so "BAUDRATE=9600" is blocked. Other commands
     * are sent only after a successful wake-up; if none answers, a CommTimeoutException is thrown.
     */
    public void executeTerminalWindowCommand(String command) throws CommInterfaceException {
        
        String cmdLowerCase = command.toLowerCase();
        String brLowerCase = ConfigCommand.SetType.BaudRate.toString().toLowerCase();
        if(cmdLowerCase.contains(brLowerCase)) {
            
            String baudRateTitle = NbBundle.getMessage(Ancillary.class, "Ancillary.1");
            String baudRateMsg = NbBundle.getMessage(Ancillary.class, "Ancillary.2", this.instrType);
            DialogUtil.showWarningDialog(baudRateMsg, baudRateTitle);            
            return;
        }
        
        if(wakeupInstrument(MAX_WAKEUP_TIME)) {
        
            // response time: maximum sample interval in ms
            long responseTime = SettingsBean.SAMPLE_INTERVAL_RANGE.getMaximum() * 1000;
            this.invoker.execute(new TerminalWindowCommand(command), responseTime);
        }
        else {
            throw new CommTimeoutException(LogMessage.M6804);
        }
    }
    
    /**
     * This method and the ones below that log NOT_SUPPORTED change no state and send nothing to
     * the instrument.
     */
    public void retrieveType() throws CommInterfaceException, SharedCoreException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    public void retrieveVersion() throws CommInterfaceException, SharedCoreException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    public void retrieveSerialNumber() throws CommInterfaceException, SharedCoreException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    public void retrieveFirmwareRev() throws CommInterfaceException, SharedCoreException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    public void retrieveTotalDiskSpace() throws CommInterfaceException, SharedCoreException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    public void retrieveFreeDiskSpace() throws CommInterfaceException, SharedCoreException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    public void retrievePowered() throws CommInterfaceException, SharedCoreException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    public void retrieveClockTime() throws CommInterfaceException, SharedCoreException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    public void updateClockTime(Date utcTime) throws CommInterfaceException, SharedCoreException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    public void rebootFirmware() throws CommInterfaceException {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }

    /**
     * Sends Enter up to wakeupAttempts times, each with waitTime, and returns the first non-null
     * reply. Timeouts are swallowed so the next attempt can run, but other CommInterfaceExceptions
     * propagate. If every attempt times out or returns null, the result is null.
     */
    public Response wakeupFromSleep(long waitTime) throws CommInterfaceException {
        Command configCommand = new ActionCommand(ActionCommand.Type.Enter);
        Response response = null;
        for(int i = 0; i < this.wakeupAttempts; i++) {
            try {
                response = this.invoker.execute(configCommand, waitTime);
                if(response != null) {
                    return response;
                }
            }
            catch(CommTimeoutException e) {
                // eat exception
            }
        }
        // could be null!!!
        return response;
    }

    /**
     * Sends Stop without a wake-up first; the reply is returned unchecked.
     */
    public Response enterSetupMode(long waitTime) throws CommInterfaceException {
        EventLog.instance().trace("Entering method enterSetupMode", "HydroCAT");
        
        Command configCommand = new ActionCommand(ActionCommand.Type.Stop);
        Response response = this.invoker.execute(configCommand, waitTime);

        return response;
    }

    /**
     * Wakes the instrument first, then sends StartNow; the wake-up result is ignored and StartNow
     * is sent either way.
     */
    public Response exitSetupMode(long waitTime) throws CommInterfaceException {
        EventLog.instance().trace("Entering method exitSetupMode", "HydroCAT");
        wakeupInstrument();
        Command configCommand = new ActionCommand(ActionCommand.Type.StartNow);
        Response response = this.invoker.execute(configCommand, waitTime);

        return response;
    }
    
    /**
     * Returns at once while a setup attempt is marked as running; otherwise it builds a new
     * attempt with the setup and escape waits and runs it on its own thread.
     */
    public void startSetupModeAttempt(DeviceListener listener, boolean stopAcquisition) {
        EventLog.instance().trace("Entering method startSetupModeAttempt", "HydroCAT");
        if(this.getEnteringSetup()) {
            return;
        }
        this.attemptSetup = new AttemptEnterSetup(this, listener, SETUP_WAIT_TIME, ESCAPE_WAIT_TIME, stopAcquisition);
        new Thread(attemptSetup, "AttemptEnterSetup").start();
    }

    public void stopSetupModeAttempt() {
        EventLog.instance().trace("Entering method stopSetupModeAttempt", "HydroCAT");
        if(this.attemptSetup != null) {
            this.attemptSetup.stopAttempt();
        }
    }
    
    /**
     * Each call starts a new thread and replaces attemptAcquire; earlier attempts keep running.
     */
    @Override
    public void startAcquireModeAttempt(OperationalModeInterface mode, DeviceListener listener) {
        EventLog.instance().trace("Entering method startAcquireModeAttempt", "HydroCAT");
        this.attemptAcquire = new AttemptEnterAcquire(this, listener);        
        new Thread(attemptAcquire, "AttemptEnterAcquire").start();
    }

    public void stopAcquireModeAttempt() {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }
    
    /**
     * Closes any open connection on the port before the port-in-use check, then starts the connect
     * attempt on a new thread with the baud list from SettingsBean for auto-baud, entering setup
     * turned off.
     */
    public void startConnectPortAttempt(BaudRate baudRate, String portName, boolean doAutoBaud, SerialDeviceListener listener) throws DacnetException {
        EventLog.instance().trace("Entering method startConnectPortAttempt", "HydroCAT");

        this.serialSource.setPortName(portName);

        // close any open connection before connecting
        this.serialSource.close();
        this.serialSource.checkPortInUse(this.serialSource.getPortName());
        
        BaudRate[] autoBaudRates = SettingsBean.getBaudRates();
        this.attemptConnect = new AttemptConnectPort(this, serialSource, listener, baudRate, autoBaudRates, doAutoBaud, MAX_RESPONSE_TIME, MAX_ATTEMPTS_MANUAL, MAX_ACQ_WAKEUP_TIME);
        this.attemptConnect.enableEnterSetup(false);
        new Thread(attemptConnect, "AttemptConnectPort").start();
    }
    
    public void stopAutoBaudConnectAttempt() {
        if(this.attemptConnect != null) {
            this.attemptConnect.stopAutoBaudAttempt();
            // Clearing the field makes a second stop call do nothing until a new connect attempt
            // is started.
            this.attemptConnect =  null; // re-set it
        }
    }

    public void startAutoConnectAttempt(BaudRate defaultBaud, SerialDeviceListener listener) {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }
    
    public void stopAutoConnectAttempt() {
        EventLog.instance().debug(NOT_SUPPORTED, "HydroCAT");
    }
    
    /**
     * nStart and nBytes go into the UploadData command and nDataType only to the parser. A null
     * reply throws an SBE37Exception, and no checkForError is made before parsing.
     */
    public SBEDataUpload retrieveLoggedData(int nDataType, long nStart, int nBytes) throws DacnetException {
        EventLog.instance().trace("Entering method retrieveLoggedData", "HydroCAT");
        
        Command configCommand = new ActionCommand(ActionCommand.Type.UploadData, nStart, nBytes);
        Response response = this.invoker.execute(configCommand, MAX_UPLOAD_TIMEOUT);
        
        if(response == null) {
            throw new SBE37Exception(com.drarelia.coastal.sbe37.util.LogMessage.M1043);
        }
        SBEDataUpload dataUpload = JAXBUtil.parseDataUpload(nDataType, response);
        return dataUpload;
    }

    /**
     * InitLogging is sent twice, each reply checked; an error on the first reply throws before the
     * second send, and the second reply is returned.
     */
    public Response clearLoggedData() throws DacnetException {
        EventLog.instance().trace("Entering method clearLoggedData", "HydroCAT");
        
        Command configCommand = new ActionCommand(ActionCommand.Type.InitLogging);        
        Response response = this.invoker.execute(configCommand);
        response.checkForError();

        // the command is sent a second time
        response = this.invoker.execute(configCommand);
        response.checkForError();
        
        return response;
    }

    public Response resetEventCounter() throws DacnetException {
        EventLog.instance().trace("Entering method resetEventCounter", "HydroCAT");
        
        Command configCommand = new ActionCommand(ActionCommand.Type.ResetEC);
        Response response = this.invoker.execute(configCommand);
        response.checkForError();

        return response;
    }
    
    public void startPump() throws DacnetException {
        EventLog.instance().trace("Entering method startPump", "HydroCAT");
        
        Command configCommand = new ActionCommand(ActionCommand.Type.PumpOn);
        Response response = this.invoker.execute(configCommand);
        response.checkForError();
    }

    public void stopPump() throws DacnetException {
        EventLog.instance().trace("Entering method stopPump", "HydroCAT");
        
        Command configCommand = new ActionCommand(ActionCommand.Type.PumpOff);
        Response response = this.invoker.execute(configCommand);
        response.checkForError();
    }
    
    /**
     * Returns null when the escape gets no reply or a CommInterfaceException occurs.
     */
    public Response sendEscapeCommand() {
        EventLog.instance().trace("Entering method sendEscapeCommand", "HydroCAT");

        Response response = null;
        try {
            Command escapeCommand = new EscapeCommand();
            response = this.invoker.execute(escapeCommand, ESCAPE_WAIT_TIME);
        }
        catch(CommInterfaceException e) {
            // no response; caller may retry
        }

        return response;
    }
    
    /**
     * Sends up to maxEscapes escapes and stops at the first reply whose value is exactly
     * "<Executed/>"; any other reply or a null counts as a miss, and a count of zero or less
     * returns false without sending.
     */
    public boolean abortCommandExecution(int maxEscapes) {
        
        for(int count = 0; count < maxEscapes; count++) {
            Response response = sendEscapeCommand();
            if(response != null) {
                if(response.getValue().equals("<Executed/>")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    // No response expected after command execution.
    public void sendPolledCommand(PolledCommand.TypeP polledType) throws CommInterfaceException {
        EventLog.instance().trace("Entering method sendPolledCommand", "HydroCAT");
        
        PolledCommand polledCommand = new PolledCommand(polledType);
        this.invoker.execute(polledCommand);        
    }

    // No response expected after command execution.
    public void sendPolledCommand(PolledCommand.TypeN polledType, int numSamples) throws CommInterfaceException {
        EventLog.instance().trace("Entering method sendPolledCommand", "HydroCAT");

        // The wake-up is best effort; the polled command is sent even if the instrument did not
        // answer.
        wakeupInstrument();
        
        PolledCommand polledCommand = new PolledCommand(polledType, numSamples);
        this.invoker.execute(polledCommand);
    }
    
    /**
     * Wakes the instrument, sends FlashProgram with the invoker's default wait, and throws through
     * checkForError on an error reply.
     */
    public void invokeBootLoader() throws DacnetException {
        EventLog.instance().trace("Entering method invokeBootLoader", "HydroCAT");
        
        wakeupInstrument();
        
        Command actionCommand = new ActionCommand(ActionCommand.Type.FlashProgram);
        Response response = this.invoker.execute(actionCommand);
        response.checkForError();
    }
}
