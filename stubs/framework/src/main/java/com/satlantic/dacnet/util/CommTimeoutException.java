/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.util;

/**
 * No response arrived from the instrument in time.
 */
public class CommTimeoutException extends CommInterfaceException {

    private static final long serialVersionUID = 1L;

    public CommTimeoutException(Message evtMsg) {
        super(evtMsg);
    }

    public CommTimeoutException(Message evtMsg, Object[] evtParams) {
        super(evtMsg, evtParams);
    }
}
