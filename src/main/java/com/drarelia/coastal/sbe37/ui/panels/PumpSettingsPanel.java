/*
 * Edits the minimum conductivity frequency through a spinner bounded by
 * SettingsBean.MIN_COND_FREQ_RANGE, with a read-only text area explaining the setting. The
 * constructor builds the components around the supplied button, and initialize copies the stored
 * value into the spinner. The three-argument initialize can also rewrite the explanation with a
 * measured zero-conductivity frequency and store the PropertyChangeSupport. After that, every
 * spinner change fires "childUpdated" through it. getSettingsFromUI writes the spinner value back
 * into a SettingsBean.
 */
package com.drarelia.coastal.sbe37.ui.panels;

import com.satlantic.shared.ui.editorcomponents.ValidatingJSpinner;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.awt.Mnemonics;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Panel for settings regarding pump acqusition of minimum conductivity
 * frequency.
 */
public class PumpSettingsPanel extends JPanel {

    private static final long serialVersionUID = 8250176206746876392L;

    private static final String HELP_CTX_ID = "GUID-ADA931AD-7542-41D2-BEB1-5C397CAA0675";
    
    /**
     * Both texts are resolved once, when the class loads; the second is a MessageFormat pattern
     * whose placeholder is filled in the three-argument initialize.
     */
    private static final String DEF_MIN_COND_FREQ_TEXT = NbBundle.getMessage(PumpSettingsPanel.class, "PumpSettingsPanel.minimumCondFreqJTextArea1.text");
    private static final String REVA_MIN_COND_FREQ_TEXT = NbBundle.getMessage(PumpSettingsPanel.class, "PumpSettingsPanel.minimumCondFreqJTextArea2.text");

    /**
     * Stays null until the three-argument initialize runs, so spinner changes before then notify
     * nobody.
     */
    private PropertyChangeSupport pcSupport;
    
    /**
     * This is the button given to the spinner's init; it must be assigned before initComponents
     * reads it.
     */
    private JButton okButton;

    // Variables declaration - do not modify
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JPanel loggingJPanel;
    private ValidatingJSpinner minCondFreqValidatingJSpinner;
    private JLabel minConductivityFreqlJLabel;
    private JTextArea minimumCondFreqJTextArea;
    // End of variables declaration//GEN-END:variables

    public PumpSettingsPanel() {
        // A detached button keeps okButton non-null for the spinner's init when no real apply
        // button exists.
        this(new JButton());
    }

    /**
     * Constructor
     */
    public PumpSettingsPanel(JButton applyButton) {
        this.okButton = applyButton;
        initComponents();
        setUpHelp();
    }
    
    private void setUpHelp(){
        HelpCtx.setHelpIDString(this, HELP_CTX_ID);
    }

    /**
     * Initializes the panel with values from the settings
     * 
     * @param settings
     */
    public void initialize(SettingsBean settings) {
        updateUIFromSettings(settings);
    }

    /**
     * Initializes the panel with values from the settings
     * 
     * @param settings 
     * @param zeroCondFreq 
     */
    public void initialize(SettingsBean settings, Double zeroCondFreq, PropertyChangeSupport pcSupport) {
        // pcSupport is assigned only after this call, so on a first call any change raised by the
        // spinner's setValue reaches no listener. A later call sends it to the support stored
        // earlier.
        initialize(settings);
        // With null, the text area keeps its current text, which is the default text unless an
        // earlier call replaced it.
        if (zeroCondFreq != null) {
            // The frequency is rounded to one decimal in the default locale before insertion, e.g.
            // 2543.27 becomes "2543.3", and that string fills the pattern's placeholder.
            final String minCondFreqText = MessageFormat.format(REVA_MIN_COND_FREQ_TEXT, String.format("%.1f", zeroCondFreq));
            minimumCondFreqJTextArea.setText(minCondFreqText);
        }
        
        this.pcSupport = pcSupport;
    }

    private void initComponents() {

        loggingJPanel = new JPanel();
        minConductivityFreqlJLabel = new JLabel();
        minCondFreqValidatingJSpinner = new ValidatingJSpinner();
        // The spinner's bounds come from the same range SettingsBean declares, so the UI and the
        // settings share one source of limits.
        final double minMinCondFreq = SettingsBean.MIN_COND_FREQ_RANGE.getMinimum(); 
        final double maxMinCondFreq = SettingsBean.MIN_COND_FREQ_RANGE.getMaximum(); 
        minCondFreqValidatingJSpinner.init(okButton, minMinCondFreq, maxMinCondFreq, 3000D, 0.1, "0.0");
        
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        minimumCondFreqJTextArea = new JTextArea();

        Mnemonics.setLocalizedText(minConductivityFreqlJLabel, NbBundle.getMessage(
                PumpSettingsPanel.class, "PumpSettingsPanel.minConductivityFreqlJLabel.text")); // NOI18N

        // Every spinner change is forwarded to spinnerStateChanged, which decides whether anyone
        // is told.
        minCondFreqValidatingJSpinner.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                spinnerStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(PumpSettingsPanel.class, "PumpSettingsPanel.jLabel1.text", new Object[0])); // NOI18N

        jScrollPane1.setBorder(null);

        // The area is display-only and wraps at word boundaries; its background is set to a fixed
        // light grey.
        minimumCondFreqJTextArea.setEditable(false);
        minimumCondFreqJTextArea.setBackground(new Color(240, 240, 240));
        minimumCondFreqJTextArea.setColumns(20);
        minimumCondFreqJTextArea.setFont(new Font("Tahoma", 0, 11));
        minimumCondFreqJTextArea.setLineWrap(true);
        minimumCondFreqJTextArea.setRows(3);
        minimumCondFreqJTextArea.setText(DEF_MIN_COND_FREQ_TEXT);
        minimumCondFreqJTextArea.setWrapStyleWord(true);
        jScrollPane1.setViewportView(minimumCondFreqJTextArea);

        // Inner layout puts the label, the 85-pixel spinner and jLabel1 on one baseline row, with
        // the 184-pixel-high scroll pane below.
        GroupLayout loggingJPanelLayout = new GroupLayout(loggingJPanel);
        loggingJPanel.setLayout(loggingJPanelLayout);
        loggingJPanelLayout.setHorizontalGroup(loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                loggingJPanelLayout.createSequentialGroup().addContainerGap().addGroup(loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jScrollPane1).addGroup(
                        loggingJPanelLayout.createSequentialGroup().addComponent(minConductivityFreqlJLabel).addPreferredGap(
                                LayoutStyle.ComponentPlacement.UNRELATED).addComponent(minCondFreqValidatingJSpinner, GroupLayout.PREFERRED_SIZE, 85,
                                GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel1,
                        GroupLayout.DEFAULT_SIZE, 55, Short.MAX_VALUE).addContainerGap()));
        loggingJPanelLayout.setVerticalGroup(loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                loggingJPanelLayout.createSequentialGroup().addGap(12, 12, 12).addGroup(
                        loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(minConductivityFreqlJLabel).addComponent(
                                minCondFreqValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jScrollPane1,
                        GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE).addContainerGap(20, Short.MAX_VALUE)));

        // The outer layout stretches loggingJPanel across the width and pins it to the top at its
        // preferred height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 337, Short.MAX_VALUE).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(loggingJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 247, Short.MAX_VALUE).addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        layout.createSequentialGroup().addComponent(loggingJPanel, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE))));
    }

    private void spinnerStateChanged(ChangeEvent evt) {
        if (pcSupport != null) {
            // Old and new values are both null, and PropertyChangeSupport skips an event only when
            // equal values are non-null, so this event is always delivered. Listeners get no value
            // and must reread the panel.
            pcSupport.firePropertyChange("childUpdated", null, null);
        }
    }

    /**
     * Updates the UI from the settings.
     * 
     * @param settings
     */
    public void updateUIFromSettings(SettingsBean settings) {
        // settings must be non-null; its stored frequency replaces whatever the spinner showed.
        minCondFreqValidatingJSpinner.setValue(settings.getMinConductivityFreq());
    }

    /**
     * Updates the settings from the UI
     * 
     * @param settings
     */
    public void getSettingsFromUI(SettingsBean settings) {
        // The spinner value is assumed to be a Number. When it is null the settings keep their
        // previous frequency rather than being cleared.
        final Number number = (Number) minCondFreqValidatingJSpinner.getValue();
        if (number != null) {
            settings.setMinConductivityFreq(number.doubleValue());
        }
    }
}
