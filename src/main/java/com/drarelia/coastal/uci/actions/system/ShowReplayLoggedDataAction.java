/*
 * Lets the user pick logged data files per instrument type in a modal dialog, then replays them.
 * On OK, each chosen file is registered with the diagnostic repository as a replay file. The
 * packages, XML headers and files collected by the dialog panel are then handed to the shared
 * ReplayLoggedData instance for display. One SensorSelectorTabbedPanel is kept for the life of the
 * action: it is reset before each dialog and passed both to the dialog panel and to the replay
 * display. isEnabled checks the state controllers of three instrument controllers, so the action
 * is offered only while none of them is acquiring or moving into acquisition.
 */
package com.drarelia.coastal.uci.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.actions.SharedAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.actions.state.DisconnectedStateAction;
import com.satlantic.shared.ui.controller.AcquisitionMode;
import com.satlantic.shared.ui.controller.AcquisitionTransitionMode;
import com.satlantic.shared.ui.controller.ErrorHandler;
import com.satlantic.shared.ui.controller.SharedMode;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.ui.panels.SensorSelectorTabbedPanel;
import com.satlantic.shared.util.DiagnosticDataRepository;
import com.satlantic.shared.util.DiagnosticFileType;
import com.satlantic.shared.util.DialogUtil;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.LogMessage;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.uci.controller.CommonUIController;
import com.drarelia.coastal.uci.panels.ReplayLoggedDataPanel;
import com.drarelia.coastal.uci.replay.ReplayLoggedData;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JButton;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ShowReplayLoggedDataAction extends CallableSystemAction implements SharedAction, DisconnectedStateAction,
        ConnectedStateAction {

    private static final long serialVersionUID = -8661631472084304427L;
    private static final String DIALOG_TITLE = Bundle.CTL_ReplayLoggedDataTitle();
    private final CommonUIController uiController = CommonUIController.getInstance();
    /**
     * State controllers checked by isEnabled, collected once in the constructor; any controller
     * not added there is never consulted.
     */
    private final ArrayList<StateController> stateControllers;
    /**
     * Shared between the dialog panel and the replay display, and reused by every call to
     * performAction.
     */
    private final SensorSelectorTabbedPanel sensorSelectorPanel;
    private final ReplayLoggedData replayData = ReplayLoggedData.getInstance();
    /**
     * Used only when the replay display throws; performAction overwrites it each time before it
     * can be needed.
     */
    private ErrorHandler handler;

    public ShowReplayLoggedDataAction() {
        this.sensorSelectorPanel = new SensorSelectorTabbedPanel();
        this.stateControllers = new ArrayList<StateController>();
        this.stateControllers.add(SBE37UIController.getInstance().getStateController());
        this.stateControllers.add(HcatEpUIController.getInstance().getStateController());
        this.stateControllers.add(SUNAComUIController.getInstance().getStateController());
    }

    @Override
    public void setErrorHandler(ErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void performAction() {
        JButton okBn = new JButton(ActionUtil.OK_BUTTON);
        JButton cancelBn = new JButton(ActionUtil.CANCEL_BUTTON);
        Object[] buttons = { okBn, cancelBn };

        // Reassigned on every call, so replay errors always reach the common UI controller,
        // whatever handler was set earlier.
        setErrorHandler(uiController);

        // Clears tabs left over from a previous replay before the new panel is built around this
        // shared selector.
        sensorSelectorPanel.resetTabbedPanels();

        // The panel receives the OK button and later supplies the three maps of packages, XML
        // headers and data files chosen in the dialog.
        ReplayLoggedDataPanel replayPanel = new ReplayLoggedDataPanel(sensorSelectorPanel, okBn);
        // Modal dialog with Cancel as the initial value, so the default choice leads to no replay.
        final DialogDescriptor dd = new DialogDescriptor(replayPanel, DIALOG_TITLE, true, buttons, cancelBn,
                DialogDescriptor.DEFAULT_ALIGN, HelpCtx.DEFAULT_HELP, null);
        // Both buttons close the dialog, so setVisible below returns after either is pressed.
        dd.setClosingOptions(buttons);

        Dialog settingsDialog = DialogDisplayer.getDefault().createDialog(dd);

        settingsDialog.setVisible(true);
        settingsDialog.toFront();

        // Only OK continues; Cancel or closing the window leaves a different value and nothing is
        // registered or replayed.
        if (dd.getValue().equals(okBn)) {
            DialogUtil.showReplayDataDialog();

            EnumMap<InstrumentType, InstrumentPackage> instrPackageMap = replayPanel.getInstrumentPackageMap();
            EnumMap<InstrumentType, String> instrXmlHeaderMap = replayPanel.getInstrumentXmlHeaderMap();
            EnumMap<InstrumentType, File> instrDataFileMap = replayPanel.getInstrumentDataFileMap();

            // One entry per instrument type with a chosen file. An IOException for one file is
            // logged and the loop goes on to the next, and the display step below still runs.
            for (Map.Entry<InstrumentType, File> entry : instrDataFileMap.entrySet()) {
                File dataLogFile = entry.getValue();
                try {
                    DiagnosticDataRepository.instance().addDiagnosticFile(entry.getKey(), DiagnosticFileType.REPLAY,
                            dataLogFile);
                } catch (IOException ioEx) {
                    EventLog.instance().error(LogMessage.M6930, "HydroCAT", ioEx);
                }
            }

            try {
                // Gets all three maps plus the shared selector panel, so the display works from
                // the same instrument types the dialog collected.
                replayData.displayDataFiles(instrPackageMap, instrXmlHeaderMap, instrDataFileMap, sensorSelectorPanel);
            } catch (DacnetException dacEx) {
                // The failure is both logged and passed to the handler set at the top of this
                // method.
                EventLog.instance().error(LogMessage.M6615, "HydroCAT", dacEx);
                handler.handleError(dacEx);
            }
        }
    }

    @Override
    public String getName() {
        return Bundle.CTL_ShowReplayLoggedDataAction();
    }

    @Override
    protected void initialize() {
        // Base initialization runs first, then the icon is suppressed in menus only.
        super.initialize();
        // see org.openide.util.actions.SystemAction.iconResource() Javadoc for
        // more details
        putValue("noIconInMenu", Boolean.TRUE);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        boolean inAcquisitionMode = false;
        // Stops at the first controller in acquisition or in transition to it; one such controller
        // is enough to disable the action.
        for (StateController stateController : this.stateControllers) {
            SharedMode currentMode = stateController.getCurrentMode();
            // Disabled while any instrument is in acquisition mode or is
            // transitioning to acquisition.
            if (currentMode instanceof AcquisitionMode || currentMode instanceof AcquisitionTransitionMode) {
                inAcquisitionMode = true;
                break;
            }

        }

        // True only when the loop found no controller acquiring or moving into acquisition.
        return inAcquisitionMode ? false : true;
    }
}
