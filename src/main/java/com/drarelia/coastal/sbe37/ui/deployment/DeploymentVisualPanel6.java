/*
 * Collects the reporting inputs for a deployment wizard screen: operator name, comments capped at
 * 512 characters, output directory, report file name, and the view and overwrite options. The
 * constructor attaches the caller's listener to every editable document and casts the same object
 * to ActionListener for the overwrite checkbox, so the listener must implement both interfaces.
 * Any edit, including the constructor's own setText calls, therefore reaches the wizard. The
 * report directory starts unset and is only filled by setupReportDir(), directly or through the
 * browse button, and only after a validity check. allInputsValid() combines the field checks with
 * an on-disk existence test of getReportFile() and shows or hides the warning label.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.satlantic.shared.util.DocumentSizeFilter;
import com.satlantic.shared.util.FileUtils;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedUiUtil;
import com.satlantic.shared.util.SharedUtils;
import com.drarelia.coastal.sbe37.ui.util.HcatPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.TimeZone;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Reporting screen of deployment wizard
 *
 */
public final class DeploymentVisualPanel6 extends JPanel {

    private static final long serialVersionUID = -1663442667059838139L;

    /**
     * Appended by getReportFile when the typed name lacks it, and used as the extension of the
     * default file name.
     */
    private static final String PDF_EXT = ".pdf";
    /**
     * Character cap for the comments area, enforced by the document filter and shown to the user
     * in limitLabel.
     */
    private static final int MAX_CHAR_LIMIT = 512;
    /**
     * Validated report directory; null means "not set", which makes allInputsValid return false.
     * It is only assigned by setupReportDir(File), after FileUtils.checkDirectoryValidity accepts
     * the directory.
     */
    private File reportDir;
    // Swing UI components
    private JButton browseButton;
    /**
     * Restricted to directories in initComponents; its current directory follows the parent of
     * reportDir so the next browse opens beside the last choice.
     */
    private JFileChooser chooserReportDir;
    private JLabel disconnectLabel;
    /**
     * Shown by allInputsValid when the report file already exists and overwriting is not allowed.
     */
    private JLabel jExistsWarningLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    /**
     * Its bundle text from initComponents is replaced in the constructor with the real limit.
     */
    private JLabel limitLabel;
    /**
     * Toggling it changes validity without editing any document, so it also notifies the wizard
     * listener as an ActionListener.
     */
    private JCheckBox overwriteCheckBox;
    private JScrollPane textAreaComments;
    private JTextArea textComments;
    private JTextField textOperator;
    /**
     * Not editable; only setupReportDir writes it, and its document listener is how directory
     * changes reach the wizard.
     */
    private JTextField textOutputDir;
    private JTextField textReportFileName;
    /**
     * Selected by default, so getViewReport returns true unless the user unchecks it.
     */
    private JCheckBox viewCheckBox;

    /**
     * Constructor
     *
     * @param listener document listener notified when the user modifies entered
     * data (including changes made programatically)
     * @param serialNumber instrument serial number
     * @param instrumentType instrument type
     */
    public DeploymentVisualPanel6(DocumentListener listener, String serialNumber, InstrumentType instrumentType) {
        // Must run first: every component field is null until it has been built here.
        initComponents();
        // Hide "file already exists" warning label
        jExistsWarningLabel.setVisible(false);
        // Attach document filter to comments input area to limit text length
        AbstractDocument pDoc = (AbstractDocument) textComments.getDocument();
        // Applied to the comments document only; the operator and file name fields have no length
        // cap.
        pDoc.setDocumentFilter(new DocumentSizeFilter(MAX_CHAR_LIMIT));
        // Overrides the bundle text set in initComponents so the label always matches the
        // constant, giving "(Maximum length: 512)".
        limitLabel.setText("(Maximum length: " + MAX_CHAR_LIMIT + ")");

        // Attach document listener to document in order to receive notification
        // every time an element is inserted or removed.
        textOperator.getDocument().addDocumentListener(listener);
        // Listeners are attached before the setText calls below, so those initial values also
        // notify the wizard.
        textComments.getDocument().addDocumentListener(listener);
        textOutputDir.getDocument().addDocumentListener(listener);
        textReportFileName.getDocument().addDocumentListener(listener);
        // Listen to ActionEvents for some items
        overwriteCheckBox.addActionListener((ActionListener) listener);

        // Determine operator name
        textOperator.setText(System.getProperty("user.name", ""));
        // Create default report file name
        TimeZone timeZone = SharedUiUtil.getPreferredTimeZone();
        // The exact name layout is decided by SharedUtils from the preferred time zone, instrument
        // type, serial number, the "Deployment" tag and the .pdf extension.
        String defaultFName = SharedUtils.getDefaultFilename(timeZone,
                instrumentType.toString(), serialNumber, "Deployment", PDF_EXT);
        // The user may edit this; getReportFile adds .pdf again if it is removed.
        textReportFileName.setText(defaultFName);
        // Force the report file directory to "not set" for now
        reportDir = null;
        // Clearing the field notifies the listener, and inputs stay invalid until setupReportDir
        // runs.
        textOutputDir.setText("");
    }

    /**
     * Sets up the report file directory
     */
    protected void setupReportDir() {
        // Each call revalidates the directory instead of trusting the earlier one, so a folder
        // that has become invalid ends up unset.
        File dir;
        // Clearing the field before revalidating means a failed check leaves reportDir null and
        // the field empty, never a stale path.
        if (reportDir != null) {
            // Keep the previously set directory
            dir = reportDir;
            // Force the report file directory to "not set" for now
            reportDir = null;
            textOutputDir.setText("");
        } else {
            // Set to the default download directory
            String defDataDirPath = HcatPreferences.getDefaultDataDirPref();
            // If the preferred path is not a valid directory, the check below rejects it and the
            // directory stays unset.
            dir = new File(defDataDirPath);
        }

        setupReportDir(dir);
    }

    /**
     * Sets up the report file directory
     *
     * @param directory directory specified by user
     */
    private void setupReportDir(File directory) {

        // Localized wording for the directory kind, passed to the validity check.
        String dirType = NbBundle.getMessage(DeploymentVisualPanel6.class,
                "DeploymentVisualPanel6.dirType");
        boolean showDialogOnErr = true;
        boolean validDir = FileUtils.checkDirectoryValidity(dirType, directory,
                showDialogOnErr);
        // On failure nothing changes here: reportDir keeps whatever it held, which is null when
        // reached from setupReportDir() and the previous choice when reached from the browse
        // button.
        if (validDir) {
            // Set new directory and display its path in the UI
            reportDir = directory;
            // Opens the chooser in the parent so the chosen folder shows as an entry; for a
            // filesystem root the parent is null, and JFileChooser then falls back to its default
            // directory.
            chooserReportDir.setCurrentDirectory(reportDir.getParentFile());
            // This setText fires the document listener, which is how the wizard learns that the
            // directory became valid.
            textOutputDir.setText(reportDir.getPath());
        }
    }

    /**
     * Operator name accessor
     *
     * @return operator name
     */
    public String getOperator() {
        // Returned untrimmed; allInputsValid only rejects an empty string, so whitespace alone
        // counts as a name.
        return textOperator.getText();
    }

    /**
     * Report comments accessor
     *
     * @return report comments
     */
    public String getComments() {
        // Holds at most MAX_CHAR_LIMIT characters because of the document filter.
        return textComments.getText();
    }

    /**
     * View report flag accessor
     *
     * @return true if report should be viewed at the end of the deployment,
     * false, otherwise
     */
    public Boolean getViewReport() {
        return viewCheckBox.isSelected();
    }

    /**
     * Report file accessor
     *
     * @return report file
     */
    public File getReportFile() {
        // Trims the name, then appends .pdf only if it is missing: "run1" gives "run1.pdf" and "
        // run1.pdf " gives "run1.pdf". The test is case-sensitive, so "run1.PDF" gives
        // "run1.PDF.pdf".
        String fileName = textReportFileName.getText().trim();
        if (!fileName.endsWith(PDF_EXT)) {
            fileName += PDF_EXT;
        }
        // If reportDir is null, File(File, String) treats the name as a path relative to the
        // working directory.
        return new File(reportDir, fileName);
    }

    /**
     * Overwrite existing flag accessor.
     *
     * @return true if existing report file should be overwritten
     */
    public Boolean getOverwriteExisting() {
        return overwriteCheckBox.isSelected();
    }

    /**
     * WizardDescriptor.Panel name
     */
    @Override
    public String getName() {
        // Returned as the component's name, which wizard step lists built from component names
        // display.
        return NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.name");
    }

    /**
     * Return true if all inputs entered in the panel are valid. Check that
     * operator is not empty, output directory is set, and valid report file
     * name is set.
     *
     * @return true if all inputs entered in the panel are valid, false
     * otherwise.
     */
    public boolean allInputsValid() {

        // Both texts are checked untrimmed, so only a truly empty field fails.
        final String operator = textOperator.getText();
        final String fileName = textReportFileName.getText();
        boolean overwriteValid = true;

        // The label is hidden first so it only reappears if this run finds a conflict; both
        // changes are queued through invokeLater, so they take effect in this order.
        setWarningLabelVisibility(false);
        Boolean overwrite = getOverwriteExisting();
        if (overwrite) {
            overwriteValid = true;
        } else {
            // The file system is checked again on every run, so a file created or deleted in the
            // meantime changes the result.
            File reportFile = getReportFile();

            if (reportFile.exists()) {
                overwriteValid = false;
                setWarningLabelVisibility(true);
            }
        }

        // Example: directory set, name "a.pdf", operator "bob", a.pdf already present and
        // overwrite unchecked gives false and shows the warning. Checking overwrite fires the
        // action listener, and the next run returns true.
        return reportDir != null && !fileName.isEmpty() && !operator.isEmpty() && overwriteValid;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        chooserReportDir = new JFileChooser();
        jLabel3 = new JLabel();
        textOperator = new JTextField();
        jLabel1 = new JLabel();
        textAreaComments = new JScrollPane();
        textComments = new JTextArea();
        jLabel2 = new JLabel();
        textReportFileName = new JTextField();
        viewCheckBox = new JCheckBox();
        jLabel5 = new JLabel();
        textOutputDir = new JTextField();
        browseButton = new JButton();
        limitLabel = new JLabel();
        overwriteCheckBox = new JCheckBox();
        disconnectLabel = new JLabel();
        jExistsWarningLabel = new JLabel();

        // With directories only, getSelectedFile in the browse handler returns a folder rather
        // than a file.
        chooserReportDir.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.jLabel3.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.jLabel1.text")); // NOI18N

        textComments.setColumns(20);
        textComments.setLineWrap(true);
        textComments.setRows(5);
        textComments.setWrapStyleWord(true);
        textAreaComments.setViewportView(textComments);

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.jLabel2.text")); // NOI18N

        viewCheckBox.setSelected(true);
        Mnemonics.setLocalizedText(viewCheckBox, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.viewCheckBox.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.jLabel5.text")); // NOI18N

        // Not editable, so a directory can only come from setupReportDir and always passes the
        // validity check first.
        textOutputDir.setEditable(false);
        textOutputDir.setOpaque(false);

        Mnemonics.setLocalizedText(browseButton, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.browseButton.text")); // NOI18N
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        // This placeholder text is replaced by the constructor.
        Mnemonics.setLocalizedText(limitLabel, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.limitLabel.text", new Object[]{})); // NOI18N

        Mnemonics.setLocalizedText(overwriteCheckBox, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.overwriteCheckBox.text")); // NOI18N

        Mnemonics.setLocalizedText(disconnectLabel, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.disconnectLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(jExistsWarningLabel, NbBundle.getMessage(DeploymentVisualPanel6.class, "DeploymentVisualPanel6.jExistsWarningLabel.text")); // NOI18N

        // The panel lays itself out with GroupLayout; the horizontal group gives the rows their
        // widths and the vertical group stacks them in this order: disconnect note, operator,
        // comments, directory, file name, overwrite.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addGap(15, 15, 15)
                                .addComponent(textOperator))
                            .addComponent(textAreaComments)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addGap(9, 9, 9)
                                .addComponent(textOutputDir)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(browseButton)
                                .addGap(16, 16, 16))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel1)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(limitLabel, GroupLayout.PREFERRED_SIZE, 258, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(disconnectLabel))
                                .addGap(0, 7, Short.MAX_VALUE)))
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(textReportFileName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(viewCheckBox)
                        .addGap(8, 8, 8))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(overwriteCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jExistsWarningLabel)
                        .addContainerGap())))
        );
        // Rows are baseline-aligned, and the comments scroll pane has a fixed 87-pixel height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(disconnectLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(textOperator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(limitLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(textAreaComments, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(browseButton)
                    .addComponent(textOutputDir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(textReportFileName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(viewCheckBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(overwriteCheckBox)
                    .addComponent(jExistsWarningLabel))
                .addContainerGap(16, 32767))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void browseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
        // Bring up the file chooser to allow folder selection
        chooserReportDir.setDialogTitle("Select Output Directory");
        // Blocks until the dialog closes, because showOpenDialog is modal.
        int returnValue = chooserReportDir.showOpenDialog(this);
        // Cancelling or closing the dialog leaves the current directory unchanged.
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            // If something has been selected, setup output dir
            File selectedDir = chooserReportDir.getSelectedFile();
            // Uses the same validation as the default directory; a rejected folder leaves the
            // previous directory in place.
            setupReportDir(selectedDir);
        }
    }//GEN-LAST:event_browseButtonActionPerformed

    /**
     * Sets warning label visibility.
     *
     * @param visible true to show the warning label, otherwise hide it
     */
    protected void setWarningLabelVisibility(final boolean visible) {
        // The change is deferred to the event dispatch thread, so when allInputsValid returns the
        // label may not yet show its new state. Queued calls still apply in call order.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jExistsWarningLabel.setVisible(visible);
            }

        });
    }
}
