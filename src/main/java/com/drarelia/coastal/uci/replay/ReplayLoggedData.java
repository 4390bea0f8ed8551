/*
 * Replays logged instrument data files into a new replay time-series graph. displayDataFiles
 * closes the old graph, builds a new one with the instrument packages, the selected sensors and
 * the time-axis limit, shows a wait cursor, then for each instrument type finds that instrument's
 * UI controller and calls replayDataFile. replayDataFile reads the file after its XML header and
 * feeds each frame through an SBE37FileViewer into the graph, between start and stop processing
 * events. The replay runs on the calling thread, while the cursor changes are queued on the Swing
 * event thread. One shared instance is reached through getInstance.
 */
package com.drarelia.coastal.uci.replay;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.util.DacnetException;
import com.satlantic.isus.sunacom.ui.controller.SUNAComUIController;
import com.satlantic.shared.dataviewer.FileFrameReader;
import com.satlantic.shared.ui.acquisition.MultiInstrTimeSeriesGraphTopComponent;
import com.satlantic.shared.ui.controller.AcquisitionController;
import com.satlantic.shared.ui.controller.UIController;
import com.satlantic.shared.ui.panels.SensorSelectorTabbedPanel;
import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.dataviewer.SBE37FileViewer;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.util.HcatPreferences;
import com.drarelia.coastal.uci.acquisition.ReplayTimeSeriesGraphTopComponent;
import com.drarelia.coastal.uci.controller.CommonUIController;
import com.drarelia.coastal.uci.util.UCIPreferences;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;

import javax.swing.JFrame;

import org.openide.windows.WindowManager;

/**
 * This class takes a saved data file for each instrument and
 * replays the data, displaying the acquired data in a time series graph.
 */
public class ReplayLoggedData {

    /**
     * Passed to setupAcquisition as the frame rate for every replayed file.
     */
    private static final double FILE_FRAME_RATE = 1000.0; // display acquired frame rate

    private ReplayLoggedData() {
    }

    /**
     * The holder idiom creates the single instance on first call, and class loading makes that
     * creation thread-safe.
     */
    public static ReplayLoggedData getInstance() {
        return ReplayLoggedDataHolder.INSTANCE;
    }

    /*
     * display a data file for the passed ui controller instrument
     */
    private void replayDataFile(
            UIController uiController,
            File loggedDataFile,
            String xmlFileHeader,
            InstrumentPackage instrPkg,
            MultiInstrTimeSeriesGraphTopComponent timeSeriesGraph)
            throws DacnetException {

        boolean showConsole = false;
        // A null controller, which displayDataFiles passes for an unsupported type, throws
        // NullPointerException here.
        AcquisitionController acqController = uiController.getAcquisitionController();

        // get the instrument console to display the data
        OutputStream instrConsole = acqController.getInstrumentConsole(showConsole);
        // skip the XML header at the start of the file
        FileFrameReader ffr = new FileFrameReader(loggedDataFile, instrConsole, instrConsole, xmlFileHeader.length());
        // use the SBE37 file viewer for every instrument type
        SBE37FileViewer fileViewer = new SBE37FileViewer(ffr, instrPkg, null, null, HcatPreferences.getLostBytesLogged());
        // The graph becomes a consumer, so each frame the viewer reads reaches the graph.
        fileViewer.addConsumer(timeSeriesGraph);
        boolean frameIsTimeStamped = true;
        fileViewer.setupAcquisition(FILE_FRAME_RATE, frameIsTimeStamped);

        acqController.fireStartProcessingEvent();
        // The finally block sends the stop event even when the acquisition throws, so every start
        // event is paired with a stop.
        try {
            fileViewer.doAcquisition();
        } finally {
            acqController.fireStopProcessingEvent();
        }
    }

    /**
     * Replay acquired data files for the given instruments.
     *
     * @param instrPackageMap
     * @param instrXmlHeaderMap
     * @param instrDataFileMap
     * @param selectorPanel
     * @throws DacnetException
     */
    public void displayDataFiles(EnumMap<InstrumentType, InstrumentPackage> instrPackageMap,
            EnumMap<InstrumentType, String> instrXmlHeaderMap,
            EnumMap<InstrumentType, File> instrDataFileMap, SensorSelectorTabbedPanel selectorPanel) throws DacnetException {

        CommonUIController uiController = CommonUIController.getInstance();

        // replace the replay time series graph with a new one
        uiController.closeReplayTimeSeriesGraph();
        ReplayTimeSeriesGraphTopComponent timeSeriesGraph = new ReplayTimeSeriesGraphTopComponent();
        timeSeriesGraph.setInstrPkgMap(instrPackageMap);

        // set the meta data (the selected measurements)
        EnumMap<InstrumentType, Collection<Sensor>> allSelectedSensors = new EnumMap<>(InstrumentType.class);
        // The initial empty list is replaced on every loop pass and never used itself.
        Collection<Sensor> selectedSensors = new ArrayList<>();
        for (InstrumentType type : instrPackageMap.keySet()) {
            selectedSensors = selectorPanel.getSelectedSensors(type, instrPackageMap.get(type));
            // Types with no selected sensors are left out of the metadata but are still replayed
            // below.
            if (selectedSensors.size() > 0) {
                allSelectedSensors.put(type, selectedSensors);
            }
        }
        timeSeriesGraph.sendMetaData(allSelectedSensors);

        // set the time axis limit
        boolean isUnlimited = true;
        // the preference is in minutes, the graph time axis is in seconds
        int axisLimit = UCIPreferences.getTimeSeriesGraphTimeAxisLimit() * 60;
        timeSeriesGraph.setTimeAxisLimitSettings(isUnlimited, axisLimit);
        // Registering the graph lets the next call's closeReplayTimeSeriesGraph close it before a
        // new replay.
        uiController.setReplayTimeSeriesGraph(timeSeriesGraph);
        timeSeriesGraph.openInStoredDockingMode();

        // Both cursor changes are queued on the event thread in order, so the reset in the finally
        // block always runs after this wait cursor is set.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
                mainWin.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                mainWin.getGlassPane().setVisible(true);
            }
        });

        // The finally block restores the cursor even if a replay throws DacnetException; types
        // after a failing one are not replayed.
        try {
            // replay the data file associated with each instrPackage
            for (InstrumentType instrType : instrPackageMap.keySet()) {
                // Tells the graph which instrument the frames that follow belong to.
                timeSeriesGraph.setCurrentInstrType(instrType);
                UIController instrUIController = null;
                switch (instrType) {
                    case HYDROCAT:
                        instrUIController = SBE37UIController.getInstance();
                        break;
                    case HYDROCAT_EP:
                        instrUIController = HcatEpUIController.getInstance();
                        break;
                    case SUNA:
                        instrUIController = SUNAComUIController.getInstance();
                        break;
                    // Unsupported types leave the controller null, which makes replayDataFile
                    // throw.
                    default:
                        break;
                }
                // A type missing from the file or header map yields null here.
                File loggedDataFile = instrDataFileMap.get(instrType);
                String xmlFileHeader = instrXmlHeaderMap.get(instrType);
                InstrumentPackage instrPkg = instrPackageMap.get(instrType);
                replayDataFile(instrUIController, loggedDataFile, xmlFileHeader, instrPkg, timeSeriesGraph);
            }
        } finally {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    JFrame mainWin = (JFrame) WindowManager.getDefault().getMainWindow();
                    mainWin.getGlassPane().setCursor(Cursor.getDefaultCursor());
                    mainWin.getGlassPane().setVisible(false);
                }
            });
        }

    }

    /**
     * Holds the single instance; it is built when getInstance first touches this class.
     */
    private static class ReplayLoggedDataHolder {

        private static final ReplayLoggedData INSTANCE = new ReplayLoggedData();

    }

}
