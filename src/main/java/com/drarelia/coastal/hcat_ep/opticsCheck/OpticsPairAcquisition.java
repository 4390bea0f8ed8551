/*
 * Reuses the optics check acquisition unchanged except that start failures reach the supplied
 * error handler instead of becoming a status message.
 */
package com.drarelia.coastal.hcat_ep.opticsCheck;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.util.SharedCoreException;

/**
 * Optics check acquisition that reports acquisition errors through an error
 * handler instead of a status message.
 */
public class OpticsPairAcquisition extends OpticsCheckAcquisition {

    private final ErrorHandler errorHandler;

    public OpticsPairAcquisition(OpticsCheckParsedFrameConsumer opticsCheckFrameConsumer, OpticsCheckAcquisitionListener acqListener, FrameCountListener acqDataListener, int numSamplePackets, ErrorHandler errorHandler) throws SharedCoreException {

        super(opticsCheckFrameConsumer, acqListener, acqDataListener, numSamplePackets);
        this.errorHandler = errorHandler;
    }

    @Override
    protected void dealWithOpticsAcqException(DacnetException ex) {
        // A null handler would throw here; after it returns, the base class still stops a running
        // viewer and signals completion.
        errorHandler.handleError(ex);
    }
}
