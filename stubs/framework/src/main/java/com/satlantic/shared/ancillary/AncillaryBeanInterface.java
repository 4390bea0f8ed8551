/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ancillary;

import java.text.ParseException;
import java.util.Date;

/**
 * What the instrument reported about itself, plus the acquire-mode flag.
 */
public interface AncillaryBeanInterface {

    String getType();

    String getSerialNumber();

    String getFirmwareRev();

    String getVersion();

    /** @return the instrument clock as last read, or null before any status read */
    Date getClockDate() throws ParseException;

    boolean getAcquireMode();

    void setAcquireMode(boolean acquireMode);
}
