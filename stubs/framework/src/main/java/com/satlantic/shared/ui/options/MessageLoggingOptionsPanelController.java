/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.options;

import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.util.SharedPreferences;
import com.satlantic.shared.util.SharedUiUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Options page of the message (event) log: the level of messages written, the size of a log file
 * and the number of old files kept. Applying stores them and sets them on the EventLog.
 */
public class MessageLoggingOptionsPanelController extends OptionsPanelController {

    private static String helpId;

    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private JPanel panel;
    private JComboBox<EventLog.Level> levelBox;
    private JSpinner sizeSpinner;
    private JSpinner backupSpinner;
    private boolean changed;

    /** The help id of this options page. */
    public static void setHelpId(String id) {
        helpId = id;
    }

    private static Preferences prefs() {
        return SharedPreferences.getPreferences();
    }

    @Override
    public void update() {
        getComponent(Lookup.EMPTY);
        EventLog.Level level = EventLog.instance().getLevel();
        String stored = prefs().get(SharedPreferences.KEY_LOG_LEVEL, null);
        if (stored != null) {
            try {
                level = EventLog.Level.valueOf(stored.trim().toUpperCase(java.util.Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                // keep the current level
            }
        }
        levelBox.setSelectedItem(level);
        long bytes = prefs().getLong(SharedPreferences.KEY_LOG_MAX_FILE_SIZE, EventLog.DEFAULT_MAX_FILE_SIZE);
        sizeSpinner.setValue((int) Math.max(1, Math.min(1024, bytes / (1024 * 1024))));
        backupSpinner.setValue(Math.max(0, Math.min(100,
                prefs().getInt(SharedPreferences.KEY_LOG_MAX_BACKUPS, EventLog.DEFAULT_MAX_BACKUPS))));
        changed = false;
    }

    @Override
    public void applyChanges() {
        if (panel == null) {
            return;
        }
        prefs().put(SharedPreferences.KEY_LOG_LEVEL, String.valueOf(levelBox.getSelectedItem()));
        prefs().putLong(SharedPreferences.KEY_LOG_MAX_FILE_SIZE,
                ((Number) sizeSpinner.getValue()).longValue() * 1024 * 1024);
        prefs().putInt(SharedPreferences.KEY_LOG_MAX_BACKUPS, ((Number) backupSpinner.getValue()).intValue());
        SharedUiUtil.updateLoggingParamsFromPreferences();
        changed = false;
    }

    @Override
    public void cancel() {
        changed = false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        if (panel == null) {
            panel = new JPanel(new GridBagLayout());
            levelBox = new JComboBox<EventLog.Level>(EventLog.Level.values());
            sizeSpinner = new JSpinner(new SpinnerNumberModel(5, 1, 1024, 1));
            backupSpinner = new JSpinner(new SpinnerNumberModel(5, 0, 100, 1));
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(4, 6, 4, 6);
            c.anchor = GridBagConstraints.WEST;
            String[] names = {"Message level:", "Maximum log file size (MB):", "Old log files kept:"};
            JComponent[] fields = {levelBox, sizeSpinner, backupSpinner};
            for (int i = 0; i < names.length; i++) {
                c.gridx = 0;
                c.gridy = i;
                panel.add(new JLabel(names[i]), c);
                c.gridx = 1;
                panel.add(fields[i], c);
            }
            c.gridx = 2;
            c.gridy = names.length;
            c.weightx = 1;
            c.weighty = 1;
            panel.add(new JLabel(), c);
            levelBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    markChanged();
                }
            });
            ChangeListener cl = new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    markChanged();
                }
            };
            sizeSpinner.addChangeListener(cl);
            backupSpinner.addChangeListener(cl);
        }
        return panel;
    }

    private void markChanged() {
        if (!changed) {
            changed = true;
            pcs.firePropertyChange(PROP_CHANGED, false, true);
        }
        pcs.firePropertyChange(PROP_VALID, null, null);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return helpId == null ? HelpCtx.DEFAULT_HELP : new HelpCtx(helpId);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }
}
