/*
 * Swing panel that collects when instrument logging should start and whether data should also be
 * transmitted in real time. The constructor seeds the start to ten minutes from now, rounded down
 * to the minute and shown as UTC or local wall-clock time depending on a shared preference.
 * getSampleStartDateTime joins the picker's date with the spinner's time of day and, in UTC mode,
 * shifts the result back to the true instant; isFutureTime builds on that value. Edits to either
 * control reach the constructor's listener as "loggingStartTime" property changes. pcSupport and
 * startTimeModel must exist before initComponents runs, and the picker's final date is set only
 * after its listener is attached.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXDatePicker;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Wizard page whose start-time controls show wall-clock time in the zone chosen by the UTC
 * preference, while callers always receive a real instant.
 */
@SuppressWarnings({"SleepWhileInLoop", "nls", "PMD.SwitchDensity"})
public final class DeploymentVisualPanel2 extends JPanel {
	private static final long serialVersionUID = 4939023795463913652L;
	// Zone ID for TimeZone.getTimeZone when the UTC preference is on.
	private static final String UTC_TIME_ZN_NAME = "UTC";
    // 24-hour time-of-day format for the spinner, so the spinner's date part is never shown.
    private static final String START_TIME_PATTERN = "HH:mm:ss";  //NOI18N


    // Built in the constructor before initComponents, which installs it on the spinner.
    private SpinnerDateModel startTimeModel = null;
    // Used only to build the time zone label next to the spinner.
    private final TimeZone loggingStartTimeZone;
    // Read once, so the forward shift in the constructor and the reverse shift in
    // getSampleStartDateTime always agree for this panel.
    private final boolean useUTC;

    // Substituted into the real-time transmission help text.
    private final InstrumentType instrType;

    // Relays "loggingStartTime" events to the listener passed to the constructor.
    private final PropertyChangeSupport pcSupport;

    /** Creates new form DeploymentVisualPanel2 */
    public DeploymentVisualPanel2(final InstrumentType instrType, final PropertyChangeListener propChgListener) {
    	this.instrType = instrType;


		// The preference decides both the label's zone and whether wall-clock values are shifted.
		useUTC = SharedPreferences.getUseUTCPref();
		loggingStartTimeZone = useUTC ? TimeZone.getTimeZone(UTC_TIME_ZN_NAME) : TimeZone
				.getDefault();

		Date curTime = Calendar.getInstance().getTime();
		if (useUTC){
			final TimeZone localTimeZone = TimeZone.getDefault();
			// The offset is taken at the current instant, so it includes daylight saving time if
			// it is in effect now.
			final long utcOffset = localTimeZone.getOffset(curTime.getTime());
			// Shifts the Date so its local wall clock reads the UTC time: at offset -5 h, 10:00
			// local (15:00 UTC) becomes a Date that shows 15:00 locally.
			curTime = new Date(curTime.getTime() - utcOffset);
		}

	    // First value is always 10 minutes past the current time.
      	curTime = new Date(curTime.getTime() + TimeUnit.MINUTES.toMillis(10));



        // Clearing before setTime leaves no stale fields, and zeroing seconds and milliseconds
        // rounds down: 14:27:42.500 plus ten minutes gives 14:37:00.000.
        final Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(curTime);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
        curTime = cal.getTime();

        // Null bounds leave no minimum or maximum; DAY_OF_MONTH is the field the model steps by
        // default.
        startTimeModel = new SpinnerDateModel(curTime, null, null, Calendar.DAY_OF_MONTH);


        // Created before initComponents so the control handlers can forward events as soon as they
        // are wired.
        pcSupport = new PropertyChangeSupport(this);
        pcSupport.addPropertyChangeListener(propChgListener);

    	initComponents();

    	// Runs after the picker's listener is attached, so any "date" change this raises is
    	// forwarded to the caller; the setDate inside initComponents runs before that and is not
    	// forwarded.
    	sampleStartDateJXDatePicker.setDate(curTime);
    }

    @Override
    public String getName(){
    	// The localized page name comes from the bundle located through DeploymentVisualPanel1's
    	// class.
    	final String name = NbBundle.getMessage(DeploymentVisualPanel1.class, "DeploymentVisualPanel2.name");
    	return name;
    }

    // Returns the chosen start as an instant: the date comes from the picker and the time of day
    // from the spinner, whose own date part is ignored.
    public Date getSampleStartDateTime(){
		final Date loggingStartTime = (Date)sampleStartTimeJSpinner.getValue();
		final Date loggingStartDate = sampleStartDateJXDatePicker.getDate();

		final Calendar startDateCal = Calendar.getInstance();
		startDateCal.setTime(loggingStartDate);

		final Calendar startTimeCal = Calendar.getInstance();
		startTimeCal.setTime(loggingStartTime);

		// The hour is copied in 12-hour form together with AM_PM below, so 15:10 carries over as
		// hour 3 plus PM.
		startDateCal.set(Calendar.HOUR, startTimeCal.get(Calendar.HOUR));
		startDateCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE));
		startDateCal.set(Calendar.SECOND, startTimeCal.get(Calendar.SECOND));
		startDateCal.set(Calendar.MILLISECOND, startTimeCal.get(Calendar.MILLISECOND));
		startDateCal.set(Calendar.AM_PM, startTimeCal.get(Calendar.AM_PM));

		// Both calendars use the default zone, so this is the chosen wall-clock time read as local
		// time.
		final Date localDateTime = startDateCal.getTime();
		if (useUTC){
			final TimeZone defTimeZone = TimeZone.getDefault();
			// Reverses the constructor's shift using the offset at the chosen moment: at -5 h, a
			// wall clock of 15:10 becomes 10:10 local, which is 15:10 UTC.
			final long utcOffset = defTimeZone.getOffset(localDateTime.getTime());
			final Date utcTime = new Date(localDateTime.getTime() + utcOffset);

			return utcTime;
		} else {
			return localDateTime;
		}
    }


    // Sets the real-time transmission checkbox, so the checkbox is the only place the choice is
    // stored.
    public void setTransmitDataRealTime(final boolean transmit){
		transmitDataRealTimeCheckBox.setSelected(transmit);
    }
    // Reads the current checkbox state; nothing else caches it.
    public boolean getTransmitDataRealTime(){

		return transmitDataRealTimeCheckBox.isSelected();
    }

    // Builds the logging and transmission sub-panels and stacks them with GroupLayout; expects
    // startTimeModel to be set already.
    private void initComponents() {

        loggingJPanel = new JPanel();
        sampleStartTimeJSpinner = new JSpinner();
        sampleStartTimeJLabel = new JLabel();
        sampleStartDateJXDatePicker = new JXDatePicker();
        sampleStartDateJLabel = new JLabel();
        timeZoneJLabel = new JLabel();
        transmissionJPanel = new JPanel();
        transmitDataRealTimeCheckBox = new JCheckBox();
        jScrollPane2 = new JScrollPane();
        transmitRealTimeHelpTextArea = new JTextArea();

        loggingJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(DeploymentVisualPanel2.class, "DeploymentVisualPanel2.loggingJPanel.border.title"))); // NOI18N


        sampleStartTimeJSpinner.setModel(startTimeModel);
        sampleStartTimeJSpinner.setEditor(new JSpinner.DateEditor(sampleStartTimeJSpinner, START_TIME_PATTERN));


        // With the text field read-only, the time changes only through the spinner arrows, so no
        // typed text has to be parsed against the pattern.
        JFormattedTextField tf = ((JSpinner.DateEditor)sampleStartTimeJSpinner.getEditor()).getTextField();
        tf.setEditable(false);


        // Any spinner change is relayed as a loggingStartTime event.
        sampleStartTimeJSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent evt) {
                sampleStartTimeJSpinnerStateChanged(evt);
            }
        });

        sampleStartTimeJLabel.setLabelFor(sampleStartTimeJSpinner);
        Mnemonics.setLocalizedText(sampleStartTimeJLabel, NbBundle.getMessage(DeploymentVisualPanel2.class, "DeploymentVisualPanel2.sampleStartTimeJLabel.text")); // NOI18N

		// The date can be chosen only through the picker popup, not typed.
		sampleStartDateJXDatePicker.getEditor().setEditable(false);
        // Placeholder date, replaced by the constructor after this method returns.
        sampleStartDateJXDatePicker.setDate(new Date());
        sampleStartDateJXDatePicker.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                sampleStartDateJXDatePickerPropertyChange(evt);
            }
        });

        sampleStartDateJLabel.setLabelFor(sampleStartDateJXDatePicker);
        Mnemonics.setLocalizedText(sampleStartDateJLabel, NbBundle.getMessage(DeploymentVisualPanel2.class, "DeploymentVisualPanel2.sampleStartDateJLabel.text")); // NOI18N


        // Shows which zone the entered time is read in, for example the UTC label when the
        // preference is on.
        Mnemonics.setLocalizedText(timeZoneJLabel, getTimeZoneLabel());

        final GroupLayout loggingJPanelLayout = new GroupLayout(loggingJPanel);
        loggingJPanel.setLayout(loggingJPanelLayout);
        loggingJPanelLayout.setHorizontalGroup(
            loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(loggingJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(sampleStartDateJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(sampleStartTimeJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                	.addComponent(sampleStartTimeJSpinner, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sampleStartDateJXDatePicker, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(timeZoneJLabel)
                .addContainerGap(81, Short.MAX_VALUE))
        );
        // Date picker and time spinner get equal widths, and the two labels likewise, so the rows
        // line up.
        loggingJPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {sampleStartDateJXDatePicker, sampleStartTimeJSpinner});

        loggingJPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {sampleStartDateJLabel, sampleStartTimeJLabel});

        loggingJPanelLayout.setVerticalGroup(
            loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(loggingJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sampleStartDateJXDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sampleStartDateJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(loggingJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sampleStartTimeJLabel)
                    .addComponent(sampleStartTimeJSpinner, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(timeZoneJLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives both input controls the same height, so the 14-pixel spinner height above matches
        // the picker.
        loggingJPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {sampleStartDateJXDatePicker, sampleStartTimeJSpinner});

        loggingJPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {sampleStartDateJLabel, sampleStartTimeJLabel});

        transmissionJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(DeploymentVisualPanel2.class, "DeploymentVisualPanel2.transmissionJPanel.border.title"))); // NOI18N
        transmissionJPanel.setFocusable(false);

        Mnemonics.setLocalizedText(transmitDataRealTimeCheckBox, NbBundle.getMessage(DeploymentVisualPanel2.class, "DeploymentVisualPanel2.transmitDataRealTimeCheckBox.text")); // NOI18N

        jScrollPane2.setBorder(null);
        jScrollPane2.setEnabled(false);
        jScrollPane2.setFocusable(false);
        jScrollPane2.setOpaque(false);

        transmitRealTimeHelpTextArea.setEditable(false);
        // Light grey background for the read-only help text area.
        transmitRealTimeHelpTextArea.setBackground(new Color(238, 238, 238));
        transmitRealTimeHelpTextArea.setColumns(20);
        transmitRealTimeHelpTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
        transmitRealTimeHelpTextArea.setRows(5);
        // The instrument type's string form is passed as the message argument to the bundle text.
        transmitRealTimeHelpTextArea.setText(NbBundle.getMessage(DeploymentVisualPanel2.class, "DeploymentVisualPanel2.transmitRealTimeHelpTextArea.text", new Object[] {instrType.toString()}));
        transmitRealTimeHelpTextArea.setAutoscrolls(false);
        transmitRealTimeHelpTextArea.setBorder(null);
        // Keeps the help text black if the area is ever disabled.
        transmitRealTimeHelpTextArea.setDisabledTextColor(new Color(0, 0, 0));
        transmitRealTimeHelpTextArea.setFocusable(false);
        jScrollPane2.setViewportView(transmitRealTimeHelpTextArea);

        final GroupLayout transmissionJPanelLayout = new GroupLayout(transmissionJPanel);
        transmissionJPanel.setLayout(transmissionJPanelLayout);
        transmissionJPanelLayout.setHorizontalGroup(
            transmissionJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(transmissionJPanelLayout.createSequentialGroup()
                .addGap(13, 13, 13)
                .addComponent(transmitDataRealTimeCheckBox)
                .addGap(204, 244, Short.MAX_VALUE))
            .addGroup(transmissionJPanelLayout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addComponent(jScrollPane2)
                .addContainerGap())
        );
        transmissionJPanelLayout.setVerticalGroup(
            transmissionJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(transmissionJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(transmitDataRealTimeCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(23, Short.MAX_VALUE))
        );

        final GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(transmissionJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(loggingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Both titled sub-panels get the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {loggingJPanel, transmissionJPanel});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(loggingJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(transmissionJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

	// Reacts only to the picker's "date" property; other property changes on the picker are
	// ignored.
	private void sampleStartDateJXDatePickerPropertyChange(final PropertyChangeEvent evt) {//GEN-FIRST:event_sampleStartDateJXDatePickerPropertyChange
	    if (evt.getPropertyName().equals("date")) { // NOI18N
	    	if (pcSupport != null){

	    		// Forwards the old and new dates; PropertyChangeSupport drops the event when the
	    		// two are equal and non-null.
	    		pcSupport.firePropertyChange("loggingStartTime", evt.getOldValue(), evt.getNewValue());
	    	}
	    }
	}//GEN-LAST:event_sampleStartDateJXDatePickerPropertyChange

	// The spinner supplies no old or new value, so the listener must call getSampleStartDateTime
	// to read the new start.
	private void sampleStartTimeJSpinnerStateChanged(final ChangeEvent evt) {//GEN-FIRST:event_sampleStartTimeJSpinnerStateChanged
        if (pcSupport != null){

        	// With both values null, PropertyChangeSupport always delivers the event.
        	pcSupport.firePropertyChange("loggingStartTime", null, null);
        }
	}//GEN-LAST:event_sampleStartTimeJSpinnerStateChanged

	// Strict comparison: a start equal to the current instant counts as not in the future.
	@SuppressWarnings("static-method")
	public boolean isFutureTime(){
		final Date now = new Date();
		final Date loggingStartTime = getSampleStartDateTime();

		final boolean isFutureTimeX = loggingStartTime.compareTo(now) > 0;

		return isFutureTimeX;
	}

	// Returns the short display name of the logging zone, using daylight or standard form based on
	// the current moment.
	private String getTimeZoneLabel() {
		final Date curTime = Calendar.getInstance().getTime();
		// Daylight status is checked at the current time, not at the chosen start, so a start on
		// the other side of a daylight saving change still shows today's abbreviation.
		final boolean daylightTime = loggingStartTimeZone.inDaylightTime(curTime);
		final String zoneName = loggingStartTimeZone.getDisplayName(daylightTime, TimeZone.SHORT);
		return zoneName;
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane jScrollPane2;
    private JPanel loggingJPanel;
    private JLabel sampleStartDateJLabel;
    private JXDatePicker sampleStartDateJXDatePicker;
    private JLabel sampleStartTimeJLabel;
    // Holds only the time of day that getSampleStartDateTime uses; its date part is discarded.
    private JSpinner sampleStartTimeJSpinner;
    private JLabel timeZoneJLabel;
    private JPanel transmissionJPanel;
    private JCheckBox transmitDataRealTimeCheckBox;
    private JTextArea transmitRealTimeHelpTextArea;
    // End of variables declaration//GEN-END:variables

}
