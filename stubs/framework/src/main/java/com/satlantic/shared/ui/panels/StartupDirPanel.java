/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.panels;

import com.satlantic.shared.util.FileUtils;

import java.awt.BorderLayout;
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

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Content of the start-up data directory dialog: the folder (typed or browsed) and whether to ask
 * again at the next start.
 */
public class StartupDirPanel extends JPanel {

    private final JTextField dirField = new JTextField(36);
    private final JCheckBox showAtStartup = new JCheckBox("Ask for the data directory at start-up");

    public StartupDirPanel(String dataDir, boolean showAtStartupSelected) {
        super(new BorderLayout());
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 6, 4, 6);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 3;
        p.add(new JLabel("Folder where acquired data and reports are saved:"), c);
        c.gridy = 1;
        c.gridwidth = 1;
        p.add(new JLabel("Data directory:"), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        dirField.setText(dataDir == null ? "" : dataDir);
        p.add(dirField, c);
        c.gridx = 2;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        JButton browse = new JButton("Browse...");
        p.add(browse, c);
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 3;
        showAtStartup.setSelected(showAtStartupSelected);
        p.add(showAtStartup, c);
        add(p, BorderLayout.CENTER);
        browse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser(dirField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Data Directory");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File dir = chooser.getSelectedFile();
            if (prepareDirectory(dir)) {
                dirField.setText(dir.getAbsolutePath());
            } else {
                showNotWritableDirectoryMessage(dir);
            }
        }
    }

    /** The typed or chosen folder (null when empty). */
    public File getSelectedDirectory() {
        String text = dirField.getText().trim();
        return text.isEmpty() ? null : new File(text);
    }

    public boolean isShowAtStartup() {
        return showAtStartup.isSelected();
    }

    /** Creates the folder when missing; true when it exists and files can be written in it. */
    public static boolean prepareDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return FileUtils.isWritable(dir);
    }

    /** Tells the user that the folder cannot be used because it cannot be written. */
    public static void showNotWritableDirectoryMessage(File dir) {
        String name = dir == null ? "(none)" : dir.getAbsolutePath();
        NotifyDescriptor nd = new NotifyDescriptor.Message("The folder " + name
                + " cannot be written to.\nPlease choose a folder where you have write permission.",
                NotifyDescriptor.ERROR_MESSAGE);
        nd.setTitle("Folder Not Writable");
        DialogDisplayer.getDefault().notify(nd);
    }
}
