/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.simple;

import com.satlantic.dacnet.instPkg.BaudRate;
import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ancillary.AncillaryInterface;
import com.satlantic.shared.listener.SerialDeviceListener;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.util.LogMessage;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import org.netbeans.api.progress.ProgressHandle;
import org.openide.windows.WindowManager;

/**
 * Opens the serial connection to an instrument: the UIController's ancillary tries the port (and,
 * with auto-baud, each baud rate) on its own thread and reports back through
 * {@link #connectedToPort}, where the instrument information is read, the connected UI is set up
 * and the controller enters the connected setup mode. A failed attempt leaves it disconnected.
 * The auto listener (e.g. the connect dialog) hears of every step.
 */
public class SerialConnectAction extends AbstractAction implements SharedAction, SerialDeviceListener {

    private static final String SOURCE = "SharedCommon";

    protected UIController uiController;
    protected ErrorHandler handler;
    protected SerialDeviceListener autoListener;
    protected ProgressHandle connectProgress;
    protected JFrame mainWin;

    private final BaudRate initBaudRate;
    private final String portName;
    private final boolean autoBaud;
    private BaudRate[] autoBaudRates = BaudRate.values();

    public SerialConnectAction(UIController uiController, BaudRate initBaudRate, String portName,
            boolean autoBaud) {
        super("Connect");
        this.uiController = uiController;
        this.initBaudRate = initBaudRate;
        this.portName = stripUnavailable(portName);
        this.autoBaud = autoBaud;
        // Without a display (tests) there is no main window, and no wait cursor to show.
        Frame frame = GraphicsEnvironment.isHeadless() ? null : WindowManager.getDefault().getMainWindow();
        this.mainWin = frame instanceof JFrame ? (JFrame) frame : null;
    }

    /** Rates tried, in order, when auto-baud is on. */
    protected void setAutoBaudRates(BaudRate[] rates) {
        if (rates != null && rates.length > 0) {
            this.autoBaudRates = rates.clone();
        }
    }

    protected BaudRate[] getAutoBaudRates() {
        return autoBaudRates.clone();
    }

    public BaudRate getInitBaudRate() {
        return initBaudRate;
    }

    public String getPortName() {
        return portName;
    }

    public boolean isAutoBaud() {
        return autoBaud;
    }

    public void setAutoListener(SerialDeviceListener listener) {
        this.autoListener = listener;
    }

    @Override
    public void setErrorHandler(ErrorHandler handler) {
        this.handler = handler;
    }

    /** Starts the connection attempt; returns once the attempt runs on the ancillary's thread. */
    @Override
    public void actionPerformed(ActionEvent evt) {
        if (handler == null) {
            handler = uiController.getStateController().getErrorHandler();
        }
        setWaitCursor(true);
        connectProgress = ProgressHandle.createHandle("Connecting to " + portName);
        connectProgress.start();
        connectProgress.switchToIndeterminate();

        uiController.getStateController().startTransition(true);
        // Also binds the dashboard, which a later disconnect() of a failed attempt relies on.
        uiController.safeUpdateUIforMode(false);

        AncillaryInterface ancillary = uiController.getAncillaryInterface();
        if (ancillary == null) {
            EventLog.instance().debug("no instrument interface to connect with", SOURCE);
            connectedToPort(uiController.getSerialSource(), null, false);
            return;
        }
        try {
            EventLog.instance().debug("connecting to " + portName + " at " + initBaudRate
                    + (autoBaud ? " (auto-baud)" : ""), SOURCE);
            ancillary.startConnectPortAttempt(initBaudRate, portName, autoBaud, this);
        } catch (DacnetException ex) {
            handler.handleError(ex);
            connectedToPort(null, null, false);
        }
    }

    @Override
    public void attemptConnect(PureJavaSerialSource serialSource) {
        if (connectProgress != null) {
            connectProgress.progress("Opening " + serialSource.getPortName());
        }
        if (autoListener != null) {
            autoListener.attemptConnect(serialSource);
        }
    }

    @Override
    public void attemptConnect(BaudRate baudRate) {
        if (connectProgress != null) {
            connectProgress.progress("Trying " + baudRate + " baud");
        }
        if (autoListener != null) {
            autoListener.attemptConnect(baudRate);
        }
    }

    /**
     * Result of the port attempt. When connected, reads the instrument information, sets up the
     * connected windows and enters setup mode; otherwise (or when that fails) disconnects, and a
     * port on which no instrument answered is reported to the user. The
     * progress and wait cursor are cleared and the auto listener is told in every case.
     */
    @Override
    public void connectedToPort(PureJavaSerialSource serialSource, Response response,
            boolean isConnected) {
        boolean connected = isConnected;
        try {
            if (connected) {
                try {
                    if (connectProgress != null) {
                        connectProgress.progress("Reading instrument information");
                    }
                    uiController.retrieveInstrumentInfo();
                    uiController.setupConnectedUI();
                    uiController.connect();
                    uiController.safeUpdateUIforMode(true);
                } catch (DacnetException ex) {
                    connected = false;
                    if (serialSource != null) {
                        serialSource.close();
                    }
                    if (handler != null) {
                        handler.handleError(ex);
                    }
                }
            }
            if (!connected) {
                if (!isConnected && serialSource != null && handler != null) {
                    handler.handleError(new CommInterfaceException(LogMessage.M6699,
                            new Object[]{serialSource.getPortName()}));
                }
                disconnectOnEdt();
            }
        } finally {
            if (connectProgress != null) {
                connectProgress.finish();
            }
            setWaitCursor(false);
            if (autoListener != null) {
                autoListener.connectedToPort(serialSource, response, connected);
            }
        }
    }

    /** The instrument is in setup mode (e.g. after sampling was stopped on connect). */
    @Override
    public void enteredSetupMode(boolean stoppedAcquisition) {
        if (uiController.getStateController().isSetupMode()) {
            uiController.safeUpdateUIforMode(false);
        }
        if (autoListener != null) {
            autoListener.enteredSetupMode(stoppedAcquisition);
        }
    }

    @Override
    public void enteredAcquireMode(boolean enteredMode) {
        if (autoListener != null) {
            autoListener.enteredAcquireMode(enteredMode);
        }
    }

    /**
     * Runs uiController.disconnect() on the event thread after the UI update queued when the
     * attempt started (which binds the dashboard the instrument controllers need).
     */
    private void disconnectOnEdt() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                uiController.disconnect();
            }
        };
        if (EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(r);
        } else {
            try {
                EventQueue.invokeAndWait(r);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException ex) {
                EventLog.instance().debug("disconnect failed", SOURCE, ex.getCause());
            }
        }
    }

    private void setWaitCursor(final boolean wait) {
        if (mainWin == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mainWin.getGlassPane().setCursor(wait ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)
                        : Cursor.getDefaultCursor());
                mainWin.getGlassPane().setVisible(wait);
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    private static String stripUnavailable(String name) {
        if (name == null) {
            return null;
        }
        int i = name.indexOf(" (Unavailable)");
        return i >= 0 ? name.substring(0, i) : name;
    }
}
