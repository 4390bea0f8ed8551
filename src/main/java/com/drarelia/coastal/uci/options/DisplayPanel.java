/*
 * An options page that lets the user pick UTC time display, turn the acquisition window and the
 * time series, spectra and absorbance graphs on or off, and set the time series graph's time axis
 * range. load() copies the saved preferences into the controls. Every checkbox flip, and every
 * event sent through pcSupport, calls anyChange(), which compares the controls with the saved
 * values and tells the controller whether the page is changed or reverted. store() writes the
 * values back, but skips the UTC setting while an SBE37 or SUNA instrument is acquiring. It then
 * pushes the settings to the dashboard clocks and to the live windows and graphs held by three
 * instrument UI controllers. The dashboard and monitor references are looked up later on the event
 * thread, so store() relies on that lookup having already run.
 */
package com.drarelia.coastal.uci.options;

import com.satlantic.isus.common.ui.acquisition.AbsorbanceGraphTopComponent;
import com.satlantic.isus.common.util.NitratePreferences;
import com.satlantic.isus.sunacom.ui.SUNAComDashboardTopComponent;
import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.ui.acquisition.AcquisitionMonitorTopComponent;
import com.satlantic.shared.ui.acquisition.AcquisitionWindowTopComponent;
import com.satlantic.shared.ui.acquisition.SpectrumGraphTopComponent;
import com.satlantic.shared.ui.acquisition.TimeSeriesGraphTopComponent;
import com.satlantic.shared.ui.controller.AcquisitionMode;
import com.satlantic.shared.ui.controller.SharedMode;
import com.satlantic.shared.ui.panels.TimeSeriesGraphConfigPanel;
import com.satlantic.shared.util.SharedPreferences;
import com.drarelia.coastal.hcat_ep.ui.HcatEpDashboardTopComponent;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ui.HydroCATDashboardTopComponent;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Package-private panel that is also its own PropertyChangeListener, registered on its own
 * pcSupport, so property events from the embedded config panel re-run the same change check as the
 * checkboxes.
 */
final class DisplayPanel extends JPanel implements PropertyChangeListener {
    /**
     * Both strings are read from the bundle once, when the class loads, and are used only for the
     * warning dialog in canUpdatUseUTC().
     */
    private static final String ACQUISITION_ACTIVE_TITLE = NbBundle.getMessage(DisplayPanel.class, "DisplayPanel.acquisitionWarning.title");
    private static final String ACQUISITION_ACTIVE_MSG = NbBundle.getMessage(DisplayPanel.class, "DisplayPanel.acquisitionWarning.message");
    
    /**
     * Receives changed() or reverted() after every edit, so the options framework knows whether
     * this page differs from what is saved.
     */
    private final DisplayOptionsPanelController controller;
    /**
     * These four references stay null until the Runnable queued in the constructor has run;
     * store() dereferences them without a check.
     */
    private AcquisitionMonitorTopComponent acquisitionMonitor;
    private SUNAComDashboardTopComponent sunaDashboard;
    private HydroCATDashboardTopComponent hcatDashboard;
    private HcatEpDashboardTopComponent hcatEpDashboard;
    /**
     * Created anew in each load() call and handed to the config panel. store() reads its enabled
     * state to decide whether to save the time axis limit, so load() must run before store().
     */
    private JButton timeAxisRangeButton;
    /**
     * Passed to the config panel in load(); events fired on it reach propertyChange() below.
     */
    PropertyChangeSupport pcSupport;

    DisplayPanel(DisplayOptionsPanelController controller) {
        this.controller = controller;
        // Must run before anything reads the checkboxes or the config panel, because it creates
        // every component field.
        initComponents();
        //Ensure the top components are not created on a background thread
        SwingUtilities.invokeLater(new Runnable() { 
            @Override
            public void run() {
                // Runs after the constructor has returned, so for a short time the panel exists
                // while these fields are still null.
                acquisitionMonitor = AcquisitionMonitorTopComponent.findInstance();
                sunaDashboard = SUNAComDashboardTopComponent.findInstance();
                hcatDashboard = HydroCATDashboardTopComponent.findInstance();
                hcatEpDashboard = HcatEpDashboardTopComponent.findInstance();
            }
        });
        
        // Created after initComponents() but before load(), which is where it is handed to the
        // config panel.
        pcSupport = new PropertyChangeSupport(this);
        pcSupport.addPropertyChangeListener(this);
    }
    
    /**
     * True as soon as any one of seven control/preference pairs differs. Example: saved UTC is
     * true and the user clears the box, so the first comparison is true and the page reports
     * changed. If the user ticks it again, all pairs match and the result is false, so the page
     * reverts. The limit is compared as a raw int in the config panel's own unit.
     */
    private boolean anyChange(){
        return (getStoreUseUTC() != getUseUTC() ||
                getStoredEnableAcquisitionWindow() != getEnableAcquisitionWindow() ||
                getStoredEnableTimeSeriesGraph() != getEnableTimeSeriesGraph() ||
                getStoredEnableSpectraGraph() != getEnableSpectraGraph() ||
                getStoredEnableAbsorbanceGraph() != getEnableAbsorbanceGraph() ||
                getStoredTimeAxisRangeUnbounded() != getTimeAxisRangeUnbounded() ||
                getStoredTimeAxisRangeLimit() != getTimeAxisRangeLimit());
    }
    
    /**
     * These getters read the live control state, which can differ from the saved preferences until
     * store() runs.
     */
    private boolean getUseUTC(){
        return checkUseUTC.isSelected();
    }

    private boolean getEnableAcquisitionWindow(){
        return checkEnableAcquisitionWindow.isSelected();
    }

    private boolean getEnableTimeSeriesGraph(){
        return checkEnableTimeSeriesGraph.isSelected();
    }

    private boolean getEnableSpectraGraph(){
        return checkEnableSpectraGraph.isSelected();
    }

    private boolean getEnableAbsorbanceGraph(){
        return checkEnableAbsorbanceGraph.isSelected();
    }

    /**
     * The time axis settings live in the embedded config panel, so these two getters only forward
     * to it.
     */
    private boolean getTimeAxisRangeUnbounded(){
        return timeSeriesGraphConfigPanel1.getTimeAxisUnlimited();
    }

    private int getTimeAxisRangeLimit(){
        return timeSeriesGraphConfigPanel1.getTimeAxisLimit();
    }

    /**
     * Builds three nested levels: this panel holds displayPanel, which holds the UTC box,
     * optimizePanel with the four enable boxes, and timeSeriesConfigPanel wrapping the config
     * panel.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        displayPanel = new JPanel();
        checkUseUTC = new JCheckBox();
        optimizePanel = new JPanel();
        checkEnableAcquisitionWindow = new JCheckBox();
        checkEnableTimeSeriesGraph = new JCheckBox();
        checkEnableAbsorbanceGraph = new JCheckBox();
        checkEnableSpectraGraph = new JCheckBox();
        timeSeriesConfigPanel = new JPanel();
        timeSeriesGraphConfigPanel1 = new TimeSeriesGraphConfigPanel();

        // ======== displayPanel ========
        {

            // ---- checkUseUTC ----
            Mnemonics.setLocalizedText(checkUseUTC, NbBundle.getMessage(DisplayPanel.class, "DisplayPanel.checkUseUTC.text"));
            // The empty border removes the checkbox's default inset, so the fixed 20-pixel gap in
            // the layout below sets its indent.
            checkUseUTC.setBorder(BorderFactory.createEmptyBorder());
            // Swing fires an ItemEvent only when the selection really flips. Calls to setSelected
            // in load() therefore also reach these handlers whenever a box changes value.
            checkUseUTC.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    checkUseUTCItemStateChanged(e);
                }
            });

            // ======== optimizePanel ========
            {
                optimizePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(DisplayPanel.class, "DisplayPanel.optimizePanel.border.title")));

                // ---- checkEnableAcquisitionWindow ----
                Mnemonics.setLocalizedText(checkEnableAcquisitionWindow, NbBundle.getMessage(DisplayPanel.class, "DisplayPanel.checkEnableAcquisitionWindow.text"));
                checkEnableAcquisitionWindow.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        checkEnableAcquisitionWindowItemStateChanged(e);
                    }
                });

                // ---- checkEnableTimeSeriesGraph ----
                Mnemonics.setLocalizedText(checkEnableTimeSeriesGraph, NbBundle.getMessage(DisplayPanel.class, "DisplayPanel.checkEnableTimeSeriesGraph.text"));
                checkEnableTimeSeriesGraph.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        checkEnableTimeSeriesGraphItemStateChanged(e);
                    }
                });

                // ---- checkEnableAbsorbanceGraph ----
                Mnemonics.setLocalizedText(checkEnableAbsorbanceGraph, NbBundle.getMessage(DisplayPanel.class, "DisplayPanel.checkEnableAbsorbanceGraph.text"));
                checkEnableAbsorbanceGraph.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        checkEnableAbsorbanceGraphItemStateChanged(e);
                    }
                });

                // ---- checkEnableSpectraGraph ----
                Mnemonics.setLocalizedText(checkEnableSpectraGraph, NbBundle.getMessage(DisplayPanel.class, "DisplayPanel.checkEnableSpectraGraph.text"));
                checkEnableSpectraGraph.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        checkEnableSpectraGraphItemStateChanged(e);
                    }
                });

                // The horizontal group stacks the four boxes in one column with container gaps on
                // both sides. The trailing gap can grow, so extra width goes to the right.
                GroupLayout optimizePanelLayout = new GroupLayout(optimizePanel);
                optimizePanel.setLayout(optimizePanelLayout);
                optimizePanelLayout.setHorizontalGroup(
                    optimizePanelLayout.createParallelGroup()
                        .addGroup(optimizePanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(optimizePanelLayout.createParallelGroup()
                                .addComponent(checkEnableAbsorbanceGraph, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
                                .addComponent(checkEnableTimeSeriesGraph, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                                .addComponent(checkEnableAcquisitionWindow, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                                .addComponent(checkEnableSpectraGraph))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
                // Linking the four boxes horizontally gives them one shared width, the largest of
                // their preferred widths, so the column stays even.
                optimizePanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {checkEnableAbsorbanceGraph, checkEnableAcquisitionWindow, checkEnableSpectraGraph, checkEnableTimeSeriesGraph});
                // The vertical order here (acquisition window, time series, spectra, absorbance)
                // decides the on-screen order. The order in the horizontal group does not.
                optimizePanelLayout.setVerticalGroup(
                    optimizePanelLayout.createParallelGroup()
                        .addGroup(optimizePanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(checkEnableAcquisitionWindow)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(checkEnableTimeSeriesGraph)
                            .addGap(3, 3, 3)
                            .addComponent(checkEnableSpectraGraph)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(checkEnableAbsorbanceGraph)
                            .addContainerGap())
                );
            }

            // ======== timeSeriesConfigPanel ========
            {
                timeSeriesConfigPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), NbBundle.getMessage(DisplayPanel.class, "DisplayPanel.timeSeriesConfigPanel.border.title")));

                GroupLayout timeSeriesConfigPanelLayout = new GroupLayout(timeSeriesConfigPanel);
                timeSeriesConfigPanel.setLayout(timeSeriesConfigPanelLayout);
                // The config panel keeps its preferred width, and a gap that can grow takes up any
                // extra width.
                timeSeriesConfigPanelLayout.setHorizontalGroup(
                    timeSeriesConfigPanelLayout.createParallelGroup()
                        .addGroup(timeSeriesConfigPanelLayout.createSequentialGroup()
                            .addComponent(timeSeriesGraphConfigPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE))
                );
                timeSeriesConfigPanelLayout.setVerticalGroup(
                    timeSeriesConfigPanelLayout.createParallelGroup()
                        .addComponent(timeSeriesGraphConfigPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                );
            }

            GroupLayout displayPanelLayout = new GroupLayout(displayPanel);
            displayPanel.setLayout(displayPanelLayout);
            // The UTC box sits 20 pixels in on its own row. The two titled sub-panels share a
            // parallel group and stretch to the full width.
            displayPanelLayout.setHorizontalGroup(
                displayPanelLayout.createParallelGroup()
                    .addGroup(displayPanelLayout.createSequentialGroup()
                        .addGroup(displayPanelLayout.createParallelGroup()
                            .addGroup(displayPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(checkUseUTC)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(displayPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(displayPanelLayout.createParallelGroup()
                                    .addComponent(timeSeriesConfigPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(optimizePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addContainerGap())
            );
            displayPanelLayout.setVerticalGroup(
                displayPanelLayout.createParallelGroup()
                    .addGroup(displayPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(checkUseUTC, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(optimizePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(timeSeriesConfigPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        }

        // The outer layout lets displayPanel fill the width but keeps it at its preferred height.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addComponent(displayPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addComponent(displayPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }//GEN-END:initComponents

    /**
     * All five checkbox handlers share one logic. They ignore the event and recompute the whole
     * comparison, so flipping a box twice returns the page to reverted.
     */
    private void checkUseUTCItemStateChanged(ItemEvent e) {//GEN-FIRST:event_checkUseUTCItemStateChanged
        if (anyChange()) {
            this.controller.changed();
        } else {
            this.controller.reverted();
        }
    }//GEN-LAST:event_checkUseUTCItemStateChanged

    private void checkEnableAcquisitionWindowItemStateChanged(ItemEvent e) {//GEN-FIRST:event_checkEnableAcquisitionWindowItemStateChanged
        if (anyChange()) {
            this.controller.changed();
        } else {
            this.controller.reverted();
        }
    }//GEN-LAST:event_checkEnableAcquisitionWindowItemStateChanged

    private void checkEnableTimeSeriesGraphItemStateChanged(ItemEvent e) {//GEN-FIRST:event_checkEnableTimeSeriesGraphItemStateChanged
        if (anyChange()) {
            this.controller.changed();
        } else {
            this.controller.reverted();
        }
    }//GEN-LAST:event_checkEnableTimeSeriesGraphItemStateChanged

    private void checkEnableSpectraGraphItemStateChanged(ItemEvent e) {//GEN-FIRST:event_checkEnableSpectraGraphItemStateChanged
        if (anyChange()) {
            this.controller.changed();
        } else {
            this.controller.reverted();
        }
    }//GEN-LAST:event_checkEnableSpectraGraphItemStateChanged

    private void checkEnableAbsorbanceGraphItemStateChanged(ItemEvent e) {//GEN-FIRST:event_checkEnableAbsorbanceGraphItemStateChanged
        if (anyChange()) {
            this.controller.changed();
        } else {
            this.controller.reverted();
        }
    }//GEN-LAST:event_checkEnableAbsorbanceGraphItemStateChanged

    /**
     * Each stored getter reads the preference again on every call, so anyChange() always compares
     * against what is currently saved.
     */
    private boolean getStoreUseUTC() {
        return SharedPreferences.getUseUTCPref();
    }

    private boolean getStoredEnableAcquisitionWindow() {
        return SharedPreferences.getEnableAcquisitionWindow();
    }

    private boolean getStoredEnableTimeSeriesGraph() {
        return SharedPreferences.getEnableTimeSeriesGraph();
    }

    /**
     * The spectra and absorbance flags come from NitratePreferences; the other stored values come
     * from SharedPreferences.
     */
    private boolean getStoredEnableSpectraGraph(){
        return NitratePreferences.getEnableSpectraGraph();
    }

    private boolean getStoredEnableAbsorbanceGraph(){
        return NitratePreferences.getEnableAbsorbanceGraph();
    }

    private boolean getStoredTimeAxisRangeUnbounded(){
        return SharedPreferences.getTimeSeriesGraphTimeAxisUnlimited();
    }

    private int getStoredTimeAxisRangeLimit(){
        return SharedPreferences.getTimeSeriesGraphTimeAxisLimit();
    }

    /**
     * Sets the five checkboxes from the saved preferences. It then gives the config panel a fresh
     * button and the shared pcSupport, so the config panel's events and the button's enabled state
     * reach this panel.
     */
    void load() {
        checkUseUTC.setSelected(getStoreUseUTC());
        checkEnableAcquisitionWindow.setSelected(getStoredEnableAcquisitionWindow());
        checkEnableTimeSeriesGraph.setSelected(getStoredEnableTimeSeriesGraph());
        checkEnableSpectraGraph.setSelected(getStoredEnableSpectraGraph());
        checkEnableAbsorbanceGraph.setSelected(getStoredEnableAbsorbanceGraph());
        timeAxisRangeButton = new JButton();
        timeSeriesGraphConfigPanel1.initialize(timeAxisRangeButton, pcSupport);
    }
    
    /**
     * Returns true when the UTC choice is unchanged. When it has changed, both the SBE37 and the
     * SUNA controllers are checked. Example: saved UTC is false, the box is ticked and the SUNA is
     * in an AcquisitionMode, so the result is false, a warning dialog appears, and store() leaves
     * every UTC setting as it was.
     */
    private boolean canUpdatUseUTC(){
        boolean canUpdate = true;
        //Don't allow the UTC setting to change while the SBE37 or the SUNA is acquiring
        if (getStoreUseUTC() != getUseUTC()) {
            SBE37UIController sbe37UiCtrl = SBE37UIController.getInstance();
            // Both checks always run, so one controller being idle cannot cancel the other
            // controller's acquiring state.
            SharedMode currentMode = sbe37UiCtrl.getStateController().getCurrentMode();
            if (currentMode instanceof AcquisitionMode) {
                canUpdate = false;
            }
            SUNAComUIController sunaUiCtrl = SUNAComUIController.getInstance();
            currentMode = sunaUiCtrl.getStateController().getCurrentMode();
            if (currentMode instanceof AcquisitionMode) {
                canUpdate = false;
            }
        }
        if (!canUpdate) {
            // The dialog only informs the user. Its answer is not read, and the result is already
            // fixed at false.
            NotifyDescriptor desc = new NotifyDescriptor.Confirmation(ACQUISITION_ACTIVE_MSG, ACQUISITION_ACTIVE_TITLE, NotifyDescriptor.DEFAULT_OPTION, NotifyDescriptor.WARNING_MESSAGE);
            DialogDisplayer.getDefault().notify(desc);
        }
        return canUpdate;
    }
    
    /**
     * Walks every acquisition window, time series, spectrum and absorbance graph held by the SUNA
     * controller. The GMT setting changes only when canUpdateUseUTC is true. The enabled states
     * are read back from preferences, not from the checkboxes.
     */
    private void updateSUNARealTimeDisplayTopComponents(boolean canUpdateUseUTC) {
        SUNAComUIController uiController = SUNAComUIController.getInstance();
        Collection<AcquisitionWindowTopComponent> acqWindowList
                = uiController.getDataAcquisitionWindows();
        for (AcquisitionWindowTopComponent acqWindow : acqWindowList) {
            if (canUpdateUseUTC) {
                acqWindow.setUseGMT(getUseUTC());
            }
            acqWindow.setEnabled(NitratePreferences.getEnableAcquisitionWindow());
        }
        //Update all time series graphs accordingly
        Collection<TimeSeriesGraphTopComponent> timeSeriesList
                = uiController.getDataTimeSeriesGraphs();
        for (TimeSeriesGraphTopComponent seriesGraph : timeSeriesList) {
            if (canUpdateUseUTC) {
                seriesGraph.setUseGMT(getUseUTC());
            }
            seriesGraph.setEnabled(NitratePreferences.getEnableTimeSeriesGraph());

            // The setter is called only when the graph's values differ from the panel's. Example:
            // the panel limit is 10 and unlimited is false, so the graph receives (false, 600).
            if (seriesGraph.getTimeAxisUnlimited() != timeSeriesGraphConfigPanel1.getTimeAxisUnlimited() ||
                  seriesGraph.getTimeAxisLimit() != timeSeriesGraphConfigPanel1.getTimeAxisLimit()){
                seriesGraph.setTimeAxisLimitSettings(timeSeriesGraphConfigPanel1.getTimeAxisUnlimited(), 
                        timeSeriesGraphConfigPanel1.getTimeAxisLimit()*60);//Graph works in seconds not minutes
            }
        }
        //Update all spectral graphs accordingly
        Collection<SpectrumGraphTopComponent> spectraList = uiController.getSpectrumGraphs();
        for (SpectrumGraphTopComponent spectraGraph : spectraList) {
            spectraGraph.setEnabled(NitratePreferences.getEnableSpectraGraph());
        }
        //Update all absorption graphs accordingly
        Collection<AbsorbanceGraphTopComponent> absorbanceList = uiController.getTotalAbsorbanceGraphs();
        for (AbsorbanceGraphTopComponent absorbGraph : absorbanceList) {
            absorbGraph.setEnabled(NitratePreferences.getEnableAbsorbanceGraph());
        }
    }
    
    /**
     * Same steps as the SUNA method, limited to the SBE37 controller's acquisition windows and
     * time series graphs.
     */
    private void updateHcatRealTimeDisplayTopComponents(boolean canUpdateUseUTC) {
        SBE37UIController uiController = SBE37UIController.getInstance();
        Collection<AcquisitionWindowTopComponent> acqWindowList
                = uiController.getDataAcquisitionWindows();
        for (AcquisitionWindowTopComponent acqWindow : acqWindowList) {
            if (canUpdateUseUTC) {
                acqWindow.setUseGMT(getUseUTC());
            }
            acqWindow.setEnabled(NitratePreferences.getEnableAcquisitionWindow());
        }
        //Update all time series graphs accordingly
        Collection<TimeSeriesGraphTopComponent> timeSeriesList
                = uiController.getDataTimeSeriesGraphs();
        for (TimeSeriesGraphTopComponent seriesGraph : timeSeriesList) {
            if (canUpdateUseUTC) {
                seriesGraph.setUseGMT(getUseUTC());
            }
            seriesGraph.setEnabled(NitratePreferences.getEnableTimeSeriesGraph());

            if (seriesGraph.getTimeAxisUnlimited() != timeSeriesGraphConfigPanel1.getTimeAxisUnlimited() ||
                  seriesGraph.getTimeAxisLimit() != timeSeriesGraphConfigPanel1.getTimeAxisLimit()){
                seriesGraph.setTimeAxisLimitSettings(timeSeriesGraphConfigPanel1.getTimeAxisUnlimited(), 
                        timeSeriesGraphConfigPanel1.getTimeAxisLimit()*60);//Graph works in seconds not minutes
            }
        }
    }
    
    /**
     * Same steps again, for the HcatEp controller's acquisition windows and time series graphs.
     */
    private void updateHcatEpRealTimeDisplayTopComponents(boolean canUpdateUseUTC) {
        HcatEpUIController uiController = HcatEpUIController.getInstance();
        Collection<AcquisitionWindowTopComponent> acqWindowList
                = uiController.getDataAcquisitionWindows();
        for (AcquisitionWindowTopComponent acqWindow : acqWindowList) {
            if (canUpdateUseUTC) {
                acqWindow.setUseGMT(getUseUTC());
            }
            acqWindow.setEnabled(NitratePreferences.getEnableAcquisitionWindow());
        }
        //Update all time series graphs accordingly
        Collection<TimeSeriesGraphTopComponent> timeSeriesList
                = uiController.getDataTimeSeriesGraphs();
        for (TimeSeriesGraphTopComponent seriesGraph : timeSeriesList) {
            if (canUpdateUseUTC) {
                seriesGraph.setUseGMT(getUseUTC());
            }
            seriesGraph.setEnabled(NitratePreferences.getEnableTimeSeriesGraph());

            if (seriesGraph.getTimeAxisUnlimited() != timeSeriesGraphConfigPanel1.getTimeAxisUnlimited() ||
                  seriesGraph.getTimeAxisLimit() != timeSeriesGraphConfigPanel1.getTimeAxisLimit()){
                seriesGraph.setTimeAxisLimitSettings(timeSeriesGraphConfigPanel1.getTimeAxisUnlimited(), 
                        timeSeriesGraphConfigPanel1.getTimeAxisLimit()*60);//Graph works in seconds not minutes
            }
        }
    }

    /**
     * Preferences are written before the update methods run, because those methods read the enable
     * flags back from preferences. Writing afterwards would push the old values to the open
     * windows.
     */
    void store() {
        // Decided once and reused for the preference, the three clocks and every window, so a
        // blocked UTC change is skipped everywhere alike.
        boolean canUpdateUseUTC = canUpdatUseUTC();
        if (canUpdateUseUTC) {
            SharedPreferences.storeUseUTC(getUseUTC());
        }
        SharedPreferences.storeEnableAcquisitionWindow(getEnableAcquisitionWindow());
        SharedPreferences.storeEnableTimeSeriesGraph(getEnableTimeSeriesGraph());
        NitratePreferences.storeEnableSpectraGraph(getEnableSpectraGraph());
        NitratePreferences.storeEnableAbsorbanceGraph(getEnableAbsorbanceGraph());
        
        SharedPreferences.storeTimeSeriesGraphTimeAxisUnlimited(getTimeAxisRangeUnbounded());
        // The unlimited flag is always saved. The limit is saved only while the config panel's
        // button is enabled; otherwise the previously saved limit stays.
        if (timeAxisRangeButton.isEnabled()){
            SharedPreferences.storeTimeSeriesGraphTimeAxisLimit(getTimeAxisRangeLimit());
        }
        if (canUpdateUseUTC) {
            // Depends on the lookups queued in the constructor having finished.
            sunaDashboard.getClock().getClock().setUseGMT(getUseUTC());
        }
        if (canUpdateUseUTC) {
            hcatEpDashboard.getClock().getClock().setUseGMT(getUseUTC());
        }
        if (canUpdateUseUTC) {
            hcatDashboard.getClock().getClock().setUseGMT(getUseUTC());
        }
        //Enable/disable acquisition monitor and data handling components
        acquisitionMonitor.setEnabled(SharedPreferences.getEnableAcquisitionMonitor());
        
        // Each update is independent; an empty collection from a controller just skips its loop.
        updateSUNARealTimeDisplayTopComponents(canUpdateUseUTC);
        updateHcatRealTimeDisplayTopComponents(canUpdateUseUTC);
        updateHcatEpRealTimeDisplayTopComponents(canUpdateUseUTC);
    }

    /**
     * The panel has no input of its own to check, so the page is always reported as valid.
     */
    boolean valid() {
        return true;
    }

    /**
     * Reached through pcSupport, mainly from the config panel. It applies the same
     * changed/reverted check as the checkbox handlers, so time axis edits also mark the page
     * dirty.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (anyChange()) {
            this.controller.changed();
        } else {
            this.controller.reverted();
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox checkEnableAbsorbanceGraph;
    private JCheckBox checkEnableAcquisitionWindow;
    private JCheckBox checkEnableSpectraGraph;
    private JCheckBox checkEnableTimeSeriesGraph;
    private JCheckBox checkUseUTC;
    private JPanel displayPanel;
    private JPanel optimizePanel;
    private JPanel timeSeriesConfigPanel;
    /**
     * Owns the time axis controls. Both time axis getters and all three update methods read their
     * values from it.
     */
    private TimeSeriesGraphConfigPanel timeSeriesGraphConfigPanel1;
    // End of variables declaration//GEN-END:variables
}
