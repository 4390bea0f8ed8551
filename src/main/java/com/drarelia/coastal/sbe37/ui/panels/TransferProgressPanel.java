/*
 * Shows the progress of a two-phase job, a data transfer followed by a conversion, with a status
 * label, a progress bar and a check box. The caller owns the OK and abort buttons and passes them
 * in, and the panel only changes whether they are enabled. The expected call order is
 * startProgress, repeated updateProgress, finishProgress, then optionally startConvertProgress,
 * repeated updateConvertProgress and finishConvertProgress. Both phases share the one bar, so each
 * start call sets a new maximum. The OK button is enabled only at the end of conversion, and the
 * abort button is disabled at the end of transfer.
 */
package com.drarelia.coastal.sbe37.ui.panels;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * TransferProgressPanel.java
 *
 * Contains a progress bar and text label to indicate progress of
 * data transfer and conversion.
 */
public class TransferProgressPanel extends JPanel {

    /**
     * Each message is read once, when the class is initialized, from the resource bundle that
     * belongs to this class; keys 0 to 6 select the text for each phase and outcome.
     */
    private static final String TRANSFER_STARTED_MESSAGE = NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.0"); // NOI18N
    private static final String TRANSFER_COMPLETED_MESSAGE = NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.1"); // NOI18N
    private static final String TRANSFER_FAILED_MESSAGE = NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.2"); // NOI18N
    private static final String CONVERSION_STARTED_MESSAGE = NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.3"); // NOI18N
    private static final String CONVERSION_COMPLETED_MESSAGE = NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.4"); // NOI18N
    private static final String INSTRUMENT_STATE_STARTED_MESSAGE = NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.5"); // NOI18N
    private static final String TRANSFER_ABORTING_MESSAGE = NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.6"); // NOI18N
	private static final long serialVersionUID = -7665623373517753820L;
    
	/**
	 * Owned by the enclosing dialog; this panel never adds them to its own layout.
	 */
	private final JButton abortButton;
    private final JButton okButton;
	private JCheckBox displayDataCheckBox;
    private JProgressBar progressBar;
    private JLabel statusLabel;
    /** Set under this panel's monitor once the transfer thread has stopped and given up the dialog. */
    private boolean transferStopped;
    
    
    /**
     * initComponents has to run first, because it creates the progress bar used on the next line;
     * OK stays disabled until finishConvertProgress.
     */
    public TransferProgressPanel(final JButton okButton, final JButton abortButton){
        this.okButton = okButton;
        this.abortButton = abortButton;
        initComponents();
        progressBar.setStringPainted(true);
        okButton.setEnabled(false);
    }
    
    /**
     * True by default, because the check box starts selected; after a failed transfer it is false,
     * because finishProgress clears the box and locks it.
     */
    public boolean getDisplayTransferedData() {
        return displayDataCheckBox.isSelected();
    }
    
    /**
     * Unlike startConvertProgress, this does not reset the bar's value, so the bar starts from
     * whatever value it already holds, which is 0 on a new panel.
     */
    public void startProgress(final int totalSize) {
        progressBar.setMaximum(totalSize);
        statusLabel.setText(TRANSFER_STARTED_MESSAGE);
    }
    
    /**
     * With a maximum of 1000, a value of 999 keeps the started message, while 1000 or more
     * switches it to the completed message; JProgressBar shows values above the maximum as a full
     * bar.
     */
    public void updateProgress(final int transferedSize) {
        progressBar.setValue(transferedSize);
        
        if (transferedSize >= progressBar.getMaximum()) {
            statusLabel.setText(TRANSFER_COMPLETED_MESSAGE);
        }
    }
    
    /**
     * On success the bar is forced to full in case the last update fell short of the maximum; on
     * error the check box is cleared and disabled, so getDisplayTransferedData returns false. The
     * abort button is disabled in both cases.
     */
    public void finishProgress(final boolean isError) {
        
        if (isError) {
            statusLabel.setText(TRANSFER_FAILED_MESSAGE);
            displayDataCheckBox.setSelected(false);
            displayDataCheckBox.setEnabled(false);
        } else {
            statusLabel.setText(TRANSFER_COMPLETED_MESSAGE);
            progressBar.setValue(progressBar.getMaximum());
        }
        
        abortButton.setEnabled(false);
    }
    
    /**
     * Nothing in this class resets the flag to false, so it stays set for the life of the panel.
     */
    public void setTransferStopped() {
        transferStopped = true;
    }

    public boolean isTransferStopped() {
        return transferStopped;
    }

    public void setInstrumentStateRetrievalStatus() {
        statusLabel.setText(INSTRUMENT_STATE_STARTED_MESSAGE);
    }
    
    public void setTransferAbortingStatus() {
        statusLabel.setText(TRANSFER_ABORTING_MESSAGE);
    }
    
    /**
     * The value is reset to 0 because the transfer phase leaves the bar full; without the reset,
     * conversion would start out looking complete.
     */
    public void startConvertProgress(final int totalSize) {
        progressBar.setMaximum(totalSize);
        progressBar.setValue(0);
        statusLabel.setText(CONVERSION_STARTED_MESSAGE);
    }
    
    /**
     * Same rule as updateProgress: once the value reaches the new maximum, the label switches to
     * the conversion-completed text.
     */
    public void updateConvertProgress(final int convertedSize) {
        progressBar.setValue(convertedSize);
        
        if (convertedSize >= progressBar.getMaximum()) {
            statusLabel.setText(CONVERSION_COMPLETED_MESSAGE);
        }
    }
    
    /**
     * This is the only place the OK button is enabled, so the dialog cannot be confirmed until
     * conversion has finished.
     */
    public void finishConvertProgress() {
        statusLabel.setText(CONVERSION_COMPLETED_MESSAGE);
        progressBar.setValue(progressBar.getMaximum());
        okButton.setEnabled(true);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The three components are created here, so the fields are non-null once the constructor
        // returns.
        progressBar = new JProgressBar();
        statusLabel = new JLabel();
        displayDataCheckBox = new JCheckBox();

        progressBar.setToolTipText(NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.progressBar.tooltip")); // NOI18N

        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        Mnemonics.setLocalizedText(statusLabel, NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.statusLabel.text")); // NOI18N

        // Selected by default, so transferred data is displayed unless the user clears the box or
        // the transfer fails.
        displayDataCheckBox.setSelected(true);
        Mnemonics.setLocalizedText(displayDataCheckBox, NbBundle.getMessage(TransferProgressPanel.class, "TransferProgressPanel.displayDataCheckBox.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // All three components share one left-aligned column between container gaps; the bar
        // prefers 380 pixels and grows with the panel, and the gap after the check box keeps it at
        // its natural width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(displayDataCheckBox)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Top to bottom: the label at a fixed 16 pixels, the bar at a fixed 32 pixels, then the
        // check box; any spare height goes into the growable gap at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(statusLabel, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(displayDataCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

}
