/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.Message;

/**
 * Checked exception of the shared layer (file formats, reports, viewer set-up, instrument errors).
 */
public class SharedCoreException extends DacnetException {

    private static final long serialVersionUID = 1L;

    public SharedCoreException(Message evtMsg) {
        super(evtMsg);
    }

    public SharedCoreException(Message evtMsg, Object[] evtParams) {
        super(evtMsg, evtParams);
    }

    public SharedCoreException(Message evtMsg, Throwable cause) {
        super(evtMsg, cause);
    }

    public SharedCoreException(Message evtMsg, Object[] evtParams, Throwable cause) {
        super(evtMsg, evtParams, cause);
    }
}
