/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.util;

/**
 * A failure on the communication interface (serial read/write, empty reply, failed abort).
 */
public class CommInterfaceException extends DacnetException {

    private static final long serialVersionUID = 1L;

    public CommInterfaceException(Message evtMsg) {
        super(evtMsg);
    }

    public CommInterfaceException(Message evtMsg, Object[] evtParams) {
        super(evtMsg, evtParams);
    }

    public CommInterfaceException(Message evtMsg, Throwable cause) {
        super(evtMsg, cause);
    }

    public CommInterfaceException(Message evtMsg, Object[] evtParams, Throwable cause) {
        super(evtMsg, evtParams, cause);
    }
}
