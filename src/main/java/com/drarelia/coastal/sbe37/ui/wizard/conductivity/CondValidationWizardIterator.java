/*
 * Drives the six-step conductivity validation wizard by moving a zero-based index over a panel
 * list that is built lazily on first use. Each panel component is tagged with NetBeans client
 * properties so the wizard shows a numbered step list. Forward and back move one panel at a time,
 * except on the standard check panel at STANDARD_CHECK_PANEL_IDX. There, going forward asks
 * whether to check another standard and, on yes, rebuilds that panel for the next standard while
 * staying put; going back steps the standard counter down until it reaches 1. The public keys name
 * properties in the WizardDescriptor that the panels share. setWizardDesc must be called before
 * leaving the standard check panel, because both moves read the counter from it.
 */
package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

public final class CondValidationWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    /**
     * Title and message of the "another standard" prompt, read from CondValidationWizardPanel4's
     * bundle.
     */
    private final String ANOTHER_STANDARD_TITLE = NbBundle.getMessage(CondValidationWizardPanel4.class, "CondValidationWizardPanel4.3");

    private final String ANOTHER_STANDARD_MSG = NbBundle.getMessage(CondValidationWizardPanel4.class, "CondValidationWizardPanel4.4");


    // 'wizard' keys used for persistence
    public static final String COND_ARCHIVE_DIRECTORY_KEY = "CondArchiveDirectory";   // NOI18N

    public static final String ZERO_COND_INSTRUMENT_PKG_KEY = "ZeroCondInstrumentPkg"; // NOI18N
    public static final String ZERO_COND_CHECK_TIME_STAMP_KEY = "ZeroCondCheckTimeStamp"; // NOI18N
    public static final String ZERO_COND_FREQUENCY_KEY = "ZeroCondFrequency"; // NOI18N
    public static final String MEASURED_ZERO_COND_FREQ_KEY = "MeasuredZeroCondFrequency"; // NOI18N
    public static final String FW_ZERO_COND_FREQUENCY_KEY = "FirmwareZeroCondFrequency"; // NOI18N
    public static final String RECORD_ZERO_CONDUCTIVITY_LIST_KEY = "RecordZeroConductivityList";    // NOI18N
    public static final String RECORD_VALID_ZERO_CONDUCTIVITY_LIST_KEY = "RecordValidZeroConductivityList";   // NOI18N

    /**
     * Integer count of the current standard, read by nextPanel and written back by previousPanel;
     * it must be set before either runs on the standard check panel.
     */
    public static final String COND_STANDARD_COUNTER_KEY = "CondStandardCounter";    // NOI18N
    public static final String STANDARD_INSTRUMENT_PKG_KEY = "CondStandardInstrumentPkg"; // NOI18N
    public static final String STANDARD_CONDUCTIVITY_KEY = "StandardConductivity"; // NOI18N
    public static final String MEASURED_CONDUCTIVITY_KEY = "MeasuredConductivity"; // NOI18N
    public static final String RECORD_CONDUCTIVITY_LIST_KEY = "RecordConductivityList";  // NOI18N
    public static final String RECORD_TEMPERATURE_LIST_KEY = "RecordTemperatureList";  // NOI18N
    public static final String STANDARD_CHECK_RESULTS_KEY = "StandardCheckResults"; // NOI18N
    public static final String COND_CHECK_TIME_STAMP_KEY = "CondCheckTimeStamp"; // NOI18N

    public static final String VALIDATION_STANDARD_NOTES_KEY = "ValidationStandardNotes";   // NOI18N
    public static final String VALIDATION_REPORT_FILE_KEY = "ValidationReportFile";        // NOI18N
    public static final String VIEW_VALIDATION_REPORT_KEY = "ViewValidationReport";         // NOI18N

    public static final String DEV_SERIAL_NUM_KEY = "DeviceSerialNumber"; // NOI18N


    /**
     * Zero-based, so this is the fourth panel, CondValidationWizardPanel4 in getPanels order; the
     * casts below rely on that position.
     */
    private static final int STANDARD_CHECK_PANEL_IDX = 3;

    /**
     * Null until the first getPanels call.
     */
    private List<WizardDescriptor.Panel<WizardDescriptor>> panels;

    private final SBE37UIController uiController;
    private WizardDescriptor wizardDesc;
    /**
     * Current position, from 0 to panels.size() - 1.
     */
    private int index;


    public CondValidationWizardIterator(final SBE37UIController uiController) {
        this.uiController = uiController;
    }


    public void setWizardDesc(final WizardDescriptor wizardDesc) {
        this.wizardDesc = wizardDesc;
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {

        // The panels need uiController, so the constructor argument must not be null by the time
        // the wizard first asks for a panel.
        if (panels == null) {
            panels = new ArrayList<>();
            panels.add(new CondValidationWizardPanel1(this.uiController.getInstrumentType()));
            panels.add(new CondValidationWizardPanel2(this.uiController));
            panels.add(new CondValidationWizardPanel3(this.uiController.getInstrumentType()));
            panels.add(new CondValidationWizardPanel4(this.uiController));
            panels.add(new CondValidationWizardPanel5());
            panels.add(new CondValidationWizardPanel6(this.uiController));

            // All components share this one array, so once the loop ends each of them sees every
            // step name, even though the array is filled one entry at a time.
            String[] steps = new String[panels.size()];
            for (int i = 0; i < panels.size(); i++) {
                Component component = panels.get(i).getComponent();
                // Default step name to component name of panel.
                steps[i] = component.getName();
                if (component instanceof JComponent) {
                    JComponent jComponent = (JComponent) component;
                    // Step #.
                    jComponent.putClientProperty("WizardPanel_contentSelectedIndex", i);    // NOI18N
                    // Step name (actually the whole list for reference).
                    jComponent.putClientProperty("WizardPanel_contentData", steps); // NOI18N
                    // Turn on subtitle creation on each step.
                    jComponent.putClientProperty("WizardPanel_autoWizardStyle", true);  // NOI18N
                    // Show steps on the left side with the image on the background and text on the foreground.
                    jComponent.putClientProperty("WizardPanel_contentDisplayed", true); // NOI18N
                    // Turn on numbering of all steps.
                    jComponent.putClientProperty("WizardPanel_contentNumbered", true);  // NOI18N
                }
            }
        }
        return panels;
    }


    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        return getPanels().get(index);
    }


    @Override
    public String name() {
        // For example, an index of 3 gives "Step 4 of 6".
        return "Step " + (index + 1) + " of " + getPanels().size();
    }


    @Override
    public boolean hasNext() {
        // With six panels, this is false only at index 5.
        return index < getPanels().size() - 1;
    }


    @Override
    public boolean hasPrevious() {
        return index > 0;
    }


    @Override
    public void nextPanel() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        // Intercept when moving off the 'Standard check' panel
        if (index == STANDARD_CHECK_PANEL_IDX) {
            Integer standardCounter = (Integer) this.wizardDesc.getProperty(COND_STANDARD_COUNTER_KEY);
            // this.panels is used directly; it is non-null here because hasNext above has already
            // called getPanels.
            int retValue = JOptionPane.showConfirmDialog(this.panels.get(STANDARD_CHECK_PANEL_IDX).getComponent(),
                    ANOTHER_STANDARD_MSG, ANOTHER_STANDARD_TITLE,
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (retValue == JOptionPane.YES_OPTION) {
                // add one to the number of standards
                CondValidationWizardPanel4 wizPanel4 = (CondValidationWizardPanel4) this.panels.get(index);
                // The index stays at 3, so the wizard remains on the same step and shows a new
                // visual panel for the next standard: a counter of 2 gives a panel for standard 3.
                wizPanel4.createVisualPanel(standardCounter.intValue() + 1);
            } else {
                this.index++;
            }
        } else {
            this.index++;
        }
    }


    @Override
    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }

        if (index == STANDARD_CHECK_PANEL_IDX) {
            Integer standardCounter = (Integer) this.wizardDesc.getProperty(COND_STANDARD_COUNTER_KEY);

            // At the first standard, going back leaves the step for index 2.
            if (standardCounter.intValue() == 1) {
                // Only at first standard check so move to the previous panel
                this.index--;
            } else {
                // decrement the number of standards
                CondValidationWizardPanel4 wizPanel4 = (CondValidationWizardPanel4) this.panels.get(index);
                // Example: a counter of 3 becomes 2, the panel is rebuilt for standard 2, and the
                // index stays 3. The new value is stored back so the next move reads it.
                standardCounter--;
                wizPanel4.createVisualPanel(standardCounter.intValue());
                this.wizardDesc.putProperty(COND_STANDARD_COUNTER_KEY, standardCounter);
            }
        } else {
            this.index--;
        }
    }


    /**
     * Listeners are discarded; the panel count is fixed at six, so there is no list change to
     * report.
     */
    @Override
    public void addChangeListener(final ChangeListener listener) {
        // Not used.
    }


    @Override
    public void removeChangeListener(final ChangeListener listener) {
        // Not used.
    }
}
