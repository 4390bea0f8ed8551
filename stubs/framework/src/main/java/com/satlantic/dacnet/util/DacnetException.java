/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.util;

/**
 * Checked exception carrying a log {@link Message} and its MessageFormat parameters.
 */
public class DacnetException extends Exception {

    private static final long serialVersionUID = 1L;

    private final Message eventMessage;
    private final Object[] eventParameters;

    public DacnetException(Message evtMsg) {
        this(evtMsg, null, null);
    }

    public DacnetException(Message evtMsg, Object[] evtParams) {
        this(evtMsg, evtParams, null);
    }

    public DacnetException(Message evtMsg, Throwable cause) {
        this(evtMsg, null, cause);
    }

    public DacnetException(Message evtMsg, Object[] evtParams, Throwable cause) {
        super(cause);
        this.eventMessage = evtMsg;
        this.eventParameters = evtParams == null ? new Object[0] : evtParams.clone();
    }

    public Message getEventMessage() {
        return eventMessage;
    }

    public Object[] getEventParameters() {
        return eventParameters.clone();
    }

    /**
     * @return "CODE: formatted text", with the cause's message appended when there is one
     */
    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        if (eventMessage != null) {
            sb.append(eventMessage.getCodeString()).append(": ");
            sb.append(EventLog.formatMessage(eventMessage, eventParameters));
        }
        Throwable cause = getCause();
        if (cause != null && cause.getMessage() != null) {
            if (sb.length() > 0) {
                sb.append(" (").append(cause.getMessage()).append(')');
            } else {
                sb.append(cause.getMessage());
            }
        }
        return sb.toString();
    }
}
