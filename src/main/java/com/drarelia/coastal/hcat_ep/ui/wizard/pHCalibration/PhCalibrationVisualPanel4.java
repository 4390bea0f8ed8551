/*
 * Runs the pH 10 step of the pH calibration wizard as a Swing panel that pairs a read-only note
 * with an AcquisitionProgressPanel. Control enters through initialize, which stores the instrument
 * package and coefficients and makes this panel the progress panel's start listener. It then
 * passes to initializeAcquisition, which creates a PHCalFrameConsumer from phStandard10Lookup and
 * the pH10 preference bounds, plus a CalibrationStepAcquisition wired to it. The other public and
 * protected methods act on the consumer and acquisition from the latest start and fall back to
 * null, false or no action when none exists.
 */
package com.drarelia.coastal.hcat_ep.ui.wizard.pHCalibration;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.calibration.PHCalStandard;
import com.drarelia.coastal.hcat_ep.calibration.PHCoefficients;
import com.drarelia.coastal.hcat_ep.calibration.PHStandardLookupTables;
import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;
import com.drarelia.coastal.hcat_ep.ui.wizard.AcquisitionProgressPanel;
import com.drarelia.coastal.hcat_ep.ui.wizard.CalibrationStepAcquisition;
import com.drarelia.coastal.sbe37.ui.wizard.AcquisitionStartListener;

import java.util.Set;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

public final class PhCalibrationVisualPanel4 extends JPanel implements AcquisitionStartListener {

  /**
   * Final argument of every CalibrationStepAcquisition built here; the pH 4 and pH 7 panels use
   * the same 3600.
   */
  private static final int PH_CAL_SAMPLES = 3600;

  /**
   * Null before the first successful start; abort and listener propagation test for that.
   */
  CalibrationStepAcquisition calibrationAcquisition = null;

  /**
   * Assigned at the start of each initializeAcquisition, ahead of the acquisition, so it may
   * outlive a failed acquisition build.
   */
  PHCalFrameConsumer calFrameConsumer = null;

  /**
   * Captured by the acquisition only when it is constructed; later calls to setListeners do not
   * affect an existing acquisition.
   */
  Set<ChangeListener> listeners = null;

  InstrumentPackage instrPkg = null;

  PHCoefficients phCoefficients;

  public PhCalibrationVisualPanel4() {
    initComponents();
    // The start button is enabled immediately, although the start listener is attached only later
    // in initialize.
    progressPanel.enableStartButton(true);
  }

  /**
   * initialize must run before a start because initializeAcquisition relies on both stored values
   * and on the listener registered here.
   */
  public void initialize(InstrumentPackage instrPkg, PHCoefficients coefficients) {
    this.instrPkg = instrPkg;
    this.phCoefficients = coefficients;
    progressPanel.setAcqStartListener(this);
  }
  
  /**
   * @return the name
   */
  @Override
  public String getName() {
    // Always yields the bundle text for this key, whatever was given through setName.
    return NbBundle.getMessage(PhCalibrationVisualPanel4.class, "PhCalibrationVisualPanel4.name");
  }

  /**
   * @return the progressPanel
   */
  public AcquisitionProgressPanel getProgressPanel() {
    return progressPanel;
  }

  /**
   * Returns null until a start has created a consumer.
   */
  public PHCalStandard getCalStandard() {
    if (calFrameConsumer != null) {
      return calFrameConsumer.getCalStandard();
    }
    return null;
  }

  @Override
  public void initializeAcquisition() {
    // Reading preferences per start means bound changes apply from the next start.
    FactorySettingsPrefs pHCalPrefs = FactorySettingsPrefs.getInstance();

    // Only the pH 10 lookup table and the getPh10Low/getPh10High bounds set this consumer apart
    // from those of the pH 4 and pH 7 panels.
    calFrameConsumer = new PHCalFrameConsumer(instrPkg, 
            PHStandardLookupTables.phStandard10Lookup, phCoefficients, 
            pHCalPrefs.getPh10Low(), pHCalPrefs.getPh10High());

    try {
      // Built around the new consumer, which is then given the acquisition; the progress panel
      // receives the acquisition and initProgress(true) only after that link exists.
      calibrationAcquisition = new CalibrationStepAcquisition(calFrameConsumer, 
              progressPanel, listeners, PH_CAL_SAMPLES);
      calFrameConsumer.initialize(calibrationAcquisition);
      progressPanel.setCalibrationAcquisition(calibrationAcquisition);
      progressPanel.initProgress(true);
    } catch (SharedCoreException ex) {
      // When construction throws, the formatted event text becomes the progress status and the
      // event is logged with its cause, while calibrationAcquisition is left as it was.
      final String statusMessage = EventLog.formatMessage(
              ex.getEventMessage(), ex.getEventParameters());
      progressPanel.setStatus(statusMessage);
      EventLog.instance().error(ex.getEventMessage(), "HydroCAT",
              ex.getEventParameters(), ex.getCause());
    }

  }


  /**
   * Nothing to stop before a start; otherwise the consumer's completion flag is forwarded to
   * stopAcquisition.
   */
  protected void abortAcquisition() {
    if (calibrationAcquisition != null) {
      calibrationAcquisition.stopAcquisition(isStepComplete());
    }
  }

  /**
   * Reports the current consumer's flag, or false if initializeAcquisition has never run.
   */
  public boolean isStepComplete() {
    if (calFrameConsumer != null) {
      return calFrameConsumer.isStepCompleted();
    }
    return false;
  }

  /**
   * Listeners added before any start are not stored here and never reach the acquisition unless
   * they are in the set from setListeners.
   */
  protected void propagateChangeListenerAdd(ChangeListener changeListener) {
    if (calibrationAcquisition != null) {
      calibrationAcquisition.addChangeListener(changeListener);
    }
  }

  /**
   * Mirrors the add method: acts only on an existing acquisition.
   */
  protected void propagateChangeListenerRemoval(ChangeListener changeListener) {
    if (calibrationAcquisition != null) {
      calibrationAcquisition.removeChangeListener(changeListener);
    }
  }

  /**
   * The set stored here is used only by the next acquisition built.
   */
  public void setListeners(Set<ChangeListener> listeners) {
    this.listeners = listeners;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    noteJPanel = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    noteJTextArea = new javax.swing.JTextArea();
    progressPanel = new com.drarelia.coastal.hcat_ep.ui.wizard.AcquisitionProgressPanel();

    // This panel's title key uses a border.title suffix; the note text key below is the one shared
    // by all three pH panels.
    noteJPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(PhCalibrationVisualPanel4.class, "PhCalibrationVisualPanel4.noteJPanel.border.title"))); // NOI18N

    jScrollPane1.setBorder(null);

    noteJTextArea.setEditable(false);
    noteJTextArea.setBackground(new java.awt.Color(240, 240, 240));
    noteJTextArea.setColumns(20);
    noteJTextArea.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N
    noteJTextArea.setLineWrap(true);
    noteJTextArea.setRows(2);
    noteJTextArea.setText(org.openide.util.NbBundle.getMessage(PhCalibrationVisualPanel4.class, "PhCalibrationVisualPanel.noteJPanel.noticeJTextArea.text")); // NOI18N
    noteJTextArea.setWrapStyleWord(true);
    // Disabled text is drawn black so the non-editable note remains readable.
    noteJTextArea.setDisabledTextColor(new java.awt.Color(0, 0, 0));
    noteJTextArea.setEnabled(false);
    jScrollPane1.setViewportView(noteJTextArea);

    javax.swing.GroupLayout noteJPanelLayout = new javax.swing.GroupLayout(noteJPanel);
    noteJPanel.setLayout(noteJPanelLayout);
    // The scroll pane prefers a width of 335 and may stretch.
    noteJPanelLayout.setHorizontalGroup(
      noteJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
    );
    // The gap under the scroll pane prefers 11 and can shrink to 0 or grow with the note panel.
    noteJPanelLayout.setVerticalGroup(
      noteJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(noteJPanelLayout.createSequentialGroup()
        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addGap(0, 11, Short.MAX_VALUE))
    );

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    setLayout(layout);
    // A non-resizable group gives both panels the larger preferred width; the right container gap
    // stretches to take extra width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(noteJPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(progressPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    // Unlike the other two pH panels, an unrelated gap, the larger standard spacing, separates the
    // note from the progress panel, and the bottom gap stretches.
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(noteJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(progressPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JPanel noteJPanel;
  private javax.swing.JTextArea noteJTextArea;
  /**
   * Created in initComponents, so the constructor and initialize can use it without a null check.
   */
  private com.drarelia.coastal.hcat_ep.ui.wizard.AcquisitionProgressPanel progressPanel;
  // End of variables declaration//GEN-END:variables
}
