/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.panels;

import com.satlantic.shared.util.DocumentSizeFilter;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedPreferences;
import com.satlantic.shared.util.SharedUiUtil;
import com.satlantic.shared.util.SharedUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.AbstractDocument;

/**
 * Form of the summary report: operator, comments (limited length), the PDF file to write and
 * whether to open it afterwards. The Save button is enabled while a file is named.
 */
public class SummaryReportPanel extends JPanel {

    private final JButton saveButton;
    private final JTextField operatorField = new JTextField(24);
    private final JTextArea commentsArea = new JTextArea(5, 40);
    private final JTextField fileField = new JTextField(36);
    private final JCheckBox viewBox = new JCheckBox("Open the report after saving", true);
    private String serialNumber;
    private InstrumentType instrumentType;

    public SummaryReportPanel(JButton saveButton, int commentMaxChars) {
        super(new GridBagLayout());
        this.saveButton = saveButton;
        ((AbstractDocument) commentsArea.getDocument()).setDocumentFilter(new DocumentSizeFilter(commentMaxChars));
        commentsArea.setLineWrap(true);
        commentsArea.setWrapStyleWord(true);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 6, 4, 6);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;
        c.gridy = 0;
        add(new JLabel("Operator:"), c);
        c.gridx = 1;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(operatorField, c);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        add(new JLabel("Comments (max " + commentMaxChars + "):"), c);
        c.gridx = 1;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        add(new JScrollPane(commentsArea), c);
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        add(new JLabel("Report file:"), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(fileField, c);
        c.gridx = 2;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        JButton browse = new JButton("Browse...");
        add(browse, c);
        c.gridx = 1;
        c.gridy = 3;
        c.gridwidth = 2;
        add(viewBox, c);
        browse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });
        fileField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                validateInput();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                validateInput();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                validateInput();
            }
        });
        updateDefaultFile();
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser();
        File current = getFile();
        if (current != null) {
            chooser.setSelectedFile(current);
        }
        chooser.setFileFilter(new FileNameExtensionFilter("PDF files", "pdf"));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            if (!f.getName().toLowerCase().endsWith(".pdf")) {
                f = new File(f.getParentFile(), f.getName() + ".pdf");
            }
            fileField.setText(f.getAbsolutePath());
        }
    }

    private void validateInput() {
        if (saveButton != null) {
            saveButton.setEnabled(!fileField.getText().trim().isEmpty());
        }
    }

    private void updateDefaultFile() {
        String name = SharedUtils.getDefaultFilename(SharedUiUtil.getPreferredTimeZone(),
                instrumentType == null ? null : instrumentType.toString(), serialNumber, "Summary", ".pdf");
        fileField.setText(new File(SharedPreferences.getDefaultDataDirPref(), name).getAbsolutePath());
        validateInput();
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        updateDefaultFile();
    }

    public void setInstrumentType(InstrumentType instrumentType) {
        this.instrumentType = instrumentType;
        updateDefaultFile();
    }

    public String getOperator() {
        return operatorField.getText().trim();
    }

    public String getComments() {
        return commentsArea.getText();
    }

    /** The PDF to write (its folder is created when missing), or null when none is named. */
    public File getFile() {
        String text = fileField.getText().trim();
        if (text.isEmpty()) {
            return null;
        }
        File f = new File(text);
        File dir = f.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return f;
    }

    public boolean isViewSelected() {
        return viewBox.isSelected();
    }
}
