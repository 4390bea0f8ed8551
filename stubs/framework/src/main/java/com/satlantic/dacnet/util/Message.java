/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.util;

/**
 * A log or error message: a MessageFormat pattern with a numeric code.
 */
public interface Message {

    /** @return the message pattern, MessageFormat style ({0}, {1} ...) */
    String getText();

    /** @return the numeric code */
    int getCode();

    /** @return the code as shown to the user, e.g. "UCI-6625" */
    String getCodeString();
}
