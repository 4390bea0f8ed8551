/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.panels;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.util.InstrumentType;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * One sensor selector tab per instrument type, with the running count of selected sensors.
 */
public class SensorSelectorTabbedPanel extends JPanel {

    private final JTabbedPane tabs = new JTabbedPane();
    private final JLabel countLabel = new JLabel("Selected sensors: 0");
    private final Map<InstrumentType, SensorSelectorPanel> panels =
            new EnumMap<InstrumentType, SensorSelectorPanel>(InstrumentType.class);

    public SensorSelectorTabbedPanel() {
        super(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
        add(countLabel, BorderLayout.SOUTH);
    }

    public void resetTabbedPanels() {
        panels.clear();
        tabs.removeAll();
        setSensorCount(0);
    }

    public void addInstrumentSelectorPanel(InstrumentType instrType, SensorSelectorPanel panel) {
        removeInstrumentSelectorPanel(instrType);
        panels.put(instrType, panel);
        tabs.addTab(String.valueOf(instrType), panel);
    }

    public void removeInstrumentSelectorPanel(InstrumentType instrType) {
        SensorSelectorPanel old = panels.remove(instrType);
        if (old != null) {
            tabs.remove(old);
        }
    }

    /** The selection of the type's tab (empty without a tab or package). */
    public Collection<Sensor> getSelectedSensors(InstrumentType instrType, InstrumentPackage instrPkg) {
        SensorSelectorPanel panel = panels.get(instrType);
        if (panel == null || instrPkg == null) {
            return new ArrayList<Sensor>();
        }
        return panel.getSelectedSensors();
    }

    public void setSensorCount(int count) {
        countLabel.setText("Selected sensors: " + count);
    }
}
