/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ancillary;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.TelemetrySource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.listener.DeviceListener;
import com.satlantic.shared.listener.SerialDeviceListener;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.settings.OperationalModeInterface;
import com.satlantic.shared.util.SharedCoreException;

import java.util.Date;
import java.util.List;

/**
 * The instrument-neutral device facade that the shared code (connect action, acquisition controller,
 * terminal window, connect and setup threads) drives.
 */
public interface AncillaryInterface {

    AncillaryBeanInterface getAncillaryBean();

    CommandInvoker getCommandInvoker();

    TelemetrySource getTelemetrySource();

    List<Class<? extends Command>> getCommands();

    void setWakeupAttempts(int wakeupAttempts);

    // connection

    void startConnectPortAttempt(BaudRate baudRate, String portName, boolean doAutoBaud,
            SerialDeviceListener listener) throws DacnetException;

    void stopAutoBaudConnectAttempt();

    void startAutoConnectAttempt(BaudRate defaultBaud, SerialDeviceListener listener);

    void stopAutoConnectAttempt();

    void closeConnectedPort();

    // modes

    void startSetupModeAttempt(DeviceListener listener, boolean stopAcquisition);

    void stopSetupModeAttempt();

    void startAcquireModeAttempt(OperationalModeInterface mode, DeviceListener listener);

    void stopAcquireModeAttempt();

    void setEnteringSetup(boolean enteringSetup);

    boolean getEnteringSetup();

    /** @return the first reply to the wake-up, or null when the instrument did not answer */
    Response wakeupFromSleep(long waitTime) throws CommInterfaceException;

    Response enterSetupMode(long waitTime) throws CommInterfaceException;

    Response exitSetupMode(long waitTime) throws CommInterfaceException;

    void wakeupInstrument();

    /** @return the reply to one escape, or null */
    Response sendEscapeCommand();

    boolean abortCommandExecution(int maxEscapes);

    void eatResponse();

    void executeTerminalWindowCommand(String command) throws CommInterfaceException;

    // instrument information

    void retrieveType() throws CommInterfaceException, SharedCoreException;

    void retrieveVersion() throws CommInterfaceException, SharedCoreException;

    void retrieveSerialNumber() throws CommInterfaceException, SharedCoreException;

    void retrieveFirmwareRev() throws CommInterfaceException, SharedCoreException;

    void retrieveTotalDiskSpace() throws CommInterfaceException, SharedCoreException;

    void retrieveFreeDiskSpace() throws CommInterfaceException, SharedCoreException;

    void retrievePowered() throws CommInterfaceException, SharedCoreException;

    void retrieveClockTime() throws CommInterfaceException, SharedCoreException;

    void updateClockTime(Date utcTime) throws CommInterfaceException, SharedCoreException;

    void rebootFirmware() throws CommInterfaceException;

    void retrieveHardwareInfo() throws DacnetException;

    void retrieveStatusInfo() throws DacnetException;

    void retrieveCalibrationCoefficients() throws DacnetException;

    void retrieveEventCounterInfo() throws DacnetException;

    Response clearLoggedData() throws DacnetException;

    Response resetEventCounter() throws DacnetException;

    void startPump() throws DacnetException;

    void stopPump() throws DacnetException;

    void invokeBootLoader() throws DacnetException;

    Response startLaterLogging() throws CommInterfaceException;
}
