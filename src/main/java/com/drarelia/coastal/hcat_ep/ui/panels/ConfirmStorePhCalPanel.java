/*
 * Builds a titled panel of three radio buttons in one button group (store the pH calibration,
 * recalibrate, or cancel), so choosing one clears the others. The constructor lays the buttons out
 * and then moves the selection to recalibrate. Callers read the choice through the two boolean
 * getters, with cancel implied when both return false.
 */
package com.drarelia.coastal.hcat_ep.ui.panels;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

public class ConfirmStorePhCalPanel extends JPanel {

    private static final long serialVersionUID = 4624296483313197225L;
    // Variables declaration - do not modify
    private javax.swing.JRadioButton cancelJRadioButton;
    private javax.swing.JRadioButton recalInstrJRadioButton;
    private javax.swing.ButtonGroup storeCalJButtonGroup;
    private javax.swing.JRadioButton storePhCalJRadioButton;
    // End of variables declaration
    /** Creates new form ConfirmStorePhCalPanel */
    public ConfirmStorePhCalPanel() {
        initComponents();
        // Must run after initComponents, which creates the buttons and first selects cancel; this
        // call moves the selection so the panel opens with recalibrate chosen.
        recalInstrJRadioButton.setSelected(true);
        recalInstrJRadioButton.requestFocusInWindow();
    }

    // method to init visual components
    private void initComponents() {

        storeCalJButtonGroup = new javax.swing.ButtonGroup();
        storePhCalJRadioButton = new javax.swing.JRadioButton();
        recalInstrJRadioButton = new javax.swing.JRadioButton();
        cancelJRadioButton = new javax.swing.JRadioButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(NbBundle.getMessage(ConfirmStorePhCalPanel.class, "ConfirmStorePhCalPanel.Jpanel.title"))); // NOI18N

        storeCalJButtonGroup.add(storePhCalJRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(storePhCalJRadioButton, NbBundle.getMessage(ConfirmStorePhCalPanel.class, "ConfirmStorePhCalPanel.storePhCalJRadioButton.text")); // NOI18N
        // Each button is taken out of keyboard focus traversal.
        storePhCalJRadioButton.setFocusable(false);

        storeCalJButtonGroup.add(recalInstrJRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(recalInstrJRadioButton, NbBundle.getMessage(ConfirmStorePhCalPanel.class, "ConfirmStorePhCalPanel.recalInstrJRadioButton.text")); // NOI18N
        recalInstrJRadioButton.setFocusable(false);

        storeCalJButtonGroup.add(cancelJRadioButton);
        // This default is replaced by the constructor as soon as initComponents returns.
        cancelJRadioButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(cancelJRadioButton, NbBundle.getMessage(ConfirmStorePhCalPanel.class, "ConfirmStorePhCalPanel.cancelJRadioButton.text")); // NOI18N
        cancelJRadioButton.setFocusable(false);

        // Stacks the buttons in one left-aligned column; the trailing horizontal gap prefers 39
        // pixels and can grow, so any extra width stays to the right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(storePhCalJRadioButton)
                    .addComponent(recalInstrJRadioButton)
                    .addComponent(cancelJRadioButton))
                .addContainerGap(39, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(storePhCalJRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(recalInstrJRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 1, Short.MAX_VALUE)
                .addComponent(cancelJRadioButton)
                .addContainerGap())
        );
    }

    /**
     * Reads the live selection; the group keeps one button selected from construction on, so when
     * this and isRepeatPhCal are both false, cancel is the chosen option.
     */
    public boolean isStorePhCal() {
        return storePhCalJRadioButton.isSelected();
    }

    public boolean isRepeatPhCal() {
        return recalInstrJRadioButton.isSelected();
    }
}
