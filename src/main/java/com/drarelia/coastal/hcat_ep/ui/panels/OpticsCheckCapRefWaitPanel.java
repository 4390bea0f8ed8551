/*
 * Shows a fixed, localized message above a titled progress bar and lets its owner advance the bar.
 * The constructor builds both sub-panels once; after that the only entry point is updateProgress,
 * which sets the bar against a maximum taken from
 * ShowPairOpticsCalCapDialogAction.TOTAL_UPDATE_PROGRESS, so callers must report progress on that
 * same scale.
 */
package com.drarelia.coastal.hcat_ep.ui.panels;

import com.drarelia.coastal.hcat_ep.ui.actions.system.ShowPairOpticsCalCapDialogAction;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

import org.openide.util.NbBundle;

public class OpticsCheckCapRefWaitPanel extends javax.swing.JPanel {

    /**
     * Generated serial version ID 
     */
    private static final long serialVersionUID = -3702546376591271104L;
    
    /** Creates new form OpticsCheckCapRefWaitPanel */
    public OpticsCheckCapRefWaitPanel() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents()   {

        waitMessageJPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        waitMsgJTextArea = new JTextArea();
        progressJPanel = new JPanel();
        opticsRefJProgressBar = new JProgressBar();

        // With the border removed here and no vertical scroll bar ever shown, the scroll pane just
        // frames the text.
        jScrollPane1.setBorder(null);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(380, 60));

        // Read-only, with a fixed background in place of the look-and-feel default.
        waitMsgJTextArea.setEditable(false);
        waitMsgJTextArea.setBackground(new java.awt.Color(240, 240, 240));
        waitMsgJTextArea.setColumns(20);
        waitMsgJTextArea.setFont(new java.awt.Font("Tahoma", 0, 14));
        // Line wrapping here and word-boundary wrapping set below let the long message fit the
        // fixed width without horizontal scrolling.
        waitMsgJTextArea.setLineWrap(true);
        waitMsgJTextArea.setRows(5);
        waitMsgJTextArea.setText(NbBundle.getMessage(OpticsCheckCapRefWaitPanel.class, "OpticsCheckCapRefWaitPanel.waitMsgJTextArea.text")); // NOI18N
        waitMsgJTextArea.setWrapStyleWord(true);
        // Together with the next line this fixes the text area's sizes, overriding what would be
        // computed from its rows, columns and text.
        waitMsgJTextArea.setMinimumSize(new java.awt.Dimension(0, 0));
        waitMsgJTextArea.setPreferredSize(new java.awt.Dimension(378, 0));
        jScrollPane1.setViewportView(waitMsgJTextArea);

        GroupLayout waitMessageJPanelLayout = new GroupLayout(waitMessageJPanel);
        waitMessageJPanel.setLayout(waitMessageJPanelLayout);
        // Horizontally the scroll pane is pinned at 392 pixels, because its minimum and maximum
        // are both its preferred size, with a container gap on each side.
        waitMessageJPanelLayout.setHorizontalGroup(
                waitMessageJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(waitMessageJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 392, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
        // Vertically it prefers 44 pixels, may shrink to its minimum and grow without limit, with
        // no gap above and a container gap below.
        waitMessageJPanelLayout.setVerticalGroup(
                waitMessageJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(waitMessageJPanelLayout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 44, Short.MAX_VALUE)
                .addContainerGap())
                );


        progressJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(OpticsCheckCapRefWaitPanel.class, "OpticsCheckCapRefWaitPanell.progressJPanel.title"))); // NOI18N

        // The bar's scale comes from the action's constant while its minimum stays at the default
        // 0, so updateProgress values must use that scale.
        opticsRefJProgressBar.setMaximum(ShowPairOpticsCalCapDialogAction.TOTAL_UPDATE_PROGRESS);
        // Painting the string shows the default percentage text, for example 50% when the value is
        // half the maximum.
        opticsRefJProgressBar.setStringPainted(true);

        GroupLayout progressJPanelLayout = new GroupLayout(progressJPanel);
        progressJPanel.setLayout(progressJPanelLayout);
        progressJPanelLayout.setHorizontalGroup(
            progressJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(progressJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(opticsRefJProgressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The bar keeps a fixed height of 22 pixels and the gap below it absorbs extra height, so
        // the bar stays at the top of its panel.
        progressJPanelLayout.setVerticalGroup(
            progressJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(progressJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(opticsRefJProgressBar, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both sub-panels stretch to the full width of this panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(progressJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(waitMessageJPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The message panel stays at its preferred height while the progress panel takes whatever
        // height is left.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(waitMessageJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    /**
     * This will update the progress bar
     * 
     * @param amount
     */
    public void updateProgress(int amount){
        // The value goes to the bar's bounded range model, which clamps anything below 0 or above
        // the maximum instead of rejecting it.
        opticsRefJProgressBar.setValue(amount);
    }
    
    // Variables declaration - do not modify                     
    private JScrollPane jScrollPane1;
    private JProgressBar opticsRefJProgressBar;
    private JPanel progressJPanel;
    private JPanel waitMessageJPanel;
    private JTextArea waitMsgJTextArea;
    // End of variables declaration                   
}
