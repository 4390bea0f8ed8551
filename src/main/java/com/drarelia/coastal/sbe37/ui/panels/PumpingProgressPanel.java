package com.drarelia.coastal.sbe37.ui.panels;

import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.dacnet.util.EventLog;
import com.drarelia.coastal.sbe37.ui.acquisition.CondFrequencyMonitor;
import com.drarelia.coastal.sbe37.util.LogMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * JPanel that displays a progress bar reporting how long the internal water
 * pump has been running. It displays messages indicating when
 * the pump is started (and stopped).
 */
public class PumpingProgressPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 5773005940482246153L;

    private static final String STARTED_MESSAGE = NbBundle.getMessage(PumpingProgressPanel.class, "PumpingProgressPanel.0");
    private static final String EXPIRED_STOP_MESSAGE = NbBundle.getMessage(PumpingProgressPanel.class, "PumpingProgressPanel.1");

    /** Timer frequency in milliseconds. */
    private static final int TIMER_INTERVAL = 1000;
    
    /** Total length of the pump timeout. */
    private static final int PUMP_TIME_LIMIT = 300;
    
    /**
     * Restart interval; every minute the pump method of the
     * Conductivity frequency monitor is called.
     */
    private static final int RESTART_INTERVAL = 60;
    
    private static final int SEC_PER_MIN = 60;

    private final CondFrequencyMonitor condMonitor; 
    private final JButton stopButton;
    private final JButton okButton;
    
    /**
     * Read and written only through the synchronized accessors, so callers on other threads see
     * the latest value.
     */
    private boolean pumpingShutdown;

    /** Value of the progress bar. */
    private int progressValue = 0;

    private Timer timer;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JProgressBar progressBar;
    private JLabel statusLabel;
    // End of variables declaration//GEN-END:variables

    /**
     * Constructor
     * 
     * @param monitor
     *            Cond frequency monitor that is used to stop and restart the
     *            pump
     * @param okButton
     *            ok button
     * @param stopButton
     *            stop button
     */
    public PumpingProgressPanel(CondFrequencyMonitor monitor, JButton okButton, JButton stopButton) {
        condMonitor = monitor;
        this.okButton = okButton;
        this.stopButton = stopButton;
        // Reset before the timer starts, so the flag is false for the whole run.
        setPumpingShutdown(false);
        // Must precede startProgress, which uses progressBar and statusLabel.
        initComponents();
        // OK stays disabled until stopPump runs, so the dialog cannot be confirmed while pumping.
        okButton.setEnabled(false);

        startProgress();
    }

    /**
     * Returns true if the pumping has shutdown.
     * 
     * @return 
     */
    public synchronized boolean isPumpingShutdown() {
        return pumpingShutdown;
    }

    private synchronized void setPumpingShutdown(boolean b) {
        pumpingShutdown = b;
    }

    /**
     * Stops the pump, and updates the status (depending on the
     * reason for the stop). Also the stop button is disabled, and
     * the ok button is enabled.
     * 
     * @param statusMessage
     */
    public void stopPump(String statusMessage) {
        // The timer is stopped first, so no further ticks arrive even if stopping the pump fails.
        timer.stop();
        okButton.setEnabled(true);
        // If stopPump throws, the timer stays stopped and OK is enabled. The status text, stop
        // button and shutdown flag are left unchanged.
        try {
            condMonitor.stopPump();
            statusLabel.setText(statusMessage);
            stopButton.setEnabled(false);
            setPumpingShutdown(true);
        }
        catch (DacnetException dacEx) {
            EventLog.instance().error(LogMessage.M1021, "HydroCAT", dacEx);
        }
    }

    private void startProgress() {
        progressValue = 0;
        progressBar.setString("");
        progressBar.setStringPainted(true);
        statusLabel.setText(STARTED_MESSAGE);

        // A Swing Timer fires actionPerformed on the event dispatch thread every 1000 ms, so each
        // tick counts one second.
        timer = new Timer(TIMER_INTERVAL, this);
        timer.start();
    }

    private void initComponents() {
        // The bar spans 0 to 300 ticks, i.e. 5:00 at one tick per second.
        progressBar = new JProgressBar(0, PUMP_TIME_LIMIT);
        statusLabel = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();

        progressBar.setToolTipText(NbBundle.getMessage(PumpingProgressPanel.class, "PumpingProgressPanel.progressBar.tooltip")); // NOI18N

        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        Mnemonics.setLocalizedText(statusLabel, NbBundle.getMessage(PumpingProgressPanel.class, "PumpingProgressPanel.statusLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(PumpingProgressPanel.class, "PumpingProgressPanel.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(PumpingProgressPanel.class, "PumpingProgressPanel.jLabel2.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE).addComponent(statusLabel,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
                                layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                                        jLabel2))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addComponent(statusLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        LayoutStyle.ComponentPlacement.RELATED).addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(jLabel2)).addContainerGap(17, Short.MAX_VALUE)));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // progressValue is the number of seconds elapsed since startProgress.
        progressValue++;
        progressBar.setValue(progressValue);

        // Elapsed seconds shown as m:ss, e.g. 125 becomes "2:05".
        final int min = progressValue / SEC_PER_MIN;
        final int sec = progressValue % SEC_PER_MIN;
        progressBar.setString(String.format("%d:%02d", min, sec));
        
        // An exact match is enough, because the timer is stopped inside stopPump and no later tick
        // occurs.
        if (progressValue == PUMP_TIME_LIMIT) {
            stopPump(EXPIRED_STOP_MESSAGE);
            // The monitor is stopped even when stopPump failed and only logged.
            condMonitor.stop();
        }
        else if ((progressValue % RESTART_INTERVAL) == 0) {
            try {
                condMonitor.startPump();
            }
            catch (DacnetException dacEx) {
                // A failed restart is only logged; the timer keeps running and the next restart is
                // tried a minute later.
                EventLog.instance().error(LogMessage.M1020, "HydroCAT", dacEx);
            }
        }
    }

}
