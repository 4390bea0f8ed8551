/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.acquisition;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedPreferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.windows.TopComponent;

/**
 * One time-series chart for the replayed files of several instruments; incoming frames belong to
 * the current instrument type (set before each file is replayed).
 */
public class MultiInstrTimeSeriesGraphTopComponent extends TopComponent implements ParsedFrameConsumer {

    protected EnumMap<InstrumentType, InstrumentPackage> instrPkgMap =
            new EnumMap<InstrumentType, InstrumentPackage>(InstrumentType.class);
    protected InstrumentType currentInstrType;

    private final SensorChart chart = new SensorChart();
    private final JButton selectButton = new JButton("Select Sensors...");
    private final JLabel statusLabel = new JLabel(" ");

    public MultiInstrTimeSeriesGraphTopComponent() {
        super();
        setName("Time Series Graph");
        setLayout(new BorderLayout());
        add(chart.getPanel(), BorderLayout.CENTER);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(selectButton);
        top.add(statusLabel);
        add(top, BorderLayout.NORTH);
        selectButton.setEnabled(false);
        chart.setTimeLimit(SharedPreferences.getTimeSeriesGraphTimeAxisUnlimited(),
                SharedPreferences.getTimeSeriesGraphTimeAxisLimit() * 60);
        chart.setUseGMT(SharedPreferences.getUseUTCPref());
        chart.setPeriodic(true);
    }

    public void setInstrPkgMap(EnumMap<InstrumentType, InstrumentPackage> map) {
        this.instrPkgMap = map == null ? new EnumMap<InstrumentType, InstrumentPackage>(InstrumentType.class)
                : map;
    }

    public void setCurrentInstrType(InstrumentType instrType) {
        this.currentInstrType = instrType;
    }

    @Override
    public InstrumentPackage getInstrumentPackage() {
        return currentInstrType == null ? null : instrPkgMap.get(currentInstrType);
    }

    /** Shows the selected sensors of each instrument and clears the plot. */
    public void sendMetaData(EnumMap<InstrumentType, Collection<Sensor>> selectedSensors) {
        final Map<String, Sensor> keyed = new LinkedHashMap<String, Sensor>();
        if (selectedSensors != null) {
            for (Map.Entry<InstrumentType, Collection<Sensor>> e : selectedSensors.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                for (Sensor s : e.getValue()) {
                    keyed.put(key(e.getKey(), s.getSensorId()), s);
                }
            }
        }
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                chart.setSensors(keyed, true);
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

    public int getTimeAxisLimit() {
        return chart.getLimitSeconds() / 60;
    }

    public void setUseGMT(final boolean useGMT) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                chart.setUseGMT(useGMT);
            }
        });
    }

    public void showSelectSensorsButton(boolean show) {
        selectButton.setVisible(show);
    }

    public void openInStoredDockingMode() {
        openInStoredDockingMode(Docking.storedMode(preferredID()));
    }

    public void openInStoredDockingMode(String modeName) {
        Docking.open(this, modeName);
    }

    /** Hook: remembers the docking mode when the window closes. */
    protected void storeDockingMode() {
        Docking.store(preferredID(), this);
    }

    /** Remembers the docking mode while the window is still in it (a closed window may have left it). */
    @Override
    public boolean canClose() {
        storeDockingMode();
        return super.canClose();
    }

    @Override
    protected void componentClosed() {
        storeDockingMode();
        super.componentClosed();
    }

    @Override
    protected String preferredID() {
        return "MultiInstrTimeSeriesGraphTopComponent";
    }

    protected void writeProperties(Properties properties) {
        properties.setProperty("version", "1.0");
    }

    protected void readProperties(Properties properties) {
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

    private static String key(InstrumentType type, String sensorId) {
        return (type == null ? "" : type.toString() + ": ") + sensorId;
    }

    private void plot(SortedMap<Integer, SensorValue> values, final Date timeStamp) {
        if (values == null || timeStamp == null) {
            return;
        }
        final String prefix = key(currentInstrType, "");
        final List<SensorValue> copy = new ArrayList<SensorValue>(values.values());
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                chart.add(prefix, copy, timeStamp);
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

    @Override
    public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        plot(values, timeStamp);
    }

    @Override
    public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        status("Invalid frame");
    }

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
}
