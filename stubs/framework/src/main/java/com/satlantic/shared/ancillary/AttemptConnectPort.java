/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ancillary;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.listener.SerialDeviceListener;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.util.LogMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the serial port at the chosen baud rate, or at each of the auto-baud rates in turn, and
 * probes the instrument with wake-ups until it answers. The listener hears of every rate tried and,
 * exactly once, of the result.
 */
public class AttemptConnectPort implements Runnable {

    private static final String SOURCE = "SharedCommon";

    private final AncillaryInterface ancillary;
    private final PureJavaSerialSource serialSource;
    private final SerialDeviceListener listener;
    private final BaudRate baudRate;
    private final BaudRate[] autoBaudRates;
    private final boolean doAutoBaud;
    private final long maxResponseTime;
    private final int maxAttempts;
    private final long maxAcqWakeupTime;

    private volatile boolean stopped;
    private boolean enterSetup = true;

    public AttemptConnectPort(AncillaryInterface ancillary, PureJavaSerialSource serialSource,
            SerialDeviceListener listener, BaudRate baudRate,
            BaudRate[] autoBaudRates, boolean doAutoBaud, long maxResponseTime, int maxAttempts,
            long maxAcqWakeupTime) {
        this.ancillary = ancillary;
        this.serialSource = serialSource;
        this.listener = listener;
        this.baudRate = baudRate;
        this.autoBaudRates = autoBaudRates == null ? new BaudRate[0] : autoBaudRates.clone();
        this.doAutoBaud = doAutoBaud;
        this.maxResponseTime = maxResponseTime;
        this.maxAttempts = Math.max(1, maxAttempts);
        this.maxAcqWakeupTime = maxAcqWakeupTime;
    }

    /** When enabled, a connected instrument is also put into setup mode before the listener hears of it. */
    public synchronized void enableEnterSetup(boolean enable) {
        this.enterSetup = enable;
    }

    private synchronized boolean isEnterSetup() {
        return enterSetup;
    }

    /** Stops the attempt; the port is closed and the listener told that no connection was made. */
    public void stopAutoBaudAttempt() {
        stopped = true;
    }

    /** The rates to try: the chosen one first, then the other auto-baud rates. */
    private List<BaudRate> ratesToTry() {
        List<BaudRate> rates = new ArrayList<>();
        if (baudRate != null) {
            rates.add(baudRate);
        }
        if (doAutoBaud) {
            for (BaudRate rate : autoBaudRates) {
                if (rate != null && !rates.contains(rate)) {
                    rates.add(rate);
                }
            }
        }
        return rates;
    }

    @Override
    public void run() {
        Response response = null;
        boolean connected = false;
        List<BaudRate> rates = ratesToTry();
        // Auto-baud makes two probes per rate; a single chosen rate gets every attempt.
        int attemptsPerRate = rates.size() > 1 ? Math.min(2, maxAttempts) : maxAttempts;

        try {
            for (BaudRate rate : rates) {
                if (stopped) {
                    break;
                }
                listener.attemptConnect(rate);
                serialSource.close();
                serialSource.setBaudRate(rate);
                listener.attemptConnect(serialSource);
                EventLog.instance().info(LogMessage.M1511, SOURCE,
                        new Object[]{serialSource.getPortName(), rate});
                try {
                    serialSource.open();
                } catch (CommInterfaceException ex) {
                    // The port itself cannot be opened: no other rate will help.
                    EventLog.instance().error(LogMessage.M6698, SOURCE, serialSource.getPortName(), ex);
                    break;
                }
                response = probe(attemptsPerRate);
                if (response != null) {
                    connected = true;
                    break;
                }
            }
            if (connected && !stopped && isEnterSetup()) {
                Response setup = ancillary.enterSetupMode(maxResponseTime);
                if (setup != null) {
                    ancillary.getAncillaryBean().setAcquireMode(false);
                }
            }
        } catch (CommInterfaceException ex) {
            EventLog.instance().error(LogMessage.M6690, SOURCE, ex);
            connected = false;
        } catch (RuntimeException ex) {
            EventLog.instance().error(LogMessage.M6690, SOURCE, ex);
            connected = false;
        }

        if (stopped) {
            connected = false;
        }
        if (!connected) {
            serialSource.close();
        }
        listener.connectedToPort(serialSource, connected ? response : null, connected);
    }

    /**
     * Wakes the instrument up to the given number of times. The first probe allows a sleeping
     * instrument its full response time; later ones use the shorter wait for an awake (or
     * streaming) instrument.
     */
    private Response probe(int attempts) throws CommInterfaceException {
        for (int i = 0; i < attempts && !stopped; i++) {
            Response response = ancillary.wakeupFromSleep(i == 0 ? maxResponseTime : maxAcqWakeupTime);
            if (response != null) {
                return response;
            }
        }
        return null;
    }
}
