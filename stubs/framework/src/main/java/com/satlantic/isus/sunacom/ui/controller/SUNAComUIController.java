/* Stand-in replacement of the maker's framework class, written from the project's callers.
 * The SUNA instrument program is not part of this project: this is a plain stand-in that lets the
 * project's uci code run (the SUNA controller stays disconnected, SUNA actions report that the
 * SUNA is not available, preferences keep their defaults). */
package com.satlantic.isus.sunacom.ui.controller;

import com.satlantic.dacnet.source.ControlSource;
import com.satlantic.dacnet.util.CommInterfaceException;
import com.satlantic.isus.common.ui.acquisition.AbsorbanceGraphTopComponent;
import com.satlantic.isus.sunacom.ancillary.SunaAncillary;
import com.satlantic.isus.sunacom.ui.util.SUNAInstrTypePrefs;
import com.satlantic.isus.sunacom.util.SunaLogMessage;
import com.satlantic.shared.command.Command;
import com.satlantic.shared.command.CommandInvoker;
import com.satlantic.shared.response.Response;
import com.satlantic.shared.ui.controller.AcquisitionController;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.InstrumentTypePreferences;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The SUNA controller. Without the SUNA program it never connects: its state controller stays
 * in the disconnected mode and its window lists stay empty.
 */
public class SUNAComUIController extends UIController {

    private static final SUNAComUIController INSTANCE = new SUNAComUIController();

    private final StateController stateController = new StateController(this);
    private final AcquisitionController acquisitionController = new AcquisitionController(this);
    private final SunaAncillary ancillary = new SunaAncillary();
    private final CommandInvoker commandInvoker = new UnavailableInvoker();
    private final Collection<AbsorbanceGraphTopComponent> absorbanceGraphs = new ArrayList<>();

    private SUNAComUIController() {
    }

    public static SUNAComUIController getInstance() {
        return INSTANCE;
    }

    @Override
    public StateController getStateController() {
        return stateController;
    }

    @Override
    public AcquisitionController getAcquisitionController() {
        return acquisitionController;
    }

    @Override
    public void safeUpdateUIforMode(boolean forceReload) {
        // no SUNA windows to update
    }

    @Override
    public void connect() {
        // a SUNA cannot be connected: stay disconnected
        stateController.disconnect();
    }

    @Override
    public void disconnect() {
        stateController.disconnect();
    }

    public SunaAncillary getAncillary() {
        return ancillary;
    }

    @Override
    public CommandInvoker getCommandInvoker() {
        return commandInvoker;
    }

    public Collection<AbsorbanceGraphTopComponent> getTotalAbsorbanceGraphs() {
        return Collections.unmodifiableCollection(absorbanceGraphs);
    }

    @Override
    public InstrumentType getInstrumentType() {
        return InstrumentType.SUNA;
    }

    @Override
    public InstrumentTypePreferences getInstrumentTypePrefs() {
        return SUNAInstrTypePrefs.getInstance();
    }

    /** A command invoker without a source: every command fails with "SUNA not available". */
    private static final class UnavailableInvoker extends CommandInvoker {

        @Override
        public ControlSource getSource() {
            return null;
        }

        @Override
        public List<Class<? extends Command>> getCommands() {
            return new ArrayList<>();
        }

        @Override
        public Response execute(Command command) throws CommInterfaceException {
            throw new CommInterfaceException(SunaLogMessage.M9001);
        }

        @Override
        public Response execute(Command command, long waitTime) throws CommInterfaceException {
            throw new CommInterfaceException(SunaLogMessage.M9001);
        }
    }
}
