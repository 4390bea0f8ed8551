/*
 * Runs one sensor-validation acquisition. It builds a data viewer on the UI controller's frame
 * reader and registers the SensorValidation as that viewer's consumer. On start it sends a polled
 * command for maxFrames frames and reports status and progress through the
 * AcquisitionProgressPanel. Starting runs on a worker thread named "StartValidation", while
 * stopping aborts instrument output on the calling thread and queues viewer shutdown, messages and
 * re-enabling of controls on the Swing event thread. The acquisitionDone flag and the listener set
 * are reached from these different threads, so both are accessed under locks. After a stop the
 * done flag is set and registered ChangeListeners are notified.
 */
package com.drarelia.coastal.sbe37.ui.wizard;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.DataFrameReader;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.command.PolledCommand;
import com.drarelia.coastal.sbe37.dataviewer.SBE37DataViewer;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.EventQueue;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ValidationAcquisition visually represents the acquisition process by which validation
 * of instrument parameters/settings occurs
 */
public class ValidationAcquisition
{
    /**
     * Frame count requested from the polled command when setMaxFrames is not called; it also
     * becomes the progress bar total.
     */
    private static final int DEF_MAX_FRAMES = 25;
    /**
     * Count handed to Ancillary.abortCommandExecution each time instrument output is stopped.
     */
    private static final int MAX_ESCAPES = 15;

    private SensorValidation sensorValidation = null;
    private final AcquisitionProgressPanel progressPanel;
    
    /**
     * Stored as given rather than copied, so listeners added here also appear in the caller's set,
     * and the caller's later changes are seen here.
     */
    private final Set<ChangeListener> listeners;
    private final SBE37UIController uiController;
    /**
     * Optional; when set, startAcquisition reads its number into the SensorValidation as the
     * baseline and keeps the field disabled until the run stops.
     */
    private JFormattedTextField baselineField = null;
    /**
     * Set to TSN by the constructor; setPollCommand must be called before startAcquisition for
     * another command to be sent.
     */
    private PolledCommand.TypeN pollCommand;
    private SBE37DataViewer dataViewer = null;
    
    private final String successfulAcquisitionMsg;
    private final String failedAcquistionMsg;
    private boolean doMultipleStarts = false;
    /**
     * Written only by stopAcquisition; an abort always leaves it false.
     */
    private boolean sensorValueValidated = false;
    /**
     * Read and written only through the synchronized accessors, because it is set on the event
     * thread and may be read from other threads.
     */
    private boolean acquisitionDone;
    private int maxFrames = DEF_MAX_FRAMES;

    /**
     * sensorValidation must not be null, since its instrument package builds the viewer and it is
     * then registered as the viewer's consumer; the SharedCoreException comes from building the
     * viewer.
     */
    public ValidationAcquisition(SBE37UIController uiController, 
                                 SensorValidation sensorValidation,
                                 AcquisitionProgressPanel progressPanel,
                                 Set<ChangeListener> listeners, 
                                 boolean doMultipleStarts, 
                                 String successfulAcqMsg, 
                                 String failedAcqMsg) throws SharedCoreException
    {
        this.uiController = uiController;
        this.sensorValidation = sensorValidation;
        this.progressPanel = progressPanel;
        this.doMultipleStarts = doMultipleStarts;
        successfulAcquisitionMsg = successfulAcqMsg;
        failedAcquistionMsg = failedAcqMsg;

        this.listeners = (listeners == null) ? new HashSet<ChangeListener>(1) : listeners;

        createDataViewer(sensorValidation.getInstrumentPackage());

        // From here on, frames read by the viewer reach the SensorValidation, but the viewer
        // itself is only started in startAcquisition.
        dataViewer.addConsumer(sensorValidation);
        
        pollCommand = PolledCommand.TypeN.TSN;
        
        acquisitionDone = false;
    }
    
    /**
     * Creates an instance of SBE37DataViewer used as an AcquisitionController for
     * the SensorValidation
     * @throws SharedCoreException 
     */
    private void createDataViewer(final InstrumentPackage instrumentPkg) throws SharedCoreException
    {
        // Reuses the controller's existing DataFrameReader instead of opening a new one, so this
        // viewer reads from the same reader as the main acquisition controller.
        final DataFrameReader dataFrameReader = uiController.getAcquisitionController().getDataFrameReader();
        dataViewer = new SBE37DataViewer(dataFrameReader, instrumentPkg, false);
    }
    
    public synchronized boolean isAcquisitionDone()
    {
        return acquisitionDone;
    }
    
    public synchronized void setAcquisitionDone(final boolean acquisitionDone)
    {
        this.acquisitionDone = acquisitionDone;
    }
    
    public boolean isSensorValueValidated()
    {
        return sensorValueValidated;
    }
    
    // aborts retrieval of the polled command data
    public static void abortDataFrameOutput(SBE37UIController uiController)
    {
        // Static so a caller without an instance can stop polled output with the same escape
        // count.
        Ancillary ancillary = uiController.getAncillary();
        ancillary.abortCommandExecution(MAX_ESCAPES);
    }
    
    public void setPollCommand(PolledCommand.TypeN pollCommand)
    {
        this.pollCommand = pollCommand;
    }
    
    public void setMaxFrames(int maxFrames)
    {
        this.maxFrames = maxFrames;
    }
    
    public int getMaxFrames()
    {
        return maxFrames;
    }
    
    public void setBaselineField(JFormattedTextField inputTextField)
    {
        baselineField = inputTextField;
    }
    
    private void setMessage(final String message)
    {
        progressPanel.setStatus(message);
    }
    
    public final void addChangeListener(final ChangeListener changeListener)
    {
        synchronized(listeners)
        {
            listeners.add(changeListener);
        }
    }
    
    public final void removeChangeListener(final ChangeListener changeListener)
    {
        synchronized(listeners)
        {
            listeners.remove(changeListener);
        }
    }
    
    public final void fireChangeEvent() 
    {
        Iterator<ChangeListener> it;
        synchronized (listeners) 
        {
            // The set is copied under the lock and the copy is iterated outside it, so a listener
            // may add or remove listeners inside stateChanged without a
            // ConcurrentModificationException, and no lock is held while listener code runs.
            it = new HashSet<ChangeListener>(listeners).iterator();
        }
        final ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) 
        {
            it.next().stateChanged(ev);
        }
    }

    public void startAcquisition()
    {
        if (baselineField != null)
        {
            baselineField.setEnabled(false);
            // Precondition: the field's value must be a non-null Number; this runs on the caller's
            // thread, before the worker thread starts.
            double value = ((Number)baselineField.getValue()).doubleValue();
            sensorValidation.setBaselineValue(value);
        }

        Runnable myOperation = new Runnable()
        {
            @Override
            public void run()
            {
                // Everything below runs on the worker thread, so a slow instrument does not block
                // the caller.
                Ancillary ancillary = uiController.getAncillary();
                progressPanel.enableStartButton(false);
                setMessage("Starting Acquisition...");

                // Start the SBE37DataViewer that is the 'acquisition listener' for the SensorValidation
                try
                {
                    // The viewer is started before the command is sent, so it is already consuming
                    // when the polled frames begin to arrive.
                    dataViewer.startAcquisition();

                    // Start the polled output
                    ancillary.sendPolledCommand(pollCommand, maxFrames);
                    // The progress total equals the frame count requested, for example 25 with the
                    // default.
                    initProgress(maxFrames);
                    setMessage("Checking...");
                }
                catch (DacnetException scEx)
                {
                    // On failure only the status line changes, so the start button stays disabled
                    // and acquisitionDone stays false.
                    setMessage(EventLog.formatMessage(scEx.getEventMessage(), scEx.getEventParameters()));
                }
            }
        };
        new Thread(myOperation, "StartValidation").start();
    }
    
    public void abortAcquisition()
    {
        boolean isValidated = false;
        boolean isAbort = true;
        stopAcquisition(isValidated, isAbort);
    }
    
    public void stopAcquisition(boolean isValidated)
    {
        boolean abortAcquisition = false;
        stopAcquisition(isValidated, abortAcquisition);
    }
            
    /**
     * Instrument output is aborted at once on the calling thread, while every step that touches
     * Swing components is queued on the event thread through invokeLater.
     */
    public void stopAcquisition(boolean isValidated, final boolean abortAcq)
    {
        sensorValueValidated = isValidated;
        abortDataFrameOutput(uiController);
        Runnable stopAcqRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                dataViewer.stopAcquisition();
                finishProgress();
                // An abort shows neither the pass message nor the fail message.
                if (!abortAcq)
                {
                    if (isValidated)
                    {
                        setMessage(successfulAcquisitionMsg);
                    }
                    else
                    {
                        setMessage(failedAcquistionMsg);
                    }
                }

                // enable the start button only if we allow multiple starts in the UI
                if (doMultipleStarts)
                {
                    progressPanel.enableStartButton(true);
                }

                // enable the baseline text field as well
                if (baselineField != null)
                {
                    baselineField.setEnabled(true);
                }

                // Set before fireChangeEvent so that listeners see the done state when they are
                // called.
                setAcquisitionDone(true);

                fireChangeEvent();
                // If this was an abort, we go back to the initial state
                if (abortAcq)
                {
                    // After the listeners have run, an abort resets the panel and clears the done
                    // flag, so isAcquisitionDone reports true only during that callback.
                    progressPanel.initProgress(true);
                    setAcquisitionDone(false);
                }            
            }
        };
        
        EventQueue.invokeLater(stopAcqRunnable);
    }
    
    
    private void initProgress(final int totalFrames)
    {
        progressPanel.setProgressTotal(totalFrames);
    }
    
    public void updateProgress(final long frameCount)
    {
        // The long count is narrowed to int for the panel.
        progressPanel.updateProgress((int)frameCount);
    }
    
    private void finishProgress()
    {
        progressPanel.finishProgress();
    }
    
    /**
     * Display the most recent sensor value being monitored
     * @param realTimeValue a sensor value
     */
    protected void updateRealTimeValue(double realTimeValue)
    {
        progressPanel.updateRealTimeValue(realTimeValue);
    }
}
