/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.acquisition;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.shared.listener.LogFileListener;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.ui.panels.StartupDirPanel;
import com.satlantic.shared.util.SharedPreferences;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.windows.TopComponent;

/**
 * Controls the logging of one instrument's acquired data: the folder and file-name prefix, start
 * and stop, and the file being written. The data viewer's logger asks it (as LogFileListener)
 * whether and where to log; start and stop are reported to the UIController.
 */
public class DataLoggingTopComponent extends TopComponent implements LogFileListener {

    private static final String RAW_NAME = "_raw.csv";

    private final UIController uiController;
    private final InstrumentPackage instrumentPackage;
    private final boolean logTimeStamps;
    private volatile String logDir;
    private volatile String prefix;
    private volatile boolean loggingStarted;

    private final JLabel dirLabel = new JLabel();
    private final JLabel prefixLabel = new JLabel();
    private final JLabel stateLabel = new JLabel("Not logging");
    private final JLabel fileLabel = new JLabel(" ");
    private final JLabel sizeLabel = new JLabel(" ");
    private final JButton browseButton = new JButton("Browse...");
    private final JButton startButton = new JButton("Start Logging");
    private final JButton stopButton = new JButton("Stop Logging");

    public DataLoggingTopComponent(UIController uiController, InstrumentPackage instrPackage,
            boolean logTimeStamps) {
        this.uiController = uiController;
        this.instrumentPackage = instrPackage;
        this.logTimeStamps = logTimeStamps;
        this.logDir = SharedPreferences.getDefaultDataDirPref();
        String id = instrPackage == null ? null : instrPackage.getIdentifier();
        this.prefix = id;
        setName(id == null ? "Data Logging" : id + " Data Logging");
        setToolTipText("Logging of the acquired data to files");
        buildUI();
        updateLabels();
    }

    private void buildUI() {
        setLayout(new BorderLayout());
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 5, 3, 5);
        c.anchor = GridBagConstraints.WEST;
        String[] names = {"Folder:", "File prefix:", "State:", "File:", "Size:"};
        JLabel[] values = {dirLabel, prefixLabel, stateLabel, fileLabel, sizeLabel};
        for (int i = 0; i < names.length; i++) {
            c.gridx = 0;
            c.gridy = i;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            p.add(new JLabel(names[i]), c);
            c.gridx = 1;
            c.weightx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            p.add(values[i], c);
        }
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        p.add(browseButton, c);
        JPanel buttons = new JPanel();
        buttons.add(startButton);
        buttons.add(stopButton);
        add(p, BorderLayout.NORTH);
        add(buttons, BorderLayout.CENTER);
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chooseDirectory();
            }
        });
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                startLogging();
            }
        });
        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopLogging();
            }
        });
    }

    private void chooseDirectory() {
        JFileChooser chooser = new JFileChooser(logDir);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File dir = chooser.getSelectedFile();
            if (StartupDirPanel.prepareDirectory(dir)) {
                setLogDir(dir.getAbsolutePath());
            } else {
                StartupDirPanel.showNotWritableDirectoryMessage(dir);
            }
        }
    }

    public void setLogDir(String dirPath) {
        this.logDir = dirPath;
        updateLabels();
    }

    public String getLogDir() {
        return logDir;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        updateLabels();
    }

    public String getPrefix() {
        return prefix;
    }

    public InstrumentPackage getInstrumentPackage() {
        return instrumentPackage;
    }

    /** Frames acquired from now on are logged (a new file opens with the next frame). */
    public void startLogging() {
        if (loggingStarted) {
            return;
        }
        File dir = logDir == null ? null : new File(logDir);
        if (dir != null && !StartupDirPanel.prepareDirectory(dir)) {
            StartupDirPanel.showNotWritableDirectoryMessage(dir);
            return;
        }
        loggingStarted = true;
        updateLabels();
        if (uiController != null) {
            uiController.notifyDataLoggingStarted(true);
        }
    }

    /** Ends logging (the logger closes the file at the next frame or when acquisition stops). */
    public void stopLogging() {
        if (!loggingStarted) {
            return;
        }
        loggingStarted = false;
        updateLabels();
        if (uiController != null) {
            uiController.notifyDataLoggingStarted(false);
        }
    }

    @Override
    public boolean isLoggingStarted() {
        return loggingStarted;
    }

    /** Refreshes the window for the instrument's current mode. */
    public void updateForMode() {
        updateLabels();
    }

    public void openInStoredDockingMode() {
        Docking.open(this, Docking.storedMode(preferredID()));
    }

    /** Remembers the docking mode while the window is still in it (a closed window may have left it). */
    @Override
    public boolean canClose() {
        Docking.store(preferredID(), this);
        return super.canClose();
    }

    @Override
    protected void componentClosed() {
        Docking.store(preferredID(), this);
        super.componentClosed();
    }

    /* ----- LogFileListener ----- */

    @Override
    public File getLogDirectory() {
        return logDir == null ? null : new File(logDir);
    }

    @Override
    public String getLogFilePrefix() {
        return prefix;
    }

    /**
     * Time-stamped names when asked for at construction, and always where a plain name would
     * overwrite an earlier log.
     */
    @Override
    public boolean isLogFileTimeStamped() {
        if (logTimeStamps) {
            return true;
        }
        File dir = getLogDirectory();
        String base = prefix != null ? prefix : (instrumentPackage == null ? "data" : instrumentPackage.getIdentifier());
        return dir == null || new File(dir, base + RAW_NAME).exists();
    }

    @Override
    public void logFileOpened(final File logFile) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                fileLabel.setText(logFile.getAbsolutePath());
                sizeLabel.setText("0 bytes");
            }
        });
    }

    @Override
    public void logFileClosed(final File logFile) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                fileLabel.setText(logFile.getAbsolutePath() + " (closed)");
            }
        });
    }

    @Override
    public void logFileUpdated(File logFile, final long bytesLogged) {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                sizeLabel.setText(NumberFormat.getIntegerInstance().format(bytesLogged) + " bytes");
            }
        });
    }

    private void updateLabels() {
        Docking.onEdt(new Runnable() {
            @Override
            public void run() {
                dirLabel.setText(logDir == null ? "" : logDir);
                prefixLabel.setText(prefix == null ? "" : prefix);
                stateLabel.setText(loggingStarted ? "Logging" : "Not logging");
                startButton.setEnabled(!loggingStarted);
                stopButton.setEnabled(loggingStarted);
                browseButton.setEnabled(!loggingStarted);
            }
        });
    }

    @Override
    protected String preferredID() {
        return "DataLoggingTopComponent";
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
