/*
 * Collects the inputs for the final step of the conductivity validation wizard: free-text notes
 * capped at MAX_CHAR_LIMIT characters, an output directory, a report file name, and the
 * view-report and overwrite choices. Edits to the directory and file-name fields, key releases in
 * the notes area and overwrite toggles each call the owning wizard panel's fireChangeEvent so it
 * can re-check the step. Directory text changes also fire an OUTPUT_DIRECTORY property change.
 * reportDirectory holds the last directory that passed FileUtils.checkDirectoryValidity, and the
 * read-only directory field mirrors it. The "exists" warning label starts hidden and is switched
 * only through setWarningLabelVisibility, which defers the change to the event dispatch thread.
 */
package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.satlantic.shared.util.DocumentSizeFilter;
import com.satlantic.shared.util.FileUtils;
import com.drarelia.coastal.sbe37.ui.util.HcatPreferences;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public final class CondValidationVisualPanel6 extends JPanel implements ChangeListener, DocumentListener {

    private static final long serialVersionUID = 972981933276832229L;

    /**
     * Property name used by updateUI when the directory text changes; property listeners must use
     * the same string.
     */
    private static final String OUTPUT_DIRECTORY = "OutputDirectory";   // NOI18N

    /**
     * Enforced on the notes document by DocumentSizeFilter and shown to the user in limitLabel.
     */
    private static final int MAX_CHAR_LIMIT = 512;

    /**
     * Owning wizard step; every input change on this panel is forwarded to its fireChangeEvent.
     */
    private final CondValidationWizardPanel6 wizardPanel;

    /**
     * Last directory accepted by setupReportDir(File); null until then, and briefly null again
     * while setupReportDir() re-checks it.
     */
    private File reportDirectory;

    private JButton buttonBrowse;
    private JCheckBox checkViewReport;
    private JFileChooser chooserDirectory;
    private JLabel jExistsWarningLabel;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JLabel limitLabel;
    private JCheckBox overwriteCheckBox;
    private JTextField textOutputDir;
    private JTextField textReportFileName;
    private JTextArea textStandardNotes;


    /**
     * initComponents must run first, because every widget used below is created there.
     */
    public CondValidationVisualPanel6(final CondValidationWizardPanel6 panel) {
        this.wizardPanel = panel;
        initComponents();

        // Hidden until setWarningLabelVisibility(true) is called.
        jExistsWarningLabel.setVisible(false);

        // Add a limit filter to the text area
        AbstractDocument pDoc = (AbstractDocument) textStandardNotes.getDocument();
        pDoc.setDocumentFilter(new DocumentSizeFilter(MAX_CHAR_LIMIT));
        // Replaces the bundle text set in initComponents, so the label always shows the same limit
        // the filter enforces.
        limitLabel.setText("(Maximum length: " + MAX_CHAR_LIMIT + ")");

        // Listen for changes to the output directory and report file name
        textOutputDir.getDocument().addDocumentListener(this);
        // Registered after initComponents, so building the widgets raises no wizard change events.
        // Notes are not listened to here; they report through the key listener instead.
        textReportFileName.getDocument().addDocumentListener(this);
        // Start with no directory
        reportDirectory = null;
        // Keeps the field in step with the null reportDirectory.
        textOutputDir.setText("");    // NOI18N
    }


    /**
     * Re-checks the current choice or picks a default. If a directory is already held, it is
     * cleared from both the field and the text and then validated again: for example, if
     * /data/run1 was deleted since it was chosen, the panel ends up empty instead of showing a
     * stale path. With nothing held, the default data directory from the preferences is validated
     * instead.
     */
    protected void setupReportDir() {

        File dir;
        if (this.reportDirectory != null) {
            dir = this.reportDirectory;
            this.reportDirectory = null;
            // Clearing first means a failed re-check leaves no path on screen; the text change
            // also fires a wizard change event and an OUTPUT_DIRECTORY event with "".
            this. textOutputDir.setText("");
        } else {
            // Get the default data directory from the preferences
            String defDataDirPath = HcatPreferences.getDefaultDataDirPref();
            dir = new File(defDataDirPath);
        }
        setupReportDir(dir);
    }


    /**
     * Validates a candidate directory, using the bundle's dirType label in any error dialog. On
     * success it stores the directory, aims the chooser and fills the field. On failure nothing
     * changes, so the previous directory, or null, is kept.
     */
    protected void setupReportDir(final File directory) {
        
        String dirType = NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.dirType");

        boolean showDialogOnErr = true;
        boolean validDir = FileUtils.checkDirectoryValidity(dirType, directory,
                showDialogOnErr);
        if (validDir) {
            this.reportDirectory = directory;
            // The chooser opens on the parent so the chosen directory shows as an entry; for a
            // root directory the parent is null, which JFileChooser treats as its default
            // directory.
            this.chooserDirectory.setCurrentDirectory(this.reportDirectory.getParentFile());
            // Setting the text fires the document listener, which notifies the wizard and fires
            // the OUTPUT_DIRECTORY property change.
            this.textOutputDir.setText(this.reportDirectory.getPath());
        }
    }


    /**
     * @return the reportDirectory
     */
    public File getReportDirectory() {
        // Null until a directory has passed validation.
        return this.reportDirectory;
    }


    public void setReportFileName(final String fileName) {
        this.textReportFileName.setText(fileName);
    }


    public String getReportFileName() {
        // Returned as typed; no checking of the name happens here.
        return this.textReportFileName.getText();
    }


    public String getStandardNotes() {
        return this.textStandardNotes.getText();
    }


    /**
     * @return the isViewReport
     */
    public boolean isViewReport() {
        // Selected by default, as set in initComponents.
        return checkViewReport.isSelected();
    }


    @Override
    public String getName() {
        // Taken from the resource bundle on every call, ignoring any name set with setName; a
        // wizard that labels steps by component name shows this text.
        final String name = NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.name");
        return name;
    }


    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        chooserDirectory = new JFileChooser();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        textStandardNotes = new JTextArea();
        limitLabel = new JLabel();
        jPanel2 = new JPanel();
        jLabel5 = new JLabel();
        textOutputDir = new JTextField();
        buttonBrowse = new JButton();
        jLabel2 = new JLabel();
        textReportFileName = new JTextField();
        checkViewReport = new JCheckBox();
        overwriteCheckBox = new JCheckBox();
        jExistsWarningLabel = new JLabel();

        // Restricts selection to directories, so the Browse button yields a folder to validate.
        chooserDirectory.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.jLabel3.text")); // NOI18N

        textStandardNotes.setColumns(20);
        textStandardNotes.setRows(5);
        // Notes changes reach the wizard only through key releases, because the notes document has
        // the size filter but no DocumentListener.
        textStandardNotes.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                textStandardNotesKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(textStandardNotes);

        // This text is replaced by the constructor with the live limit.
        Mnemonics.setLocalizedText(limitLabel, NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.limitLabel.text", new Object[] {})); // NOI18N

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(limitLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(limitLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.jPanel2.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.jLabel5.text")); // NOI18N

        // Read-only, so the directory changes only through Browse or setupReportDir.
        textOutputDir.setEditable(false);

        Mnemonics.setLocalizedText(buttonBrowse, NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.buttonBrowse.text")); // NOI18N
        buttonBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonBrowseActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.jLabel2.text")); // NOI18N

        checkViewReport.setSelected(true);
        Mnemonics.setLocalizedText(checkViewReport, NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.checkViewReport.text")); // NOI18N
        checkViewReport.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkViewReport.setMargin(new Insets(0, 0, 0, 0));

        Mnemonics.setLocalizedText(overwriteCheckBox, NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.overwriteCheckBox.text")); // NOI18N
        // Toggling overwrite asks the wizard to re-check state that depends on
        // getOverwriteExisting.
        overwriteCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overwriteCheckBoxActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jExistsWarningLabel, NbBundle.getMessage(CondValidationVisualPanel6.class, "CondValidationVisualPanel6.jExistsWarningLabel.text")); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(textOutputDir, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(buttonBrowse))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(textReportFileName)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(checkViewReport)))
                        .addContainerGap())
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(overwriteCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jExistsWarningLabel))))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(buttonBrowse))
                    .addComponent(textOutputDir, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(textReportFileName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(checkViewReport)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(overwriteCheckBox)
                    .addComponent(jExistsWarningLabel))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * On approval the chosen directory goes through the same validation as the default; if the
     * dialog is cancelled, the current directory and field are left as they were.
     */
    private void buttonBrowseActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonBrowseActionPerformed

        this.chooserDirectory.setDialogTitle("Select Destination Directory");   // NOI18N
        int returnValue = this.chooserDirectory.showOpenDialog(this);
            if (returnValue == JFileChooser.APPROVE_OPTION) {
                final File directory = this.chooserDirectory.getSelectedFile();
                setupReportDir(directory);
            }
    }//GEN-LAST:event_buttonBrowseActionPerformed

    private void textStandardNotesKeyReleased(final java.awt.event.KeyEvent evt) {//GEN-FIRST:event_textStandardNotesKeyReleased
        this.wizardPanel.fireChangeEvent();
    }//GEN-LAST:event_textStandardNotesKeyReleased

    private void overwriteCheckBoxActionPerformed(final java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overwriteCheckBoxActionPerformed
        this.wizardPanel.fireChangeEvent();
    }//GEN-LAST:event_overwriteCheckBoxActionPerformed

    /**
     * Overloads JComponent.updateUI with a different signature. Only events from the directory
     * field produce a property change. The old value passed is null, so the event is never
     * suppressed as unchanged.
     */
    private void updateUI(final DocumentEvent evt) {
        if (this.textOutputDir.getDocument() == evt.getDocument()) {
            firePropertyChange(OUTPUT_DIRECTORY, null, this.textOutputDir.getText());
        }
    }


    @Override
    public void stateChanged(final ChangeEvent e) {
        this.wizardPanel.fireChangeEvent();
    }


    @Override
    public void insertUpdate(final DocumentEvent evt) {
        // The wizard is notified before the property change fires, for insertions as well as the
        // two other edit kinds below.
        this.wizardPanel.fireChangeEvent();
        updateUI(evt);
    }


    @Override
    public void removeUpdate(final DocumentEvent evt) {
        this.wizardPanel.fireChangeEvent();
        updateUI(evt);
    }


    @Override
    public void changedUpdate(final DocumentEvent evt) {
        this.wizardPanel.fireChangeEvent();
        updateUI(evt);
    }


    /**
     * @return the value of the overwriteCheckBox
     */
    public Boolean getOverwriteExisting() {
        // Autoboxed from the checkbox state, so the result is never null.
        return this.overwriteCheckBox.isSelected();
    }


    /**
     * invokeLater is used even when already on the EDT, so the label change takes effect only
     * after the current event has finished.
     */
    protected void setWarningLabelVisibility(final boolean visible) {

        // Whichever context this has been launched from, force the call to happen on the EDT
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jExistsWarningLabel.setVisible(visible);
            }
        });

    }

}
