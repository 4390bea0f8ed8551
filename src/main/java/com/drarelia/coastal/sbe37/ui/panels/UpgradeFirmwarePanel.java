/*
 * Shows a fixed warning text above a progress bar that counts programmed firmware segments. As a
 * FirmwareUpgradeListener, it receives segment counts from the upgrade code through
 * segmentsProgrammed. Each count is added to a running total that becomes the bar's value. The
 * bar's maximum is fixed when the components are built. The total is set to zero only in the
 * constructor, so it keeps growing for the life of the panel.
 */
package com.drarelia.coastal.sbe37.ui.panels;

import com.drarelia.coastal.sbe37.fwupgrade.FirmwareUpgradeListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

public class UpgradeFirmwarePanel extends JPanel implements FirmwareUpgradeListener {

    private static final long serialVersionUID = -3702546376591271104L;
    /**
     * The sum of all counts passed to segmentsProgrammed; it is the bar's current value.
     */
    private int totalSegments;
    
    private JScrollPane jScrollPane1;
    private JPanel progressJPanel;
    private JProgressBar segmentsProgrammedJProgressBar;
    private JPanel warningJPanel;
    private JTextArea warningJTextArea;
    
    public UpgradeFirmwarePanel() {
        initComponents();
        totalSegments = 0;
    }
    
    private void initComponents() {
        
        warningJPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        warningJTextArea = new JTextArea();
        progressJPanel = new JPanel();
        segmentsProgrammedJProgressBar = new JProgressBar();
        
        // No border and no vertical scroll bar, so the warning looks like plain text; its
        // preferred size is 380 by 60.
        jScrollPane1.setBorder(null);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane1.setPreferredSize(new Dimension(380, 60));
        
        // Read-only, light-grey, word-wrapped text; a minimum and preferred height of 0 let the
        // 60-pixel scroll pane, not the text, decide how tall the area is.
        warningJTextArea.setEditable(false);
        warningJTextArea.setBackground(new Color(240, 240, 240));
        warningJTextArea.setColumns(20);
        warningJTextArea.setFont(new Font("Tahoma", Font.PLAIN, 14));
        warningJTextArea.setLineWrap(true);
        warningJTextArea.setRows(5);
        warningJTextArea.setText(NbBundle.getMessage(UpgradeFirmwarePanel.class, "UpgradeFirmwarePanel.warningJTextArea.text"));  // NOI18N
        warningJTextArea.setWrapStyleWord(true);
        warningJTextArea.setMinimumSize(new Dimension(0, 0));
        warningJTextArea.setPreferredSize(new Dimension(378, 0));
        jScrollPane1.setViewportView(warningJTextArea);
        
        GroupLayout warningJPanelLayout = new GroupLayout(warningJPanel);
        warningJPanel.setLayout(warningJPanelLayout);
        // The scroll pane is held at a fixed 392 pixels wide between the standard container gaps.
        warningJPanelLayout.setHorizontalGroup(
            warningJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(warningJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 392, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Vertically the pane is fixed at 60 pixels, with no gaps above or below.
        warningJPanelLayout.setVerticalGroup(
            warningJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
        );
        
        // An etched border whose title text comes from this class's resource bundle.
        progressJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(UpgradeFirmwarePanel.class, "UpgradeFirmwarePanel.progressJPanel.title"))); // NOI18N
        
        // Fixed maximum against which totalSegments is measured; the minimum stays at the default
        // 0, so the bar fills once the running total reaches 1054.
        segmentsProgrammedJProgressBar.setMaximum(1054);
        segmentsProgrammedJProgressBar.setStringPainted(true);
        
        GroupLayout progressJPanelLayout = new GroupLayout(progressJPanel);
        progressJPanel.setLayout(progressJPanelLayout);
        progressJPanelLayout.setHorizontalGroup(
            progressJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(progressJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(segmentsProgrammedJProgressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The bar is 22 pixels high; the gap below it is at least 22 pixels and can grow.
        progressJPanelLayout.setVerticalGroup(
            progressJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(progressJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(segmentsProgrammedJProgressBar, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );
        
        // The warning panel sits on top at its preferred height; the progress panel below it takes
        // any extra height and both stretch to full width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(progressJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(warningJPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(warningJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    
    /**
     * Each argument is an increment, not a total. Calls with 10 and then 15 leave totalSegments at
     * 25, shown as 25 of 1054 (about 2 percent), so passing a cumulative count would double-count
     * segments.
     */
    @Override
    public void segmentsProgrammed(final int numSegments) {
        totalSegments += numSegments;
        segmentsProgrammedJProgressBar.setValue(totalSegments);
    }
}
