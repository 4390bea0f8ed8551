/*
 * Lets the user pick a logged data file and replay it, in both connected and disconnected states.
 * performAction asks a ReplayLoggedDataUtil for a file and, if one was chosen, shows the replay
 * dialog, registers the file with the diagnostic repository under this instrument type, and passes
 * the package, header and file to the shared ReplayLoggedData. Subclasses can replace the
 * instrument type and the util factory.
 */
package com.drarelia.coastal.sbe37.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.actions.state.DisconnectedStateAction;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.util.DiagnosticDataRepository;
import com.satlantic.shared.util.DiagnosticFileType;
import com.satlantic.shared.util.DialogUtil;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.LogMessage;
import com.drarelia.coastal.sbe37.ui.acquisition.ReplayLoggedData;
import com.drarelia.coastal.sbe37.ui.acquisition.ReplayLoggedDataUtil;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.io.File;
import java.io.IOException;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ShowReplayLoggedDataAction
        extends CallableSystemAction
        implements SharedAction, DisconnectedStateAction, ConnectedStateAction {

    private static final long serialVersionUID = -8661631472084304427L;
    /** The HydroCAT specific UIController. */
    protected UIController uiController;
    /**
     * Taken from ReplayLoggedData.getInstance() and reused for every replay.
     */
    protected ReplayLoggedData replayData;
    private ErrorHandler handler;

    /** Constructor. */
    public ShowReplayLoggedDataAction() {
        uiController = SBE37UIController.getInstance();
        replayData = ReplayLoggedData.getInstance();
    }

    /** {@inheritDoc} */
    public void setErrorHandler(ErrorHandler handler) {
        this.handler = handler;
    }

    /** {@inheritDoc} */
    public void performAction() {
        final StateController stateController = uiController.getStateController();
        setErrorHandler(stateController.getErrorHandler());

        final ReplayLoggedDataUtil replayUtil = getReplayLoggedDataUtil();
        // Returns false when no file was chosen, in which case nothing else happens.
        final boolean dataFileSelected = replayUtil.selectLoggedDataFile(null);

        if (dataFileSelected) {
            DialogUtil.showReplayDataDialog();
            // The package, header and file are read from the same util that made the selection.
            final InstrumentPackage instrumentPkg = replayUtil.getInstrumentPackage();
            final String xmlFileHeader = replayUtil.getPackageFileHeader();
            final File dataFile = replayUtil.getLoggedDataFile();

            try {
                // The file is registered as a REPLAY diagnostic file before it is displayed; if
                // registration fails, display is skipped.
                DiagnosticDataRepository.instance().addDiagnosticFile(getInstrumentType(), DiagnosticFileType.REPLAY,
                        dataFile);
                replayData.displayDataFile(instrumentPkg, xmlFileHeader, dataFile);
            } catch (DacnetException dacEx) {
                // A DacnetException is logged and sent to the handler, while an IOException is
                // only logged.
                EventLog.instance().error(LogMessage.M6615, "HydroCAT", dacEx);
                handler.handleError(dacEx);
            } catch (IOException ioEx) {
                EventLog.instance().error(LogMessage.M6930, "HydroCAT", ioEx);
            }
        }
    }

    protected InstrumentType getInstrumentType() {
        return InstrumentType.HYDROCAT;
    }

    protected ReplayLoggedDataUtil getReplayLoggedDataUtil() {
        // A new util is created on every run, so no file selection carries over from one run to
        // the next.
        return new ReplayLoggedDataUtil();
    }

    @Override
    public String getName() {
        return Bundle.CTL_ShowReplayLoggedDataAction();
    }

    /** {@inheritDoc} */
    @Override
    protected void initialize() {
        super.initialize();
        // Keeps the menu entry for this action without an icon.
        putValue("noIconInMenu", Boolean.TRUE);
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
