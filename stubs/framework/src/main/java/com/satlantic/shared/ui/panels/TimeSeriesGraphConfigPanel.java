/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.panels;

import com.satlantic.shared.util.SharedPreferences;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Time axis of the time-series graphs: unlimited, or the last N minutes. Changes are announced
 * through the given PropertyChangeSupport; the given button is enabled while the limit applies.
 */
public class TimeSeriesGraphConfigPanel extends javax.swing.JPanel {

    public static final String PROP_TIME_AXIS = "timeAxis";

    private final JRadioButton unlimitedButton = new JRadioButton("Unlimited");
    private final JRadioButton limitedButton = new JRadioButton("Show the last");
    private final JSpinner minutesSpinner = new JSpinner(new SpinnerNumberModel(10, 1, 1440, 1));
    private JButton timeAxisRangeButton;
    private PropertyChangeSupport pcs;
    private boolean loading;

    public TimeSeriesGraphConfigPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        group.add(unlimitedButton);
        group.add(limitedButton);
        add(new JLabel("Time axis:"));
        add(unlimitedButton);
        add(limitedButton);
        add(minutesSpinner);
        add(new JLabel("minutes"));
        ActionListener radio = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                changed();
            }
        };
        unlimitedButton.addActionListener(radio);
        limitedButton.addActionListener(radio);
        minutesSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                changed();
            }
        });
        unlimitedButton.setSelected(true);
        minutesSpinner.setEnabled(false);
    }

    /** Loads the stored settings and binds the range button and change support. */
    public void initialize(JButton timeAxisRangeButton, PropertyChangeSupport pcs) {
        this.timeAxisRangeButton = timeAxisRangeButton;
        this.pcs = pcs;
        loading = true;
        boolean unlimited = SharedPreferences.getTimeSeriesGraphTimeAxisUnlimited();
        int limit = Math.max(1, SharedPreferences.getTimeSeriesGraphTimeAxisLimit());
        unlimitedButton.setSelected(unlimited);
        limitedButton.setSelected(!unlimited);
        minutesSpinner.setValue(Math.min(limit, 1440));
        loading = false;
        updateEnabling();
    }

    public boolean getTimeAxisUnlimited() {
        return unlimitedButton.isSelected();
    }

    /** Minutes shown when limited. */
    public int getTimeAxisLimit() {
        return ((Number) minutesSpinner.getValue()).intValue();
    }

    private void updateEnabling() {
        minutesSpinner.setEnabled(limitedButton.isSelected());
        if (timeAxisRangeButton != null) {
            timeAxisRangeButton.setEnabled(limitedButton.isSelected());
        }
    }

    private void changed() {
        updateEnabling();
        if (!loading && pcs != null) {
            pcs.firePropertyChange(PROP_TIME_AXIS, null, getTimeAxisUnlimited() ? "unlimited" : getTimeAxisLimit());
        }
    }
}
