/*
 * Builds a settings tab with three titled groups: a sample interval spinner, a real-time
 * transmission checkbox above a read-only note, and a reference pressure spinner. A parent calls
 * initialize to load the controls from a SettingsBean. After that, each edit fires a valueless
 * childUpdated event through the PropertyChangeSupport the parent supplied. The parent reads the
 * edits back with getSettingsFromUI. The instrument type picks the help ID and is filled into the
 * note's message, and the OK button is handed to both spinners when they are set up.
 */
package com.drarelia.coastal.sbe37.ui.panels;

import com.satlantic.shared.ui.editorcomponents.ValidatingJSpinner;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.beans.PropertyChangeSupport;

import org.openide.awt.Mnemonics;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class SampleSettingsPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = -2201913856051489699L;

    /**
     * Help topic IDs: the first is used for the HYDROCAT instrument type and the second for every
     * other type, as chosen in setUpHelp.
     */
    private static final String HELP_CTX_ID1= "GUID-06E177DD-829F-4592-BF5E-CFB17BBFDCBF";
    private static final String HELP_CTX_ID2= "GUID-CC1C414B-07BE-41F9-96F4-A3811BDF046B";
    
    /**
     * Null until the two-argument initialize runs, and both change handlers test for that, so
     * edits made before then, and the value loading done by initialize itself, raise no event.
     */
    private PropertyChangeSupport pcSupport;
    /**
     * Handed to both ValidatingJSpinners in initComponents, so it must be set before
     * initComponents runs, as the constructor does.
     */
    private javax.swing.JButton okButton;
    private InstrumentType instrType;

    /** Creates new form */
    public SampleSettingsPanel() {
        // Uses a fresh JButton that no caller holds, and the HYDROCAT type.
        this(new javax.swing.JButton(), InstrumentType.HYDROCAT);
    }

    /**
     * Creates new form
     * @param okButton 
     */
    public SampleSettingsPanel(javax.swing.JButton okButton, InstrumentType instrType) {

        // okButton and instrType are assigned first because initComponents passes okButton to the
        // spinners and puts instrType into the note text, and setUpHelp reads instrType; a null
        // instrType throws NullPointerException there.
        this.okButton = okButton;
        this.instrType = instrType;
        initComponents();
        setUpHelp();
    }
    
    private void setUpHelp() {
        // Example: HYDROCAT selects HELP_CTX_ID1, and any other type selects HELP_CTX_ID2.
        // SettingsTabbedPanel reads this ID back through HelpCtx.findHelp when this tab is
        // selected.
        String helpID = instrType.equals(InstrumentType.HYDROCAT) ? HELP_CTX_ID1 : HELP_CTX_ID2;
        HelpCtx.setHelpIDString(this, helpID);
    }

    /**
     * Initializes this class from Settings object.
     * @param settings 
     */
    public void initialize(SettingsBean settings) {
        // The reference pressure group is hidden when the bean reports pressure installed, and
        // otherwise left as it is; nothing in this class makes it visible again, so a later call
        // with another bean does not restore it.
        if (settings.isPressureInstalled()) {
            pressurePanel.setVisible(false);
        }
        
        // Values are loaded even into the hidden group, so getSettingsFromUI still writes back the
        // loaded reference pressure.
        updateUIFromSettings(settings);    
    }

    /**
     * Initializes this class from Settings object.
     * @param settings 
     * @param pcSupport 
     */
    public void initialize(SettingsBean settings, PropertyChangeSupport pcSupport) {
        // Loads the values before storing pcSupport. On a first call, the listeners triggered by
        // setValue and setSelected therefore find pcSupport null and fire nothing, and the
        // parent's apply check starts only with the user's own edits.
        initialize(settings);
        this.pcSupport = pcSupport;
    }

    private void initComponents() {

        loggingJPanel = new javax.swing.JPanel();
        sampleIntervalValidatingJSpinner = new ValidatingJSpinner();
        // Spinner bounds come from the bean's range constants, so the UI and SettingsBean share
        // one limit. The bounds are int here and double for pressure, which matches the Integer
        // and Double casts in getSettingsFromUI.
        int minInterval = SettingsBean.SAMPLE_INTERVAL_RANGE.getMinimum();
        int maxInterval = SettingsBean.SAMPLE_INTERVAL_RANGE.getMaximum();
        sampleIntervalValidatingJSpinner.init(okButton, minInterval, maxInterval, 300, 1, "0");
        sampleIntervalJLabel = new javax.swing.JLabel();
        unitsJLabel1 = new javax.swing.JLabel();
        transmissionJPanel = new javax.swing.JPanel();
        transmitDataRealTimeCheckBox = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        pressurePanel = new javax.swing.JPanel();
        referencePressureValidatingJSpinner = new ValidatingJSpinner();
        double minPressure = SettingsBean.REFERENCE_PRESS_RANGE.getMinimum();
        double maxPressure = SettingsBean.REFERENCE_PRESS_RANGE.getMaximum();
        referencePressureValidatingJSpinner.init(okButton, minPressure, maxPressure, 0.0, 0.1, "0.0");
        referencePressJLabel = new javax.swing.JLabel();
        unitsJLabel2 = new javax.swing.JLabel();

        // Group titles and label texts come from the resource bundle keyed by this class;
        // Mnemonics.setLocalizedText also treats an ampersand in the text as the mnemonic marker.
        loggingJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), NbBundle.getMessage(SampleSettingsPanel.class, "SampleSettingsPanel.loggingJPanel.title"))); // NOI18N

        // Both spinners and the checkbox route to handlers that fire the same childUpdated event,
        // so the parent re-checks all settings no matter which control changed.
        sampleIntervalValidatingJSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinnerStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(sampleIntervalJLabel, NbBundle.getMessage(SampleSettingsPanel.class, "SampleSettingsPanel.sampleIntervalJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(unitsJLabel1, NbBundle.getMessage(SampleSettingsPanel.class, "SampleSettingsPanel.unitsJLabel1.text")); // NOI18N

        javax.swing.GroupLayout loggingJPanelLayout = new javax.swing.GroupLayout(loggingJPanel);
        loggingJPanel.setLayout(loggingJPanelLayout);
        // Horizontal row: a 97-pixel label, an 18-pixel gap, an 83-pixel spinner, a 54-pixel units
        // label, and a trailing gap that grows from 36 up to Short.MAX_VALUE to take any extra
        // width.
        loggingJPanelLayout.setHorizontalGroup(
            loggingJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(loggingJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sampleIntervalJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(sampleIntervalValidatingJSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(unitsJLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(36, Short.MAX_VALUE))
        );
        loggingJPanelLayout.setVerticalGroup(
            loggingJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(loggingJPanelLayout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(loggingJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(sampleIntervalJLabel)
                    .addComponent(sampleIntervalValidatingJSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(unitsJLabel1))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        transmissionJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), NbBundle.getMessage(SampleSettingsPanel.class, "SampleSettingsPanel.transmissionPanel.title"))); // NOI18N

        Mnemonics.setLocalizedText(transmitDataRealTimeCheckBox, NbBundle.getMessage(SampleSettingsPanel.class, "SampleSettingsPanel.transmitDataRealTimeCheckBox.text")); // NOI18N
        transmitDataRealTimeCheckBox.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                checkBoxStateChanged(evt);
            }
        });

        jScrollPane1.setBorder(null);

        // The note is read-only and blends with the panel: it has a fixed grey background, the
        // scroll pane has no border, and it is sized at 20 columns by 5 rows.
        jTextArea1.setEditable(false);
        jTextArea1.setBackground(new java.awt.Color(238, 238, 238));
        jTextArea1.setColumns(20);
        jTextArea1.setFont(new java.awt.Font("Tahoma", 0, 11));
        jTextArea1.setRows(5);
        // The bundle message takes instrType.toString() as its first argument, so the note names
        // the instrument type chosen at construction.
        jTextArea1.setText(NbBundle.getMessage(SampleSettingsPanel.class, "SampleSettingsPanel.jTextArea1.text", instrType.toString()));
        jScrollPane1.setViewportView(jTextArea1);

        javax.swing.GroupLayout transmissionJPanelLayout = new javax.swing.GroupLayout(transmissionJPanel);
        transmissionJPanel.setLayout(transmissionJPanelLayout);
        transmissionJPanelLayout.setHorizontalGroup(
            transmissionJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(transmissionJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(transmissionJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(transmissionJPanelLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(jScrollPane1))
                    .addGroup(transmissionJPanelLayout.createSequentialGroup()
                        .addComponent(transmitDataRealTimeCheckBox)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        transmissionJPanelLayout.setVerticalGroup(
            transmissionJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(transmissionJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(transmitDataRealTimeCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                .addContainerGap())
        );

        pressurePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), NbBundle.getMessage(SampleSettingsPanel.class, "SampleSettingsPanel.pressurePanel.title"))); // NOI18N

        referencePressureValidatingJSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                spinnerStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(referencePressJLabel, NbBundle.getMessage(SampleSettingsPanel.class, "SampleSettingsPanel.referencePressJLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(unitsJLabel2, NbBundle.getMessage(SampleSettingsPanel.class, "SampleSettingsPanel.unitsJLabel2.text")); // NOI18N

        javax.swing.GroupLayout pressurePanelLayout = new javax.swing.GroupLayout(pressurePanel);
        pressurePanel.setLayout(pressurePanelLayout);
        pressurePanelLayout.setHorizontalGroup(
            pressurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pressurePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(referencePressJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(referencePressureValidatingJSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(unitsJLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE))
        );
        pressurePanelLayout.setVerticalGroup(
            pressurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pressurePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pressurePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(referencePressureValidatingJSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(referencePressJLabel)
                    .addComponent(unitsJLabel2))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, all three groups stretch to the full width of the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(transmissionJPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pressurePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(loggingJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the logging group sits at the top in its own parallel branch while the
        // transmission group starts 71 pixels down, leaving room for it, with the pressure group
        // below. The flexible 0-to-250 gap under the logging group lets both branches share one
        // height. Hiding pressurePanel in initialize removes it from this layout, since
        // GroupLayout by default reserves no space for invisible components.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(71, 71, 71)
                .addComponent(transmissionJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pressurePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(loggingJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 250, Short.MAX_VALUE))
            )
        );
    }

    /**
     * Both handlers ignore the event details. Passing null as both old and new value means
     * PropertyChangeSupport always fires, because it drops only events whose values are equal and
     * non-null.
     */
    private void spinnerStateChanged(javax.swing.event.ChangeEvent evt) {

        if (pcSupport != null) {
            pcSupport.firePropertyChange("childUpdated", null, null);
        }
    }

    /**
     * A JCheckBox ChangeListener also fires on rollover, arming and pressing, not just on
     * selection. One click can therefore raise several childUpdated events, each of which only
     * causes another re-check.
     */
    private void checkBoxStateChanged(javax.swing.event.ChangeEvent evt) {

        if (pcSupport != null) {
            pcSupport.firePropertyChange("childUpdated", null, null);
        }
    }
    
    /**
     * Pushes the three bean values into the controls; once pcSupport is set, each real change
     * fires childUpdated. SettingsTabbedPanel also calls this directly for its coastal reset.
     */
    public void updateUIFromSettings(SettingsBean settings) {

        sampleIntervalValidatingJSpinner.setValue(settings.getSampleInterval());

        transmitDataRealTimeCheckBox.setSelected(settings.isTxDataRealTime());

        referencePressureValidatingJSpinner.setValue(settings.getReferencePressure());

        boolean changeSubmitButton = true;
        // After loading, the interval spinner is asked to verify itself, with the second flag,
        // named changeSubmitButton, set to true.
        sampleIntervalValidatingJSpinner.verifySpinner(false, changeSubmitButton);
    }

    /**
     * Writes the three control values into the caller's bean. The casts assume the spinner models
     * hold Integer and Double, in line with the int and double bounds; any other type would throw
     * ClassCastException.
     */
    public void getSettingsFromUI(SettingsBean settings) {

            settings.setSampleInterval((Integer) sampleIntervalValidatingJSpinner.getValue());

            settings.setTxDataRealTime(transmitDataRealTimeCheckBox.isSelected());

            settings.setReferencePressure((Double) referencePressureValidatingJSpinner.getValue());
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel sampleIntervalJLabel;
    private javax.swing.JLabel referencePressJLabel;
    private javax.swing.JLabel unitsJLabel1;
    private javax.swing.JLabel unitsJLabel2;
    private javax.swing.JPanel loggingJPanel;
    private javax.swing.JCheckBox transmitDataRealTimeCheckBox;
    private javax.swing.JPanel transmissionJPanel;
    private ValidatingJSpinner referencePressureValidatingJSpinner;
    private ValidatingJSpinner sampleIntervalValidatingJSpinner;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JPanel pressurePanel;
    // End of variables declaration
}
