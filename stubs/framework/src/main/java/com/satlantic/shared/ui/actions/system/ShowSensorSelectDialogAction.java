/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.actions.system;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.shared.ui.acquisition.TimeSeriesGraphTopComponent;
import com.satlantic.shared.ui.actions.state.AcquisitionStateAction;
import com.satlantic.shared.ui.actions.state.ConnectedStateAction;
import com.satlantic.shared.ui.controller.UIController;

import java.util.Collection;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Shows the sensor selection of the bound instrument's time-series graph; the graph applies the
 * new selection. Subclasses bind the instrument with {@link #setUpUiController}.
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

    @Override
    public void performAction() {
        if (uiController == null) {
            return;
        }
        TimeSeriesGraphTopComponent graph = null;
        InstrumentPackage pkg = uiController.getInstrPkg();
        if (pkg != null) {
            graph = uiController.getDataTimeSeriesGraph(pkg);
        }
        if (graph == null) {
            Collection<TimeSeriesGraphTopComponent> graphs = uiController.getDataTimeSeriesGraphs();
            if (!graphs.isEmpty()) {
                graph = graphs.iterator().next();
            }
        }
        if (graph != null) {
            graph.showSensorSelection();
        }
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
