/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ancillary;

import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.CommTimeoutException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.listener.DeviceListener;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.util.LogMessage;

/**
 * Repeatedly escapes and stops the instrument until it answers the stop, or the attempt is
 * stopped; then tells the listener it is in setup mode.
 */
public class AttemptEnterSetup implements Runnable {

    private static final String SOURCE = "SharedCommon";

    private final AncillaryInterface ancillary;
    private final DeviceListener listener;
    private final long setupWaitTime;
    private final long escapeWaitTime;
    private final boolean stopAcquisition;

    private volatile boolean stopAttempt;

    public AttemptEnterSetup(AncillaryInterface ancillary, DeviceListener listener, long setupWaitTime,
            long escapeWaitTime, boolean stopAcquisition) {
        this.ancillary = ancillary;
        this.listener = listener;
        this.setupWaitTime = setupWaitTime;
        this.escapeWaitTime = escapeWaitTime;
        this.stopAcquisition = stopAcquisition;
    }

    public void stopAttempt() {
        stopAttempt = true;
    }

    @Override
    public void run() {
        ancillary.setEnteringSetup(true);
        Response response = null;
        try {
            while (response == null && !stopAttempt) {
                try {
                    // Escape any streaming output, wake the instrument, then stop it.
                    ancillary.sendEscapeCommand();
                    ancillary.wakeupFromSleep(escapeWaitTime);
                    response = ancillary.enterSetupMode(setupWaitTime);
                } catch (CommTimeoutException ex) {
                    // no answer in time: try again
                }
            }
        } catch (CommInterfaceException ex) {
            EventLog.instance().error(LogMessage.M6690, SOURCE, ex);
        } finally {
            ancillary.setEnteringSetup(false);
        }
        if (response != null) {
            ancillary.getAncillaryBean().setAcquireMode(false);
        }
        if (listener != null) {
            listener.enteredSetupMode(stopAcquisition);
        }
    }
}
