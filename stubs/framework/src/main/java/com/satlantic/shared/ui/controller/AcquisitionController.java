/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.DataFrameReader;
import com.satlantic.shared.DataViewer;
import com.satlantic.shared.StreamDataViewer;
import com.satlantic.shared.ancillary.AncillaryBeanInterface;
import com.satlantic.shared.ancillary.AncillaryInterface;
import com.satlantic.shared.listener.DeviceListener;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.OutputConsoleController;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

/**
 * Glue between an instrument's serial data path and its UIController: owns the frame reader and
 * the running data viewer, provides the output-window consoles, and receives the setup/acquire
 * mode results of the ancillary.
 */
public class AcquisitionController implements DeviceListener {

    private static final String SOURCE = "SharedCommon";
    private static final Map<String, ConsoleStream> CONSOLES = new HashMap<String, ConsoleStream>();
    private static final Map<String, OutputStream> MIRRORED = new HashMap<String, OutputStream>();

    private UIController uiController;
    private DataFrameReader dataFrameReader;
    private volatile DataViewer dataViewer;

    public AcquisitionController(UIController uiController) {
        this.uiController = uiController;
    }

    public void setUIController(UIController uiController) {
        this.uiController = uiController;
    }

    public UIController getUIController() {
        return uiController;
    }

    /** Console of the instrument's setup conversation (non-frame text); mirrored into the diagnostics. */
    public OutputStream getConsole(boolean show) {
        return console("Setup Console", true, show);
    }

    /** Console of the acquired frames. */
    public OutputStream getAcquisitionOutputConsole(boolean show) {
        return console("Acquisition Console", false, show);
    }

    /** Console of the instrument output (e.g. replayed data). */
    public OutputStream getInstrumentConsole(boolean show) {
        return console("Instrument Console", false, show);
    }

    public void setDataFrameReader(DataFrameReader reader) {
        this.dataFrameReader = reader;
    }

    public DataFrameReader getDataFrameReader() {
        return dataFrameReader;
    }

    public void setDataViewer(DataViewer viewer) {
        this.dataViewer = viewer;
    }

    public DataViewer getDataViewer() {
        return dataViewer;
    }

    /** Acquisition has stopped: the ancillary bean leaves acquire mode and the controller is told. */
    public void fireAcquisitionStopEvent(AncillaryInterface ancillary) {
        if (ancillary != null) {
            AncillaryBeanInterface bean = ancillary.getAncillaryBean();
            if (bean != null) {
                bean.setAcquireMode(false);
            }
        }
        if (uiController != null) {
            uiController.fireStopAcquisitionEvent();
        }
    }

    public void fireStartProcessingEvent() {
        uiController.fireStartProcessingEvent();
    }

    public void fireStopProcessingEvent() {
        uiController.fireStopProcessingEvent();
    }

    @Override
    public void enteredSetupMode(boolean stoppedAcquisition) {
        uiController.enteredSetupMode(stoppedAcquisition);
    }

    /**
     * Result of the attempt to start acquisition: on success the data viewer starts streaming and
     * the controller enters acquisition mode; on failure the instrument is back in setup.
     */
    @Override
    public void enteredAcquireMode(boolean enteredMode) {
        if (enteredMode) {
            DataViewer viewer = dataViewer;
            if (viewer instanceof StreamDataViewer) {
                try {
                    ((StreamDataViewer) viewer).startAcquisition();
                } catch (DacnetException ex) {
                    uiController.getStateController().getErrorHandler().handleError(ex);
                    uiController.enteredSetupMode(false);
                    return;
                }
            }
            uiController.fireStartAcquisitionEvent();
            uiController.enteredAcquireMode(true);
        } else {
            EventLog.instance().debug("acquisition mode was not entered", SOURCE);
            dataViewer = null;
            uiController.enteredAcquireMode(false);
            uiController.enteredSetupMode(false);
        }
    }

    private InstrumentType instrumentType() {
        return uiController == null ? null : uiController.getInstrumentType();
    }

    /**
     * The output-window stream of the console (one per window name, see OutputConsoleController);
     * with mirror, what is written also goes to the diagnostics repository.
     */
    private OutputStream console(String consoleName, boolean mirror, boolean show) {
        InstrumentType type = instrumentType();
        String name = OutputConsoleController.getInstance().getConsoleName(type, consoleName);
        ConsoleStream stream;
        synchronized (CONSOLES) {
            stream = CONSOLES.get(name);
            if (stream == null) {
                stream = new ConsoleStream(name);
                CONSOLES.put(name, stream);
            }
        }
        if (show) {
            stream.show();
        }
        if (mirror) {
            synchronized (MIRRORED) {
                OutputStream m = MIRRORED.get(name);
                if (m == null) {
                    m = OutputConsoleController.getInstance().mirrorToDiagnostics(type, stream);
                    if (m != stream) {
                        MIRRORED.put(name, m);
                    }
                }
                return m;
            }
        }
        return stream;
    }

    /**
     * Byte stream onto an Output window tab (one byte per character; instrument text is ASCII).
     * Falls back to discarding output where no output window is available.
     */
    private static final class ConsoleStream extends OutputStream {
        private final String name;
        private InputOutput io;
        private Writer writer;

        ConsoleStream(String name) {
            this.name = name;
        }

        private synchronized Writer writer() {
            if (writer == null || io == null || io.isClosed()) {
                try {
                    io = IOProvider.getDefault().getIO(name, false);
                    writer = io.getOut();
                } catch (RuntimeException | LinkageError ex) {
                    io = null;
                    writer = null;
                }
            }
            return writer;
        }

        synchronized void show() {
            writer();
            if (io != null) {
                io.select();
            }
        }

        @Override
        public synchronized void write(int b) throws IOException {
            Writer w = writer();
            if (w != null && b != '\r') {
                w.write((char) (b & 0xff));
            }
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws IOException {
            Writer w = writer();
            if (w == null) {
                return;
            }
            StringBuilder sb = new StringBuilder(len);
            for (int i = off; i < off + len; i++) {
                if (b[i] != '\r') {
                    sb.append((char) (b[i] & 0xff));
                }
            }
            w.write(sb.toString());
        }

        @Override
        public synchronized void flush() throws IOException {
            if (writer != null) {
                writer.flush();
            }
        }
    }
}
