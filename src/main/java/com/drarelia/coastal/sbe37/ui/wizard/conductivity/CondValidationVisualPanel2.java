/*
 * Wizard step that validates the conductivity sensor's zero frequency against live readings. The
 * user types a frequency, and the panel registers itself as the progress panel's
 * AcquisitionStartListener. When initializeAcquisition is called, it builds a fresh
 * SensorValidation on the COND_FREQUENCY sensor with FREQ_MARGIN as its margin, plus a
 * ValidationAcquisition that uses the frequency field as the baseline and the instrument's
 * conductivity check command. Results are read back through isAcquisitionDone,
 * zeroConductivityFreqValid and the recorded-value getters, which return false or null until an
 * initialization succeeds. setInstrPkg and setListeners must be called before
 * initializeAcquisition, since their values are only passed on at that point.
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
import com.drarelia.coastal.sbe37.ui.wizard.SensorValidation;
import com.drarelia.coastal.sbe37.ui.wizard.ValidationAcquisition;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.openide.util.NbBundle;

final public class CondValidationVisualPanel2 extends JPanel
        implements AcquisitionStartListener
{
    private static final long serialVersionUID = 8672067599419976708L;
    private static final String CHECK_PASSED_MESSAGE
            = NbBundle.getMessage(CondValidationVisualPanel2.class, "CondValidationVisualPanel2.1");
    private static final String CHECK_FAILED_MESSAGE
            = NbBundle.getMessage(CondValidationVisualPanel2.class, "CondValidationVisualPanel2.2");

    // allowed margin between the entered zero conductivity frequency and the acquired values
    public static final double FREQ_MARGIN = 0.3;
    /**
     * Cap on stored COND_FREQUENCY readings, passed to setRecordMaximum; it matches the default
     * frame count of ValidationAcquisition.
     */
    private static final int MAX_RECORDED_VALUES = 25;
    /**
     * Number of frames the base validation is told to skip before it starts checking.
     */
    private static final int SKIPPED_FRAMES = 3;

    private final SBE37UIController uiController;
    /**
     * Null until initializeAcquisition succeeds, then replaced with a new object on every
     * initialization.
     */
    private ValidationAcquisition validationAcquisition;
    private SensorValidation sensorValidation;
    /**
     * Passed unchanged to each new ValidationAcquisition, which substitutes an empty set if this
     * is still null.
     */
    private Set<ChangeListener> listeners;
    private InstrumentPackage instrPkg;

    // the value of the text in this field
    private Double zeroCondFrequency;

// Variables declaration - do not modify
    private JLabel jLabel1;
    private AcquisitionProgressPanel progressPanel;
    private JLabel unitsLabel;
    private JFormattedTextField zeroFreqTextField;
// End of variables declaration

    public CondValidationVisualPanel2(SBE37UIController uiController)
    {
        this.uiController = uiController;
        initComponents();
        validationAcquisition = null;
        sensorValidation = null;
        listeners = null;
        instrPkg = null;
        // Lets the progress panel call back into initializeAcquisition; progressPanel already
        // exists at this point because initComponents created it.
        progressPanel.setAcqStartListener(this);
    }

    public AcquisitionProgressPanel getProgressPanel()
    {
        return progressPanel;
    }

    /**
     * Sets the value of the zeroFreqTextField to value and marks the TextField
     * as not editable
     *
     * @param value a Double
     */
    public void setZeroFreqTextFieldValue(Double value)
    {
        // The stored zeroCondFrequency and the start button are left unchanged, so a caller must
        // also use setZeroCondFrequency to enable starting.
        zeroFreqTextField.setValue(value);
        zeroFreqTextField.setEditable(false);
    }

    /**
     * Sets the value of the zeroCondFrequency
     *
     * @param value a Double
     */
    public void setZeroCondFrequency(Double value)
    {
        zeroCondFrequency = value;
        // The button is enabled whatever the value is, including null.
        progressPanel.enableStartButton(true);
    }

    public Double getZeroCondFrequency()
    {
        return zeroCondFrequency;
    }

    public LinkedList<SensorValue> getRecordedZeroConductivityValues()
    {
        LinkedList<SensorValue> recordedList = null;
        // Null is returned until an acquisition has been initialized.
        if (sensorValidation != null)
        {
            // The id must match the sensor registered with addRecordedSensor in
            // initializeAcquisition, or nothing recorded is found.
            recordedList = sensorValidation.getRecordSensorValues("COND_FREQUENCY");
        }

        return recordedList;
    }

    public LinkedList<SensorValue> getRecordedValidZeroConductivityValues()
    {
        LinkedList<SensorValue> recordedValidList = null;
        if (sensorValidation != null)
        {
            // Null before initialization; otherwise the list the validation itself keeps.
            recordedValidList = sensorValidation.getRecordedValidValues();
        }

        return recordedValidList;
    }

    @Override
    public String getName()
    {
        String name = NbBundle.getMessage(CondValidationVisualPanel2.class, "CondValidationVisualPanel2.name");
        return name;
    }

    private void setRealTimeLabels()
    {
        String realTimeSensorLabel = NbBundle.getMessage(CondValidationVisualPanel2.class, "CondValidationVisualPanel2.sensorLabel.text");
        String realTimeUnitsLabel = NbBundle.getMessage(CondValidationVisualPanel2.class, "CondValidationVisualPanel2.unitsLabel.text");
        progressPanel.setRealTimeLabels(realTimeSensorLabel, realTimeUnitsLabel);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        progressPanel = new AcquisitionProgressPanel();
        // Must follow creation of progressPanel, because it sets labels on that panel.
        setRealTimeLabels();
        jLabel1 = new JLabel();
        zeroFreqTextField = new JFormattedTextField();
        unitsLabel = new JLabel();

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(CondValidationVisualPanel2.class, "CondValidationVisualPanel2.jLabel1.text")); // NOI18N

        // The pattern shows between two and four decimals, for example 2512.3 displays as 2512.30
        // and 2512.34567 as 2512.3457.
        zeroFreqTextField.setFormatterFactory(new DefaultFormatterFactory(
                new NumberFormatter(new DecimalFormat("###0.00##"))));
        // Every key release recommits the text, so the start button follows whether the current
        // text parses.
        zeroFreqTextField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent evt)
            {
                zeroFreqTextFieldKeyReleased(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(unitsLabel, org.openide.util.NbBundle.getMessage(CondValidationVisualPanel2.class, "CondValidationVisualPanel2.unitsLabel.text", new Object[]
                {
                })); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(progressPanel, GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(zeroFreqTextField, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(unitsLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(zeroFreqTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(unitsLabel))
                .addGap(18, 18, 18)
                .addComponent(progressPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
    }// </editor-fold>//GEN-END:initComponents

    private void zeroFreqTextFieldKeyReleased(KeyEvent evt)
    {//GEN-FIRST:event_zeroFreqTextFieldKeyReleased
        try
        {
            // commitEdit pushes the typed text into the field's value
            zeroFreqTextField.commitEdit();
            Object value = zeroFreqTextField.getValue();
            // Only a Number updates the stored frequency and enables starting; any other value
            // leaves both unchanged.
            if (value instanceof Number)
            {
                zeroCondFrequency = ((Number)value).doubleValue();
                progressPanel.enableStartButton(true);
            }
        }
        catch (ParseException ex)
        {
            // A parse failure disables starting, but zeroCondFrequency keeps its last parsed
            // value.
            progressPanel.enableStartButton(false);
        }
    }//GEN-LAST:event_zeroFreqTextFieldKeyReleased

    public void setListeners(final Set<ChangeListener> listeners)
    {
        this.listeners = listeners;
    }

    /**
     * Whether a valid zero-conductivity value is present completely determined by whether or not the check passed...
     *
     * @return true if the zeroFreq value is within range of the frequency of the acquired/received values, else false
     */
    protected boolean zeroConductivityFreqValid()
    {
        // False before any acquisition exists; otherwise it reports the current run's validation
        // result.
        boolean isValid
                = (sensorValidation == null)
                ? false
                : sensorValidation.isSensorValidated();
        return isValid;
    }

    public void setInstrPkg(final InstrumentPackage instrPkg)
    {
        this.instrPkg = instrPkg;
    }

    @Override
    public void initializeAcquisition()
    {
        Ancillary ancillary = uiController.getAncillary();
        // Passed as doMultipleStarts, so the start button is re-enabled after every stop and the
        // check can be repeated.
        final boolean allowRetries = true;
        try
        {
            // A new SensorValidation per initialization drops any values recorded in earlier runs.
            sensorValidation
                    = new SensorValidation(instrPkg, "COND_FREQUENCY", SKIPPED_FRAMES, FREQ_MARGIN);
            sensorValidation.addRecordedSensor("COND_FREQUENCY");
            sensorValidation.setRecordMaximum(MAX_RECORDED_VALUES);

            // we update the configuration here to ensure that we're 
            // reading an output format that includes conductivity frequency
            Configuration config = uiController.getConfiguration();
            config.updateOutputFormat(0);
            
            validationAcquisition = new ValidationAcquisition(uiController, 
                                                              sensorValidation, 
                                                              progressPanel,
                                                              listeners, 
                                                              allowRetries,
                                                              CHECK_PASSED_MESSAGE,
                                                              CHECK_FAILED_MESSAGE);
            // With the field set as baseline, startAcquisition copies its value into the
            // validation and locks the field while the run lasts.
            validationAcquisition.setBaselineField(zeroFreqTextField);
            validationAcquisition.setPollCommand(ancillary.getConductivityCheckCommand());

            // The validation is handed the finished acquisition only after the
            // ValidationAcquisition constructor has registered it as the data viewer's consumer.
            sensorValidation.initialize(validationAcquisition);
            progressPanel.setValidationAcquisition(validationAcquisition);
            progressPanel.initProgress(false);
        }
        catch (DacnetException ex)
        {
            // On failure the error is shown in the status line and also logged with its cause, and
            // the start button is not changed here.
            progressPanel.setStatus(EventLog.formatMessage(ex.getEventMessage(), ex.getEventParameters()));
            EventLog.instance().error(ex.getEventMessage(), "HydroCAT",
                    ex.getEventParameters(), ex.getCause());
        }
    }

    protected boolean isAcquisitionDone()
    {
        // False until an acquisition has been initialized.
        return (validationAcquisition == null)
                ? false : validationAcquisition.isAcquisitionDone();
    }

    protected void abortAcquisition()
    {
        // Does nothing if no acquisition was ever initialized.
        if (validationAcquisition != null)
        {
            validationAcquisition.abortAcquisition();
        }
    }

}
