/*
 * Runs an optics check acquisition in the background by pairing a data viewer, which feeds parsed
 * frames to an optics check consumer, with instrument commands sent through the UI controller's
 * ancillary. The constructor wires the viewer to the acquisition controller's frame reader.
 * startAcquisition then wakes the instrument, starts the viewer and asks for the given number of
 * packets, and stopAcquisition drains the pending response and stops the viewer. Both return at
 * once and do their work on new threads, so status and completion callbacks arrive on those
 * threads. Errors go to dealWithOpticsAcqException, which subclasses may override.
 */
package com.drarelia.coastal.hcat_ep.opticsCheck;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.DataFrameReader;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.listener.LogFileListener;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.util.LogMessage;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.dataviewer.SBE37DataViewer;

import org.openide.util.NbBundle;

public class OpticsCheckAcquisition {

    private static final String STARTING_ACQ_MSG = NbBundle.getMessage(OpticsCheckAcquisition.class, "OpticsCheckAcquisition.1");
    private static final String ACQUIRING_DATA_MSG = NbBundle.getMessage(OpticsCheckAcquisition.class, "OpticsCheckAcquisition.2");
    private static final String ACQUISITION_FINISHED_MSG = NbBundle.getMessage(OpticsCheckAcquisition.class, "OpticsCheckAcquisition.3");
    private static final int MAX_ESCAPES = 15;
    private final OpticsCheckAcquisitionListener acqListener;
    private final SBE37DataViewer dataViewer;
    private final int numPackets;

    /**
     * The UI controller singleton must already hold an acquisition controller, since its frame
     * reader is fetched here; the viewer uses the consumer's instrument package, no log file
     * listener and no lost-byte logging.
     */
    public OpticsCheckAcquisition(OpticsCheckParsedFrameConsumer opticsCheckFrameConsumer, OpticsCheckAcquisitionListener acqListener, FrameCountListener acqDataListener, int numSamplePackets) throws SharedCoreException {

        HcatEpUIController uiController = HcatEpUIController.getInstance();
        DataFrameReader dataFrameReader = uiController.getAcquisitionController().getDataFrameReader();
        LogFileListener logFileListener = null;
        boolean logLostBytes = false;
        dataViewer = new SBE37DataViewer(dataFrameReader, opticsCheckFrameConsumer.getInstrumentPackage(), acqDataListener, logFileListener, logLostBytes);
        dataViewer.addConsumer(opticsCheckFrameConsumer);
        numPackets = numSamplePackets;
        this.acqListener = acqListener;
    }

    /**
     * With no listener, status messages are silently dropped.
     */
    private void updateStatus(String statusMsg) {
        if (acqListener != null) {
            acqListener.updateStatus(statusMsg);
        }
    }

    /**
     * Reports an acquisition error as a status message.
     */
    protected void dealWithOpticsAcqException(DacnetException ex) {
        String message = EventLog.formatMessage(ex.getEventMessage(), ex.getEventParameters());
        updateStatus(message);
    }

    public void startAcquisition() {
        Runnable acquisitionOperation = new Runnable() {
            @Override
            public void run() {
                updateStatus(STARTING_ACQ_MSG);
                HcatEpUIController uiController = HcatEpUIController.getInstance();
                AncillaryHcatEp ancillary = (AncillaryHcatEp) uiController.getAncillary();
                ancillary.wakeupInstrument();
                // Records whether the viewer is running, so the error path stops only a viewer
                // that started and only then signals completion; a failure in
                // dataViewer.startAcquisition leaves the listener with just the error report.
                boolean viewerStarted = false;
                try {
                    dataViewer.startAcquisition();
                    viewerStarted = true;
                    ancillary.startOpticsCheck(numPackets);
                    updateStatus(ACQUIRING_DATA_MSG);
                } catch (DacnetException ex) {
                    dealWithOpticsAcqException(ex);
                    if (viewerStarted) {
                        dataViewer.stopAcquisition();
                        if (acqListener != null) {
                            acqListener.acquisitionCompleted();
                        }
                    }
                }
            }
        };
        new Thread(acquisitionOperation, "opticsCheckAcquisition").start();
    }

    /**
     * The consumer calls this when its frame count reaches the target; the pending response is
     * consumed before the viewer stops, and completion is signalled after the finished status.
     */
    public void stopAcquisition() {
        Runnable stopAcqOperation = new Runnable() {
            @Override
            public void run() {
                EventLog.instance().debug("Eating toptics response", "HydroCAT-EP");
                HcatEpUIController uiController = HcatEpUIController.getInstance();
                AncillaryHcatEp ancillary = (AncillaryHcatEp) uiController.getAncillary();
                ancillary.eatResponse();
                dataViewer.stopAcquisition();
                updateStatus(ACQUISITION_FINISHED_MSG);
                if (acqListener != null) {
                    acqListener.acquisitionCompleted();
                }
            }
        };
        new Thread(stopAcqOperation, "StopOpticsCheckAcquisition").start();
    }

    /**
     * Static, so it acts on whatever ancillary the UI controller currently holds; it logs the
     * event, then aborts command execution passing MAX_ESCAPES (15).
     */
    public static void abortDataFrameOutput() {
        HcatEpUIController uiController = HcatEpUIController.getInstance();
        Ancillary ancillary = uiController.getAncillary();
        EventLog.instance().info(LogMessage.M1005, "HydroCAT-EP");
        ancillary.abortCommandExecution(MAX_ESCAPES);
    }
}
