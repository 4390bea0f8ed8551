/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.fitType;

import com.satlantic.dacnet.util.DacnetException;

/**
 * A stateful converter of a field's text; it keeps the result of the last conversion.
 */
public abstract class FitType {

    /**
     * Converts the text of one field.
     *
     * @return the converted value
     * @throws DacnetException when the text does not fit
     */
    public abstract Object apply(String text) throws DacnetException;
}
