/*
 * Drives the acquisition step of the optics check wizard: it shows the optics cap serial number,
 * starts a sampling run when Start is pressed, and reports status and progress. The caller first
 * hands over an instrument package with prepareForAcquisition. startAcquisition then builds an
 * OpticsCheckParsedFrameConsumer and an OpticsCheckAcquisition, links them, and starts the run,
 * with this panel registered as listener of both. Callbacks update the status field and a NetBeans
 * progress bar by queuing work on the Swing event thread, while two synchronized flags let other
 * code ask whether a run is in progress. Once the consumer exists, the averaged optics values and
 * the wiper result are read from it.
 */
package com.drarelia.coastal.hcat_ep.ui.wizard.opticsCheck;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckAcquisition;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckAcquisitionListener;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckParsedFrameConsumer;
import com.drarelia.coastal.hcat_ep.opticsCheck.OpticsCheckValues;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

@SuppressWarnings({"BroadCatchBlock", "TooBroadCatch", "CallToThreadDumpStack"})
public final class OpticsCheckVisualPanel2 extends JPanel implements OpticsCheckAcquisitionListener {

    //UI
    private ProgressHandle progressHandle;
    //Data
    private OpticsCheckAcquisition opticsCheckAcq;
    private OpticsCheckParsedFrameConsumer opticsCheckFrameConsumer; // null until acquisition is started
    private InstrumentPackage opticsCheckInstrPkg; // null until prepared for acquisition
    // Frame-count listener supplied by the caller; it is only passed through to each
    // OpticsCheckAcquisition created in startAcquisition.
    private final FrameCountListener acqDataListener;
    // Packet count from factory settings, read once at construction; each acquisition is created
    // with this count.
    private final int numSamplePackets;
    // Total samples expected per run, packets times samples per packet, so 10 packets of 4 samples
    // give 40; it sizes both the progress bar and the consumer.
    private final int numSamplesToCollect;
    // Set true only after a run has been created and started; a start whose setup throws leaves it
    // unchanged.
    private boolean acquisitionStarted;
    // Set by acquisitionCompleted and cleared again when a new run starts.
    private boolean acquisitionFinished;

    /**
     * Creates new form OpticsCheckVisualPanel2
     */
    public OpticsCheckVisualPanel2(FrameCountListener acqDataListener) {
        // Widgets are built first so the component fields used by the other methods exist before
        // anything else runs.
        initComponents();
        opticsCheckAcq = null;
        opticsCheckFrameConsumer = null;
        opticsCheckInstrPkg = null;
        // Settings are read once here, so later changes to the factory preferences do not affect a
        // panel that is already built.
        numSamplePackets = FactorySettingsPrefs.getInstance().getOpticsCheckNumSamplePackets();
        numSamplesToCollect = numSamplePackets * FactorySettingsPrefs.getInstance().getOpticsSamplesPerPacket();
        this.acqDataListener = acqDataListener;
    }

    public void prepareForAcquisition(InstrumentPackage opticsCheckInstrPkg) {
        // Stored for startAcquisition, which hands it to the consumer; if Start is pressed without
        // this call, the consumer is constructed with null.
        this.opticsCheckInstrPkg = opticsCheckInstrPkg;
        // Builds the bar now so the panel shows an idle progress bar before Start is pressed.
        initProgressBar();
    }

    public OpticsCheckValues getAvgOpticsData() {
        // Null until Start has created a consumer; because the consumer is assigned before the
        // acquisition is built, a start that fails during setup still makes this return the
        // consumer's values.
        return opticsCheckFrameConsumer == null ? null : opticsCheckFrameConsumer.getAvgOpticValues();
    }

    // Returns a boxed Boolean so that null can stand for no consumer yet, next to the consumer's
    // own true or false.
    public Boolean isWiperMalfunctioned() {
        return opticsCheckFrameConsumer == null ? null : opticsCheckFrameConsumer.isWiperMalfunctioned();
    }

    @Override
    public String getName() {
        // Overrides Component.getName so the panel's name always comes from the resource bundle
        // rather than from any value set with setName.
        String name = NbBundle.getMessage(OpticsCheckVisualPanel2.class, "OpticsCheckVisualPanel2.name");
        return name;
    }

    /**
     * Updates the Optics Cap Serial Number field and displays it on the second page of the Optics Check wizard
     *
     * @param serialNum Optics Cap Serial Number to display
     */
    protected void updateOpticsCapSerialNum(String serialNum) {
        // Unlike updateStatus, this sets the label directly instead of through invokeLater, so
        // callers should already be on the event dispatch thread.
        capSerialNumValueJLabel.setText(serialNum);
    }

    // The flags are read and written under the panel's monitor so that a change made by
    // acquisitionCompleted on another thread is visible to isAcquisitionOngoing.
    private synchronized boolean isAcquisitionStarted() {
        return acquisitionStarted;
    }

    private synchronized void setAcquisitionStarted(boolean acquisitionStarted) {
        this.acquisitionStarted = acquisitionStarted;
    }

    private synchronized boolean isAcquisitionFinished() {
        return acquisitionFinished;
    }

    private synchronized void setAcquisitionFinished(boolean acquisitionFinished) {
        this.acquisitionFinished = acquisitionFinished;
    }

    public boolean isAcquisitionOngoing() {
        // True only between a successful start and acquisitionCompleted: false before any start,
        // and false again after completion until Start is pressed anew.
        return isAcquisitionStarted() && ! isAcquisitionFinished();
    }

    private void initProgressBar() {
        // Removes the previous bar first, so repeated calls from prepareForAcquisition and
        // startAcquisition replace the component instead of stacking several bars.
        progressJPanel.removeAll();
        progressHandle = ProgressHandleFactory.createHandle("Acquisition");
        JComponent progressComponent = ProgressHandleFactory.createProgressComponent(progressHandle);
        // The component is bound to this handle, so later progress and finish calls on the handle
        // move this bar.
        progressJPanel.add(progressComponent, BorderLayout.CENTER);
    }

    private void startAcquisition() {

        // Start is disabled before anything else, so a second click cannot launch another run on
        // top of this one.
        startJButton.setEnabled(false);
        // Clears any message left by an earlier run, including a setup failure.
        updateStatus("");

        // Each run gets a fresh handle, started in determinate mode with one unit per expected
        // sample, so 40 expected samples give a bar of 40 units.
        initProgressBar();
        progressHandle.start(numSamplesToCollect);

        //create frame consumer and acquisition worker
        opticsCheckFrameConsumer = new OpticsCheckParsedFrameConsumer(this, opticsCheckInstrPkg, numSamplesToCollect);
        try {
            opticsCheckAcq = new OpticsCheckAcquisition(opticsCheckFrameConsumer, this, acqDataListener, numSamplePackets);
            // initialize takes the acquisition, so it can only run after the acquisition is built;
            // consumer and acquisition then refer to each other.
            opticsCheckFrameConsumer.initialize(opticsCheckAcq);
        } catch (final SharedCoreException ex) {
            // On setup failure the formatted message is shown in the status field and the
            // exception is logged with its cause; the method returns before any run starts, so the
            // flags keep their earlier values.
            String statusMessage = EventLog.formatMessage(ex.getEventMessage(), ex.getEventParameters());
            updateStatus(statusMessage);
            EventLog.instance().error(ex.getEventMessage(), "HydroCAT-EP", ex.getEventParameters(), ex.getCause());
            return;
        }

        // The flags are set only after the run is started, so isAcquisitionOngoing does not report
        // a run whose setup failed.
        opticsCheckAcq.startAcquisition();
        setAcquisitionStarted(true);
        setAcquisitionFinished(false);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() { //GEN-BEGIN:initComponents
        // Builds two titled sections: the serial-number row, and the acquisition area with Start,
        // the progress bar and the read-only status field.
        opticsCapSerialNumJPanel = new JPanel();
        opticsCapSerialNumJLabel = new JLabel();
        capSerialNumValueJLabel = new JLabel();
        acquisitionJPanel = new JPanel();
        startJButton = new JButton();
        progressJPanel = new JPanel();
        statusJLabel = new JLabel();
        statusJTextField = new JTextField();

        opticsCapSerialNumJPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OpticsCheckVisualPanel2.class, "OpticsCheckVisualPanel2.opticsCapSerialNumJPanel.border.title", new Object[0])));

        Mnemonics.setLocalizedText(opticsCapSerialNumJLabel, NbBundle.getMessage(OpticsCheckVisualPanel2.class, "OpticsCheckVisualPanel2.opticsCapSerialNumJLabel.text", new Object[0])); // NOI18N

        Mnemonics.setLocalizedText(capSerialNumValueJLabel, NbBundle.getMessage(OpticsCheckVisualPanel2.class, "OpticsCheckVisualPanel2.capSerialNumValueJLabel.text", new Object[0])); // NOI18N

        GroupLayout opticsCapSerialNumJPanelLayout = new GroupLayout(opticsCapSerialNumJPanel);
        opticsCapSerialNumJPanel.setLayout(opticsCapSerialNumJPanelLayout);
        opticsCapSerialNumJPanelLayout.setHorizontalGroup(opticsCapSerialNumJPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(opticsCapSerialNumJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(opticsCapSerialNumJLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(capSerialNumValueJLabel, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        opticsCapSerialNumJPanelLayout.setVerticalGroup(opticsCapSerialNumJPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(opticsCapSerialNumJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(opticsCapSerialNumJPanelLayout.createParallelGroup(Alignment.TRAILING, false)
                    .addGroup(opticsCapSerialNumJPanelLayout.createSequentialGroup()
                        .addComponent(capSerialNumValueJLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(14, 14, 14))
                    .addComponent(opticsCapSerialNumJLabel, Alignment.LEADING))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        acquisitionJPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OpticsCheckVisualPanel2.class, "OpticsCheckVisualPanel2.acquisitionJPanel.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(startJButton, NbBundle.getMessage(OpticsCheckVisualPanel2.class, "OpticsCheckVisualPanel2.startJButton.text")); // NOI18N
        // Forwards clicks to startJButtonActionPerformed, so startAcquisition runs on the event
        // dispatch thread.
        startJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                startJButtonActionPerformed(evt);
            }
        });

        progressJPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OpticsCheckVisualPanel2.class, "OpticsCheckVisualPanel2.progressJPanel.border.title"))); // NOI18N
        // initProgressBar relies on this BorderLayout when it adds the bar at CENTER.
        progressJPanel.setLayout(new BorderLayout());

        Mnemonics.setLocalizedText(statusJLabel, NbBundle.getMessage(OpticsCheckVisualPanel2.class, "OpticsCheckVisualPanel2.statusJLabel.text")); // NOI18N

        // Read-only for the user; the field is filled only through updateStatus.
        statusJTextField.setEditable(false);

        GroupLayout acquisitionJPanelLayout = new GroupLayout(acquisitionJPanel);
        acquisitionJPanel.setLayout(acquisitionJPanelLayout);
        acquisitionJPanelLayout.setHorizontalGroup(acquisitionJPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(acquisitionJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(acquisitionJPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(acquisitionJPanelLayout.createSequentialGroup()
                        .addComponent(statusJLabel)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(statusJTextField))
                    .addGroup(acquisitionJPanelLayout.createSequentialGroup()
                        .addComponent(startJButton)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(progressJPanel, GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE))))
        );
        acquisitionJPanelLayout.setVerticalGroup(acquisitionJPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(acquisitionJPanelLayout.createSequentialGroup()
                .addGroup(acquisitionJPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(progressJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(acquisitionJPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(startJButton)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(acquisitionJPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(statusJLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Stacks the serial-number section above the acquisition section, each stretched to the
        // full width of the panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addComponent(acquisitionJPanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(opticsCapSerialNumJPanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(opticsCapSerialNumJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(acquisitionJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void startJButtonActionPerformed(ActionEvent evt) { //GEN-FIRST:event_startJButtonActionPerformed
        startAcquisition();
    }//GEN-LAST:event_startJButtonActionPerformed

    @Override
    public void updateStatus(final String status) {
        final String statusMsg = status;

        // Callbacks can arrive off the Swing thread, so the text is set later on the event
        // dispatch thread; even the call from startAcquisition is queued rather than applied at
        // once.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusJTextField.setText(statusMsg);
            }
        });
    }

    @Override
    public void updateProgress(final int numFrames) {
        final int progressFrames = numFrames;

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Counts at or above the total are skipped, leaving completion to finish() in
                // acquisitionCompleted; with 40 expected samples, 39 moves the bar while 40 or
                // more does nothing here.
                if (progressFrames < numSamplesToCollect) {
                    progressHandle.progress(progressFrames);
                    EventLog.instance().debug("Number of frames acquired: " + progressFrames, "HydroCAT-EP");
                    // otherwise it will take care of itself by the finish() command at the end
                }
            }
        });
    }
    @Override
    public void acquisitionCompleted() {
        // The flag is set at once on the calling thread, so isAcquisitionOngoing turns false
        // before the queued finish() has run.
        setAcquisitionFinished(true);
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // progressHandle is read when the task runs, so it finishes whichever handle is
                // current at that moment.
                progressHandle.finish();
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel acquisitionJPanel;
    // Shows the serial number passed to updateOpticsCapSerialNum.
    private JLabel capSerialNumValueJLabel;
    private JLabel opticsCapSerialNumJLabel;
    private JPanel opticsCapSerialNumJPanel;
    // Holds only the progress component, whose contents initProgressBar replaces on each call.
    private JPanel progressJPanel;
    private JButton startJButton;
    private JLabel statusJLabel;
    private JTextField statusJTextField;
    // End of variables declaration//GEN-END:variables

}
