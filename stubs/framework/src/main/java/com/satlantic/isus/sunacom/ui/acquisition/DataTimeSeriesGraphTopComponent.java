/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui.acquisition;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.fitType.DateTimeFit;
import com.satlantic.dacnet.fitType.FitType;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import java.util.Date;
import java.util.SortedMap;

/**
 * SUNA time series: only the frame time stamp helper is provided.
 */
public class DataTimeSeriesGraphTopComponent {

    private DataTimeSeriesGraphTopComponent() {
    }

    /**
     * @return the frame's time from its date and time fields (date fit + time-of-day fit), or
     * the current time when the frame has no such fields
     */
    public static Date getTimestamp(SortedMap<Integer, SensorValue> valueMap, TelemetryFrameDefn frameDefn) {
        DateTimeFit dateFit = null;
        DateTimeFit timeFit = null;
        if (valueMap != null) {
            for (SensorValue value : valueMap.values()) {
                Sensor sensor = value.getSensor();
                FitType fit = sensor == null ? null : sensor.getFitType();
                if (fit instanceof DateTimeFit) {
                    String id = sensor.getSensorId() == null ? "" : sensor.getSensorId().toUpperCase();
                    if (id.contains("TIME") && !id.contains("DATE")) {
                        timeFit = (DateTimeFit) fit;
                    } else {
                        dateFit = (DateTimeFit) fit;
                    }
                }
            }
        }
        if (dateFit == null && timeFit == null) {
            return new Date();
        }
        long ms = (dateFit == null ? 0L : dateFit.getTimeInMillis()) + (timeFit == null ? 0L : timeFit.getTimeInMillis());
        return new Date(ms);
    }
}
