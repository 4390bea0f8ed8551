/*
 * Wizard page that collects the deployment's logging interval and, when adaptive pump control is
 * on, the deployment temperature and pressure, then shows a battery endurance estimate built from
 * them. The owning DeploymentWizardPanel5 drives it: setOperatingMode chooses whether the
 * sample-interval panel (AUTONOMOUS) or the polling-interval panel is visible,
 * setAdaptivePumpControl shows or hides the environment inputs, and showMessageTextArea computes
 * the estimate from whichever interval the mode selects. Key-release handlers on the temperature
 * and pressure fields commit each edit and call the wizard's fireChangeEvent. Spinner listeners
 * come from the wizard through the add...Listener methods, and the wizard asks the ...Valid
 * methods, which read bounds back from the spinners, whether the inputs are acceptable.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.satlantic.shared.ui.editorcomponents.ValidatingJSpinner;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public final class DeploymentVisualPanel5 extends JPanel {

    /**
     * Loaded once from the bundle when the class is initialised; showMessageTextArea passes it to
     * String.format with the battery capacity first and the endurance second, so the bundle text
     * must use its placeholders in that order.
     */
    private static final String MESSAGE_FORMAT = NbBundle.getMessage(
            DeploymentVisualPanel5.class, "DeploymentVisualPanel5.messageJTextArea.text");
    /**
     * Bounds and starting point for the polling spinner only; the sample spinner takes its bounds
     * from SettingsBean.SAMPLE_INTERVAL_RANGE instead. The range checks below read their limits
     * back from the spinner, so changing these constants is enough to move them.
     */
    private static final int MIN_POLLING_INTERVAL = 1;
    private static final int MAX_POLLING_INTERVAL = 86400; // 24 hours
    private static final int DEF_POLLING_INTERVAL = 60;  // 1 minute

    /**
     * Handed to both spinners' init calls and never placed in any layout, so it does not appear on
     * this page.
     */
    private final JButton fakeOkButton = new JButton();
    private final DeploymentWizardPanel5 wizardPanel;

    /**
     * Null until setOperatingMode is first called; any value other than AUTONOMOUS, null included,
     * makes showMessageTextArea base the estimate on the polling interval.
     */
    private DeploymentOperatingMode operatingMode;
    /**
     * Set only through setAdaptivePumpControl; it both shows the environment panel and decides
     * whether showMessageTextArea copies temperature and pressure into the endurance object.
     */
    private boolean isAdaptivePumpControlOn;

    private JPanel autoLoggingJPanel;
    private JPanel environmentJPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane messageJScrollPane;
    private JTextArea messageJTextArea;
    private JPanel polledLoggingJPanel;
    private JLabel pollingIntervalJLabel;
    private JLabel pollingIntervalUnitsJLabel;
    private ValidatingJSpinner pollingIntervalValidatingJSpinner;
    private JLabel pressureJLabel;
    private JFormattedTextField pressureJTextField;
    private JLabel sampleIntervalJLabel;
    private JLabel sampleIntervalUnitsJLabel;
    private ValidatingJSpinner sampleIntervalValidatingJSpinner;
    private JLabel temperatureJLabel;
    private JFormattedTextField temperatureJTextField;

    public DeploymentVisualPanel5(DeploymentWizardPanel5 panel) {
        this.wizardPanel = panel;
        // The components must exist before the two calls below, since both only toggle visibility
        // on panels built here. The page therefore starts with the environment inputs shown and
        // the estimate hidden.
        initComponents();
        setAdaptivePumpControl(true);
        hideMessageTextArea();
    }

    @Override
    public String getName() {
        String name = NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.name");
        return name;
    }

    public void setOperatingMode(DeploymentOperatingMode operatingMode) {
        this.operatingMode = operatingMode;
        // Exactly one of the two interval panels is visible after this call. GroupLayout skips
        // invisible components by default, so the hidden panel takes no space and the panels below
        // it move up.
        if (operatingMode == DeploymentOperatingMode.AUTONOMOUS) {
            polledLoggingJPanel.setVisible(false);
            autoLoggingJPanel.setVisible(true);
        } else {
            polledLoggingJPanel.setVisible(true);
            autoLoggingJPanel.setVisible(false);
        }
    }

    public void setAdaptivePumpControl(boolean flag) {
        this.isAdaptivePumpControlOn = flag;
        environmentJPanel.setVisible(isAdaptivePumpControlOn);
    }

    /**
     * The value is placed in the spinner first and only then checked; verifySpinner's result is
     * not returned but sent straight to the wizard as the sample interval's validity.
     */
    public void setSampleInterval(int sampleInterval) {
        sampleIntervalValidatingJSpinner.setValue(sampleInterval);
        boolean isValid = sampleIntervalValidatingJSpinner.verifySpinner(false, false);
        wizardPanel.setSampleIntervalValid(isValid);
    }

    /**
     * Reads the committed model value, not text still being typed in the editor; the spinner holds
     * Integer values, so the cast unboxes directly.
     */
    public int getSampleInterval() {
        return (Integer) sampleIntervalValidatingJSpinner.getValue();
    }

    public int getPollingInterval() {
        return (Integer) pollingIntervalValidatingJSpinner.getValue();
    }

    /**
     * Requires allEnvironmentInputsValid to be true: after an unparsable entry the field's value
     * is null and the unboxing here would fail.
     */
    public double getDeploymentTemperature() {
        Number value = (Number) temperatureJTextField.getValue();
        return value.doubleValue();
    }

    /**
     * Same requirement as the temperature getter, applied to the pressure field.
     */
    public double getDeploymentDepth() {
        Number value = (Number) pressureJTextField.getValue();
        return value.doubleValue();
    }

    /**
     * These add methods are the only way the spinners report changes outward, as this class
     * attaches no spinner listeners of its own.
     */
    protected void addSampleIntervalSpinnerActionListener(ActionListener listener) {
        sampleIntervalValidatingJSpinner.addSpinnerActionListener(listener);
    }

    protected void addSampleIntervalTextKeyListener(KeyListener listener) {
        sampleIntervalValidatingJSpinner.addSpinnerTextKeyListener(listener);
    }

    /**
     * Limits are read from the spinner itself, so this follows whatever bounds init set; both ends
     * are inclusive.
     */
    private boolean isSampleIntervalInRange(int sampleInterval) {
        int max = (Integer) sampleIntervalValidatingJSpinner.getMaximum();
        int min = (Integer) sampleIntervalValidatingJSpinner.getMinimum();
        return sampleInterval <= max && sampleInterval >= min;
    }

    /**
     * Judges the committed value, unlike the entered-text check below, which judges text that may
     * not yet be committed.
     */
    protected boolean isSampleIntervalValueValid() {
        return isSampleIntervalInRange(getSampleInterval());
    }

    /**
     * Checks the raw editor text rather than the model value, so a keystroke not yet committed is
     * judged as typed. Empty or non-numeric text makes parseInt throw, and the method returns
     * false.
     */
    protected boolean isSampleIntervalEnteredTextValid() {
        String intervalText = sampleIntervalValidatingJSpinner.getSpinnerText();
        try {
            int sampleInterval = Integer.parseInt(intervalText);
            boolean inRange = isSampleIntervalInRange(sampleInterval);
            // Only an in-range number is committed, so an out-of-range entry leaves the model at
            // its last good value. Committing can rewrite the editor text, so the caret is saved
            // and put back to keep the user's typing position.
            if (inRange) {
                int caret = ((JSpinner.DefaultEditor) sampleIntervalValidatingJSpinner.getEditor()).getTextField().getCaretPosition();
                sampleIntervalValidatingJSpinner.commitEdit();
                ((JSpinner.DefaultEditor) sampleIntervalValidatingJSpinner.getEditor()).getTextField().setCaretPosition(caret);
            }
            return inRange;
        } catch (NumberFormatException | ParseException genEx) {
            return false;
        }
    }

    protected void addPollingIntervalSpinnerActionListener(ActionListener listener) {
        pollingIntervalValidatingJSpinner.addSpinnerActionListener(listener);
    }

    protected void addPollingIntervalTextKeyListener(KeyListener listener) {
        pollingIntervalValidatingJSpinner.addSpinnerTextKeyListener(listener);
    }

    private boolean isPollingIntervalInRange(int pollingInterval) {
        int max = (Integer) pollingIntervalValidatingJSpinner.getMaximum();
        int min = (Integer) pollingIntervalValidatingJSpinner.getMinimum();
        return pollingInterval <= max && pollingInterval >= min;
    }

    protected boolean isPollingIntervalValueValid() {
        return isPollingIntervalInRange(getPollingInterval());
    }

    /**
     * Works like the sample-interval check, with the polling bounds. For example "90000" parses
     * but exceeds 86400 and "0" is below 1, so both return false and neither is committed; "120"
     * is committed and returns true.
     */
    protected boolean isPollingIntervalEnteredTextValid() {
        String intervalText = pollingIntervalValidatingJSpinner.getSpinnerText();
        try {
            int pollingInterval = Integer.parseInt(intervalText);
            boolean inRange = isPollingIntervalInRange(pollingInterval);
            if (inRange) {
                int caret = ((JSpinner.DefaultEditor) pollingIntervalValidatingJSpinner.getEditor()).getTextField().getCaretPosition();
                pollingIntervalValidatingJSpinner.commitEdit();
                ((JSpinner.DefaultEditor) pollingIntervalValidatingJSpinner.getEditor()).getTextField().setCaretPosition(caret);
            }
            return inRange;
        } catch (NumberFormatException | ParseException genEx) {
            return false;
        }
    }

    /**
     * A field that has never held a number, or was cleared to null by a failed parse in its key
     * handler, fails the instanceof test. This does not look at isAdaptivePumpControlOn, so it
     * reports on the fields even while their panel is hidden.
     */
    public boolean allEnvironmentInputsValid() {
        return temperatureJTextField.getValue() instanceof Number
                && pressureJTextField.getValue() instanceof Number;
    }

    /**
     * updateUI follows the visibility change so the page is refreshed with the message area gone.
     */
    public void hideMessageTextArea() {
        messageJScrollPane.setVisible(false);
        updateUI();
    }

    public void showMessageTextArea(HcatDeploymentEndurance deploymentEndurance) {
        // Temperature and pressure are read only when the environment panel is in use, so hidden
        // fields holding null are never unboxed here. They are stored on the endurance object
        // before calcBatteryEndurance is called.
        if (isAdaptivePumpControlOn) {
            deploymentEndurance.setDeploymentTemp(getDeploymentTemperature());
            deploymentEndurance.setDeploymentPress(getDeploymentDepth());
        }
        double batteryCapacity = deploymentEndurance.getBatteryCapacity();
        double batteryEndurance;
        // The interval passed to calcBatteryEndurance matches the visible panel: the sample
        // interval in autonomous mode, the polling interval in every other case, including a mode
        // that was never set.
        if (operatingMode == DeploymentOperatingMode.AUTONOMOUS) {
            batteryEndurance = deploymentEndurance.calcBatteryEndurance(getSampleInterval());
        } else {
            batteryEndurance = deploymentEndurance.calcBatteryEndurance(getPollingInterval());
        }
        String message = String.format(MESSAGE_FORMAT, batteryCapacity, batteryEndurance);
        messageJTextArea.setText(message);
        // The text is set before the pane is shown, so the estimate appears already filled in.
        messageJScrollPane.setVisible(true);
        updateUI();
    }

    private void initComponents() {
        environmentJPanel = new JPanel();
        temperatureJLabel = new JLabel();
        pressureJLabel = new JLabel();
        temperatureJTextField = new JFormattedTextField();
        pressureJTextField = new JFormattedTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        autoLoggingJPanel = new JPanel();
        sampleIntervalJLabel = new JLabel();
        sampleIntervalValidatingJSpinner = new ValidatingJSpinner();
        
        // Bounds come from the shared SettingsBean range rather than local constants;
        // isSampleIntervalInRange later reads these same values back from the spinner.
        int minInterval = SettingsBean.SAMPLE_INTERVAL_RANGE.getMinimum();
        int maxInterval = SettingsBean.SAMPLE_INTERVAL_RANGE.getMaximum();
        sampleIntervalValidatingJSpinner.init(fakeOkButton, minInterval, maxInterval, 300, 1, "0");
        
        sampleIntervalUnitsJLabel = new JLabel();
        polledLoggingJPanel = new JPanel();
        pollingIntervalJLabel = new JLabel();
        pollingIntervalValidatingJSpinner = new ValidatingJSpinner();
        pollingIntervalValidatingJSpinner.init(fakeOkButton, MIN_POLLING_INTERVAL, MAX_POLLING_INTERVAL, DEF_POLLING_INTERVAL, 1, "0");
        pollingIntervalUnitsJLabel = new JLabel();
        messageJScrollPane = new JScrollPane();
        messageJTextArea = new JTextArea();

        //======== environmentJPanel ========
        {
            environmentJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.environmentJPanel.border.title")));

            Mnemonics.setLocalizedText(temperatureJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.temperatureJLabel.text"));

            Mnemonics.setLocalizedText(pressureJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.pressureJLabel.text"));

            // The "#0.0" pattern shows at least one integer digit and exactly one decimal, so 5
            // displays as 5.0 and 12.34 as 12.3 once the field reformats. Pressure uses the same
            // pattern.
            temperatureJTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.0"))));
            // Committing on every key release keeps the field's value, and so
            // allEnvironmentInputsValid, in step with each keystroke instead of waiting for focus
            // loss.
            temperatureJTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent evt) {
                    temperatureJTextFieldKeyReleased(evt);
                }
            });

            pressureJTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.0"))));
            pressureJTextField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent evt) {
                    pressureJTextFieldKeyReleased(evt);
                }
            });

            Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.jLabel1.text"));

            Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.jLabel2.text"));

            GroupLayout environmentJPanelLayout = new GroupLayout(environmentJPanel);
            environmentJPanel.setLayout(environmentJPanelLayout);
            environmentJPanelLayout.setHorizontalGroup(
                environmentJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(environmentJPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(environmentJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(pressureJLabel)
                            .addComponent(temperatureJLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(environmentJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(temperatureJTextField, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pressureJTextField, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(environmentJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .addGroup(environmentJPanelLayout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
            );
            // The two entry fields are forced to one width, and the two unit labels to another, so
            // both columns stay aligned.
            environmentJPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {pressureJTextField, temperatureJTextField});

            environmentJPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel1, jLabel2});

            // In this vertical group jLabel2 shares the temperature row and jLabel1 the pressure
            // row, the reverse of their order in the horizontal group.
            environmentJPanelLayout.setVerticalGroup(
                environmentJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(environmentJPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(environmentJPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(temperatureJLabel)
                            .addComponent(temperatureJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(environmentJPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel1)
                            .addComponent(pressureJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pressureJLabel))
                        .addContainerGap())
            );
        }

        //======== autoLoggingJPanel ========
        {
            autoLoggingJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.autoLoggingJPanel.border.title")));

            // Mnemonics.setLocalizedText takes the mnemonic from the bundle text, and setLabelFor
            // makes that key move focus to the spinner.
            sampleIntervalJLabel.setLabelFor(sampleIntervalValidatingJSpinner);
            Mnemonics.setLocalizedText(sampleIntervalJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.sampleIntervalJLabel.text"));

            Mnemonics.setLocalizedText(sampleIntervalUnitsJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.sampleIntervalUnitsJLabel.text"));

            GroupLayout autoLoggingJPanelLayout = new GroupLayout(autoLoggingJPanel);
            autoLoggingJPanel.setLayout(autoLoggingJPanelLayout);
            autoLoggingJPanelLayout.setHorizontalGroup(
                autoLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, autoLoggingJPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(sampleIntervalJLabel, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sampleIntervalValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(sampleIntervalUnitsJLabel, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(16, Short.MAX_VALUE))
            );
            autoLoggingJPanelLayout.setVerticalGroup(
                autoLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(autoLoggingJPanelLayout.createSequentialGroup()
                        .addGroup(autoLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(sampleIntervalJLabel)
                            .addComponent(sampleIntervalValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(sampleIntervalUnitsJLabel))
                        .addContainerGap())
            );
        }

        //======== polledLoggingJPanel ========
        {
            polledLoggingJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.polledLoggingJPanel.border.title")));

            // Same mnemonic wiring as the sample-interval label, pointing at the polling spinner.
            pollingIntervalJLabel.setLabelFor(pollingIntervalValidatingJSpinner);
            Mnemonics.setLocalizedText(pollingIntervalJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.pollingIntervalJLabel.text"));

            Mnemonics.setLocalizedText(pollingIntervalUnitsJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.pollingIntervalUnitsJLabel.text"));

            GroupLayout polledLoggingJPanelLayout = new GroupLayout(polledLoggingJPanel);
            polledLoggingJPanel.setLayout(polledLoggingJPanelLayout);
            polledLoggingJPanelLayout.setHorizontalGroup(
                polledLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(polledLoggingJPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(pollingIntervalJLabel, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pollingIntervalValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(pollingIntervalUnitsJLabel)
                        .addContainerGap(16, Short.MAX_VALUE))
            );
            // The polled panel aligns its row on the text baseline, while the autonomous panel
            // centres its row.
            polledLoggingJPanelLayout.setVerticalGroup(
                polledLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(polledLoggingJPanelLayout.createSequentialGroup()
                        .addGroup(polledLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(pollingIntervalJLabel)
                            .addComponent(pollingIntervalValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pollingIntervalUnitsJLabel))
                        .addContainerGap())
            );
        }

        //======== messageJScrollPane ========
        {
            messageJScrollPane.setBorder(null);

            // Read-only, unfocusable, borderless and word-wrapped, so the area reads as a message
            // rather than an input. The starting text set below is replaced whenever
            // showMessageTextArea runs.
            messageJTextArea.setEditable(false);
            messageJTextArea.setBackground(new Color(238, 238, 238));
            messageJTextArea.setColumns(20);
            messageJTextArea.setFont(new Font("SansSerif", 0, 12));
            messageJTextArea.setLineWrap(true);
            messageJTextArea.setRows(3);
            messageJTextArea.setText(NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.text"));
            messageJTextArea.setWrapStyleWord(true);
            messageJTextArea.setBorder(null);
            messageJTextArea.setFocusable(false);
            messageJTextArea.setInheritsPopupMenu(true);
            messageJTextArea.setMinimumSize(new Dimension(4, 5044));
            messageJTextArea.setName("");
            messageJScrollPane.setViewportView(messageJTextArea);
        }

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The message pane is indented 20 pixels and is 348 wide, while the environment panel is
        // 378 wide; the two interval panels keep their preferred widths.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(polledLoggingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(autoLoggingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(20, 20, 20)
                                    .addComponent(messageJScrollPane, GroupLayout.PREFERRED_SIZE, 348, GroupLayout.PREFERRED_SIZE))
                                .addComponent(environmentJPanel, GroupLayout.PREFERRED_SIZE, 378, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Panels stack as environment, autonomous, polled, then the message; only the message pane
        // can grow past its preferred height, so extra vertical space goes to it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(environmentJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(autoLoggingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(polledLoggingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(messageJScrollPane, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                    .addContainerGap())
        );
    }

    /**
     * Runs on every key release in the temperature field; whether or not the text parsed, the
     * wizard is asked to re-check the page afterwards.
     */
    private void temperatureJTextFieldKeyReleased(KeyEvent evt) {
        try {
            temperatureJTextField.commitEdit();
        } catch (ParseException ex) {
            // An unparsable entry clears the value to null rather than keeping the last good
            // number. That null is what makes allEnvironmentInputsValid return false, and the
            // change event right after lets the wizard re-check at once.
            // The typed text is put back so a partial entry such as "-" or "." can be finished.
            String text = temperatureJTextField.getText();
            int caret = temperatureJTextField.getCaretPosition();
            temperatureJTextField.setValue(null);
            temperatureJTextField.setText(text);
            temperatureJTextField.setCaretPosition(caret);
        }
        // Fired on both paths, so the wizard sees a change to valid as well as a change to
        // invalid.
        wizardPanel.fireChangeEvent();
    }

    /**
     * Same handling as the temperature field: commit on each key release, and on a parse failure
     * clear the value to null while keeping the typed text and the caret where they were.
     */
    private void pressureJTextFieldKeyReleased(KeyEvent evt) {
        try {
            pressureJTextField.commitEdit();
        } catch (ParseException ex) {
            String text = pressureJTextField.getText();
            int caret = pressureJTextField.getCaretPosition();
            pressureJTextField.setValue(null);
            pressureJTextField.setText(text);
            pressureJTextField.setCaretPosition(caret);
        }
        // As with temperature, the change event follows both the successful and the failed commit.
        wizardPanel.fireChangeEvent();
    }
}
