/*
 * Builds a Swing form that edits the pump fields of a SettingsBeanHcatEp: the minimum conductivity
 * frequency, the preflush duration, and an optional preflush start given as a day from a date
 * picker plus a time of day from a spinner. Data comes in through initialize, which calls
 * updateUIFromSettings, and goes back out through getSettingsFromUI, which joins the two
 * start-time controls into one Date in the time zone chosen at construction. While the user edits,
 * the controls forward notifications through a PropertyChangeSupport supplied by the caller under
 * the names "childUpdated", "preflushStartDate" and "preflushStartTime". That support stays null
 * until an initialize overload that takes one is called, so edits made before then notify no one.
 * The checkbox switches between a start ten minutes ahead and the configuration's disabled start
 * time.
 */
package com.drarelia.coastal.hcat_ep.ui.panels;

import com.satlantic.shared.ui.editorcomponents.ValidatingJSpinner;
import com.satlantic.shared.util.SharedPreferences;
import com.drarelia.coastal.hcat_ep.settings.ConfigurationHcatEp;
import com.drarelia.coastal.hcat_ep.settings.SettingsBeanHcatEp;
import com.drarelia.coastal.sbe37.settings.SettingsBean;
import com.drarelia.coastal.sbe37.ui.panels.SettingsTabbedPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;
import org.openide.awt.Mnemonics;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Pump settings form UI panel.
 */
public class PumpSettingsPanel extends JPanel {
    private static final long serialVersionUID = 8250176206746876392L;

    /**
     * Help ID attached to this panel by setUpHelp so the help system can find the page for this
     * form.
     */
    private static final String HELP_CTX_ID = "GUID-7E5FF65C-8E9B-4F65-B8B0-431439B271BA";

    /**
     * Read from the SettingsTabbedPanel bundle rather than this class's bundle; it stays in the
     * conductivity text area unless initialize is given a zero conductivity frequency.
     */
    private static final String DEF_MIN_COND_FREQ_TEXT = NbBundle.getMessage(SettingsTabbedPanel.class,
            "PumpSettingsPanel.minimumCondFreqJTextArea1.text");

    /**
     * Used as a MessageFormat pattern whose single argument is the zero conductivity frequency,
     * already formatted as text by initialize.
     */
    private static final String REVA_MIN_COND_FREQ_TEXT = NbBundle.getMessage(SettingsTabbedPanel.class,
            "PumpSettingsPanel.minimumCondFreqJTextArea2.text");

    /**
     * Fixed description for the preflush duration; no code here replaces it after initComponents
     * sets it.
     */
    private static final String DEF_PREFLUSH_TIME_TEXT = NbBundle.getMessage(PumpSettingsPanel.class,
            "PumpSettingsPanel.preflushTimeJTextArea.text");

    /**
     * Hours and minutes on a 24-hour clock, so the spinner shows no day and no seconds; the day
     * comes only from the date picker.
     */
    private static final String START_TIME_PATTERN = "HH:mm";

    private static final String UTC_TIME_ZN_NAME = "UTC";

    /** The Time zone that we are using for display and editing of times */
    private final TimeZone preflushTimeZone;

    /**
     * Read once in the constructor, so a later change to the shared preference does not affect a
     * panel that already exists.
     */
    private final boolean useUTC;

    /**
     * Null until an initialize overload that takes a support object is called; every forwarding
     * handler checks for null, so events raised before that are dropped.
     */
    private PropertyChangeSupport pcSupport;

    /**
     * Handed to both ValidatingJSpinner.init calls in initComponents, which is why the constructor
     * assigns it before building the form.
     */
    private JButton okButton;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JScrollPane jScrollPane1;

    private JScrollPane jScrollPane2;

    private JPanel loggingJPanel;

    private ValidatingJSpinner minCondFreqValidatingJSpinner;

    private JLabel minConductivityFreqlJLabel;

    private JTextArea minimumCondFreqJTextArea;

    private JPanel polledSamplingPanel;

    private ValidatingJSpinner preflushDurationValidatingJSpinner;

    /**
     * Its state decides whether the date picker and time spinner are enabled, but
     * getSettingsFromUI reads only those two controls, not the checkbox itself.
     */
    private JCheckBox preflushEnabledCheckbox;

    /**
     * Supplies the year, month and day of the preflush start; the time spinner supplies the hour,
     * minute and second.
     */
    private JXDatePicker preflushStartDateJXDatePicker;

    /**
     * Uses a DateEditor that the constructor and initComponents cast to directly, so replacing it
     * with another editor type would throw a ClassCastException.
     */
    private JSpinner preflushStartTimeJSpinner;

    private JTextArea preflushTimeJTextArea;

    private JLabel timeZoneJLabel;

    private JLabel unitsJLabel1;

    /**
     * Creates new form PumpSettingsPanel
     */
    public PumpSettingsPanel() {
        // The spinners receive a new button that is not placed in any window, for callers that
        // have no apply button to hand over.
        this(new JButton());
    }

    /**
     * The button passed here is what the two numeric spinners receive during initComponents.
     */
    public PumpSettingsPanel(JButton applyButton) {
        // Must be set before initComponents runs, because the spinner init calls there read this
        // field.
        this.okButton = applyButton;

        // The time zone below depends on this flag, and both must be set before initComponents
        // because getTimeZoneLabel reads preflushTimeZone while the form is built.
        useUTC = SharedPreferences.getUseUTCPref();

        // Create the TimeZone for the preflushTime date and time controls using site pref UTC setting
        preflushTimeZone = useUTC ? TimeZone.getTimeZone(UTC_TIME_ZN_NAME) : TimeZone.getDefault();

        // Initialize the form.
        initComponents();

        // Use the preflush time zone for the start time spinner and the date picker
        SimpleDateFormat timeFormat = ((JSpinner.DateEditor) this.preflushStartTimeJSpinner.getEditor()).getFormat();
        // The editor only exists after initComponents, so its format can only be given the zone
        // here; without this the spinner would show the JVM default zone even in UTC mode.
        timeFormat.setTimeZone(preflushTimeZone);

        // Gives the date picker the same zone as the spinner, so the day shown and the time shown
        // describe the same wall clock that getPreflushStartDateTime rebuilds.
        this.preflushStartDateJXDatePicker.setTimeZone(preflushTimeZone);

        // Set up the property change handler for the time spinner so we can have listeners non-modal parent
        // UI control that data has changed.
        preflushStartTimeJSpinner.getEditor().getComponent(0).addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Watches the "value" property of the editor's text field, which tracks the
                // spinner value, so a single change can reach listeners both here and through the
                // spinner's ChangeListener. Both values are null because PropertyChangeSupport
                // suppresses an event only when old and new values are equal and non-null, so this
                // always gets through.
                if (evt.getPropertyName().equals("value") && (pcSupport != null)) {
                    // If listeners are registered, pass this along
                    pcSupport.firePropertyChange("preflushStartTime", null, null);
                }

            }
        });

        // Runs last, once the panel is fully built.
        setUpHelp();
    }

    /**
     * Set the help for this panel
     */
    private void setUpHelp() {

        // Registers the help ID on the panel itself, not on any child control.
        HelpCtx.setHelpIDString(this, HELP_CTX_ID);
    }

    /**
     * Initialize the UIpanels based on the settings bean object passed in
     * 
     * @param settings
     *            the settings bean object to edit.
     */
    public void initialize(SettingsBeanHcatEp settings, Double zeroCondFreq, boolean isPolledVisible) {
        // Filling the controls first means the spinner and date changes it makes can already reach
        // any support object set beforehand.
        updateUIFromSettings(settings);

        /*
         * If a zero conductivity frequency is given, use it in the minimum conductivity frequency text.
         */
        if (zeroCondFreq != null) {
            // Formats the frequency as a String before handing it over, so MessageFormat does not
            // apply its own number formatting; for example 2534.567 becomes "2534.6" with the
            // default locale's decimal sign. When zeroCondFreq is null the text area keeps
            // whatever it held, the default text on first use or an earlier formatted text on a
            // later call.
            String minCondFreqText = MessageFormat.format(REVA_MIN_COND_FREQ_TEXT, String.format("%.1f", zeroCondFreq));
            // The visibility set just after this also controls what getSettingsFromUI writes for
            // the start time, since it checks this panel's isVisible.
            this.minimumCondFreqJTextArea.setText(minCondFreqText);
        }

        // Show or hide the polled sampling (preflush start time) controls
        this.polledSamplingPanel.setVisible(isPolledVisible);

    }

    /**
     * Initialize this form with the settings object so that it can edit them.
     * 
     * @param settings
     *            the current settings for the instrument
     * @param zeroCondFreq
     *            the zero conductivity frequency
     * @param isPolledVisible
     *            true to show the polled sampling controls
     * @param pcSupport
     *            the object used to notify property listeners when this form is modified.
     */
    public void initialize(SettingsBeanHcatEp settings, Double zeroCondFreq, boolean isPolledVisible,
            PropertyChangeSupport pcSupport) {
        // Set before delegating, so change events caused by loading the settings already reach the
        // new listeners.
        this.pcSupport = pcSupport;

        // Delegates to the three-argument overload, which fills the controls, sets the text and
        // shows or hides the polled panel.
        initialize(settings, zeroCondFreq, isPolledVisible);
    }

    public void initialize(SettingsBeanHcatEp settings, Double zeroCondFreq, PropertyChangeSupport pcSupport) {

        // Here the support object is set only after loading, so events raised while the controls
        // are filled go to any support set earlier, or nowhere, rather than to the new one. The
        // polled sampling panel is always shown by this overload.
        initialize(settings, zeroCondFreq, true);
        // From this point on, user edits are forwarded to this support object.
        this.pcSupport = pcSupport;
    }

    /**
     * Get the display name of the preflush time zone for the time zone label.
     */
    private String getTimeZoneLabel() {

        // Uses the current instant to choose between daylight and standard names; initComponents
        // calls this once, so the label keeps the name that applied when the panel was built,
        // whatever start date is chosen later.
        Date curTime = Calendar.getInstance().getTime();

        boolean daylightTime = preflushTimeZone.inDaylightTime(curTime);
        // Short display name, for example "UTC" when the UTC preference is on, or the local zone's
        // abbreviation otherwise.
        String zoneName = preflushTimeZone.getDisplayName(daylightTime, TimeZone.SHORT);

        return zoneName;
    }

    /**
     * Validate the typed text on the Pre-Flush Duration JSpinner to ensure it is a valid value in range.
     * 
     * @return true if the preflush time is valid ,else false.
     */
    public boolean IsPreflushDurationValid() {
        // Returns the spinner's own verifySpinner result unchanged; the two flags are passed
        // through as they stand.
        boolean isValid = preflushDurationValidatingJSpinner.verifySpinner(false, false);
        return isValid;
    }

    /**
     * Lets callers react to typing in the duration spinner's text before the spinner commits a
     * value.
     */
    public void addPreflushDurationTextKeyListener(KeyListener listener) {
        preflushDurationValidatingJSpinner.addSpinnerTextKeyListener(listener);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Builds every control, sets their text and listeners, then nests the groups:
        // polledSamplingPanel inside loggingJPanel inside this panel.
        loggingJPanel = new JPanel();
        minConductivityFreqlJLabel = new JLabel();
        minCondFreqValidatingJSpinner = new ValidatingJSpinner();
        // Bounds for the conductivity spinner come from the base SettingsBean range, while the
        // duration bounds below come from SettingsBeanHcatEp.
        double minMinCondFreq = SettingsBean.MIN_COND_FREQ_RANGE.getMinimum();
        double maxMinCondFreq = SettingsBean.MIN_COND_FREQ_RANGE.getMaximum();
        // Passes double arguments, matching the doubleValue read in getSettingsFromUI; the other
        // arguments go to ValidatingJSpinner unchanged.
        this.minCondFreqValidatingJSpinner.init(okButton, minMinCondFreq, maxMinCondFreq, 3000.0d, 0.1d, "0.0");
        jLabel1 = new JLabel();
        preflushDurationValidatingJSpinner = new ValidatingJSpinner();
        int minPreflushTime = SettingsBeanHcatEp.PREFLUSH_TIME_RANGE.getMinimum();
        int maxPreflushTime = SettingsBeanHcatEp.PREFLUSH_TIME_RANGE.getMaximum();
        // Passes int arguments, matching the intValue read in getSettingsFromUI.
        this.preflushDurationValidatingJSpinner.init(okButton, minPreflushTime, maxPreflushTime, 300, 1, "0");
        unitsJLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        minimumCondFreqJTextArea = new JTextArea();
        jScrollPane2 = new JScrollPane();
        preflushTimeJTextArea = new JTextArea();
        polledSamplingPanel = new JPanel();
        jLabel4 = new JLabel();
        preflushStartTimeJSpinner = new JSpinner();
        timeZoneJLabel = new JLabel();
        jLabel3 = new JLabel();
        preflushStartDateJXDatePicker = new JXDatePicker();
        preflushEnabledCheckbox = new JCheckBox();

        // Mnemonics reads an ampersand in the bundle text as the mnemonic marker and strips it
        // from the shown label.
        Mnemonics.setLocalizedText(minConductivityFreqlJLabel, NbBundle.getMessage(
                PumpSettingsPanel.class, "PumpSettingsPanel.minConductivityFreqlJLabel.text")); // NOI18N

        // Both numeric spinners share spinnerStateChanged, so listeners get the same
        // "childUpdated" event whichever one changed.
        minCondFreqValidatingJSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                spinnerStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel1,
                NbBundle.getMessage(PumpSettingsPanel.class, "PumpSettingsPanel.jLabel1.text")); // NOI18N

        preflushDurationValidatingJSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                spinnerStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(unitsJLabel1,
                NbBundle.getMessage(PumpSettingsPanel.class, "PumpSettingsPanel.unitsJLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2,
                NbBundle.getMessage(PumpSettingsPanel.class, "PumpSettingsPanel.jLabel2.text")); // NOI18N

        // With no border, no editing and a panel-grey background, the wrapping text area reads as
        // a multi-line label rather than an input field.
        this.jScrollPane1.setBorder(null);

        minimumCondFreqJTextArea.setEditable(false);
        // Light grey meant to blend with the panel behind it.
        minimumCondFreqJTextArea.setBackground(new Color(240, 240, 240));
        minimumCondFreqJTextArea.setColumns(20);
        minimumCondFreqJTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
        minimumCondFreqJTextArea.setLineWrap(true);
        minimumCondFreqJTextArea.setRows(3);
        // May be replaced by initialize when a zero conductivity frequency is given.
        minimumCondFreqJTextArea.setText(DEF_MIN_COND_FREQ_TEXT);
        minimumCondFreqJTextArea.setWrapStyleWord(true);
        jScrollPane1.setViewportView(minimumCondFreqJTextArea);

        // Same styling as the conductivity description above, for the preflush duration text.
        jScrollPane2.setBorder(null);

        preflushTimeJTextArea.setEditable(false);
        preflushTimeJTextArea.setBackground(new Color(240, 240, 240));
        preflushTimeJTextArea.setColumns(20);
        preflushTimeJTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
        preflushTimeJTextArea.setLineWrap(true);
        preflushTimeJTextArea.setRows(3);
        preflushTimeJTextArea.setText(DEF_PREFLUSH_TIME_TEXT);
        preflushTimeJTextArea.setWrapStyleWord(true);
        jScrollPane2.setViewportView(preflushTimeJTextArea);

        Mnemonics.setLocalizedText(jLabel4,
                NbBundle.getMessage(PumpSettingsPanel.class, "PumpSettingsPanel.jLabel4.text")); // NOI18N

        // A SpinnerDateModel built with no arguments starts at the current time and has no lower
        // or upper bound.
        preflushStartTimeJSpinner.setModel(new SpinnerDateModel());
        // The editor pattern limits display to hours and minutes; the constructor later sets the
        // time zone on this editor's format.
        preflushStartTimeJSpinner.setEditor(new JSpinner.DateEditor(preflushStartTimeJSpinner, START_TIME_PATTERN));
        preflushStartTimeJSpinner.setMinimumSize(new Dimension(73, 20));
        preflushStartTimeJSpinner.setName(""); // NOI18N
        preflushStartTimeJSpinner.setPreferredSize(new Dimension(73, 20));
        JFormattedTextField tf = ((JSpinner.DateEditor) preflushStartTimeJSpinner.getEditor()).getTextField();
        // With the text field read-only the time can be changed only through the spinner buttons
        // or keys, not by typing.
        tf.setEditable(false);
        // Forwards spinner changes as "preflushStartTime", the same name the constructor's
        // text-field listener uses.
        preflushStartTimeJSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                preflushStartTimeJSpinnerStateChanged(evt);
            }
        });

        // preflushTimeZone must already be set here, which is why the constructor assigns it
        // before calling initComponents.
        Mnemonics.setLocalizedText(timeZoneJLabel, getTimeZoneLabel());

        Mnemonics.setLocalizedText(jLabel3,
                NbBundle.getMessage(PumpSettingsPanel.class, "PumpSettingsPanel.jLabel3.text")); // NOI18N

        // The date can only be chosen from the month view, not typed.
        preflushStartDateJXDatePicker.getEditor().setEditable(false);
        // Starts on today; updateUIFromSettings and the checkbox handler overwrite it when they
        // have a start time.
        preflushStartDateJXDatePicker.setDate(new java.util.Date());
        // The picker fires many property names; the handler forwards only "date".
        preflushStartDateJXDatePicker.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                preflushStartDateJXDatePickerPropertyChange(evt);
            }
        });

        Mnemonics.setLocalizedText(preflushEnabledCheckbox, NbBundle.getMessage(PumpSettingsPanel.class,
                "PumpSettingsPanel.preflushEnabledCheckbox.text")); // NOI18N
        // An ActionListener is not fired by setSelected, so updateUIFromSettings can set the
        // checkbox without resetting the start time to a default.
        preflushEnabledCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                preflushEnabledCheckboxActionPerformed(evt);
            }
        });

        // Places the checkbox on top, then date and time rows indented by 21 pixels, with 75-pixel
        // labels and the time zone label beside the time spinner.
        GroupLayout polledSamplingPanelLayout = new GroupLayout(polledSamplingPanel);
        polledSamplingPanel.setLayout(polledSamplingPanelLayout);
        polledSamplingPanelLayout.setHorizontalGroup(polledSamplingPanelLayout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                polledSamplingPanelLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                polledSamplingPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(preflushEnabledCheckbox)
                                        .addGroup(
                                                polledSamplingPanelLayout
                                                        .createSequentialGroup()
                                                        .addGap(21, 21, 21)
                                                        .addGroup(
                                                                polledSamplingPanelLayout
                                                                        .createParallelGroup(
                                                                                GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                                                        .addGap(18, 18, 18)
                                                        .addGroup(
                                                                polledSamplingPanelLayout
                                                                        .createParallelGroup(
                                                                                GroupLayout.Alignment.LEADING,
                                                                                false)
                                                                        .addComponent(preflushStartDateJXDatePicker,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                Short.MAX_VALUE)
                                                                        .addComponent(preflushStartTimeJSpinner,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                Short.MAX_VALUE))
                                                        .addGap(11, 11, 11)
                                                        .addComponent(timeZoneJLabel, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE))).addGap(39, 39, 39)));
        // Stacks the checkbox, the date row and the time row, aligning each row on the text
        // baseline.
        polledSamplingPanelLayout.setVerticalGroup(polledSamplingPanelLayout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                GroupLayout.Alignment.TRAILING,
                polledSamplingPanelLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addComponent(preflushEnabledCheckbox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(
                                polledSamplingPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(preflushStartDateJXDatePicker, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(
                                polledSamplingPanelLayout
                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(preflushStartTimeJSpinner, GroupLayout.PREFERRED_SIZE, 22,
                                                GroupLayout.PREFERRED_SIZE).addComponent(timeZoneJLabel).addComponent(jLabel4))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Lays out the conductivity row and its 120-pixel description, then the duration row with
        // its units and description, and the polled sampling panel last across the full width.
        GroupLayout loggingJPanelLayout = new GroupLayout(loggingJPanel);
        loggingJPanel.setLayout(loggingJPanelLayout);
        loggingJPanelLayout
                .setHorizontalGroup(loggingJPanelLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                loggingJPanelLayout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                loggingJPanelLayout
                                                        .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING)
                                                        .addGroup(
                                                                GroupLayout.Alignment.TRAILING,
                                                                loggingJPanelLayout
                                                                        .createParallelGroup(
                                                                                GroupLayout.Alignment.LEADING)
                                                                        .addGroup(
                                                                                loggingJPanelLayout
                                                                                        .createSequentialGroup()
                                                                                        .addComponent(jLabel1,
                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                153,
                                                                                                GroupLayout.PREFERRED_SIZE)
                                                                                        .addPreferredGap(
                                                                                                LayoutStyle.ComponentPlacement.UNRELATED)
                                                                                        .addComponent(
                                                                                                preflushDurationValidatingJSpinner,
                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                105,
                                                                                                GroupLayout.PREFERRED_SIZE))
                                                                        .addGroup(
                                                                                loggingJPanelLayout
                                                                                        .createParallelGroup(
                                                                                                GroupLayout.Alignment.TRAILING,
                                                                                                false)
                                                                                        .addComponent(jScrollPane1,
                                                                                                GroupLayout.Alignment.LEADING)
                                                                                        .addGroup(
                                                                                                GroupLayout.Alignment.LEADING,
                                                                                                loggingJPanelLayout
                                                                                                        .createSequentialGroup()
                                                                                                        .addComponent(
                                                                                                                minConductivityFreqlJLabel)
                                                                                                        .addPreferredGap(
                                                                                                                LayoutStyle.ComponentPlacement.RELATED)
                                                                                                        .addComponent(
                                                                                                                minCondFreqValidatingJSpinner,
                                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                                107,
                                                                                                                GroupLayout.PREFERRED_SIZE))))).addGap(11, 11, 11)
                                        .addGroup(
                                                loggingJPanelLayout
                                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                loggingJPanelLayout
                                                                        .createSequentialGroup()
                                                                        .addComponent(unitsJLabel1,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                Short.MAX_VALUE).addGap(23, 23, 23))
                                                        .addGroup(
                                                                loggingJPanelLayout
                                                                        .createSequentialGroup()
                                                                        .addComponent(jLabel2,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                Short.MAX_VALUE).addGap(39, 39, 39)))).addComponent(polledSamplingPanel,
                                GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE));
        // The preflush description area may grow from 80 pixels while the other rows keep their
        // preferred heights.
        loggingJPanelLayout
                .setVerticalGroup(loggingJPanelLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                loggingJPanelLayout
                                        .createSequentialGroup()
                                        .addGap(12, 12, 12)
                                        .addGroup(
                                                loggingJPanelLayout
                                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(minConductivityFreqlJLabel)
                                                        .addComponent(minCondFreqValidatingJSpinner,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE).addComponent(jLabel2))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 120,
                                                GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
                                        .addGroup(
                                                loggingJPanelLayout
                                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel1)
                                                        .addComponent(preflushDurationValidatingJSpinner,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE).addComponent(unitsJLabel1))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(polledSamplingPanel, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // The zero-size gaps in parallel with loggingJPanel give this panel a preferred size of at
        // least 351 by 412 pixels.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 351, Short.MAX_VALUE)
                .addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(loggingJPanel,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 412, Short.MAX_VALUE)
                .addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(loggingJPanel,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * Carries no old or new values, so a listener must call getSettingsFromUI to learn what
     * changed.
     */
    private void spinnerStateChanged(ChangeEvent evt) {
        // Create a child updated property change event.
        // This will be passed along to the instance that has this form as a UI element
        if (pcSupport != null) {
            // Null on both sides, so PropertyChangeSupport delivers it every time instead of
            // treating it as an unchanged value.
            pcSupport.firePropertyChange("childUpdated", null, null);
        }
    }

    /**
     * Runs only on user action; each click throws away the shown start and writes a fresh default
     * into both controls.
     */
    private void preflushEnabledCheckboxActionPerformed(ActionEvent evt) {
        // The enable step updates the date picker's lower bound before the new date is written, so
        // the bound in force at setDate matches the new checkbox state.
        boolean enable = this.preflushEnabledCheckbox.isSelected();

        // Set the enabled state of the pre-flush time fields based on the check boxes
        enablePreflushStartTimeFields(enable);

        // Update the values based on disabled or enabled status
        Date startTime = createDefaultStartTime(enable);

        // Set the controls
        this.preflushStartDateJXDatePicker.setDate(startTime);
        // Both controls get the same Date: the picker keeps its day and the spinner its time, and
        // getPreflushStartDateTime joins them again.
        this.preflushStartTimeJSpinner.setValue(startTime);
    }

    /**
     * Method used to create a default start time used when the user sets pre-flush start based on the state of the
     * enabled check box.
     * 
     * @param enabled
     *            if true, the start time is set to ten minutes from now, else to the disabled pre-flush start time
     * @return the default start time
     */
    protected Date createDefaultStartTime(boolean enabled) {
        /*
         * If the pre-flush start time is enabled , set the date time to ten minutes from now , else set it to
         * the disabled pre-flush start time
         */
        Date startTime;
        // The disabled time from the configuration is the value that isPreflushStartTimeDisabled
        // recognises in updateUIFromSettings, which is how a saved start maps back to a cleared
        // checkbox.
        if (!enabled) {
            startTime = ConfigurationHcatEp.getDisabledPreflushStartTime();
        } else {

            // For example, at 14:52:30 the result is 15:02:30 on the same day, or the next day
            // when within ten minutes of midnight.
            startTime = Calendar.getInstance().getTime();
            // The seconds survive in the spinner value though not shown, and
            // getPreflushStartDateTime copies them back.
            startTime = new Date(startTime.getTime() + TimeUnit.MINUTES.toMillis(10L));
        }
        return startTime;
    }

    // Listeners for the Controls that change the SettingsBean .

    private void preflushStartDateJXDatePickerPropertyChange(PropertyChangeEvent evt) {
        // Unlike the time events, this one carries the picker's old and new dates, so listeners
        // can see the selected day directly.
        if (evt.getPropertyName().equals("date") && (pcSupport != null)) {
            // If listeners are registered, pass this along
            pcSupport.firePropertyChange("preflushStartDate", evt.getOldValue(), evt.getNewValue());
        }

    }

    /**
     * Also reached when setValue is called from code, such as during updateUIFromSettings or the
     * checkbox handler, not only on user edits.
     */
    private void preflushStartTimeJSpinnerStateChanged(ChangeEvent evt) {
        // Fire off a child property change event to pass along to any parent listeners that the child modified
        // state of this panel has changed.
        // Create a child updated property change event.
        // This will be passed along to any instance that has this form as a UI element
        if (pcSupport != null) {
            // Pass along the time spinners state chaneged.
            pcSupport.firePropertyChange("preflushStartTime", null, null);
        }

    }

    /**
     * Enable / disable the fields for the start time of the pre-flush cycle based on the check box.
     */
    private void enablePreflushStartTimeFields(boolean enable) {
        // Disabled controls still show and keep their value, and getSettingsFromUI still reads
        // them.
        this.preflushStartDateJXDatePicker.setEnabled(enable);
        this.preflushStartTimeJSpinner.setEnabled(enable);

        // A lower bound of the current instant keeps the month view from offering earlier days;
        // clearing it lets a disabled time outside that range be shown.
        if (enable) {
            // Set the date picker lower bound to the current time.
            this.preflushStartDateJXDatePicker.getMonthView().setLowerBound(Calendar.getInstance().getTime());
        } else {
            // Clear the lower bound of the date picker
            this.preflushStartDateJXDatePicker.getMonthView().setLowerBound(null);
        }
    }

    /**
     * Update the current UI panel with values from the settings passed in.
     * 
     * @param settings
     *            the settings object containing the values to display
     */
    public void updateUIFromSettings(SettingsBeanHcatEp settings) {
        // Each setValue that changes a spinner fires spinnerStateChanged, so loading settings may
        // send "childUpdated" to a registered support.
        minCondFreqValidatingJSpinner.setValue(settings.getMinConductivityFreq());
        preflushDurationValidatingJSpinner.setValue(settings.getPreflushDuration());

        // Property to determine if pre-flush is enabled
        Date preflushStart = settings.getPreflushStartTime();

        // Disable the pre-flush enabled by default, then update selections if necessary
        this.preflushEnabledCheckbox.setSelected(false);
        enablePreflushStartTimeFields(false);

        // if the start time is not the default , it is enabled. Set everything up so
        // that the UI reflects the current state
        if (preflushStart != null) {
            // Only a start that is not the disabled time checks the box and enables the controls.
            if (!ConfigurationHcatEp.isPreflushStartTimeDisabled(preflushStart)) {
                // If pre-flush is enabled on the instrument , set the
                // flag and enable the date picker and the time spinner
                this.preflushEnabledCheckbox.setSelected(true);
                enablePreflushStartTimeFields(true);
            }

            // In all cases..
            // set the date picker and the time spinner to the pre-flush start time
            this.preflushStartDateJXDatePicker.setDate(preflushStart);
            // When the start is null the picker and spinner keep their previous values, the
            // construction-time defaults or an earlier settings load.
            this.preflushStartTimeJSpinner.setValue(preflushStart);
        }
    }

    /**
     * Derive the date time that the user has selected on the form.
     * 
     * @return the date of day time selected
     */
    private Date getPreflushStartDateTime() {
        // Builds the start from two controls: the day from the picker and the hour, minute and
        // second from the spinner, both read in preflushTimeZone.
        Date preflushStart = null;

        Date startDate = preflushStartDateJXDatePicker.getDate();
        Date startTime = (Date) preflushStartTimeJSpinner.getValue();

        // If either control has no value the method returns null, and getSettingsFromUI then
        // leaves the bean's start time as it was.
        if ((startDate != null) && (startTime != null)) {
            // Both calendars use the display zone, so the fields read and written are the
            // wall-clock values the user saw; with the JVM zone instead, UTC mode would shift the
            // result by the local offset.
            Calendar startDateCal = Calendar.getInstance(preflushTimeZone);
            startDateCal.setTime(startDate);

            Calendar startTimeCal = Calendar.getInstance(preflushTimeZone);
            startTimeCal.setTime(startTime);

            // For example, a picked day with spinner time 15:02:30 yields that day at 15:02:30 in
            // the display zone; in local mode at UTC-5 that is 20:02:30 UTC. The milliseconds stay
            // as in the picker's value.
            startDateCal.set(Calendar.HOUR_OF_DAY, startTimeCal.get(Calendar.HOUR_OF_DAY));
            startDateCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
            startDateCal.set(Calendar.SECOND, startTimeCal.get(Calendar.SECOND));

            preflushStart = startDateCal.getTime();
        }
        return preflushStart;
    }

    /**
     * Get the settings values from the UI and update the settings bean with them.
     * 
     * @param settings
     *            the settings object to update
     */
    public void getSettingsFromUI(SettingsBeanHcatEp settings) {
        // Casts to Number rather than a concrete type, since the spinners hold values that were
        // set from a double and an int.
        Number minCondFreq = (Number) minCondFreqValidatingJSpinner.getValue();
        Number preflushDuration = (Number) preflushDurationValidatingJSpinner.getValue();
        Date preflushStartTime = getPreflushStartDateTime();

        // A null value leaves that bean field unchanged rather than clearing it.
        if (minCondFreq != null) {
            settings.setMinConductivityFreq(minCondFreq.doubleValue());
        }

        if (preflushDuration != null) {
            settings.setPreflushDuration(preflushDuration.intValue());
        }

        // A null start leaves the bean's start time alone, even when the polled panel is hidden.
        if (preflushStartTime != null) {
            /*
             * Only keep the selected preflush start time if the polled sampling panel is visible.
             */
            if (this.polledSamplingPanel.isVisible()) {
                // May differ from the loaded value even if the user changed nothing, since the
                // seconds come from the spinner and the milliseconds from the picker.
                settings.setPreflushStartTime(preflushStartTime);
            } else {
                // Reset the previously configured preflush time to the disabled time.
                settings.setPreflushStartTime(ConfigurationHcatEp.getDisabledPreflushStartTime());
            }
        }
    }
}
