package com.drarelia.coastal.sbe37.util;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationEventLocator;

/**
 * This class implements the default JAXB validation event handler. The caller
 * should halt the validation process upon response of false.
 * <p>
 * handleEvent() always returns false, so the marshalling or unmarshalling step
 * stops with a MarshalException or UnmarshalException. The last event is kept
 * in errorCaught and the error message.
 */
public class JAXBEventHandler implements ValidationEventHandler {

    private final static String WARNING_TYPE = "Warning";

    private final static String ERROR_TYPE = "Error";

    private final static String FATAL_TYPE = "Fatal Error";

    private String errorMsg;

    private boolean errorCaught = false;

    public JAXBEventHandler() {
        // Stays empty until the first event.
        errorMsg = "";
    }

    @Override
    public boolean handleEvent(ValidationEvent event) {
        // Set first and never reset, so a reused handler keeps reporting true after one event.
        errorCaught = true;
        String errType;

        switch (event.getSeverity()) {
            case ValidationEvent.WARNING:
                errType = WARNING_TYPE;
                break;
            case ValidationEvent.ERROR:
                errType = ERROR_TYPE;
                break;
            case ValidationEvent.FATAL_ERROR:
                errType = FATAL_TYPE;
                break;
            default:
                errType = "";
                break; // Should never get here
        }

        // Assignment, not append: each event replaces the previous text, so only the latest event
        // is kept.
        errorMsg = errType + ":";

        ValidationEventLocator locator = event.getLocator();
        // If there is an associated location in the
        // source document...

        if (locator != null) {

            // JAXB reports -1 here when the position is unknown.
            errorMsg += " line: " + locator.getLineNumber();
            errorMsg += " col: " + locator.getColumnNumber();

        }
        errorMsg += event.getMessage();

        // Returning false tells JAXB to abort, so the first event of any severity, even a warning,
        // ends the marshal or unmarshal call.
        return false;

    }

    /**
     * Test to see if handleEvent() was ever called.
     */
    public boolean getErrorCaught() {
        return errorCaught;
    }

    /**
     * Access to error message.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

}
