/*
 * Collects a reference temperature typed by the user and hosts an acquisition progress panel for
 * checking the temperature sensor. The panel registers itself with the progress panel as its
 * acquisition start listener, and initializeAcquisition is the callback that builds a
 * TemperatureSensorValidation and a ValidationAcquisition from the instrument package, the change
 * listeners and the controller's ancillary poll command. setInstrPkg and setListeners must be
 * called before that callback, because their fields are read only there. Each key release in the
 * reference field commits the typed text and notifies the registered ReferenceTemperatureListener.
 */
package com.drarelia.coastal.sbe37.ui.wizard.temperature;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.ancillary.Ancillary;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.wizard.AcquisitionProgressPanel;
import com.drarelia.coastal.sbe37.ui.wizard.AcquisitionStartListener;
import com.drarelia.coastal.sbe37.ui.wizard.TemperatureSensorValidation;
import com.drarelia.coastal.sbe37.ui.wizard.ValidationAcquisition;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Temperature Sensor Validation: second panel of the wizard.
 *
 */
public final class TempValidationVisualPanel2 extends JPanel implements AcquisitionStartListener {

	private static final long serialVersionUID = -2674525242147068888L;
	private static final String ACQ_SUCCESSFUL_MESSAGE = NbBundle.getMessage(
			TempValidationVisualPanel2.class, "TempValidationVisualPanel2.1");
	private static final String ACQ_FAILED_MESSAGE = NbBundle.getMessage(
			TempValidationVisualPanel2.class, "TempValidationVisualPanel2.2");
	/**
	 * Supplies the ancillary data (and so the temperature poll command) and is passed on to every
	 * ValidationAcquisition this panel creates.
	 */
	private final SBE37UIController uiController;
	private ValidationAcquisition validationAcquisition;
	private TemperatureSensorValidation tempSensorValidation;
	private ReferenceTemperatureListener refTempListener;
	/**
	 * Wizard step listeners handed to the ValidationAcquisition constructor; null until
	 * setListeners is called.
	 */
	private Set<ChangeListener> listeners;
	private InstrumentPackage instrPkg;
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private AcquisitionProgressPanel progressPanel;
	private JFormattedTextField refTempJFormattedTextField;
	private JLabel refTempJLabel;
	private JPanel refTempJPanel;
	private JLabel refTempUnitsLabel;
	// End of variables declaration//GEN-END:variables

	/**
	 * Creates the panel for the given UI controller.
	 */
	public TempValidationVisualPanel2(SBE37UIController uiController) {
		this.uiController = uiController;
		// Must run first, since the next two lines use progressPanel, which initComponents
		// creates.
		initComponents();
		progressPanel.enableStartButton(true);
		progressPanel.setAcqStartListener(this);
		validationAcquisition = null;
		tempSensorValidation = null;
		instrPkg = null;
		listeners = null;
		refTempListener = null;
	}

	/**
	 * @return Panel name
	 */
	@Override
	public String getName() {
		// NbBundle looks the key up in the bundle of the given class's package, which is the same
		// package as this class, so the key still resolves.
		String name = NbBundle.getMessage(TempValidationVisualPanel1.class, "TempValidationVisualPanel2.name");
		return name;
	}

	public AcquisitionProgressPanel getProgressPanel() {
		return progressPanel;
	}

	public Double getReferenceTemperature() {
		// Null when nothing valid has been committed, including after a failed parse in the key
		// handler; otherwise, for example, the text "12.5" yields 12.5.
		final Number refTemp = (Number) refTempJFormattedTextField.getValue();
		final Double refTempDble = refTemp == null ? null : Double.valueOf(refTemp.doubleValue());
		return refTempDble;
	}

	public boolean referenceTemperatureAvailable() {
		return getReferenceTemperature() != null;
	}
	
	public void setReferenceTempListener(ReferenceTemperatureListener listener) {
		refTempListener = listener;
	}

	/**
	 * Only reaches an acquisition that already exists; before initializeAcquisition has built one,
	 * the call does nothing.
	 */
	protected void propagateChangeListenerAdd(ChangeListener aListener) {
		if (validationAcquisition != null) {
			validationAcquisition.addChangeListener(aListener);
		}
	}

	protected void propagateChangeListenerRemoval(ChangeListener aListener) {
		if (validationAcquisition != null) {
			validationAcquisition.removeChangeListener(aListener);
		}
	}

	/**
	 * @param argListeners Wizard step change listeners to add to validation
	 * sample acquisition
	 */
	public void setListeners(Set<ChangeListener> argListeners) {
		listeners = argListeners;
	}

	public boolean isTemperatureStable() {
		// Reports false until an acquisition exists, then defers to its sensor validation result.
		final boolean temperatureStable = validationAcquisition == null ? false : validationAcquisition.isSensorValueValidated();
		return temperatureStable;
	}

	public void setInstrPkg(InstrumentPackage instrPkg) {
		this.instrPkg = instrPkg;
	}

	public void setStatusMessage(String newStatusMsg) {
		progressPanel.setStatus(newStatusMsg);
	}

	@Override
	public void initializeAcquisition() {
		// Reads the controller's ancillary data when acquisition starts, so the poll command
		// reflects the ancillary data at that moment.
		Ancillary ancillary = uiController.getAncillary();
		boolean allowRetries = true;
		// A new validation object replaces the previous one each time acquisition starts, using
		// whatever instrument package was set beforehand.
		tempSensorValidation = new TemperatureSensorValidation(instrPkg);
		try {
			// Retries are allowed; the success and failure texts come from the bundle. If this
			// constructor throws, tempSensorValidation has already been replaced while
			// validationAcquisition keeps its earlier value.
			validationAcquisition = new ValidationAcquisition(uiController,
					tempSensorValidation, progressPanel, listeners,
					allowRetries, ACQ_SUCCESSFUL_MESSAGE, ACQ_FAILED_MESSAGE);
			validationAcquisition.setPollCommand(ancillary.getTemperatureCheckCommand());
			// The validation is bound to the acquisition only after the poll command is set, and
			// the progress panel is then given the same acquisition before progress starts.
			tempSensorValidation.initialize(validationAcquisition);
			progressPanel.setValidationAcquisition(validationAcquisition);
			progressPanel.initProgress(true);
		}
		catch (SharedCoreException scEx) {
			// The failure is both shown in the progress panel's status line and logged with its
			// cause under the "HydroCAT" source.
			String statusMessage = EventLog.formatMessage(scEx.getEventMessage(), scEx.getEventParameters());
			setStatusMessage(statusMessage);
			EventLog.instance().error(scEx.getEventMessage(),
									  "HydroCAT",
									  scEx.getEventParameters(),
									  scEx.getCause());
		}
	}

	/**
	 * Depends on tempSensorValidation, so it is meant to be used only after initializeAcquisition
	 * has run.
	 */
	protected List<Double> getAllTemperatureValues() {
		return tempSensorValidation.getAllTemperatures();
	}

	protected Double getAvgStableTemperature() {
		return tempSensorValidation.getAvgStableTemp();
	}

	protected boolean isAcquisitionDone() {
		// False until an acquisition exists.
		return validationAcquisition == null ? false : validationAcquisition.isAcquisitionDone();
	}

	protected void abortAcquisition() {
		if (validationAcquisition != null) {
			validationAcquisition.abortAcquisition();
		}
	}

	/**
	 * Sets the real-time sensor label and units text on the progress panel.
	 */
	private void setRealTimeLabels() {
		// Reuses the reference field's label and units texts so the progress panel's real-time
		// readout carries the same wording.
		String realTimeSensorLabel = NbBundle.getMessage(TempValidationVisualPanel2.class, "TempValidationVisualPanel2.refTempJLabel.text");
		String realTimeUnitsLabel = NbBundle.getMessage(TempValidationVisualPanel2.class, "TempValidationVisualPanel2.refTempUnitsLabel.text");
		progressPanel.setRealTimeLabels(realTimeSensorLabel, realTimeUnitsLabel);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		refTempJPanel = new JPanel();
		refTempJLabel = new JLabel();
		refTempJFormattedTextField = new JFormattedTextField();
		refTempUnitsLabel = new JLabel();
		progressPanel = new AcquisitionProgressPanel();

		// Runs here because it needs progressPanel, created just above.
		setRealTimeLabels();
		refTempJPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TempValidationVisualPanel2.class, "TempValidationVisualPanel2.refTempJPanel.title"))); // NOI18N

		refTempJLabel.setLabelFor(refTempJFormattedTextField);
		Mnemonics.setLocalizedText(refTempJLabel, NbBundle.getMessage(TempValidationVisualPanel2.class, "TempValidationVisualPanel2.refTempJLabel.text")); // NOI18N

		// Values are shown with four decimals, so 12.5 is displayed as 12.5000.
		refTempJFormattedTextField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("0.0000"))));
		refTempJFormattedTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent evt) {
				refTempJFormattedTextFieldKeyReleased(evt);
			}
		});

		refTempUnitsLabel.setLabelFor(refTempJFormattedTextField);
		Mnemonics.setLocalizedText(refTempUnitsLabel, NbBundle.getMessage(TempValidationVisualPanel2.class, "TempValidationVisualPanel2.refTempUnitsLabel.text")); // NOI18N

		GroupLayout refTempJPanelLayout = new GroupLayout(refTempJPanel);
		refTempJPanel.setLayout(refTempJPanelLayout);
		refTempJPanelLayout.setHorizontalGroup(
			refTempJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(refTempJPanelLayout.createSequentialGroup()
				.addComponent(refTempJLabel)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(refTempJFormattedTextField, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(refTempUnitsLabel)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		refTempJPanelLayout.setVerticalGroup(
			refTempJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(refTempJPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(refTempJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(refTempJFormattedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(refTempJLabel)
					.addComponent(refTempUnitsLabel))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(refTempJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addComponent(progressPanel, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(refTempJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(progressPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
	}// </editor-fold>//GEN-END:initComponents

	private void refTempJFormattedTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_refTempJFormattedTextFieldKeyReleased
		try {
			// Commits on every key release so getReferenceTemperature follows the text as it is
			// typed rather than only on focus loss.
			refTempJFormattedTextField.commitEdit();
		}
		catch (ParseException ex) {
			// For text that cannot yet be parsed, such as "-" or an empty field, the value is
			// cleared to null; setValue would also overwrite the text, so the typed text is put
			// back afterwards to let the user keep editing.
			final String partialText = refTempJFormattedTextField.getText();
			refTempJFormattedTextField.setValue(null);
			refTempJFormattedTextField.setText(partialText);
		}
		
		// The listener is told about every edit, whether or not the text parsed.
		if (refTempListener != null) {
			refTempListener.referenceTempEditDetected();
		}
	}//GEN-LAST:event_refTempJFormattedTextFieldKeyReleased
}
