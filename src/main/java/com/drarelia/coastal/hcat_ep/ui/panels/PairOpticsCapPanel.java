/*
 * A Swing panel that collects an optics cap serial number and controls an OK button supplied by
 * the caller. The constructor disables that button and then builds a titled inner panel holding a
 * label and a text field. Each key release in the field re-reads its text and enables the button
 * only while the text is non-empty. The caller reads the entered value through
 * getOpticsCapSerialNumber. The border title and label text come from NbBundle resource keys.
 */
package com.drarelia.coastal.hcat_ep.ui.panels;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class PairOpticsCapPanel extends JPanel {

    private static final long serialVersionUID = 7435923750798863902L;

    /**
     * Belongs to the caller, such as a dialog; this panel only switches its enabled state.
     */
    private final JButton okButton;

    public PairOpticsCapPanel(JButton okButton) {
        this.okButton = okButton;
        // The field starts empty, so OK starts disabled; only the key-release handler can enable
        // it again.
        this.okButton.setEnabled(false);
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pairOpticsCapJPanel = new JPanel();
        opticsCapSerialNumJLabel = new JLabel();
        opticsCapSerialNumJTextField = new JTextField();

        // An etched border with a localized title wraps the label and field, setting them apart
        // inside the outer panel.
        pairOpticsCapJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                NbBundle.getMessage(PairOpticsCapPanel.class, "PairOpticsCapPanel.pairOpticsCapJPanel.title"))); // NOI18N

        // Mnemonics.setLocalizedText treats an ampersand in the bundle text as the mnemonic marker
        // and removes it from the shown label.
        Mnemonics.setLocalizedText(opticsCapSerialNumJLabel, NbBundle.getMessage(PairOpticsCapPanel.class, "PairOpticsCapPanel.opticsCapSerialNumJLabel.text")); // NOI18N

        // Key release is used rather than key press because by release the typed character is
        // already in the field, so getText sees the new value.
        opticsCapSerialNumJTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                opticsCapSerialNumJTextFieldKeyReleased(evt);
            }
        });

        GroupLayout pairOpticsCapJPanelLayout = new GroupLayout(pairOpticsCapJPanel);
        pairOpticsCapJPanel.setLayout(pairOpticsCapJPanelLayout);
        pairOpticsCapJPanelLayout.setHorizontalGroup(
                pairOpticsCapJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pairOpticsCapJPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(opticsCapSerialNumJLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(opticsCapSerialNumJTextField, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                                .addContainerGap())
        );
        pairOpticsCapJPanelLayout.setVerticalGroup(
                pairOpticsCapJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pairOpticsCapJPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pairOpticsCapJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(opticsCapSerialNumJLabel)
                                        .addComponent(opticsCapSerialNumJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The inner panel stretches to fill the outer panel in both directions.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pairOpticsCapJPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pairOpticsCapJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void opticsCapSerialNumJTextFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_opticsCapSerialNumJTextFieldKeyReleased
        String serialNumber = opticsCapSerialNumJTextField.getText();
        // Typing "A" gives length 1 and enables OK. Deleting back to "" gives length 0 and
        // disables it. A lone space still counts as present, because the text is not trimmed.
        boolean serialNumberPresent = (serialNumber != null && serialNumber.length() != 0);
        okButton.setEnabled(serialNumberPresent);
    }//GEN-LAST:event_opticsCapSerialNumJTextFieldKeyReleased

    /**
     * Returns the raw field text, untrimmed, exactly as typed.
     */
    public String getOpticsCapSerialNumber() {
        return opticsCapSerialNumJTextField.getText();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel opticsCapSerialNumJLabel;
    /**
     * Shared by the key handler, which decides the button state, and the getter, which returns the
     * value.
     */
    private JTextField opticsCapSerialNumJTextField;
    private JPanel pairOpticsCapJPanel;
    // End of variables declaration//GEN-END:variables
}
