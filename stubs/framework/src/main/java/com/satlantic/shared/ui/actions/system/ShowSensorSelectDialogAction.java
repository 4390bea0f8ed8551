/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.shared.ui.acquisition.AcquisitionWindowTopComponent;
import com.satlantic.shared.ui.acquisition.TimeSeriesGraphTopComponent;
import com.satlantic.shared.ui.actions.state.AcquisitionStateAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.UIController;

import java.util.Collection;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Shows the sensor selections of the bound instrument's real-time window and time-series graph;
 * each applies its new selection. Subclasses bind the instrument with {@link #setUpUiController}.
 */
public class ShowSensorSelectDialogAction extends CallableSystemAction
        implements ConnectedStateAction, AcquisitionStateAction {

    private UIController uiController;

    public ShowSensorSelectDialogAction() {
        super();
    }

    protected void setUpUiController(UIController uiController) {
        this.uiController = uiController;
    }

    /** Shows the sensor selection of the real-time window, then that of the time-series graph. */
    @Override
    public void performAction() {
        if (uiController == null) {
            return;
        }
        InstrumentPackage pkg = uiController.getInstrPkg();
        AcquisitionWindowTopComponent window = pkg == null ? null : uiController.getDataAcquisitionWindow(pkg);
        if (window == null) {
            window = first(uiController.getDataAcquisitionWindows());
        }
        TimeSeriesGraphTopComponent graph = pkg == null ? null : uiController.getDataTimeSeriesGraph(pkg);
        if (graph == null) {
            graph = first(uiController.getDataTimeSeriesGraphs());
        }
        if (window != null) {
            window.showSensorSelection();
        }
        if (graph != null) {
            graph.showSensorSelection();
        }
    }

    private static <T> T first(Collection<T> items) {
        return items == null || items.isEmpty() ? null : items.iterator().next();
    }

    @Override
    public String getName() {
        return "Select Sensors...";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
