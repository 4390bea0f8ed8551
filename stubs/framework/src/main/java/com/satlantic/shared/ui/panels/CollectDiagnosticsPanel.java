/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.panels;

import com.satlantic.shared.ui.controller.DisconnectedMode;
import com.satlantic.shared.ui.controller.SharedMode;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedPreferences;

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
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Options of the diagnostics collection: the folder for the diagnostics zip and, when the
 * instrument is disconnected, whether to connect first (to include the instrument's state).
 */
public class CollectDiagnosticsPanel extends JPanel {

    private final JTextField folderField = new JTextField(32);
    private final JCheckBox connectBox;
    private final JButton okButton;

    public CollectDiagnosticsPanel(SharedMode currentMode, InstrumentType instrType, JButton okButton) {
        super(new GridBagLayout());
        this.okButton = okButton;
        boolean disconnected = currentMode == null || currentMode instanceof DisconnectedMode;
        connectBox = new JCheckBox("Connect to the " + (instrType == null ? "instrument" : instrType.toString())
                + " to include its current state");
        connectBox.setSelected(disconnected);
        connectBox.setEnabled(disconnected);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 6, 4, 6);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        add(new JLabel("Save the diagnostics file in:"), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        folderField.setText(SharedPreferences.getDefaultDataDirPref());
        add(folderField, c);
        c.gridx = 2;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        JButton browse = new JButton("Browse...");
        add(browse, c);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        add(connectBox, c);
        browse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser(folderField.getText());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(CollectDiagnosticsPanel.this) == JFileChooser.APPROVE_OPTION) {
                    folderField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        folderField.getDocument().addDocumentListener(new DocumentListener() {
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
        validateInput();
    }

    private void validateInput() {
        if (okButton != null) {
            String text = folderField.getText().trim();
            File dir = new File(text);
            okButton.setEnabled(!text.isEmpty() && (!dir.exists() || dir.isDirectory()));
        }
    }

    public boolean attemptToConnect() {
        return connectBox.isEnabled() && connectBox.isSelected();
    }

    /** The output folder (created when missing). */
    public String getOutputPath() {
        File dir = new File(folderField.getText().trim());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
