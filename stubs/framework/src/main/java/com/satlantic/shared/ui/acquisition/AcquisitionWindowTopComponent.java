/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.acquisition;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.util.SharedPreferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

import org.openide.windows.TopComponent;

/**
 * Real-time numeric display of the selected sensors of one instrument package: one row per sensor
 * (defined by {@link #sendMetaData}), updated from each parsed frame, with the frame time, the
 * frame count and the frame status.
 */
public class AcquisitionWindowTopComponent extends TopComponent
        implements ParsedFrameConsumer, FrameCountListener {

    protected InstrumentPackage instrumentPackage;
    protected Map<TelemetryFrameDefn, Map<String, Sensor>> sensorCache =
            new HashMap<TelemetryFrameDefn, Map<String, Sensor>>();

    private UIController uiController;
    private final ValueModel model = new ValueModel();
    private final JLabel timeLabel = new JLabel(" ");
    private final JLabel countLabel = new JLabel(" ");
    private final JLabel statusLabel = new JLabel(" ");
    private final JButton selectButton = new JButton("Select Sensors...");
    private volatile boolean useGMT;
    private volatile boolean updatePeriodically;
    private final Timer refreshTimer;
    private volatile boolean dirty;
    private volatile Date lastTimeStamp;

    public AcquisitionWindowTopComponent() {
        super();
        setName("Real-Time Data");
        setLayout(new BorderLayout());
        JTable table = new JTable(model);
        table.setFillsViewportHeight(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Time:"));
        top.add(timeLabel);
        top.add(selectButton);
        add(top, BorderLayout.NORTH);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bottom.add(countLabel);
        bottom.add(statusLabel);
        add(bottom, BorderLayout.SOUTH);
        selectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showSensorSelection();
            }
        });
        useGMT = SharedPreferences.getUseUTCPref();
        refreshTimer = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (dirty) {
                    dirty = false;
                    refresh();
                }
            }
        });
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

    /** Titles the window after its instrument package. */
    public void setName() {
        String id = instrumentPackage == null ? null : instrumentPackage.getIdentifier();
        setName(id == null ? "Real-Time Data" : id + " Real-Time Data");
        setToolTipText("Real-time sensor values" + (id == null ? "" : " of " + id));
    }

    public void showSelectSensorsButton(boolean show) {
        selectButton.setVisible(show);
    }

    /** Shows this window's sensor selection (the select action and the button end here). */
    public void showSensorSelection() {
        showSensorsSettingDialog();
    }

    /** Hook of the "Select Sensors" button. */
    protected void showSensorsSettingDialog() {
    }

    public void setSelectedSensors(Collection<Sensor> sensors) {
        setSelectedSensors(sensors, true);
    }

    /** Hook: subclasses keep the selection (and their sensor loader). */
    public void setSelectedSensors(Collection<Sensor> sensors, boolean updateSensorLoader) {
        sendMetaData(sensors);
    }

    /** The displayed sensors resolved against the frame. */
    public Collection<Sensor> getSelectedSensors(TelemetryFrameDefn frameDefn) {
        return com.satlantic.shared.ui.panels.SensorSelectorPanel.resolveSensors(model.sensors(), frameDefn);
    }

    /** Defines the rows: one per selected sensor, in the given order. */
    public void sendMetaData(Collection<Sensor> selectedSensors) {
        final List<Sensor> sensors = selectedSensors == null ? new ArrayList<Sensor>()
                : new ArrayList<Sensor>(selectedSensors);
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                model.setSensors(sensors);
            }
        });
    }

    public void setTimeStamp(Date timeStamp) {
        lastTimeStamp = timeStamp;
        if (!updatePeriodically) {
            Docking.onEdt(new Runnable() {
                @Override
                public void run() {
                    showTime();
                }
            });
        }
    }

    private void showTime() {
        Date ts = lastTimeStamp;
        if (ts == null) {
            timeLabel.setText(" ");
            return;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        fmt.setTimeZone(useGMT ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        timeLabel.setText(fmt.format(ts) + (useGMT ? " UTC" : ""));
    }

    /** Refresh once a second instead of on every frame (replay at high rates). */
    public void setUpdatePeriodically(boolean periodic) {
        this.updatePeriodically = periodic;
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                if (updatePeriodically) {
                    refreshTimer.start();
                } else {
                    refreshTimer.stop();
                    refresh();
                }
            }
        });
    }

    public void setUseGMT(boolean useGMT) {
        this.useGMT = useGMT;
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                showTime();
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
        return "AcquisitionWindowTopComponent";
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    protected void writeProperties(Properties properties) {
        properties.setProperty("version", "1.0");
        properties.setProperty("useGMT", Boolean.toString(useGMT));
    }

    protected void readProperties(Properties properties) {
        useGMT = Boolean.parseBoolean(properties.getProperty("useGMT", "false"));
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

    private void refresh() {
        model.fireTableRowsUpdated(0, Math.max(0, model.getRowCount() - 1));
        showTime();
    }

    private void update(SortedMap<Integer, SensorValue> values, Date timeStamp, final String status) {
        if (values != null) {
            model.update(values);
        }
        if (timeStamp != null) {
            lastTimeStamp = timeStamp;
        }
        if (updatePeriodically) {
            dirty = true;
            return;
        }
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                statusLabel.setText(status);
                refresh();
            }
        });
    }

    /* ----- ParsedFrameConsumer ----- */

    @Override
    public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        update(values, timeStamp, "");
    }

    @Override
    public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        update(values, timeStamp, "Invalid frame");
    }

    @Override
    public void pushFrameCounterError(String frameID, boolean counterMissed,
            SortedMap<Integer, SensorValue> values, Date timeStamp) {
        update(values, timeStamp, counterMissed ? "Frame missed" : "Frame counter error");
    }

    @Override
    public void pushCheckSumFrameError(String frameID, byte[] rawFrame, SortedMap<Integer, SensorValue> values,
            Date timeStamp) {
        update(null, timeStamp, "Checksum error");
    }

    @Override
    public void pushErrorFrameValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        update(values, timeStamp, "Error frame");
    }

    @Override
    public void pushFileHeaderRecord(HeaderRecord headerRecord) {
    }

    @Override
    public void pushShutdownNotification(String frameID, long framesProcessed) {
        update(null, null, "Stopped after " + framesProcessed + " frames");
    }

    /* ----- FrameCountListener ----- */

    @Override
    public void sourceFrameCount(String sourceID, final long frameCount, int frameLength) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                countLabel.setText("Frames: " + frameCount);
            }
        });
    }

    @Override
    public void sourceLostByteCount(String sourceID, final long totalLost) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                statusLabel.setText("Lost bytes: " + totalLost);
            }
        });
    }

    @Override
    public void acquisitionStopped() {
        update(null, null, "Acquisition stopped");
    }

    /** Rows of sensor id, value and units; values matched by sensor id. */
    private static final class ValueModel extends AbstractTableModel {
        private static final String[] COLUMNS = {"Sensor", "Value", "Units"};
        private List<Sensor> sensors = new ArrayList<Sensor>();
        private final Map<String, String> values = new HashMap<String, String>();

        synchronized List<Sensor> sensors() {
            return new ArrayList<Sensor>(sensors);
        }

        void setSensors(List<Sensor> list) {
            synchronized (this) {
                sensors = list;
            }
            fireTableDataChanged();
        }

        synchronized void update(SortedMap<Integer, SensorValue> frame) {
            for (SensorValue sv : frame.values()) {
                if (sv != null && sv.getSensor() != null) {
                    values.put(sv.getSensor().getSensorId(), display(sv));
                }
            }
        }

        /** The value as the instrument sent it, else the parsed value. */
        private static String display(SensorValue sv) {
            String text = sv.getText();
            if (text != null && !text.trim().isEmpty()) {
                return text.trim();
            }
            Object v = sv.getValue();
            return v == null ? "" : String.valueOf(v);
        }

        @Override
        public synchronized int getRowCount() {
            return sensors.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public synchronized Object getValueAt(int row, int column) {
            if (row >= sensors.size()) {
                return "";
            }
            Sensor s = sensors.get(row);
            switch (column) {
                case 0:
                    return s.getSensorId();
                case 1:
                    String v = values.get(s.getSensorId());
                    return v == null ? "" : v;
                default:
                    return s.getUnits();
            }
        }
    }
}
