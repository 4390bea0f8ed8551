package com.drarelia.coastal.sbe37.util;

import com.satlantic.dacnet.util.Message;
import com.satlantic.shared.util.SharedCoreException;

/**
 * A specific exception for the SBE37 package which allows for formatted messages with
 * arguments.
 */
public class SBE37Exception extends SharedCoreException {
	
	/**
	 * Mandatory constructors
	 */
	public SBE37Exception(Message evtMsg) {
	    super(evtMsg);
	}
	/**
	 * Parameters fill the formatted message text; the other constructors differ only in passing
	 * parameters or a cause to SharedCoreException.
	 */
	public SBE37Exception(Message evtMsg, Object[] evtParams) {
	    super(evtMsg, evtParams);
	}
	public SBE37Exception(Message evtMsg, Throwable cause) {
        super(evtMsg, cause);
	}
    public SBE37Exception(Message evtMsg, Object[] evtParams, Throwable cause) {
        super(evtMsg, evtParams, cause);
    }
}
