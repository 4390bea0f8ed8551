/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.Timer;

/**
 * A software copy of the instrument's clock: seeded from the instrument time, it runs on with the
 * computer's clock and pushes the formatted time to one dashboard about once a second.
 */
public class LocalClock {

    public static final String DISPLAY_FORMAT = "dd MMM yyyy HH:mm:ss";

    private final Clock clock = new Clock();

    /** instrument time minus computer time, in ms; valid once initialised */
    private volatile long offsetMillis;
    private volatile boolean initialised;

    public LocalClock() {
    }

    /** Sets the clock to the instrument's time as just read. */
    public void initClock(Date instrumentTime) {
        if (instrumentTime == null) {
            return;
        }
        offsetMillis = instrumentTime.getTime() - System.currentTimeMillis();
        initialised = true;
        clock.tick();
    }

    /** @return the instrument's current time, or null before {@link #initClock(Date)} */
    public Date getInstrumentTime() {
        return initialised ? new Date(System.currentTimeMillis() + offsetMillis) : null;
    }

    public Clock getClock() {
        return clock;
    }

    /**
     * The ticking part: a Swing timer that formats the instrument time for its dashboard.
     */
    public class Clock {

        private final Timer timer = new Timer(1000, e -> tick());
        private volatile ClockListener dashboard;
        private volatile boolean useGMT = SharedPreferences.getUseUTCPref();

        Clock() {
            timer.setInitialDelay(0);
            timer.setCoalesce(true);
        }

        /** Registers the dashboard (there is one at a time) and starts ticking. */
        public synchronized void addDashboard(ClockListener listener) {
            dashboard = listener;
            if (listener != null && !timer.isRunning()) {
                timer.start();
            }
        }

        /** Unregisters the dashboard and stops ticking. */
        public synchronized void removeDashboardListener() {
            dashboard = null;
            timer.stop();
        }

        /** Shows the time in UTC (true) or in the computer's time zone (false). */
        public void setUseGMT(boolean useGMT) {
            this.useGMT = useGMT;
            tick();
        }

        /** @return the instrument time as displayed, or "" before the clock is set */
        String getFormattedTime() {
            Date now = LocalClock.this.getInstrumentTime();
            if (now == null) {
                return "";
            }
            SimpleDateFormat format = new SimpleDateFormat(DISPLAY_FORMAT, Locale.US);
            format.setTimeZone(useGMT ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
            return format.format(now) + (useGMT ? " UTC" : "");
        }

        void tick() {
            ClockListener listener = dashboard;
            if (listener != null && initialised) {
                String text = getFormattedTime();
                if (javax.swing.SwingUtilities.isEventDispatchThread()) {
                    listener.setClockTime(text);
                } else {
                    javax.swing.SwingUtilities.invokeLater(() -> listener.setClockTime(text));
                }
            }
        }
    }
}
