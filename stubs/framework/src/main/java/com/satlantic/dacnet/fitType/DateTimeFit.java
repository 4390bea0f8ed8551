/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.dacnet.fitType;

import com.satlantic.dacnet.dataProc.BaseTimeFitType;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.LogMessage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date or time field parser. A date fit's {@link #getTimeInMillis()} is the instant of midnight
 * of the parsed date in the fit's zone; a time fit's is the milliseconds since midnight. Both
 * hold the value of the most recently parsed field.
 */
public abstract class DateTimeFit extends FitType {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final BaseTimeFitType config;
    private final String pattern;
    private final boolean timeOfDay;
    private volatile long timeInMillis;

    protected DateTimeFit(BaseTimeFitType config, String pattern, boolean timeOfDay) {
        this.config = config != null ? config
                : new BaseTimeFitType(getClass().getSimpleName(), TimeZone.getTimeZone("UTC"));
        this.pattern = pattern;
        this.timeOfDay = timeOfDay;
    }

    /**
     * Creates the fit named by a configuration's simple class name.
     *
     * @throws DacnetException if there is no such fit class
     */
    public static DateTimeFit create(BaseTimeFitType config) throws DacnetException {
        String name = config.getFitTypeName();
        if (DDMMMYYYY_Zone.class.getSimpleName().equals(name)) {
            return new DDMMMYYYY_Zone(config);
        } else if (HHMMSS_Zone.class.getSimpleName().equals(name)) {
            return new HHMMSS_Zone(config);
        } else if (MMDDYYYY_Zone.class.getSimpleName().equals(name)) {
            return new MMDDYYYY_Zone(config);
        }
        throw new DacnetException(LogMessage.M5106, new Object[]{name});
    }

    public BaseTimeFitType getBaseTimeFitType() {
        return config;
    }

    public TimeZone getTimeZone() {
        return config.getTimeZone();
    }

    public String getPattern() {
        return pattern;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    /**
     * Parses the (trimmed) text and stores the result.
     *
     * @return the parsed value in milliseconds (see the class comment)
     */
    @Override
    public Long apply(String text) throws DacnetException {
        String t = text == null ? "" : text.trim();
        SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.ENGLISH);
        fmt.setLenient(false);
        TimeZone tz = timeOfDay ? TimeZone.getTimeZone("UTC") : getTimeZone();
        fmt.setTimeZone(tz);
        long ms;
        try {
            ms = fmt.parse(t).getTime();
        } catch (ParseException ex) {
            SimpleDateFormat local = new SimpleDateFormat(pattern, Locale.getDefault());
            local.setTimeZone(tz);
            try {
                ms = local.parse(t).getTime();
            } catch (ParseException ex2) {
                throw new DacnetException(LogMessage.M5107, new Object[]{t, getClass().getSimpleName(), pattern}, ex2);
            }
        }
        if (timeOfDay) {
            ms = Math.floorMod(ms, DAY_MS);
        }
        timeInMillis = ms;
        return ms;
    }
}
