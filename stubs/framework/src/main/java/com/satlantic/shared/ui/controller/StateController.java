/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.controller;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.simple.SerialConnectAction;
import com.satlantic.shared.ui.actions.state.AcquisitionStateAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.actions.state.DisconnectedStateAction;
import com.satlantic.shared.ui.actions.system.DisplayInstrumentOutputAction;
import com.satlantic.shared.ui.actions.system.StopAcquisitionModeAction;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.Action;

import org.openide.util.actions.CallableSystemAction;

/**
 * Holds the current mode of one instrument, decides which actions are enabled in it and runs
 * actions on the caller's thread.
 */
public class StateController {

    private static final String SOURCE = "SharedCommon";

    private final UIController uiController;
    private volatile SharedMode currentMode = new DisconnectedMode();
    private volatile boolean processing;
    private final ErrorHandler defaultHandler = new LoggingErrorHandler();

    public StateController(UIController uiController) {
        this.uiController = uiController;
    }

    public UIController getUIController() {
        return uiController;
    }

    /**
     * Runs the action synchronously on the calling thread, whether or not it is enabled. Shared
     * actions get the error handler first; a CallableSystemAction runs through performAction().
     */
    public void executeAction(Action action) {
        if (action == null) {
            return;
        }
        String name = action.getClass().getSimpleName();
        EventLog.instance().debug("[" + currentMode.getMode() + "] executing action " + name, SOURCE);
        if (action instanceof SharedAction) {
            ((SharedAction) action).setErrorHandler(getErrorHandler());
        }
        // Library singletons without an instrument of their own act on this controller's.
        if (action instanceof StopAcquisitionModeAction) {
            ((StopAcquisitionModeAction) action).setUIController(uiController);
        } else if (action instanceof DisplayInstrumentOutputAction) {
            ((DisplayInstrumentOutputAction) action).setUIController(uiController);
        } else if (action instanceof SerialConnectAction && uiController.getSerialSource() != null) {
            // The instrument's code may ask the picked port before the attempt (boot-loader check).
            uiController.getSerialSource().setPortName(((SerialConnectAction) action).getPortName());
        }
        if (action instanceof CallableSystemAction) {
            ((CallableSystemAction) action).performAction();
        } else {
            action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, null));
        }
        EventLog.instance().debug("action " + name + " finished", SOURCE);
    }

    /**
     * Enables the action when it is marked for the current mode (state marker interfaces); during
     * transitions and file processing every marked action is disabled. Unmarked actions are left
     * as they are.
     */
    public void setActionState(Action action) {
        if (action == null) {
            return;
        }
        boolean marked = action instanceof DisconnectedStateAction
                || action instanceof ConnectedStateAction
                || action instanceof AcquisitionStateAction;
        if (!marked) {
            return;
        }
        action.setEnabled(isEnabledInMode(action, currentMode));
    }

    private boolean isEnabledInMode(Action action, SharedMode mode) {
        if (processing) {
            return false;
        }
        if (mode instanceof DisconnectedMode) {
            return action instanceof DisconnectedStateAction;
        }
        if (mode instanceof ConnectedSetupMode) {
            return action instanceof ConnectedStateAction;
        }
        if (mode instanceof AcquisitionMode) {
            return action instanceof AcquisitionStateAction;
        }
        return false;
    }

    public SharedMode getCurrentMode() {
        return currentMode;
    }

    public boolean isDisconnectedMode() {
        return currentMode instanceof DisconnectedMode;
    }

    /** True in connected setup mode (the command terminal mode included). */
    public boolean isSetupMode() {
        return currentMode instanceof ConnectedSetupMode;
    }

    public boolean isAcquisitionMode() {
        return currentMode instanceof AcquisitionMode;
    }

    public boolean isTransitionMode() {
        return currentMode instanceof ConnectTransitionMode
                || currentMode instanceof AcquisitionTransitionMode;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void connect() {
        setMode(new ConnectedSetupMode());
    }

    public void disconnect() {
        processing = false;
        setMode(new DisconnectedMode());
    }

    /** Enters the command terminal mode (connected) while the terminal executes a command. */
    public void startCommandTerminal() {
        setMode(new CommandTerminalMode());
    }

    /**
     * @param connecting true while a port connection is attempted, false between setup and
     *        acquisition in either direction
     */
    public void startTransition(boolean connecting) {
        setMode(connecting ? new ConnectTransitionMode() : new AcquisitionTransitionMode());
    }

    public void startAcquisition() {
        setMode(new AcquisitionMode());
    }

    /** Marks the start of file processing (replay): every mode-bound action is disabled. */
    public void startProcessing() {
        processing = true;
    }

    public void stopProcessing() {
        processing = false;
    }

    /**
     * The handler errors are reported to: the application-wide controller when one is set, else a
     * handler that logs the error.
     */
    public ErrorHandler getErrorHandler() {
        MultiInstController mic = uiController == null ? null : uiController.getMultiInstController();
        return mic != null ? mic : defaultHandler;
    }

    /**
     * Every mode change, the first one from the controller's constructor included, asks the
     * controller to bring its UI (dashboard, action states) in line with the new mode.
     */
    private void setMode(SharedMode mode) {
        SharedMode old = currentMode;
        currentMode = mode;
        if (old.getClass() != mode.getClass()) {
            EventLog.instance().debug(MessageFormat.format("mode {0} -> {1}", old, mode), SOURCE);
        }
        if (uiController != null) {
            uiController.safeUpdateUIforMode(false);
        }
    }

    private static final class LoggingErrorHandler implements ErrorHandler {
        @Override
        public void handleError(DacnetException ex) {
            if (ex.getEventMessage() != null) {
                EventLog.instance().error(ex.getEventMessage(), SOURCE, ex.getEventParameters(), ex.getCause());
            } else {
                EventLog.instance().debug(String.valueOf(ex.getMessage()), SOURCE, ex);
            }
        }
    }
}
