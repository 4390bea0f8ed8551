package com.drarelia.coastal.sbe37.ui.deployment;

import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;

/**
 * Steps through the deployment wizard panels, skipping those that do not apply to the operating
 * mode chosen on the first panel. The visit orders are: autonomous 0, 1, 3, 4, ...; SDI-12 polled
 * 0, 2, 3, ...; RS-232 polled 0, 3, 4, ....
 */
public class DeploymentWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

    public static final String OPERATING_MODE_KEY = "operatingMode"; // NOI18N
    public static final String SDI12_ADDRESS_KEY = "sdi12Address"; // NOI18N
    public static final String SDI12_BAD_FLAG_KEY = "sdi12BadFlag"; // NOI18N    
    public static final String SAMPLE_START_DATE_TIME_KEY = "sampleStartDateTime"; // NOI18N
    public static final String TX_REAL_TIME_KEY = "txRealTime"; // NOI18N
    public static final String HYDROCAT_SETTINGS_KEY = "hydrocatSettings"; // NOI18N
    public static final String ZERO_CONDUCTIVITY_FREQ_KEY = "zeroConductivityFreq"; // NOI18N
    public static final String MIN_CONDUCTIVITY_FREQ_KEY = "minConductivityFreq"; // NOI18N
    public static final String PREFLUSH_DURATION_KEY = "preflushDuration"; // NOI18N
    public static final String PREFLUSH_START_TIME_KEY = "preflushStartTime"; // NOI18N
    public static final String SYNC_CLOCK_KEY = "syncClock"; // NOI18N
    public static final String CLEAR_DATA_KEY = "clearData"; // NOI18N
    public static final String PRESSURE_INSTALLED_KEY = "pressureInstalled"; // NOI18N
    public static final String PRESSURE_OFFSET_KEY = "pressureOffset"; // NOI18N
    public static final String SAMPLE_INTERVAL_KEY = "sampleIntervalTime"; // NOI18N
    public static final String ENDURANCE_BEAN_KEY = "batteryEnduranceBean"; // NOI18N
    public static final String DEPLOYMENT_ENDURANCE_KEY = "deploymentEndurance"; // NOI18N
    // Reporting panel inputs
    public static final String REPORT_OPERATOR_KEY = "ReportOperator"; // NOI18N
    public static final String REPORT_COMMENTS_KEY = "ReportComments"; // NOI18N
    public static final String REPORT_FILE_KEY = "ReportFile"; // NOI18N
    public static final String VIEW_REPORT_KEY = "ViewReport"; // NOI18N
    public static final String OVERWRITE_EXISTING_KEY = "OverwriteExisting"; // NOI18N
    // Adaptive pump control setting
    public static final String ADAPTIVE_PUMP_CONTROL_KEY = "adaptivePumpControlOn"; // NOI18N
    // Declaration of indices of deployment wizard panels for which additional
    // logic is required.
    private static final int OPERATING_MODE_PANEL_IDX = 0;
    /**
     * These indices are positions in the list built by getPanels. Reordering that list requires
     * updating them and the jumps in nextPanel and previousPanel.
     */
    private static final int SAMPLING_TIME_PANEL_IDX = 1;
    private static final int SDI12_SETTINGS_PANEL_IDX = 2;
    private static final int OUTPUT_FORMAT_PANEL_IDX = 3;
    // Controller passed to the deployment wizard panels
    protected final SBE37UIController uiController;
    protected List<WizardDescriptor.Panel<WizardDescriptor>> panels;
    /**
     * Read from the descriptor only when leaving panel 0. The index starts at 0 and only nextPanel
     * moves it forward, so this is set before any panel that switches on it. A null mode would
     * make those switches throw NullPointerException.
     */
    protected DeploymentOperatingMode operatingMode;
    // Deployment wizard descriptor
    private WizardDescriptor wizardDesc;
    private int index;

    /**
     * Constructor
     *
     * @param uiController instrument UI controller
     */
    public DeploymentWizardIterator(SBE37UIController uiController) {
        this.uiController = uiController;
    }

    /**
     * Creates wizard panels for deployment configuration if this has not already
     * been performed.
     *
     * @return deployment wizard panels
     */
    protected List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
        if (panels == null) {

            panels = new ArrayList<>();

            // Add all screens to initiate a deployment
            panels.add(new DeploymentWizardPanel1(uiController.getInstrumentType()));
            panels.add(new DeploymentWizardPanel2(uiController.getInstrumentType()));
            panels.add(new DeploymentWizardPanel2b());
            panels.add(new DeploymentWizardPanel3());
            panels.add(new DeploymentWizardPanel7());
            panels.add(new DeploymentWizardPanel4(uiController.getInstrumentType()));
            panels.add(new DeploymentWizardPanel5());
            panels.add(new DeploymentWizardPanel6(uiController.getAncillary().getAncillaryBean(),
                    uiController.getInstrumentType()));

            // One array is shared by every panel, so entries filled in later iterations also
            // appear in the step lists of earlier panels. Each getComponent call here builds that
            // panel's visual component.
            String[] steps = new String[panels.size()];
            for (int i = 0; i < panels.size(); i++) {
                Component c = panels.get(i).getComponent();
                // Default step name to component name of panel.
                steps[i] = c.getName();
                if (c instanceof JComponent) { // assume Swing components
                    JComponent jc = (JComponent) c;
                    // Sets step number of a component
                    jc.putClientProperty("WizardPanel_contentSelectedIndex", i); // NOI18N
                    // Sets steps names for a panel
                    jc.putClientProperty("WizardPanel_contentData", steps); // NOI18N
                    // Turns on subtitle creation on each step
                    jc.putClientProperty("WizardPanel_autoWizardStyle", true); // NOI18N
                    // Sets visibility of steps on the left bar
                    jc.putClientProperty("WizardPanel_contentDisplayed", true); // NOI18N
                    // Show steps on a left side with the step number
                    jc.putClientProperty("WizardPanel_contentNumbered", true); // NOI18N
                }
            }
        }
        return panels;
    }

    /**
     * The panel list is fixed once built, so no change events are ever fired.
     */
    @Override
    public void addChangeListener(ChangeListener l) {
        // Empty method
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        // Empty method
    }

    /**
     * Set wizard descriptor
     *
     * @param wizardDesc wizard descriptor
     */
    public void setWizardDesc(WizardDescriptor wizardDesc) {
        this.wizardDesc = wizardDesc;
    }

    @Override
    public WizardDescriptor.Panel<WizardDescriptor> current() {
        return getPanels().get(index);
    }

    @Override
    public String name() {
        // E.g. index 2 of the eight panels gives "Step 3 of 8"; skipped panels still count.
        return "Step " + (index + 1) + " of " + getPanels().size(); // NOI18N
    }

    @Override
    public boolean hasNext() {
        // Jumps happen only from indices 0 and 1 and land at most on 3, so stepping never passes
        // the last index.
        return index < getPanels().size() - 1;
    }

    @Override
    public boolean hasPrevious() {
        return index > 0;
    }

    /**
     * Skips panels that do not apply to the selected operating mode
     *
     * @see org.openide.WizardDescriptor.Iterator#nextPanel()
     */
    @SuppressWarnings("fallthrough")
    @Override
    public void nextPanel() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        if (index == OPERATING_MODE_PANEL_IDX) {
            // Stored under this key by DeploymentWizardPanel1.storeSettings.
            operatingMode = (DeploymentOperatingMode) wizardDesc.getProperty(OPERATING_MODE_KEY);
            switch (operatingMode) {
                case AUTONOMOUS:
                    index++;
                    break;
                case POLLED_SAMPLING_SDI12:
                    index = index + 2;
                    break;
                case POLLED_SAMPLING_RS232:
                    index = index + 3;
                    break;
                // Any other mode leaves the index unchanged.
                default:
                    break;
            }
        } else if (index == SAMPLING_TIME_PANEL_IDX) {
            // Through nextPanel, only autonomous mode reaches this panel; it skips the SDI-12
            // settings panel.
            switch (operatingMode) {
                case AUTONOMOUS:
                    index = index + 2;
                    break;
                case POLLED_SAMPLING_SDI12:
                case POLLED_SAMPLING_RS232:
                    index++;
                    break;
                default:
                    break;
            }
        } else {
            index++;
        }
    }

    /**
     * Skips panels that do not apply to the selected operating mode
     *
     * @see org.openide.WizardDescriptor.Iterator#previousPanel()
     */
    @Override
    public void previousPanel() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Going back mirrors the forward jumps, so each mode returns along the panels it visited.
        if (index == SDI12_SETTINGS_PANEL_IDX) {
            switch (operatingMode) {
                case AUTONOMOUS:
                    index--;
                    break;
                case POLLED_SAMPLING_SDI12:
                case POLLED_SAMPLING_RS232:
                    index = index - 2;
                    break;
                default:
                    break;
            }
        } else if (index == OUTPUT_FORMAT_PANEL_IDX) {
            switch (operatingMode) {
                case AUTONOMOUS:
                    index = index - 2;
                    break;
                case POLLED_SAMPLING_SDI12:
                    index--;
                    break;
                case POLLED_SAMPLING_RS232:
                    index = index - 3;
                    break;
                default:
                    break;
            }
        } else {
            index--;
        }
    }
}
