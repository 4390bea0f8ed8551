/*
 * Collects a standard conductivity value from the user and runs one acquisition that checks the
 * instrument's specific conductivity output against it. Each key release in the text field tries
 * to parse the entry; a parsed number is stored and turns on the progress panel's start button.
 * When initializeAcquisition runs, it builds a new ConductivitySensorValidation and
 * ValidationAcquisition, changes the instrument output format, sets the poll command, and links
 * both objects to the progress panel. The wizard then reads results through the getters, which
 * return null or false until that point. Call setInstrPkg and setListeners before the acquisition
 * starts, because their current values go straight into the new objects.
 */
package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.satlantic.dacnet.consumer.SensorValue;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.settings.Configuration;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.wizard.AcquisitionProgressPanel;
import com.drarelia.coastal.sbe37.ui.wizard.AcquisitionStartListener;
import com.drarelia.coastal.sbe37.ui.wizard.ConductivitySensorValidation;
import com.drarelia.coastal.sbe37.ui.wizard.ValidationAcquisition;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.openide.util.NbBundle;

/**
 * The Conductance Wizard Acquisition panel.
 */
public final class CondValidationVisualPanel4 extends JPanel 
implements AcquisitionStartListener
{
    private static final long serialVersionUID = 394253903812558L;
    /**
     * Both messages are looked up once, when the class loads, and passed to each
     * ValidationAcquisition as its success and failure texts.
     */
    private static final String ACQ_SUCCESSFUL_MESSAGE =
	NbBundle.getMessage(CondValidationVisualPanel4.class,"CondValidationVisualPanel4.1");
    private static final String ACQ_FAILED_MESSAGE =
	NbBundle.getMessage(CondValidationVisualPanel4.class,"CondValidationVisualPanel4.2");

    private final SBE37UIController uiController;
    /**
     * Passed as the message argument to the jLabel1 text, so the prompt can name which standard
     * this is.
     */
    private final Integer standardCounter;
    /**
     * Stays null until setListeners is called, and is handed as it is to the ValidationAcquisition
     * constructor.
     */
    private Set<ChangeListener> listeners;
    private ConductivitySensorValidation sensorValidation;
    private ValidationAcquisition validationAcquisition;
    /**
     * Read only in initializeAcquisition, where it goes to the ConductivitySensorValidation
     * constructor.
     */
    private InstrumentPackage instrPkg;

    // The user entered (standard) specific conductivity value.
    private Double standardConductivity;

    /**
     * Creates new form CondValidationVisualPanel4
     */
    public CondValidationVisualPanel4(SBE37UIController uiController, Integer standardCounter) {
	this.uiController = uiController;
	this.standardCounter = standardCounter;
	// progressPanel is created inside initComponents, so the listener registration below has to
	// come after this call.
	initComponents();
	validationAcquisition = null;
	sensorValidation = null;
	listeners = null;
	instrPkg = null;
	progressPanel.setAcqStartListener(this);
    }

    public void setListeners(Set<ChangeListener> listeners) {
	this.listeners = listeners;
    }

    public void setInstrPkg( InstrumentPackage instrPkg ) {
	this.instrPkg = instrPkg;
    }

    public AcquisitionProgressPanel getProgressPanel() {
	return progressPanel;
    }

    public JFormattedTextField getStandardCondTextField() {
	return standCondTextField;
    }

    /**
     * Has the same effect as a valid typed entry but does not change the text field; the start
     * button is enabled no matter what the value is.
     */
    public void setStandardConductivity( double value ) {
	standardConductivity = value;
	progressPanel.enableStartButton( true );
    }

    public Double getStandardConductivity() {
	return standardConductivity;
    }

    public void setStatusMessage( String statusMsg ) {
	progressPanel.setStatus(statusMsg);
    }

    @Override
    public String getName() {
	String name = NbBundle.getMessage(CondValidationVisualPanel4.class, "CondValidationVisualPanel4.name");
	return name;
    }

    /**
     * Runs inside initComponents right after progressPanel is created; the labels come from the
     * same bundle entry used for unitsLabel.
     */
    private void setRealTimeLabels() {
	String realTimeSensorLabel =
	    NbBundle.getMessage(CondValidationVisualPanel4.class, "CondValidationVisualPanel4.sensorLabel.text");
	String realTimeUnitsLabel =
	    NbBundle.getMessage(CondValidationVisualPanel4.class, "CondValidationVisualPanel4.unitsLabel.text");
	progressPanel.setRealTimeLabels(realTimeSensorLabel, realTimeUnitsLabel);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
	nextButtonGroup = new javax.swing.ButtonGroup();
	progressPanel = new AcquisitionProgressPanel();
	setRealTimeLabels();
	standCondTextField = new javax.swing.JFormattedTextField();
	jLabel1 = new javax.swing.JLabel();
	unitsLabel = new javax.swing.JLabel();

	// The pattern shows two to four fraction digits, so 53 displays as 53.00 and 53.06512 as
	// 53.0651.
	standCondTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("###0.00##"))));
	standCondTextField.addKeyListener(new java.awt.event.KeyAdapter() {
	    @Override
	    public void keyReleased(java.awt.event.KeyEvent evt) {
		standCondTextFieldKeyReleased(evt);
	    }
	});

	org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(CondValidationVisualPanel4.class, "CondValidationVisualPanel4.jLabel1.text", new Object[] {standardCounter})); // NOI18N

	org.openide.awt.Mnemonics.setLocalizedText(unitsLabel, org.openide.util.NbBundle.getMessage(CondValidationVisualPanel4.class, "CondValidationVisualPanel4.unitsLabel.text", new Object[] {})); // NOI18N

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(
	    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(layout.createSequentialGroup()
		.addContainerGap()
		.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		    .addComponent(progressPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addGroup(layout.createSequentialGroup()
			.addComponent(jLabel1)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(standCondTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(unitsLabel)))
		.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	);
	layout.setVerticalGroup(
	    layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	    .addGroup(layout.createSequentialGroup()
		.addGap(14, 14, 14)
		.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		    .addComponent(jLabel1)
		    .addComponent(standCondTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		    .addComponent(unitsLabel))
		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
		.addComponent(progressPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
		.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	);
    }//GEN-END:initComponents

    /**
     * commitEdit either stores the parsed value or throws. For example, "42.9" sets
     * standardConductivity to 42.9 and enables start, while text that fails to parse disables
     * start. A failed parse leaves standardConductivity at its earlier value.
     */
    private void standCondTextFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_standCondTextFieldKeyReleased
	try {
	    standCondTextField.commitEdit();
	    Object value = standCondTextField.getValue();
	    if (value instanceof Number) {
		standardConductivity = ((Number) value).doubleValue();
		progressPanel.enableStartButton(true);
	    }
	} catch (ParseException ex) {
	    progressPanel.enableStartButton(false);
	}

    }//GEN-LAST:event_standCondTextFieldKeyReleased

    /**
     * Returns null before initializeAcquisition has created sensorValidation; the two getters
     * below work the same way with their own sensor keys.
     */
    public LinkedList<SensorValue> getRecordedSpecificConductivityValues() {
	LinkedList<SensorValue> recordedList = null;
	if ( sensorValidation != null ) {
	    recordedList = sensorValidation.getRecordSensorValues("SPEC_CONDUCTIVITY");
	}
	return recordedList;
    }

    public LinkedList<SensorValue> getRecordedTemperatureValues() {
	LinkedList<SensorValue> recordedList = null;
	if ( sensorValidation != null ) {
	    recordedList = sensorValidation.getRecordSensorValues("TEMPERATURE");
	}
	return recordedList;
    }

    public LinkedList<SensorValue> getRecordedSalinityValues() {
	LinkedList<SensorValue> recordedList = null;
	if ( sensorValidation != null ) {
	    recordedList = sensorValidation.getRecordSensorValues("SALINITY");
	}
	return recordedList;
    }

    /**
     * Unlike the getters above, this one has no null guard, so it needs initializeAcquisition to
     * have run first.
     */
    protected Double getAvgStableConductivity() {
	return  sensorValidation.getAvgStableCond();	
    }

    /**
     * Returns false when no acquisition has been created; otherwise it reports what the
     * acquisition says about validation.
     */
    public boolean isConductivityStable() {
	boolean conductivityStable;
	conductivityStable = (validationAcquisition == null) ? false :
	    validationAcquisition.isSensorValueValidated();
	return conductivityStable;
    }

    protected boolean isAcquisitionDone() {
	return (validationAcquisition == null) ? false : validationAcquisition.isAcquisitionDone();
    }

    /**
     * Does nothing when initializeAcquisition has not yet created an acquisition.
     */
    protected void abortAcquisition() {
	if ( validationAcquisition!= null ) {
	    validationAcquisition.abortAcquisition();
	} 
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.ButtonGroup nextButtonGroup;
    private com.drarelia.coastal.sbe37.ui.wizard.AcquisitionProgressPanel progressPanel;
    private javax.swing.JFormattedTextField standCondTextField;
    private javax.swing.JLabel unitsLabel;
    // End of variables declaration//GEN-END:variables

    @Override
    public void initializeAcquisition() {
	// Fetched outside the try block; its conductivity check command becomes the acquisition's poll
	// command further down.
	Ancillary ancillary = uiController.getAncillary();

	// Create the conductivity validation object.
	sensorValidation = new ConductivitySensorValidation(instrPkg);

	try {
	    // Update the instrument output format.
	    Configuration config = uiController.getConfiguration();
	    // This call can throw. If it does, the catch runs before a new ValidationAcquisition
	    // exists, and validationAcquisition keeps its earlier value.
	    config.updateOutputFormat(1);

	    // The new acquisition shares progressPanel and the current listeners set with this panel.
	    validationAcquisition = new ValidationAcquisition( uiController, 
		    this.sensorValidation, 
		    progressPanel, listeners, 
		    true,
		    ACQ_SUCCESSFUL_MESSAGE, ACQ_FAILED_MESSAGE );

	    // Assign the baseline field
	    validationAcquisition.setBaselineField( standCondTextField );

	    // Assign the poll command to the validation object
	    // used to get the specific conductivity sensor output.
	    validationAcquisition.setPollCommand(ancillary.getConductivityCheckCommand());
	    // The two objects refer to each other: the acquisition receives sensorValidation in its
	    // constructor, and sensorValidation receives the acquisition here.
	    sensorValidation.initialize(validationAcquisition);
	    progressPanel.setValidationAcquisition(validationAcquisition);

	    // Initialize the progress meter.
	    progressPanel.initProgress(false);
	} catch ( DacnetException ex ) {
	    // The failure text is shown in the progress panel status and also logged with the
	    // exception's cause; any wiring after the throwing call is skipped.
	    progressPanel.setStatus( EventLog.formatMessage(ex.getEventMessage(), ex.getEventParameters()));
	    EventLog.instance().error(ex.getEventMessage(), "HydroCAT", ex.getEventParameters(), ex.getCause());
	}
    }
}
