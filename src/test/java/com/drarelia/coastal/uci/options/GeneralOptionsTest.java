/*
 * Drives the General options controller through the dialog's sequence of update, edit and
 * applyChanges, then checks that the values reach both the shared and the per-instrument
 * preference stores. Every widget access runs inside an invokeAndWait block on the event thread.
 * Between those blocks, the test thread only reads controller state and preferences. The panel's
 * spinners and check boxes are found by walking its component tree.
 */
package com.drarelia.coastal.uci.options;

import com.drarelia.coastal.hcat_ep.ui.util.HcatEpPreferences;
import com.drarelia.coastal.sbe37.ui.util.HcatPreferences;
import com.drarelia.coastal.uci.ModuleInstaller;
import com.satlantic.shared.ui.editorcomponents.ValidatingJSpinner;
import com.satlantic.shared.util.SharedPreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;
import org.openide.util.Lookup;

/**
 * The General options page as the options dialog drives it: update() fills the panel, an edit
 * marks it changed, applyChanges() (OK) stores the values where the instrument code reads them.
 */
public class GeneralOptionsTest {

    @Test
    public void okStoresValuesTheInstrumentCodeReads() throws Exception {
        // the program's start hands the build and directories to the instrument modules
        new ModuleInstaller().restored();
        EventQueue.invokeAndWait(() -> { });
        final GeneralOptionsPanelController controller = new GeneralOptionsPanelController();
        final List<ValidatingJSpinner> spinners = new ArrayList<>();
        final List<JCheckBox> boxes = new ArrayList<>();
        // update() runs before the tree is walked, in the same order the dialog uses, so the
        // widgets hold the stored values when they are read.
        EventQueue.invokeAndWait(() -> {
            controller.update();
            collect(controller.getComponent(Lookup.EMPTY), spinners, boxes);
        });
        // the wake-up spinner goes to 15, the response-time spinner (seconds) to 10
        assertEquals(2, spinners.size());
        // The two spinners are told apart by their maximum, not by their position in tree order.
        // For example, if the first one's maximum is 10, the wake-up spinner is the second.
        final ValidatingJSpinner wakeup = spinners.get(0).getMaximum().equals(15) ? spinners.get(0) : spinners.get(1);
        final ValidatingJSpinner response = wakeup == spinners.get(0) ? spinners.get(1) : spinners.get(0);
        assertFalse(controller.isChanged());
        // Picks a value that differs from the stored one: 12 becomes 13 and anything else becomes
        // 12. The edit is then a real change whatever earlier runs left in the preferences. The
        // check box flag is inverted for the same reason.
        final int attempts = HcatPreferences.getMaxWakeupAttempts() == 12 ? 13 : 12;
        final boolean showDialog = !SharedPreferences.getShowDefaultDirDialogPref();

        EventQueue.invokeAndWait(() -> {
            wakeup.setValue(attempts);
            // The spinner value is in seconds. The assertion further down expects 8000, so the
            // store keeps milliseconds.
            response.setValue(8);
            // Only the first check box found is edited. The final assertion requires it to be the
            // default-directory dialog option.
            boxes.get(0).setSelected(showDialog);
        });
        assertTrue(controller.isChanged());
        assertTrue(controller.isValid());

        controller.applyChanges();
        EventQueue.invokeAndWait(() -> { });   // OK stores on the event thread

        // After storing, the controller reports no change, because the panel now matches the saved
        // values.
        assertFalse(controller.isChanged());
        assertEquals(attempts, HcatPreferences.getMaxWakeupAttempts());
        // One wake-up value from the panel is written to both instrument preference classes.
        assertEquals(attempts, HcatEpPreferences.getMaxWakeupAttempts());
        assertEquals(8000L, SharedPreferences.getMaxCommandResponseTime());
        assertEquals(showDialog, SharedPreferences.getShowDefaultDirDialogPref());
    }

    /**
     * A spinner is collected whole and not descended into, so the components inside it are never
     * walked. A check box is collected and then still recursed into, because it is also a
     * Container.
     */
    private static void collect(Component c, List<ValidatingJSpinner> spinners, List<JCheckBox> boxes) {
        if (c instanceof ValidatingJSpinner) {
            spinners.add((ValidatingJSpinner) c);
            return;
        }
        if (c instanceof JCheckBox) {
            boxes.add((JCheckBox) c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, spinners, boxes);
            }
        }
    }
}
