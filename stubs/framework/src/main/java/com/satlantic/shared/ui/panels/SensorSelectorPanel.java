/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.panels;

import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.shared.listener.SensorSelectorListener;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.util.SensorLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

/**
 * Check-box tree of the sensors of an instrument package or frame, limited to the allowed sensor
 * ids. The listener hears of every change (with whether the sensor is now selected).
 */
public class SensorSelectorPanel extends JPanel implements SensorLoader {

    private final Set<String> allowedSensors;
    private final JTree tree = new JTree(new DefaultMutableTreeNode("Sensors"));
    private SensorSelectorListener listener;

    public SensorSelectorPanel(Collection<String> allowedSensors) {
        super(new BorderLayout());
        this.allowedSensors = allowedSensors == null ? null : new HashSet<String>(allowedSensors);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new CheckRenderer());
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    toggle((DefaultMutableTreeNode) path.getLastPathComponent());
                }
            }
        });
        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                TreePath path = tree.getSelectionPath();
                if (e.getKeyCode() == KeyEvent.VK_SPACE && path != null) {
                    toggle((DefaultMutableTreeNode) path.getLastPathComponent());
                }
            }
        });
        JScrollPane scroll = new JScrollPane(tree);
        scroll.setPreferredSize(new Dimension(320, 300));
        add(scroll, BorderLayout.CENTER);
    }

    @Override
    public void initPackageTree(InstrumentPackage instrPkg, SensorSelectorListener listener) {
        this.listener = listener;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(instrPkg == null ? "Sensors" : instrPkg.getIdentifier());
        if (instrPkg != null) {
            for (Instrument instrument : instrPkg.getInstruments()) {
                DefaultMutableTreeNode instrNode = new DefaultMutableTreeNode(instrument.getIdentifier());
                for (TelemetryFrameDefn frame : instrument.getFrameDefns()) {
                    DefaultMutableTreeNode frameNode = frameNode(frame);
                    if (frameNode.getChildCount() > 0) {
                        instrNode.add(frameNode);
                    }
                }
                if (instrNode.getChildCount() > 0) {
                    root.add(instrNode);
                }
            }
        }
        setRoot(root, true);
    }

    @Override
    public void initPackageTree(TelemetryFrameDefn frameDefn, SensorSelectorListener listener) {
        initPackageTree(frameDefn, listener, true);
    }

    public void initPackageTree(TelemetryFrameDefn frameDefn, SensorSelectorListener listener,
            boolean expandTree) {
        this.listener = listener;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Sensors");
        if (frameDefn != null) {
            root.add(frameNode(frameDefn));
        }
        setRoot(root, expandTree);
    }

    private DefaultMutableTreeNode frameNode(TelemetryFrameDefn frame) {
        DefaultMutableTreeNode frameNode = new DefaultMutableTreeNode(frame.getIdentifier());
        for (Sensor sensor : frame.getSensors()) {
            if (allowedSensors == null || allowedSensors.contains(sensor.getSensorId())) {
                frameNode.add(new DefaultMutableTreeNode(new SensorItem(sensor)));
            }
        }
        return frameNode;
    }

    private void setRoot(DefaultMutableTreeNode root, boolean expand) {
        tree.setModel(new DefaultTreeModel(root));
        if (expand) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
        }
    }

    /** Checks exactly the tree sensors whose ids are among the given sensors (null: none). */
    @Override
    public void setSelectedSensors(Collection<Sensor> sensors) {
        Set<String> ids = new HashSet<String>();
        if (sensors != null) {
            for (Sensor s : sensors) {
                ids.add(s.getSensorId());
            }
        }
        for (SensorItem item : items()) {
            item.selected = ids.contains(item.sensor.getSensorId());
        }
        tree.repaint();
    }

    /** The checked sensors, in tree order. */
    public Collection<Sensor> getSelectedSensors() {
        List<Sensor> selected = new ArrayList<Sensor>();
        for (SensorItem item : items()) {
            if (item.selected) {
                selected.add(item.sensor);
            }
        }
        return selected;
    }

    public int getSelectedSensorCount() {
        return getSelectedSensors().size();
    }

    private List<SensorItem> items() {
        List<SensorItem> items = new ArrayList<SensorItem>();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        Enumeration<?> e = root.preorderEnumeration();
        while (e.hasMoreElements()) {
            Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            if (o instanceof SensorItem) {
                items.add((SensorItem) o);
            }
        }
        return items;
    }

    private void toggle(DefaultMutableTreeNode node) {
        Object o = node.getUserObject();
        if (o instanceof SensorItem) {
            SensorItem item = (SensorItem) o;
            item.selected = !item.selected;
            ((DefaultTreeModel) tree.getModel()).nodeChanged(node);
            if (listener != null) {
                listener.sensorSelected(item.selected);
            }
        }
    }

    /**
     * The sensors of the frame whose ids are among the given sensors (frame order); without a
     * frame the given sensors themselves.
     */
    public static Collection<Sensor> resolveSensors(Collection<Sensor> sensors, TelemetryFrameDefn frameDefn) {
        List<Sensor> resolved = new ArrayList<Sensor>();
        if (sensors == null) {
            return resolved;
        }
        if (frameDefn == null) {
            resolved.addAll(sensors);
            return resolved;
        }
        Set<String> ids = new HashSet<String>();
        for (Sensor s : sensors) {
            ids.add(s.getSensorId());
        }
        Map<String, Sensor> cache = frameDefn.createSensorIDCache();
        for (Map.Entry<String, Sensor> entry : cache.entrySet()) {
            if (ids.contains(entry.getKey())) {
                resolved.add(entry.getValue());
            }
        }
        return resolved;
    }

    /**
     * Shows the loader (a SensorSelectorPanel) in a modal dialog preset to the given sensors.
     *
     * @return the new selection, or null when cancelled or the loader is not a panel
     */
    public static Collection<Sensor> showSelectionDialog(SensorLoader loader, Collection<Sensor> current, String title) {
        if (!(loader instanceof SensorSelectorPanel)) {
            return null;
        }
        SensorSelectorPanel panel = (SensorSelectorPanel) loader;
        panel.setSelectedSensors(current);
        Object[] options = {ActionUtil.OK_BUTTON, ActionUtil.CANCEL_BUTTON};
        DialogDescriptor dd = new DialogDescriptor(panel, title, true, options, ActionUtil.OK_BUTTON,
                DialogDescriptor.DEFAULT_ALIGN, null, null);
        Object result = DialogDisplayer.getDefault().notify(dd);
        if (ActionUtil.OK_BUTTON.equals(result)) {
            return panel.getSelectedSensors();
        }
        panel.setSelectedSensors(current);
        return null;
    }

    private static final class SensorItem {
        final Sensor sensor;
        boolean selected;

        SensorItem(Sensor sensor) {
            this.sensor = sensor;
        }

        @Override
        public String toString() {
            String units = sensor.getUnits();
            return sensor.getSensorId() + (units == null || units.isEmpty() ? "" : " (" + units + ")");
        }
    }

    private static final class CheckRenderer implements TreeCellRenderer {
        private final JCheckBox check = new JCheckBox();
        private final javax.swing.tree.DefaultTreeCellRenderer plain = new javax.swing.tree.DefaultTreeCellRenderer();

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Object o = ((DefaultMutableTreeNode) value).getUserObject();
            if (o instanceof SensorItem) {
                check.setText(o.toString());
                check.setSelected(((SensorItem) o).selected);
                check.setOpaque(false);
                return check;
            }
            return plain.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
    }
}
