/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.acquisition;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.instPkg.SensorPlotColour;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.Timer;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Time-series chart of sensors: one sub-plot (own value axis) per shown sensor on a shared time
 * axis. Values of every known sensor are kept, so a changed selection shows their history.
 * Must be used on the event thread.
 */
final class SensorChart {

    private final DateAxis timeAxis = new DateAxis("Time");
    private final CombinedDomainXYPlot plot = new CombinedDomainXYPlot(timeAxis);
    private final JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
    private final ChartPanel panel = new ChartPanel(chart, false, true, true, true, true);
    /** key -> series of every known sensor */
    private final Map<String, TimeSeries> series = new LinkedHashMap<String, TimeSeries>();
    private final Map<String, Sensor> sensors = new LinkedHashMap<String, Sensor>();
    private final List<String> shown = new ArrayList<String>();
    private final Timer refreshTimer;
    private boolean periodic;
    private boolean dirty;
    private boolean showPoints;
    private boolean unlimited = true;
    private int limitSeconds = 600;
    private String title = "";

    SensorChart() {
        timeAxis.setTimeZone(TimeZone.getDefault());
        plot.setGap(6.0);
        panel.setMouseWheelEnabled(true);
        refreshTimer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (dirty) {
                    dirty = false;
                    // the value axes count only points inside the time range: widen it first
                    timeAxis.configure();
                    for (TimeSeries ts : series.values()) {
                        ts.setNotify(true);
                        ts.setNotify(false);
                    }
                    configureRangeAxes();
                }
            }
        });
    }

    ChartPanel getPanel() {
        return panel;
    }

    void setTitle(String title) {
        this.title = title == null ? "" : title;
        chart.setTitle(this.title);
    }

    /**
     * Sets the shown sensors (keyed); with reset every series is cleared and only these are known.
     */
    void setSensors(Map<String, Sensor> keyed, boolean reset) {
        if (reset) {
            series.clear();
            sensors.clear();
        }
        shown.clear();
        for (Map.Entry<String, Sensor> e : keyed.entrySet()) {
            if (!series.containsKey(e.getKey())) {
                TimeSeries ts = new TimeSeries(e.getKey());
                applyAge(ts);
                ts.setNotify(!periodic);
                series.put(e.getKey(), ts);
            }
            sensors.put(e.getKey(), e.getValue());
            shown.add(e.getKey());
        }
        rebuild();
    }

    private void rebuild() {
        for (Object sub : new ArrayList<Object>(plot.getSubplots())) {
            plot.remove((XYPlot) sub);
        }
        for (String key : shown) {
            Sensor s = sensors.get(key);
            String units = s.getUnits();
            NumberAxis axis = new NumberAxis(key + (units == null || units.isEmpty() ? "" : " (" + units + ")"));
            axis.setAutoRangeIncludesZero(false);
            XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, showPoints);
            renderer.setSeriesPaint(0, colour(s.getPlotColour()));
            XYPlot sub = new XYPlot(new TimeSeriesCollection(series.get(key)), null, axis, renderer);
            plot.add(sub, 1);
        }
    }

    /** Adds the values of a frame at the time; only numeric values of known sensors are kept. */
    void add(String keyPrefix, Collection<SensorValue> values, Date time) {
        if (time == null) {
            return;
        }
        Millisecond ms = new Millisecond(time);
        for (SensorValue sv : values) {
            if (sv == null || sv.getSensor() == null || !(sv.getValue() instanceof Number)) {
                continue;
            }
            TimeSeries ts = series.get(keyPrefix + sv.getSensor().getSensorId());
            if (ts != null) {
                ts.addOrUpdate(ms, ((Number) sv.getValue()).doubleValue());
                dirty = true;
            }
        }
        if (!periodic) {
            configureRangeAxes();
        }
    }

    /**
     * Re-fits each sub-plot's value axis to its data: the combined plot leaves the axis of its
     * first sub-plot one update behind.
     */
    private void configureRangeAxes() {
        for (Object sub : plot.getSubplots()) {
            ((XYPlot) sub).configureRangeAxes();
        }
    }

    void clear() {
        for (TimeSeries ts : series.values()) {
            ts.clear();
        }
    }

    void setPeriodic(boolean periodic) {
        this.periodic = periodic;
        for (TimeSeries ts : series.values()) {
            ts.setNotify(!periodic);
        }
        if (periodic) {
            refreshTimer.start();
        } else {
            refreshTimer.stop();
        }
    }

    void setShowPoints(boolean show) {
        this.showPoints = show;
        rebuild();
    }

    void setTimeLimit(boolean unlimited, int limitSeconds) {
        this.unlimited = unlimited;
        this.limitSeconds = limitSeconds;
        for (TimeSeries ts : series.values()) {
            applyAge(ts);
        }
    }

    boolean isUnlimited() {
        return unlimited;
    }

    int getLimitSeconds() {
        return limitSeconds;
    }

    private void applyAge(TimeSeries ts) {
        ts.setMaximumItemAge(unlimited || limitSeconds <= 0 ? Long.MAX_VALUE : limitSeconds * 1000L);
    }

    void setUseGMT(boolean useGMT) {
        timeAxis.setTimeZone(useGMT ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        timeAxis.setLabel(useGMT ? "Time (UTC)" : "Time");
    }

    static Color colour(SensorPlotColour c) {
        return c == null ? Color.BLUE : c.getColor();
    }
}
