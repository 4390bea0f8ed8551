package com.drarelia.coastal.hcat_ep.ui.wizard;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.DataFrameReader;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryHcatEp;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.hcat_ep.util.LogMessage;
import com.drarelia.coastal.sbe37.dataviewer.SBE37DataViewer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

/**
 * CalibrationStepAcquisition uses a SBE37DataViewer to dump parsed data frames
 * to the pH Calibration consumer thread.
 *
 */
public class CalibrationStepAcquisition {

    private static final String REPEAT_LABEL
            = NbBundle.getMessage(
                    AcquisitionProgressPanel.class, "AcquisitionProgressPanel.repeatButton.text");
    private static final int MAX_ESCAPES = 15;
    private final AcquisitionProgressPanel progressPanel;
    private final ParsedFrameConsumer calFrameConsumer;
    /**
     * Supplied by the caller and possibly shared. Every access here synchronizes on this set.
     */
    private final Set<ChangeListener> listeners;
    private final int numSamples;
    private SBE37DataViewer dataViewer = null;
    private final HcatEpUIController uiController;
    private boolean stepCompleted = false;

    public CalibrationStepAcquisition(ParsedFrameConsumer frameConsumer,
            AcquisitionProgressPanel progressPanel,
            Set<ChangeListener> listeners,
            int numSamples) throws SharedCoreException {
        this.calFrameConsumer = frameConsumer;
        this.progressPanel = progressPanel;
        this.listeners = listeners;
        this.numSamples = numSamples;
        uiController = HcatEpUIController.getInstance();
        // The viewer must exist before addConsumer, since dataViewer is null until
        // createDataViewer runs. A viewer creation failure propagates as SharedCoreException.
        createDataViewer(calFrameConsumer.getInstrumentPackage());
        dataViewer.addConsumer(calFrameConsumer);
    }

    /**
     * Create the Data Viewer using the specified instrument package and DAC-NET
     * data frame reader.
     *
     * @param instrumentPkg valid reference to instrument package
     * @throws SharedCoreException error creating data viewer
     */
    private void createDataViewer(InstrumentPackage instrumentPkg)
            throws SharedCoreException {
        DataFrameReader dataFrameReader = uiController.getAcquisitionController().getDataFrameReader();
        dataViewer = new SBE37DataViewer(dataFrameReader, instrumentPkg, false);
    }

    /**
     * Returns the progress panel instance.
     *
     * @return reference to progress panel instance
     */
    public AcquisitionProgressPanel getProgressPanel() {
        return progressPanel;
    }

    /**
     * Returns the number samples specified for this step in the pH Calibration
     * procedure.
     *
     * @return number of sample readings to be collected during this step
     */
    public int getNumSamples() {
        return numSamples;
    }

    /**
     * Returns whether the pH Calibration Step is completed.
     *
     * @return true if completed; false, otherwise
     */
    public boolean isStepCompleted() {
        return stepCompleted;
    }

    /**
     * Abort pH Calibration step data frame output.
     *
     * @param uiController valid reference to UI controller
     */
    public static void abortDataFrameOutput(HcatEpUIController uiController) {
        // The cast requires the controller's ancillary to be an AncillaryHcatEp; anything else
        // throws ClassCastException.
        AncillaryHcatEp ancillary = (AncillaryHcatEp) uiController.getAncillary();
        EventLog.instance().info(LogMessage.M1005, "HydroCAT-EP");
        // The boolean result of the abort is not used here.
        ancillary.abortCommandExecution(MAX_ESCAPES);
    }

    /**
     * Set the specified message in the progress panel status text box.
     *
     * @param message valid status message
     */
    public void setMessage(String message) {
        progressPanel.setStatus(message);
    }

    /**
     * Adds changeListener to the consumers set of ChangeListener objects.
     *
     * @param changeListener (must not be null) AcquisitionChangeListener to
     * add.
     */
    public final void addChangeListener(ChangeListener changeListener) {
        synchronized (listeners) {
            listeners.add(changeListener);
        }
    }

    /**
     * Removes changeListener from the consumers set of ChangeListener objects.
     *
     * @param changeListener (must not be null) ChangeListener to remove.
     */
    public final void removeChangeListener(ChangeListener changeListener) {
        synchronized (listeners) {
            listeners.remove(changeListener);
        }
    }

    /**
     * Notifies the ChangeListeners of state change.
     */
    public final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            // Copies the set under the lock, so listeners run without holding it and may add or
            // remove listeners during notification.
            it = new HashSet<>(this.listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }

    /**
     * Configure and begin the step calibration acquisition process.
     */
    public void startAcquisition() {

        // Start daq in its own thread
        final Runnable myOperation = new Runnable() {
            @Override
            public void run() {
                final AncillaryHcatEp ancillary
                        = (AncillaryHcatEp) uiController.getAncillary();
                // Disable the start button
                progressPanel.enableStartButton(false);
                setMessage("Starting calibration step...");

                try {
                    // The viewer starts before the instrument is asked for output. The progress
                    // bar starts only if both succeed. A DacnetException ends the step as failed
                    // with its message; other exceptions are not caught here.
                    dataViewer.startAcquisition();
                    // Invokes initiation of data output from the HydroCAT-EP.
                    ancillary.startPhCalibration(numSamples);
                    initProgress();
                    setMessage("Calibration step started.");
                } catch (DacnetException scEx) {
                    stopAcquisition(false,
                            EventLog.formatMessage(scEx.getEventMessage(), scEx.getEventParameters()));
                }
            }
        };
        new Thread(myOperation, "StartCalibrationStep").start();
    }

    /**
     * Stop pH Calibration step acquisition.
     *
     * @param isCompleted true is step is considered completed; false, otherwise
     */
    public void stopAcquisition(boolean isCompleted) {
        stopAcquisition(isCompleted, "");
    }

    /**
     * Stop pH Calibration step acquisition and cleanup.
     *
     * @param isCompleted true is step is considered completed; false, otherwise
     * @param failureCause if not completed, include the reason for the failure
     */
    public void stopAcquisition(final boolean isCompleted, final String failureCause) {
        // The flag and the output abort happen on the caller's thread. Stopping the viewer,
        // updating the panel and notifying listeners follow on a new thread, with listeners
        // notified last.
        stepCompleted = isCompleted;
        abortDataFrameOutput(uiController);
        final Runnable myOperation = new Runnable() {
            @Override
            public void run() {
                dataViewer.stopAcquisition();
                finishProgress();
                if (isCompleted) {
                    setMessage("Calibration step completed.");
                } else {
                    progressPanel.enableStartButton(true);
                    progressPanel.relabelStartButton(REPEAT_LABEL);
                    // The one-argument overload passes "", which yields " Calibration step
                    // failed." with a leading space.
                    setMessage(failureCause + " Calibration step failed.");
                }
                fireChangeEvent();
            }
        };
        new Thread(myOperation, "StopCalibrationStep").start();
    }

    /**
     * Initialize the animated progress bar.
     */
    private void initProgress() {
        progressPanel.startProgress();
    }

    /**
     * Stop the animated progress bar.
     */
    private void finishProgress() {
        progressPanel.finishProgress();
    }
}
