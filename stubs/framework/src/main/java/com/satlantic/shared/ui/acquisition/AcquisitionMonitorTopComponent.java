/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.acquisition;

import com.satlantic.dacnet.consumer.ParsedFrameConsumer;
import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.destination.header.HeaderRecord;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.shared.DataViewer;
import com.satlantic.shared.listener.FrameCountListener;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.openide.windows.TopComponent;

/**
 * Application-wide monitor of incoming frames: per instrument package the count of frames, of
 * good and bad frames by kind, of lost bytes, and the time of the last frame.
 */
public class AcquisitionMonitorTopComponent extends TopComponent implements ParsedFrameConsumer, FrameCountListener {

    private static AcquisitionMonitorTopComponent instance;

    private final MonitorModel model = new MonitorModel();
    /** Package the frames of the current acquisition belong to (last added or reset). */
    private volatile InstrumentPackage currentPackage;

    public AcquisitionMonitorTopComponent() {
        setName("Acquisition Monitor");
        setToolTipText("Counts of the frames received per instrument");
        setLayout(new BorderLayout());
        JTable table = new JTable(model);
        table.setFillsViewportHeight(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public static synchronized AcquisitionMonitorTopComponent findInstance() {
        if (instance == null) {
            instance = new AcquisitionMonitorTopComponent();
        }
        return instance;
    }

    public void addInstrumentPackage(InstrumentPackage instrPkg) {
        currentPackage = instrPkg;
        model.row(instrPkg);
        changed();
    }

    /** Zeroes the counts of the package. */
    public void reset(InstrumentPackage instrPkg) {
        currentPackage = instrPkg;
        Row r = model.row(instrPkg);
        synchronized (model) {
            r.frames = r.valid = r.invalid = r.checksum = r.counter = r.error = r.lostBytes = 0;
            r.last = null;
        }
        changed();
    }

    @Override
    public InstrumentPackage getInstrumentPackage() {
        return currentPackage;
    }

    /** The package of the viewer feeding this frame; else the one of the current acquisition. */
    private InstrumentPackage framePackage() {
        InstrumentPackage pkg = DataViewer.getPackageInProcess();
        return pkg != null ? pkg : currentPackage;
    }

    private void count(int kind, Date ts) {
        InstrumentPackage pkg = framePackage();
        if (pkg == null) {
            return;
        }
        Row r = model.row(pkg);
        synchronized (model) {
            r.frames++;
            switch (kind) {
                case 0: r.valid++; break;
                case 1: r.invalid++; break;
                case 2: r.checksum++; break;
                case 3: r.counter++; break;
                default: r.error++; break;
            }
            r.last = ts != null ? ts : new Date();
        }
        changed();
    }

    private void changed() {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                model.fireTableDataChanged();
            }
        });
    }

    @Override
    public void pushSensorValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        count(0, timeStamp);
    }

    @Override
    public void pushInvalidFrameError(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        count(1, timeStamp);
    }

    @Override
    public void pushCheckSumFrameError(String frameID, byte[] rawFrame, SortedMap<Integer, SensorValue> values,
            Date timeStamp) {
        count(2, timeStamp);
    }

    @Override
    public void pushFrameCounterError(String frameID, boolean missed, SortedMap<Integer, SensorValue> values,
            Date timeStamp) {
        count(3, timeStamp);
    }

    @Override
    public void pushErrorFrameValues(String frameID, SortedMap<Integer, SensorValue> values, Date timeStamp) {
        count(4, timeStamp);
    }

    @Override
    public void pushFileHeaderRecord(HeaderRecord headerRecord) {
    }

    @Override
    public void pushShutdownNotification(String frameID, long framesProcessed) {
        changed();
    }

    @Override
    public void sourceFrameCount(String sourceID, long frameCount, int frameLength) {
    }

    @Override
    public void sourceLostByteCount(String sourceID, long totalLost) {
        InstrumentPackage pkg = framePackage();
        if (pkg != null) {
            Row r = model.row(pkg);
            synchronized (model) {
                r.lostBytes = totalLost;
            }
            changed();
        }
    }

    @Override
    public void acquisitionStopped() {
        changed();
    }

    @Override
    protected String preferredID() {
        return "AcquisitionMonitorTopComponent";
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    private static final class Row {
        final InstrumentPackage pkg;
        long frames, valid, invalid, checksum, counter, error, lostBytes;
        Date last;

        Row(InstrumentPackage pkg) {
            this.pkg = pkg;
        }
    }

    private static final class MonitorModel extends AbstractTableModel {
        private static final String[] COLUMNS = {"Instrument", "Frames", "Valid", "Invalid", "Checksum errors",
            "Counter errors", "Error frames", "Lost bytes", "Last frame"};
        private final List<Row> rows = new ArrayList<Row>();

        synchronized Row row(InstrumentPackage pkg) {
            for (Row r : rows) {
                if (r.pkg == pkg) {
                    return r;
                }
            }
            Row r = new Row(pkg);
            rows.add(r);
            return r;
        }

        @Override
        public synchronized int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int c) {
            return COLUMNS[c];
        }

        @Override
        public synchronized Object getValueAt(int row, int c) {
            Row r = rows.get(row);
            switch (c) {
                case 0: return r.pkg.getIdentifier();
                case 1: return r.frames;
                case 2: return r.valid;
                case 3: return r.invalid;
                case 4: return r.checksum;
                case 5: return r.counter;
                case 6: return r.error;
                case 7: return r.lostBytes;
                default: return r.last == null ? "" : new SimpleDateFormat("HH:mm:ss").format(r.last);
            }
        }
    }
}
