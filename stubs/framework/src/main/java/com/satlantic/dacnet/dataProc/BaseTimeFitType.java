/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.dataProc;

import java.util.TimeZone;

/**
 * Configuration of a time fit: the fit class's simple name (e.g. "DDMMMYYYY_Zone") and the
 * zone the field text is in. The fit object reads the zone from here on every parse, so later
 * {@link #setTimeZone} calls take effect.
 */
public class BaseTimeFitType extends BaseFitType {

    private volatile TimeZone timeZone;

    public BaseTimeFitType(String fitTypeClassSimpleName, TimeZone tz) {
        super(fitTypeClassSimpleName);
        this.timeZone = tz == null ? TimeZone.getTimeZone("UTC") : tz;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        if (timeZone != null) {
            this.timeZone = timeZone;
        }
    }
}
