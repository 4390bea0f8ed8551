/*
 * Swing panel that the validation wizard uses to show an acquisition run: a start button, a
 * progress bar, a status field and a live sensor readout. Pressing the enabled start button first
 * notifies the optional AcquisitionStartListener, then calls startAcquisition on the
 * ValidationAcquisition, which must have been set beforehand. The acquisition side drives the bar
 * in this order: setProgressTotal starts the progress handle with the total frame count,
 * updateProgress advances it, and finishProgress completes it. The same frame counts feed a
 * progress fraction that isFinished reads. initProgress swaps in a fresh progress bar and handle
 * so that another run can start.
 */
package com.drarelia.coastal.sbe37.ui.wizard;

import com.satlantic.dacnet.util.EventLog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class
AcquisitionProgressPanel
    extends JPanel
{
    private static final long serialVersionUID = -6340904293304167611L;

    /**
     * Label prefix read from the bundle once; setRealTimeLabels appends the sensor name to it.
     */
    private static final String
    REAL_TIME_LABEL = NbBundle.getMessage( AcquisitionProgressPanel.class,
            "AcquisitionProgressPanel.realTimeValueJLabel.text" );

    /**
     * At least one integer digit and exactly four decimals: 0.05 becomes "0.0500" and 12.3 becomes
     * "12.3000".
     */
    private static final String REAL_TIME_SENSOR_PATTERN = "#0.0000";

    private AcquisitionStartListener acqStartListener;
    private ValidationAcquisition    validationAcquisition;
    private ProgressHandle           handle;
    /**
     * Built for Locale.US so the decimal separator is always '.', whatever the default locale is.
     */
    private final DecimalFormat      realTimeSensorFormat;

    private boolean started   = false;
    /**
     * Fraction of totalFrames received so far; isFinished tests it for exactly 1.0.
     */
    private double  progress  = 0.0;
    private int     totalFrames = 0;

    public
    AcquisitionProgressPanel()
    {
        // Must run first, because it creates panelProgress and every widget used below.
        initComponents();

        acqStartListener = null;

        // initComponents gave panelProgress a GroupLayout; this BorderLayout replaces it so that
        // the progress component can fill the CENTER area.
        BorderLayout statuslayout = new BorderLayout();
        panelProgress.setLayout( statuslayout );

        JComponent component = initProgressComponent();

        panelProgress.add( component, BorderLayout.CENTER );

        // The cast depends on getNumberInstance returning a DecimalFormat for the US locale.
        realTimeSensorFormat = ( DecimalFormat )
                    NumberFormat.getNumberInstance( Locale.US );
        realTimeSensorFormat.applyPattern( REAL_TIME_SENSOR_PATTERN );
    }

    public void
    setRealTimeLabels( String realTimeSensorName, String realTimeUnits )
    {
        // The text is the bundle prefix, a space and then the sensor name.
        realTimeValueJLabel.setText( REAL_TIME_LABEL + " " + realTimeSensorName );
        realTimeUnitsJLabel.setText( realTimeUnits );
    }

    public void
    hideRealTimeSensors()
    {
        boolean visible = false;

        realTimeValueJLabel.setVisible( visible );
        realTimeValueJTextField.setVisible( visible );
        realTimeUnitsJLabel.setVisible( visible );
    }

    public void
    updateRealTimeValue( Double value )
    {
        // Rounds to four decimals, so 35.123456 is shown as "35.1235".
        realTimeValueJTextField.setText( realTimeSensorFormat.format( value ) );
    }

    public void
    setAcqStartListener( AcquisitionStartListener acqStartListener )
    {
        this.acqStartListener = acqStartListener;
    }

    public void
    setValidationAcquisition( ValidationAcquisition acquisition )
    {
       this.validationAcquisition = acquisition;
    }

    private void
    setProgress( int numFrames )
    {
        // Both operands are cast to double to avoid integer division: 50 of 200 gives 0.25, not 0.
        // If totalFrames is still 0, the result is NaN (for 0 frames) or Infinity rather than an
        // exception.
        progress = ( double )numFrames / ( double )totalFrames;
    }

    public boolean
    isStarted()
    {
        return started;
    }

    public boolean
    isFinished()
    {
        // Exact equality, so only finishProgress, or updateProgress with numFrames equal to the
        // total, makes this true. With a total of 0, finishProgress yields NaN and this stays
        // false.
        return progress == 1.0;
    }

    public void
    enableStartButton( boolean enable )
    {
        startButton.setEnabled( enable );
    }

    /**
     * Builds the widgets and lays them out in three rows: the start button beside the progress
     * panel, the real-time readout, and the status field.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jLabel1 = new JLabel();
        textStatus = new JTextField();
        panelProgress = new JPanel();
        startButton = new JButton();
        realTimeValueJTextField = new JTextField();
        realTimeValueJLabel = new JLabel();
        realTimeUnitsJLabel = new JLabel();

        setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage( AcquisitionProgressPanel.class,
                "AcquisitionProgressPanel.border.text" )));
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage( AcquisitionProgressPanel.class,
                "AcquisitionProgressPanel.jLabel1.text" )); // NOI18N

        textStatus.setEditable(false);

        panelProgress.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage( AcquisitionProgressPanel.class,
                "AcquisitionProgressPanel.panelProgress.border.title" ))); // NOI18N

        GroupLayout panelProgressLayout = new GroupLayout(panelProgress);
        panelProgress.setLayout(panelProgressLayout);
        panelProgressLayout.setHorizontalGroup(
            panelProgressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap( 0, 0, Short.MAX_VALUE )
        );
        panelProgressLayout.setVerticalGroup(
            panelProgressLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap( 0, 16, Short.MAX_VALUE )
        );

        Mnemonics.setLocalizedText(startButton, NbBundle.getMessage( AcquisitionProgressPanel.class,
                "AcquisitionProgressPanel.startButton.text" )); // NOI18N
        // Stays disabled until enableStartButton or initProgress enables it.
        startButton.setEnabled(false);
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });

        realTimeValueJTextField.setEditable( false );

        realTimeValueJLabel.setLabelFor(realTimeValueJTextField);
        Mnemonics.setLocalizedText(realTimeValueJLabel, NbBundle.getMessage( AcquisitionProgressPanel.class,
                "AcquisitionProgressPanel.realTimeValueJLabel.text" )); // NOI18N

        Mnemonics.setLocalizedText(realTimeUnitsJLabel, NbBundle.getMessage( AcquisitionProgressPanel.class,
                "AcquisitionProgressPanel.realTimeUnitsJLabel.text" )); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(textStatus, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(startButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(panelProgress, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(realTimeValueJLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(realTimeValueJTextField, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(realTimeUnitsJLabel)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(panelProgress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(startButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(realTimeValueJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(realTimeValueJLabel)
                    .addComponent(realTimeUnitsJLabel))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(textStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * The listener runs first so the wizard can prepare before frames begin to arrive.
     * validationAcquisition must be set by this point. started becomes true only after
     * startAcquisition returns normally.
     */
    private void
    startButtonActionPerformed( ActionEvent evt )//GEN-FIRST:event_startButtonActionPerformed
    {
        //
        // notify the wizard of the button press first
        //
        if( acqStartListener != null )
        {
            acqStartListener.initializeAcquisition();
        }

        //
        // now start the acquisition
        //
        validationAcquisition.startAcquisition();
        started = true;
    }//GEN-LAST:event_startButtonActionPerformed

    private JComponent
    initProgressComponent()
    {
        // The handle is kept in a field because setProgressTotal, updateProgress and
        // finishProgress all act on it.
        handle  = ProgressHandleFactory.createHandle( "Acquisition" );
        JComponent component = ProgressHandleFactory.createProgressComponent( handle );

        return component;
    }

    /**
     * Resets the display for a new run. It leaves started, progress and totalFrames unchanged, so
     * setProgressTotal must be called again to start the new handle.
     */
    public final void
    initProgress( boolean enableStart )
    {
        //
        // replace the progress bar with a fresh one
        //
        panelProgress.removeAll();

        JComponent component = initProgressComponent();

        panelProgress.add( component, BorderLayout.CENTER );

        enableStartButton( enableStart );
        setStatus( "" );
        realTimeValueJTextField.setText( "" );
    }

    public void
    setStatus( String msg )
    {
        textStatus.setText( msg );
    }

    public void
    setProgressTotal( int total )
    {
        totalFrames = total;
        // Starting the handle with a unit count makes the bar determinate; later progress calls
        // report units out of this total.
        handle.start( totalFrames );
    }

    public void
    updateProgress( int numFrames )
    {
        // Counts above the total are ignored. With a total of 100, frame 101 moves neither the bar
        // nor the fraction and is not logged.
        if( numFrames <= totalFrames )
        {
            handle.progress( numFrames );
            setProgress( numFrames );

            EventLog.instance().debug(
                        "Number of acquired frames: " + numFrames, "HydroCAT" );
        }
    }

    public void
    finishProgress()
    {
        handle.finish();
        // Passing totalFrames sets the fraction to exactly 1.0, as long as the total is non-zero.
        setProgress( totalFrames );
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    /**
     * Holds the progress component that initProgressComponent creates.
     */
    private JPanel panelProgress;
    private JLabel realTimeUnitsJLabel;
    private JLabel realTimeValueJLabel;
    private JTextField realTimeValueJTextField;
    private JButton startButton;
    private JTextField textStatus;
    // End of variables declaration//GEN-END:variables
}
