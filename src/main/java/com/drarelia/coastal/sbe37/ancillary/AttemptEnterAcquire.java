package com.drarelia.coastal.sbe37.ancillary;

import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.CommTimeoutException;
import com.satlantic.shared.ancillary.AncillaryBeanInterface;
import com.satlantic.shared.listener.DeviceListener;
import com.satlantic.shared.response.Response;
import com.drarelia.coastal.sbe37.ui.util.UiUtil;

/**
 * This class is responsible for repeatedly trying to have the instrument enter
 * acquire mode until it succeeds or the attempt is stopped.
 *
 */
public class AttemptEnterAcquire implements Runnable {
    
    
    private final DeviceListener listener;
    private final Ancillary ancillary;
    
    /**
     * Read and written only under this object's lock, so a stopAttempt() call from another thread
     * is seen by the loop.
     */
    private boolean stopAttempt;
    
    
    public AttemptEnterAcquire(Ancillary ancillary, DeviceListener listener) {
        
        this.ancillary = ancillary;
        this.listener = listener;
        
        stopAttempt = false;
    }
    
    
    public synchronized void stopAttempt() {
        this.stopAttempt = true;
    }
    
    
    private synchronized boolean getStopAttempt() {
        return stopAttempt;
    }
    
    
    
    /**
     * Makes one attempt. Acquire mode becomes true as soon as exitSetupMode returns a response,
     * before that response is checked.
     */
    private void enterAcquireMode(AncillaryBeanInterface bean) throws CommInterfaceException {
        
        
        // Set false to avoid flipping the bit in the event of a CommInterfaceException
        bean.setAcquireMode(false);
      
        
        try {
            Response response = ancillary.exitSetupMode(10000L);
        
            bean.setAcquireMode(true);
            UiUtil.checkStartSamplingResponse(ancillary.instrType, response);
        } catch (CommTimeoutException ctEx) {
            // A timeout leaves acquire mode unset so that run() tries again.
        }
   
    }
    

    @Override
    public void run() {
        
        AncillaryBeanInterface bean = ancillary.getAncillaryBean();
        
        // At least one attempt is made even if a stop was already requested. The loop ends on
        // success, on a stop request, or on a CommInterfaceException.
        do {
            try {
                enterAcquireMode(bean);
            } catch (CommInterfaceException ciEx) {
                break;
            }
          
        } while (!bean.getAcquireMode() && !getStopAttempt());
        
        // The listener is always called, with false unless the last attempt returned a response.
        listener.enteredAcquireMode(bean.getAcquireMode());
    }
    
    
}
