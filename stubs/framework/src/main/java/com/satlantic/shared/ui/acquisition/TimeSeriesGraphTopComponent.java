/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.acquisition;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.ui.actions.system.ShowSensorSelectDialogAction;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.ui.panels.SensorSelectorPanel;
import com.satlantic.shared.util.SharedPreferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.windows.TopComponent;

/**
 * Time-series chart of the selected sensors of one instrument package, plotted at the time stamp
 * of each frame; optional data-point markers; the time axis is unlimited or keeps the last N
 * seconds. The "Select Sensors" button runs the action given to the constructor.
 */
public class TimeSeriesGraphTopComponent extends TopComponent
        implements ParsedFrameConsumer, FrameCountListener {

    protected InstrumentPackage instrumentPackage;
    protected Map<TelemetryFrameDefn, Map<String, Sensor>> sensorCache =
            new HashMap<TelemetryFrameDefn, Map<String, Sensor>>();

    private final ShowSensorSelectDialogAction selectAction;
    private UIController uiController;
    private final SensorChart chart = new SensorChart();
    private final JButton selectButton = new JButton("Select Sensors...");
    private final JCheckBox showPointsBox = new JCheckBox("Show data points");
    private final JLabel statusLabel = new JLabel(" ");
    private List<Sensor> selected = new ArrayList<Sensor>();

    public TimeSeriesGraphTopComponent() {
        this(null);
    }

    public TimeSeriesGraphTopComponent(ShowSensorSelectDialogAction selectAction) {
        super();
        this.selectAction = selectAction;
        setName("Time Series Graph");
        setLayout(new BorderLayout());
        add(chart.getPanel(), BorderLayout.CENTER);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(selectButton);
        top.add(showPointsBox);
        top.add(statusLabel);
        add(top, BorderLayout.NORTH);
        selectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showSensorSelection();
            }
        });
        showPointsBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chart.setShowPoints(showPointsBox.isSelected());
            }
        });
        chart.setTimeLimit(SharedPreferences.getTimeSeriesGraphTimeAxisUnlimited(),
                SharedPreferences.getTimeSeriesGraphTimeAxisLimit() * 60);
        chart.setUseGMT(SharedPreferences.getUseUTCPref());
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
    }

    public UIController getUiController() {
        return uiController;
    }

    public void setInstrumentPackage(InstrumentPackage instrPackage) {
        this.instrumentPackage = instrPackage;
        sensorCache.clear();
    }

    @Override
    public InstrumentPackage getInstrumentPackage() {
        return instrumentPackage;
    }

    public void setName() {
        String id = instrumentPackage == null ? null : instrumentPackage.getIdentifier();
        setName(id == null ? "Time Series Graph" : id + " Time Series Graph");
        setToolTipText("Time series graph" + (id == null ? "" : " of " + id));
    }

    public void setChartTitleDetail(final String detail) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                chart.setTitle(detail);
            }
        });
    }

    public void showSelectSensorsButton(boolean show) {
        selectButton.setVisible(show);
    }

    public void setShowDataPointsBoxVisible(boolean visible) {
        showPointsBox.setVisible(visible);
    }

    public boolean isShowDataPointsSelected() {
        return showPointsBox.isSelected();
    }

    /** The action behind the "Select Sensors" button (may be null). */
    public ShowSensorSelectDialogAction getSelectAction() {
        return selectAction;
    }

    /** Shows this graph's sensor selection (the select action and the button end here). */
    public void showSensorSelection() {
        showSensorsSettingDialog();
    }

    /** Hook of the sensor selection. */
    protected void showSensorsSettingDialog() {
    }

    public void setSelectedSensors(Collection<Sensor> sensors) {
        setSelectedSensors(sensors, true);
    }

    /** Hook: subclasses keep the selection (and their sensor loader). */
    public void setSelectedSensors(Collection<Sensor> sensors, boolean updateSensorLoader) {
        sendMetaData(sensors);
    }

    public Collection<Sensor> getSelectedSensors(TelemetryFrameDefn frameDefn) {
        synchronized (this) {
            return SensorSelectorPanel.resolveSensors(selected, frameDefn);
        }
    }

    public void sendMetaData(Collection<Sensor> selectedSensors) {
        sendMetaData(selectedSensors, true);
    }

    /**
     * Shows the given sensors; with resetPlot the plotted data is cleared, otherwise the data of
     * sensors already known is kept.
     */
    public void sendMetaData(Collection<Sensor> selectedSensors, final boolean resetPlot) {
        final Map<String, Sensor> keyed = new LinkedHashMap<String, Sensor>();
        if (selectedSensors != null) {
            for (Sensor s : selectedSensors) {
                keyed.put(s.getSensorId(), s);
            }
        }
        synchronized (this) {
            selected = new ArrayList<Sensor>(keyed.values());
        }
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                chart.setSensors(keyed, resetPlot);
            }
        });
    }

    public void setTimeAxisLimitSettings(final boolean unlimited, final int limitSeconds) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                chart.setTimeLimit(unlimited, limitSeconds);
            }
        });
    }

    public boolean getTimeAxisUnlimited() {
        return chart.isUnlimited();
    }

    /** The time-axis limit in minutes (the unit of the display options). */
    public int getTimeAxisLimit() {
        return chart.getLimitSeconds() / 60;
    }

    /** Redraw once a second instead of on every frame (replay at high rates). */
    public void setPlotPeriodically(final boolean periodic) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                chart.setPeriodic(periodic);
            }
        });
    }

    public void setUseGMT(final boolean useGMT) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                chart.setUseGMT(useGMT);
            }
        });
    }

    public void openInStoredDockingMode() {
        Docking.open(this, Docking.storedMode(preferredID()));
    }

    /** Remembers the docking mode while the window is still in it (a closed window may have left it). */
    @Override
    public boolean canClose() {
        Docking.store(preferredID(), this);
        return super.canClose();
    }

    @Override
    protected void componentClosed() {
        Docking.store(preferredID(), this);
        super.componentClosed();
    }

    @Override
    protected String preferredID() {
        return "TimeSeriesGraphTopComponent";
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    protected void writeProperties(Properties properties) {
        properties.setProperty("version", "1.0");
        properties.setProperty("showDataPoints", Boolean.toString(showPointsBox.isSelected()));
    }

    protected void readProperties(Properties properties) {
        boolean show = Boolean.parseBoolean(properties.getProperty("showDataPoints", "false"));
        showPointsBox.setSelected(show);
        chart.setShowPoints(show);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        Properties p = new Properties();
        writeProperties(p);
        out.writeObject(p);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        Object o = in.readObject();
        if (o instanceof Properties) {
            readProperties((Properties) o);
        }
    }

    private void plot(SortedMap<Integer, SensorValue> values, final Date timeStamp) {
        if (values == null || timeStamp == null) {
            return;
        }
        final List<SensorValue> copy = new ArrayList<SensorValue>(values.values());
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                chart.add("", copy, timeStamp);
            }
        });
    }

    private void status(final String text) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                statusLabel.setText(text);
            }
        });
    }

    /* ----- ParsedFrameConsumer ----- */

    @Override
    public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        plot(values, timeStamp);
    }

    /** Invalid frames are not plotted. */
    @Override
    public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        status("Invalid frame");
    }

    /** A counter error still carries good values: they are plotted. */
    @Override
    public void pushFrameCounterError(String frameID, boolean counterMissed,
            SortedMap<Integer, SensorValue> values, Date timeStamp) {
        plot(values, timeStamp);
    }

    @Override
    public void pushCheckSumFrameError(String frameID, byte[] rawFrame, SortedMap<Integer, SensorValue> values,
            Date timeStamp) {
        status("Checksum error");
    }

    @Override
    public void pushErrorFrameValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        status("Error frame");
    }

    @Override
    public void pushFileHeaderRecord(HeaderRecord headerRecord) {
    }

    @Override
    public void pushShutdownNotification(String frameID, long framesProcessed) {
        status(framesProcessed + " frames");
    }

    /* ----- FrameCountListener ----- */

    @Override
    public void sourceFrameCount(String sourceID, long frameCount, int frameLength) {
        status("Frames: " + frameCount);
    }

    @Override
    public void sourceLostByteCount(String sourceID, long totalLost) {
        status("Lost bytes: " + totalLost);
    }

    @Override
    public void acquisitionStopped() {
        status("Acquisition stopped");
    }
}
