/*
 * Shows one deployment-wizard step: a polling-interval spinner for polled logging, or a
 * sample-interval spinner for autonomous logging, chosen by setOperatingMode. It also has a
 * message area, hidden at start, that shows battery capacity and endurance. The endurance comes
 * from an HcatEpDeploymentEndurance called with whichever interval is active. The owning
 * DeploymentWizardPanel5 attaches listeners through the add methods and asks the validation
 * methods whether typed text or the committed value fits the spinner's bounds. Text that parses
 * and falls in range is committed to the spinner as a side effect. setSampleInterval pushes its
 * validity result back to the wizard panel.
 */
package com.drarelia.coastal.hcat_ep.ui.deployment;

import com.satlantic.shared.ui.editorcomponents.ValidatingJSpinner;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.deployment.DeploymentOperatingMode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * This is the visual panel of the deployment wizard. It shows the ability to
 * set the polling interval if the user is logging in the polled logging mode.
 * It can instead allow the user to set the sample interval if the user is
 * logging in autonomous mode.
 */
public final class DeploymentVisualPanel5 extends JPanel {

    //-----------------------------------------------------------------------------------
    //                                F I E L D S
    //-----------------------------------------------------------------------------------
    
    private final DeploymentWizardPanel5 wizardPanel;
    /**
     * Minimum, maximum and initial value handed to the polling spinner's init. The range checks
     * below read the bounds back from the spinner rather than from these constants.
     */
    private static final int MIN_POLLING_INTERVAL = 1;
    private static final int MAX_POLLING_INTERVAL = 86400;
    private static final int DEF_POLLING_INTERVAL = 60;
    
    /**
     * The format string comes from the SBE37 panel's bundle, not this class's. showMessageTextArea
     * fills it with two doubles, battery capacity first and then endurance.
     */
    static private final String MESSAGE_FORMAT = NbBundle.getMessage(com.drarelia.coastal.sbe37.ui.deployment.DeploymentVisualPanel5.class,
	    "DeploymentVisualPanel5.messageJTextArea.text");
    
    private final JButton fakeOkButton = new JButton();	// placeholder button passed to ValidatingJSpinner.init
    /**
     * Null until setOperatingMode is called. In showMessageTextArea a null mode takes the polling
     * branch.
     */
    DeploymentOperatingMode operatingMode;
    private JPanel autoLoggingJPanel;
    private JScrollPane messageJScrollPane;
    private JTextArea messageJTextArea;
    private JPanel polledLoggingJPanel;
    private JLabel pollingIntervalJLabel;
    private JLabel pollingIntervalUnitsJLabel;
    private ValidatingJSpinner pollingIntervalValidatingJSpinner;
    private JLabel sampleIntervalJLabel;
    private JLabel sampleIntervalUnitsJLabel;
    private ValidatingJSpinner sampleIntervalValidatingJSpinner;
    
    
    
    //-----------------------------------------------------------------------------------
    //                      C O N S T R U C T O R    &   S E T T E R S
    //-----------------------------------------------------------------------------------
    
    public DeploymentVisualPanel5(DeploymentWizardPanel5 panel) {
        wizardPanel = panel;
        initComponents();
	// Needs messageJScrollPane, so it must run after initComponents has created it.
	hideMessageTextArea();
    }

    
    
    //-----------------------------------------------------------------------------------
    //               P O L L E D   L O G G I N G   I N T E R V A L   M E T H D S
    //-----------------------------------------------------------------------------------
    
    public int getPollingInterval() {
	// The spinner holds Integer values, so the unboxing cast is expected to succeed.
	return (Integer) pollingIntervalValidatingJSpinner.getValue();
    }
    
    protected void addPollingIntervalSpinnerActionListener(ActionListener listener) {
	pollingIntervalValidatingJSpinner.addSpinnerActionListener(listener);
    }
    
    protected void addPollingIntervalTextKeyListener(KeyListener listener) {
	pollingIntervalValidatingJSpinner.addSpinnerTextKeyListener(listener);
    }
    
    /**
     * Checks the committed spinner value, not the text the user may still be typing. For that, use
     * isPollingIntervalEnteredTextValid.
     */
    protected boolean isPollingIntervalValueValid() {	
	return isPollingIntervalInRange(getPollingInterval());
    }

    protected boolean isPollingIntervalEnteredTextValid() {
	// Example with bounds 1 to 86400: "abc" throws NumberFormatException and returns false, and
	// "0" parses but is out of range, so it returns false without committing. "120" is in range,
	// so it is committed and getPollingInterval then returns 120.
	String intervalText = pollingIntervalValidatingJSpinner.getSpinnerText();
	try {
	    int pollingInterval = Integer.parseInt(intervalText);
	    boolean inRange = isPollingIntervalInRange(pollingInterval);
	    if (inRange) {
		// The caret position is saved before commitEdit and restored after it, so the cursor stays
		// where the user was typing.
		int caret = ((JSpinner.DefaultEditor) pollingIntervalValidatingJSpinner.getEditor()).getTextField().getCaretPosition();
		pollingIntervalValidatingJSpinner.commitEdit();
		((JSpinner.DefaultEditor)pollingIntervalValidatingJSpinner.getEditor()).getTextField().setCaretPosition(caret);
	    }
	    return inRange;
	}
	catch (NumberFormatException | ParseException genEx) {
	    return false;
	}
    }
    
    private boolean isPollingIntervalInRange(int pollingInterval) {
	// The bounds are read from the spinner, so they follow whatever init set.
	int max = (Integer)pollingIntervalValidatingJSpinner.getMaximum();
	int min = (Integer)pollingIntervalValidatingJSpinner.getMinimum();
	return pollingInterval <= max && pollingInterval >= min;
    }
    
    

    //-----------------------------------------------------------------------------------
    //               S A M P L E   I N T E R V A L   G E T T E R S
    //-----------------------------------------------------------------------------------
     
    public int getSampleInterval() {
	return (Integer) sampleIntervalValidatingJSpinner.getValue();
    }

    /**
     * Checks the committed value only, matching isPollingIntervalValueValid.
     */
    protected boolean isSampleIntervalValueValid() {
	return isSampleIntervalInRange(getSampleInterval());
    }
    
    private boolean isSampleIntervalInRange(int sampleInterval) {
	// The bounds come from SettingsBean.SAMPLE_INTERVAL_RANGE through the spinner's init.
	int max = (Integer)sampleIntervalValidatingJSpinner.getMaximum();
	int min = (Integer)sampleIntervalValidatingJSpinner.getMinimum();
	return sampleInterval <= max && sampleInterval >= min;
    }
    

    
    //-----------------------------------------------------------------------------------
    //                 S A M P L E   I N T E R V A L   S E T T E R S
    //-----------------------------------------------------------------------------------
    
     public void setSampleInterval(int sampleInterval) {
	// Sets the value, then re-verifies the spinner and reports the result to the wizard panel. An
	// out-of-range value is therefore flagged there rather than rejected here.
	sampleIntervalValidatingJSpinner.setValue(sampleInterval);
	boolean isValid = sampleIntervalValidatingJSpinner.verifySpinner(false, false);
	wizardPanel.setSampleIntervalValid(isValid);
    }	

    protected void addSampleIntervalSpinnerActionListener(ActionListener listener) {
	sampleIntervalValidatingJSpinner.addSpinnerActionListener(listener);
    }
    
    protected void addSampleIntervalTextKeyListener(KeyListener listener) {
	sampleIntervalValidatingJSpinner.addSpinnerTextKeyListener(listener);
    }
    
    /**
     * Same parse, range check, commit and caret restore as isPollingIntervalEnteredTextValid,
     * applied to the sample spinner.
     */
    protected boolean isSampleIntervalEnteredTextValid() {
	String intervalText = sampleIntervalValidatingJSpinner.getSpinnerText();
	try {
	    int sampleInterval = Integer.parseInt(intervalText);
	    boolean inRange = isSampleIntervalInRange(sampleInterval);
	    if (inRange) {
		int caret = ((JSpinner.DefaultEditor) sampleIntervalValidatingJSpinner.getEditor()).getTextField().getCaretPosition();
		sampleIntervalValidatingJSpinner.commitEdit();
		((JSpinner.DefaultEditor)sampleIntervalValidatingJSpinner.getEditor()).getTextField().setCaretPosition(caret);
	    }
	    return inRange;
	}
	catch (NumberFormatException | ParseException genEx) {
	    return false;
	}
    }
    
    

    //-----------------------------------------------------------------------------------
    //                           O T H E R   M E T H D S
    //-----------------------------------------------------------------------------------
    
    @Override
    public String getName() {
	// The panel name is looked up in this class's bundle on each call.
	String name = NbBundle.getMessage(DeploymentVisualPanel5.class,
		"DeploymentVisualPanel5.name");
	return name;
    }
    
    public void setOperatingMode(DeploymentOperatingMode operatingMode) {
	this.operatingMode = operatingMode;
	// Only AUTONOMOUS shows the sample-interval panel. Every other value, including null, shows
	// the polling panel. The layout lets the visible panel take the space.
	if (operatingMode == DeploymentOperatingMode.AUTONOMOUS) {
	    // activate sample interval, deactive polling interval
	    polledLoggingJPanel.setVisible(false);
	    autoLoggingJPanel.setVisible(true);
	}
	else {
	    // activate polling interval, deactivate sample interval
	    polledLoggingJPanel.setVisible(true);
	    autoLoggingJPanel.setVisible(false);
	}
    }
    
    public void hideMessageTextArea() {
	messageJScrollPane.setVisible(false);
	// Called after the visibility change.
	updateUI();
    }
    
    public void showMessageTextArea(HcatEpDeploymentEndurance deploymentEndurance) {
	
	// The interval given to calcBatteryEndurance follows the current mode. For example, in
	// AUTONOMOUS mode with a sample interval of 300, it calls calcBatteryEndurance(300). The
	// polling value is used in any other mode.
	double batteryCapacity = deploymentEndurance.getBatteryCapacity();
	double batteryEndurance;
	
	if (operatingMode == DeploymentOperatingMode.AUTONOMOUS) {
	    batteryEndurance = deploymentEndurance.calcBatteryEndurance(getSampleInterval());
	}
	else {
	    batteryEndurance = deploymentEndurance.calcBatteryEndurance(getPollingInterval());
	}
	
	// The argument order, capacity then endurance, must match the placeholders in MESSAGE_FORMAT.
	String message = String.format(MESSAGE_FORMAT, batteryCapacity, batteryEndurance);
	messageJTextArea.setText(message);
	messageJScrollPane.setVisible(true);
	updateUI();    
    }
    

    //-----------------------------------------------------------------------------------
    //   This method is called from within the constructor to initialize the form.
    //   WARNING: Do NOT modify this code. The content of this method is always
    //   regenerated by the Form Editor.
    //-----------------------------------------------------------------------------------
  
    private void initComponents() {

        // Both ValidatingJSpinners are initialized right after they are constructed, so their
        // bounds exist before any range check runs.
        messageJScrollPane = new JScrollPane();
        messageJTextArea = new JTextArea();
        autoLoggingJPanel = new JPanel();
        sampleIntervalJLabel = new JLabel();
        
        sampleIntervalValidatingJSpinner = new ValidatingJSpinner();
        // The sample spinner's bounds come from the shared SBE37 SettingsBean range. Its initial
        // value is 300 with a step of 1.
        int minInterval = SettingsBean.SAMPLE_INTERVAL_RANGE.getMinimum();
        int maxInterval = SettingsBean.SAMPLE_INTERVAL_RANGE.getMaximum();
        // fakeOkButton, min, max, initial, step
        sampleIntervalValidatingJSpinner.init(fakeOkButton, minInterval, maxInterval, 300, 1, "0");

        
        sampleIntervalUnitsJLabel = new JLabel();
        polledLoggingJPanel = new JPanel();
        pollingIntervalJLabel = new JLabel();
        pollingIntervalValidatingJSpinner = new ValidatingJSpinner();
        // fakeOkButton, min, max, initial, step
        pollingIntervalValidatingJSpinner.init(fakeOkButton, MIN_POLLING_INTERVAL, MAX_POLLING_INTERVAL, DEF_POLLING_INTERVAL, 1, "0");
        
        
        pollingIntervalUnitsJLabel = new JLabel();

        messageJScrollPane.setBorder(null);

        messageJTextArea.setEditable(false);
        messageJTextArea.setBackground(new Color(238, 238, 238));
        messageJTextArea.setColumns(20);
        messageJTextArea.setFont(new Font("SansSerif", 0, 12)); // NOI18N
        messageJTextArea.setLineWrap(true);
        messageJTextArea.setRows(3);
        // This placeholder text comes from this class's bundle and is replaced by the formatted
        // message when showMessageTextArea runs.
        messageJTextArea.setText(NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.messageJTextArea.text")); // NOI18N
        messageJTextArea.setWrapStyleWord(true);
        messageJTextArea.setBorder(null);
        messageJTextArea.setFocusable(false);
        messageJTextArea.setInheritsPopupMenu(true);
        messageJTextArea.setMinimumSize(new Dimension(4, 5044));
        messageJTextArea.setName(""); // NOI18N
        messageJScrollPane.setViewportView(messageJTextArea);

        // Each logging panel gets an etched, titled border, with the title taken from the bundle.
        autoLoggingJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.autoLoggingJPanel.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(sampleIntervalJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.sampleIntervalJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(sampleIntervalUnitsJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.sampleIntervalUnitsJLabel.text")); // NOI18N

        GroupLayout autoLoggingJPanelLayout = new GroupLayout(autoLoggingJPanel);
        autoLoggingJPanel.setLayout(autoLoggingJPanelLayout);
        autoLoggingJPanelLayout.setHorizontalGroup(autoLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(autoLoggingJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sampleIntervalJLabel, GroupLayout.PREFERRED_SIZE, 196, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(sampleIntervalValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sampleIntervalUnitsJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        autoLoggingJPanelLayout.setVerticalGroup(autoLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(autoLoggingJPanelLayout.createSequentialGroup()
                .addGroup(autoLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sampleIntervalJLabel)
                    .addComponent(sampleIntervalValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sampleIntervalUnitsJLabel))
                .addContainerGap())
        );

        polledLoggingJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.polledLoggingJPanel.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(pollingIntervalJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.pollingIntervalJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(pollingIntervalUnitsJLabel, NbBundle.getMessage(DeploymentVisualPanel5.class, "DeploymentVisualPanel5.pollingIntervalUnitsJLabel.text")); // NOI18N

        GroupLayout polledLoggingJPanelLayout = new GroupLayout(polledLoggingJPanel);
        polledLoggingJPanel.setLayout(polledLoggingJPanelLayout);
        polledLoggingJPanelLayout.setHorizontalGroup(polledLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(polledLoggingJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pollingIntervalJLabel, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pollingIntervalValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pollingIntervalUnitsJLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        polledLoggingJPanelLayout.setVerticalGroup(polledLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(polledLoggingJPanelLayout.createSequentialGroup()
                .addGroup(polledLoggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pollingIntervalJLabel)
                    .addComponent(pollingIntervalValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pollingIntervalUnitsJLabel))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The message pane is indented by 8 and fixed at a width of 348. The two logging panels
        // sit in the same column.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addComponent(messageJScrollPane, GroupLayout.PREFERRED_SIZE, 348, GroupLayout.PREFERRED_SIZE))
                    .addComponent(polledLoggingJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(autoLoggingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives both logging panels the same width, so switching modes does not change the
        // column's width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {autoLoggingJPanel, polledLoggingJPanel});

        // The two logging panels are stacked vertically. By default, GroupLayout leaves out hidden
        // components when it sizes the layout, so only the visible panel takes space above the
        // message pane.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(autoLoggingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(polledLoggingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(messageJScrollPane, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                .addGap(104, 104, 104))
        );

    }


}
