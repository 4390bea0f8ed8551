/*
 * Reads the instrument's conductivity frequency on demand and watches it while the pump runs. The
 * constructor registers this monitor with the consumer and shares the consumer's sync object.
 * getConductivityFrequency issues one poll and blocks until the consumer reports a frame or five
 * seconds pass. start launches a background thread that repeats this read every interval and tells
 * the progress panel to stop the pump when the value falls below a minimum or acquisition fails;
 * stop sets the flag that thread checks.
 */
package com.drarelia.coastal.sbe37.ui.acquisition;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.PolledDataAcquisition;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.command.PolledCommand;
import com.drarelia.coastal.sbe37.dataviewer.SBE37DataViewer;
import com.drarelia.coastal.sbe37.ui.panels.PumpingProgressPanel;

import org.openide.util.NbBundle;

public class CondFrequencyMonitor {

    private static final String LIMIT_STOP_MESSAGE =
            NbBundle.getMessage(PumpingProgressPanel.class, "PumpingProgressPanel.3");
    private static final String ERROR_STOP_MESSAGE =
            NbBundle.getMessage(PumpingProgressPanel.class, "PumpingProgressPanel.4");
    /**
     * In milliseconds, used both as the sleep between background reads and as the longest wait for
     * one polled frame.
     */
    private static final long MONITOR_INTERVAL = 5000L;
    private final PolledDataAcquisition polledAcquisition;
    private final CondFrequencyConsumer consumer;
    private final Ancillary ancillary;
    private final Object syncObject;
    private boolean isFrameConsumed = false;
    private boolean stopMonitoring = false;

    public CondFrequencyMonitor(CondFrequencyConsumer consumer, SBE37DataViewer dataViewer, Ancillary ancillary) {
        this.consumer = consumer;
        this.ancillary = ancillary;
        PolledCommand polledCommand = ancillary.getConductivityMonitorCommand();
        polledAcquisition = new PolledDataAcquisition(dataViewer, ancillary.getCommandInvoker(), polledCommand);
        consumer.setSensorMonitor(this);
        this.syncObject = consumer.getSyncObject();
    }

    public void setFrameConsumed(boolean isConsumed) {
        isFrameConsumed = isConsumed;
    }

    private boolean isFrameConsumed() {
        return isFrameConsumed;
    }

    /**
     * Synchronized on the monitor, like startPump and getConductivityFrequency, so pump commands
     * cannot interleave with a poll in progress.
     */
    public synchronized void stopPump() throws DacnetException {
        ancillary.wakeupInstrument();
        ancillary.stopPump();
    }

    public synchronized void startPump() throws DacnetException {
        ancillary.startPump();
    }

    /**
     * Clears the consumer's value and the frame flag before polling, so a frame from an earlier
     * call cannot end this wait. Pass doStart as false when the caller has already started the
     * acquisition.
     */
    public synchronized Double getConductivityFrequency(boolean doStart) throws DacnetException {
        consumer.initialize();
        setFrameConsumed(false);
        if (doStart) {
            polledAcquisition.start();
        }
        polledAcquisition.poll();
        try {
            // The loop guards against spurious wakeups. An interrupt or the end of one monitor
            // interval ends the wait early, and getSensorValue then throws if no value arrived.
            synchronized (syncObject) {
                long deadline = System.currentTimeMillis() + MONITOR_INTERVAL;
                while (!isFrameConsumed()) {
                    // Recomputed on each pass so the total wait stays within one interval; for
                    // example, if woken without the flag after 1200 ms, the next wait is 3800 ms.
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    syncObject.wait(remaining);
                }
            }
        } catch (InterruptedException ex) {
            // ignore
        }
        ancillary.eatResponse();
        return consumer.getSensorValue();
    }

    public void start(final PumpingProgressPanel progressPanel, final Double minCondFrequency) {

        setStopMonitoring(false);

        Runnable myOperation = new Runnable() {

            public void run() {
                try {
                    // The acquisition is started once here, which is why the loop reads with
                    // doStart set to false.
                    polledAcquisition.start();
                } catch (DacnetException dacEx) {
                    progressPanel.stopPump(ERROR_STOP_MESSAGE);
                    return;
                }
                while (!isStopMonitoring()) {
                    try {
                        Thread.sleep(MONITOR_INTERVAL);
                    } catch (InterruptedException ex) {
                    }
                    if (isStopMonitoring()) {
                        break;
                    }

                    try {
                        Double curCondFrequency = getConductivityFrequency(false);
                        // Checked again after the read, so a stop requested during the wait does
                        // not lead to stopPump.
                        if (isStopMonitoring()) {
                            return;
                        }
                        // For example, with a minimum of 3000, a reading of 2950 stops the pump
                        // with the limit message and ends the thread.
                        if (curCondFrequency < minCondFrequency.doubleValue()) {
                            progressPanel.stopPump(LIMIT_STOP_MESSAGE);
                            return;
                        }
                    } catch (DacnetException dacEx) {
                        progressPanel.stopPump(ERROR_STOP_MESSAGE);
                        return;
                    }
                }
            }
        };

        new Thread(myOperation, "condFreqMonitor").start();
    }

    public void stop() {
        setStopMonitoring(true);
    }

    /**
     * Synchronized so that a flag written by stop on another thread is seen by the monitor thread.
     */
    public synchronized boolean isStopMonitoring() {
        return stopMonitoring;
    }

    private synchronized void setStopMonitoring(boolean stopMonitoring) {
        this.stopMonitoring = stopMonitoring;
    }

}
