/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.stream.Stream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Checks that the directory exists (creating it if needed) and is writable.
     *
     * @param dirTypeLabel what the directory is for, named in the error dialog
     * @param showDialogOnErr whether to show an error dialog when it is not valid
     */
    public static boolean checkDirectoryValidity(String dirTypeLabel, File dir, boolean showDialogOnErr) {
        String problem = null;
        if (dir == null) {
            problem = "No {0} directory has been chosen.";
        } else if (!dir.exists() && !dir.mkdirs()) {
            problem = "The {0} directory {1} does not exist and cannot be created.";
        } else if (!dir.isDirectory()) {
            problem = "The {0} path {1} is not a directory.";
        } else if (!isWritable(dir)) {
            problem = "The {0} directory {1} is not writable.";
        }
        if (problem != null && showDialogOnErr) {
            String label = dirTypeLabel == null ? "" : dirTypeLabel;
            String path = dir == null ? "" : dir.getAbsolutePath();
            DialogUtil.showErrorDialog("Invalid Directory", MessageFormat.format(problem, label, path));
        }
        return problem == null;
    }

    /**
     * Copies the content of srcDir into destDir (created if needed), sub-folders included;
     * existing files are replaced.
     */
    public static void copyRecursive(File srcDir, File destDir) throws IOException {
        if (srcDir == null || !srcDir.exists()) {
            throw new IOException("No such directory: " + srcDir);
        }
        Path src = srcDir.toPath();
        Path dest = destDir.toPath();
        if (srcDir.isFile()) {
            Files.createDirectories(dest);
            Files.copy(src, dest.resolve(src.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        try (Stream<Path> walk = Files.walk(src)) {
            for (Path path : (Iterable<Path>) walk::iterator) {
                Path target = dest.resolve(src.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * @return true when a file can actually be created in the directory
     */
    public static boolean isWritable(File dir) {
        if (dir == null || !dir.isDirectory() || !dir.canWrite()) {
            return false;
        }
        try {
            File probe = File.createTempFile(".write", ".tmp", dir);
            probe.delete();
            return true;
        } catch (IOException | SecurityException ex) {
            return false;
        }
    }

    /**
     * Opens a text file (e.g. the event log) read-only in a window inside the application.
     */
    public static void loadFile(File file) {
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("No such file: " + file);
        }
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new IllegalStateException("Unable to read " + file.getAbsolutePath(), ex);
        }
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, area.getFont().getSize()));
        area.setCaretPosition(text.length());
        TopComponent tc = new TopComponent();
        tc.setLayout(new BorderLayout());
        tc.add(new JScrollPane(area), BorderLayout.CENTER);
        tc.setName(file.getName());
        tc.setDisplayName(file.getName());
        tc.setToolTipText(file.getAbsolutePath());
        tc.putClientProperty("PersistenceType", "Never");
        Mode editor = WindowManager.getDefault().findMode("editor");
        if (editor != null) {
            editor.dockInto(tc);
        }
        tc.open();
        tc.requestActive();
    }

    /**
     * Opens the file with the desktop's default application (e.g. a PDF viewer).
     */
    public static void viewFileWithApplication(File file) throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("No such file: " + file);
        }
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            throw new IOException("No application is available to open " + file.getAbsolutePath());
        }
        Desktop.getDesktop().open(file);
    }
}
