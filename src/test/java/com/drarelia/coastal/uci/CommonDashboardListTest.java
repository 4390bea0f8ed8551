/*
 * Checks that the dashboard's instrument list mirrors the mode changes pushed through the common
 * UI controller singleton. startProgram runs the installer once for the whole class. The test then
 * posts mode updates, and entries() drains the event queue before it reads the list model, so any
 * work already queued on the event thread has run when each assertion reads the list. findList
 * reaches the list by walking the dashboard's component tree, since the test has no direct handle
 * on it.
 */
package com.drarelia.coastal.uci;

import com.satlantic.shared.ui.controller.AcquisitionMode;
import com.satlantic.shared.ui.controller.ConnectedSetupMode;
import com.satlantic.shared.ui.controller.DisconnectedMode;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.uci.controller.CommonUIController;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;

import javax.swing.JList;
import javax.swing.ListModel;

import static org.junit.Assert.assertEquals;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The UCI dashboard's instrument list follows the modes the instrument controllers report
 * through the common controller.
 */
public class CommonDashboardListTest {

    /** The program's start: the installers set up the instrument parts the controllers use. */
    @BeforeClass
    public static void startProgram() throws Exception {
        new ModuleInstaller().restored();
        // The empty task makes invokeAndWait return only after events queued earlier, such as work
        // the installer posted, have run.
        EventQueue.invokeAndWait(() -> { });
    }

    private static String entries() throws Exception {
        EventQueue.invokeAndWait(() -> { });
        // Each entry is followed by ';', so an empty list gives "" and two entries give "A;B;".
        // That is why every expected string ends in a semicolon.
        ListModel<?> model = findList(CommonDashboardTopComponent.findInstance()).getModel();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < model.getSize(); i++) {
            sb.append(model.getElementAt(i)).append(';');
        }
        return sb.toString();
    }

    /**
     * Depth-first search in component order that returns the first JList it meets, or null if the
     * tree holds none. A JList is returned before its own children would be searched.
     */
    private static JList<?> findList(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JList) {
                return (JList<?>) child;
            }
            if (child instanceof Container) {
                JList<?> found = findList((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listFollowsEachModeChange() throws Exception {
        CommonUIController mic = CommonUIController.getInstance();
        // The first assertion expects exactly these two entries, so the list must hold no other
        // instrument when the test starts. The controller is a static singleton whose state lasts
        // as long as the JVM.
        mic.updateInstrumentMode(InstrumentType.HYDROCAT, null, new ConnectedSetupMode(), false);
        mic.updateInstrumentMode(InstrumentType.HYDROCAT_EP, null, new ConnectedSetupMode(), false);
        assertEquals("HydroCAT - Setup;HydroCAT-EP - Setup;", entries());
        // Moving the first instrument to acquisition puts its entry after the second one. An
        // updated entry therefore goes to the end of the list rather than keeping its place.
        mic.updateInstrumentMode(InstrumentType.HYDROCAT, null, new AcquisitionMode(), false);
        assertEquals("HydroCAT-EP - Setup;HydroCAT - Acquisition;", entries());
        // A disconnected mode removes the instrument's entry entirely instead of relabelling it.
        mic.updateInstrumentMode(InstrumentType.HYDROCAT, null, new DisconnectedMode(), false);
        assertEquals("HydroCAT-EP - Setup;", entries());
    }
}
