/*
 * Shows the state of one attached instrument in a NetBeans window. It displays the connection
 * mode, the serial port, battery voltages, stored and free sample counts, recorded events, the
 * instrument clock, the serial number and the firmware revision, and it has buttons bound to
 * shared system actions. The shared StateController's current mode drives the status colour, the
 * toggle labels and the enabled state of the actions through updateUIforMode. A forced reload runs
 * an update action on a background thread, then returns to the event thread to call
 * updateAncillary. updateAncillary stores the starting sample counts, and sourceFrameCount offsets
 * them by live frame counts during acquisition. One instance is shared through getDefault and
 * findInstance, and serialization resolves back to that same instance.
 */
package com.drarelia.coastal.sbe37.ui;

import com.satlantic.dacnet.source.PureJavaSerialSource;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ancillary.AncillaryBeanInterface;
import com.satlantic.shared.listener.FrameCountListener;
import com.satlantic.shared.ui.InstrumentDashboard;
import com.satlantic.shared.ui.controller.AcquisitionMode;
import com.satlantic.shared.ui.controller.AcquisitionTransitionMode;
import com.satlantic.shared.ui.controller.ConnectTransitionMode;
import com.satlantic.shared.ui.controller.ConnectedSetupMode;
import com.satlantic.shared.ui.controller.DisconnectedMode;
import com.satlantic.shared.ui.controller.SharedMode;
import com.satlantic.shared.ui.controller.StateController;
import com.satlantic.shared.util.ClockListener;
import com.satlantic.shared.util.LocalClock;
import com.satlantic.shared.util.LogMessage;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;
import com.drarelia.coastal.sbe37.ui.actions.simple.UpdateSBE37DashboardAction;
import com.drarelia.coastal.sbe37.ui.actions.system.AcquisitionToggleAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ClearInternalLoggedDataAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ConnectToggleAction;
import com.drarelia.coastal.sbe37.ui.actions.system.HcatShowSensorSelectDialogAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowCondValidationWizardAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowDeploymentWizardAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowPressureOffsetDialogAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowReplayLoggedDataAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowSettingsDialogAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowSummaryReportDialogAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowSyncTimeDialogAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowTempValidationWizardAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowTerminalWindowAction;
import com.drarelia.coastal.sbe37.ui.actions.system.ShowUploadDataDialogAction;
import com.drarelia.coastal.sbe37.ui.actions.system.StartPumpingProgressAction;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.netbeans.api.settings.FactoryMethod;
import org.openide.ErrorManager;
import org.openide.awt.Mnemonics;
import org.openide.awt.StatusDisplayer;
import org.openide.awt.Toolbar;
import org.openide.awt.ToolbarPool;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Registers the window with the window system under the same ID as PREFERRED_ID, and saves it only
 * while it is open. FactoryMethod names getDefault as the factory used when the window is restored
 * from settings, so restoring reuses the shared instance instead of building a second one.
 */
@TopComponent.Description(preferredID = "HydroCATDashboardTopComponent", persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED)
@FactoryMethod("getDefault")
public final class HydroCATDashboardTopComponent extends TopComponent implements InstrumentDashboard, ClockListener, FrameCountListener {

    private static final long serialVersionUID = 6940729196645977236L;

    /**
     * Must match the preferredID in the annotation above, because findInstance searches the window
     * system by this string.
     */
    private static final String PREFERRED_ID = "HydroCATDashboardTopComponent";

    /**
     * Created lazily by getDefault under the class lock and shared by every caller of getDefault
     * and findInstance.
     */
    private static HydroCATDashboardTopComponent instance;

    /**
     * Shared controller whose StateController decides the current mode, which labels and colours
     * are shown, and which actions are enabled.
     */
    private final SBE37UIController uiController;

    /**
     * Loaded once in the constructor and swapped in by setAcquisitionButton, depending on whether
     * acquisition is running.
     */
    private final ImageIcon startIcon;

    private final ImageIcon stopIcon;

    /**
     * Also handed to the connect toggle as its selected icon during initComponents, so it must be
     * loaded before that method runs.
     */
    private final ImageIcon disconnectIcon;
    
    /**
     * Local clock seeded from the instrument's clock date. startClockUpdate registers this
     * dashboard with its inner clock and stopClockUpdate removes it.
     */
    private final LocalClock realTimeClock;

    /**
     * Last instrument date used to seed realTimeClock; it is null until the first seeding.
     * Comparing against it skips seeding the clock again when an ancillary update carries the same
     * date.
     */
    private Date prevClockDate = null;

    /**
     * Stored-sample count from the most recent ancillary reading. sourceFrameCount adds the live
     * frame count to it, and it stays 0 until updateAncillary runs.
     */
    private long startStoredSamples = 0;

    /**
     * Free-sample count from the most recent ancillary reading. sourceFrameCount subtracts the
     * live frame count from it.
     */
    private long startFreeSamples = 0;
    

    /**
     * The order of the steps matters: the icons are loaded before initComponents because
     * initComponents uses the disconnect icon, and uiController is assigned before updateUIforMode
     * because that call reads the controller's state.
     */
    public HydroCATDashboardTopComponent() {
        setName(Bundle.CTL_HydroCATDashboardTopComponent());
        setToolTipText(Bundle.HINT_HydroCATDashboardTopComponent());
        // Stops the user from maximizing or sliding this window, so the fixed-size panel keeps its
        // layout.
        putClientProperty(TopComponent.PROP_MAXIMIZATION_DISABLED, Boolean.TRUE);
        putClientProperty(TopComponent.PROP_SLIDING_DISABLED, Boolean.TRUE);

        // A leading slash makes getResource resolve each resource path from the classpath root
        // rather than relative to this class's package.
        startIcon = new ImageIcon(getClass().getResource("/" + AcquisitionToggleAction.START_ICON_RES));
        stopIcon = new ImageIcon(getClass().getResource("/" + AcquisitionToggleAction.STOP_ICON_RES));
        disconnectIcon = new ImageIcon(getClass().getResource("/" + ConnectToggleAction.DISCONNECT_ICON_RES));

        uiController = SBE37UIController.getInstance();
        realTimeClock = new LocalClock();
        initComponents();
        // Passes false so the first display syncs with the current mode without talking to the
        // instrument. In disconnected mode this clears the value fields and sets the enabled state
        // of every action.
        updateUIforMode(false);

    }
    
    /**
     * Used by initComponents as the connect toggle's selected icon.
     */
    public ImageIcon getDisconnnectedIcon() {
        return(disconnectIcon);
    }

    /**
     * Keeps the acquisition button and its shared action in agreement. In acquisition mode the
     * button shows the stop label and icon and the action is marked as started; otherwise it shows
     * the start label and icon and the flag is cleared.
     */
    private void setAcquisitionButton() {

        boolean acquisitionMode = uiController.getStateController().isAcquisitionMode();

        // SystemAction.get returns the single shared instance of the action class, so the flag set
        // here is the one seen by the button's action and by any menu that uses the same action.
        AcquisitionToggleAction action =
                SystemAction.get(AcquisitionToggleAction.class);
        if (acquisitionMode) {
            toggleAcquisition.setText(AcquisitionToggleAction.getStopLabel());
            toggleAcquisition.setIcon(stopIcon);
            action.setStartedAcquisition(true);
        } else {
            toggleAcquisition.setText(AcquisitionToggleAction.getStartLabel());
            toggleAcquisition.setIcon(startIcon);
            action.setStartedAcquisition(false);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is created first, because the layout groups below refer to all of them.
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        statusPanel = new JPanel();
        labelMode = new JLabel();
        jPanel2 = new JPanel();
        serialNumberLabel = new JLabel();
        serialNumberText = new JLabel();
        revisionLabel = new JLabel();
        firmwareRevText = new JLabel();
        storedSamplesText = new JTextField();
        jLabel6 = new JLabel();
        textConnected = new JTextField();
        connectStatusJLabel = new JLabel();
        labelClock = new JLabel();
        clockTimeText = new JTextField();
        freeSamplesText = new JTextField();
        labelDiskSpace = new JLabel();
        labelRecordedEvents = new JLabel();
        recordedEventsText = new JTextField();
        labelMainBattVoltage = new JLabel();
        mainBattVoltageText = new JTextField();
        jLabel1 = new JLabel();
        backupBattVoltageText = new JTextField();
        toggleAcquisition = new JToggleButton();
        buttonSettings = new JButton();
        buttonDataManager = new JButton();
        toggleConnect = new JToggleButton();
        temperatureCheckJButton = new JButton();
        startPumpingJButton = new JButton();
        deploymentJButton = new JButton();
        replayLoggedDataJButton = new JButton();
        conductivityCheckJButton = new JButton();
        commandTerminalJButton = new JButton();

        setBorder(BorderFactory.createEtchedBorder());

        jScrollPane1.setOpaque(false);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setFont(jPanel1.getFont());
        jPanel1.setPreferredSize(new Dimension(403, 539));

        Mnemonics.setLocalizedText(jLabel3, "Connection Mode:");

        // Starting colour only; updateDashboard sets it again through updateConnectedState as soon
        // as the constructor calls updateUIforMode.
        statusPanel.setBackground(Color.green);

        labelMode.setBackground(new Color(0, 255, 0));
        // Placeholder text; updateConnectedState replaces it with the current mode's getMode
        // value.
        Mnemonics.setLocalizedText(labelMode, "Connected");
        labelMode.setPreferredSize(new Dimension(121, 14));

        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(labelMode, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(labelMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setOpaque(false);

        // Label text comes from the module's resource bundle. Mnemonics reads the '&' marker in
        // the text to set the mnemonic and strips the marker from the displayed label.
        Mnemonics.setLocalizedText(serialNumberLabel, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.serialNumberLabel.text")); // NOI18N

        serialNumberText.setPreferredSize(new Dimension(29, 14));

        Mnemonics.setLocalizedText(revisionLabel, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.firmwareRevLabel.text")); // NOI18N

        firmwareRevText.setPreferredSize(new Dimension(38, 14));

        // The value fields are read-only displays; only the update methods of this class write
        // into them.
        storedSamplesText.setEditable(false);
        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.storedSamplesLabel.text")); // NOI18N

        textConnected.setEditable(false);

        Mnemonics.setLocalizedText(connectStatusJLabel, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.connectStatusLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(labelClock, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.clockTimeLabel.text")); // NOI18N

        clockTimeText.setEditable(false);
        clockTimeText.setFocusable(false);
        clockTimeText.setMaximumSize(new Dimension(6, 20));
        clockTimeText.setPreferredSize(new Dimension(150, 20));

        freeSamplesText.setEditable(false);
        freeSamplesText.setMaximumSize(new Dimension(6, 20));

        Mnemonics.setLocalizedText(labelDiskSpace, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.freeSamplesLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(labelRecordedEvents, "Recorded Events:");

        recordedEventsText.setEditable(false);
        recordedEventsText.setToolTipText("");

        Mnemonics.setLocalizedText(labelMainBattVoltage, "Main Battery Voltage:");

        mainBattVoltageText.setEditable(false);

        Mnemonics.setLocalizedText(jLabel1, "Clock Backup Battery Voltage:");

        backupBattVoltageText.setEditable(false);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(connectStatusJLabel, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelMainBattVoltage, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelDiskSpace, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelRecordedEvents, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelClock, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE)
                    .addComponent(serialNumberLabel, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(serialNumberText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(revisionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(firmwareRevText, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(freeSamplesText, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                            .addComponent(storedSamplesText, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                            .addComponent(recordedEventsText, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                            .addComponent(mainBattVoltageText, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                            .addComponent(backupBattVoltageText, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                            .addComponent(clockTimeText, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
                            .addComponent(textConnected, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives all the labels and value fields in the two columns the same width, so the rows
        // line up whatever text they contain.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {backupBattVoltageText, clockTimeText, connectStatusJLabel, freeSamplesText, jLabel1, jLabel6, labelClock, labelDiskSpace, labelMainBattVoltage, labelRecordedEvents, mainBattVoltageText, recordedEventsText, serialNumberLabel, storedSamplesText, textConnected});

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(connectStatusJLabel)
                    .addComponent(textConnected, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(labelMainBattVoltage)
                    .addComponent(mainBattVoltageText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(backupBattVoltageText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(storedSamplesText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(labelDiskSpace)
                    .addComponent(freeSamplesText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(labelRecordedEvents)
                    .addComponent(recordedEventsText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(labelClock)
                    .addComponent(clockTimeText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(serialNumberLabel)
                    .addComponent(serialNumberText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(revisionLabel)
                    .addComponent(firmwareRevText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Equal heights for the row labels keep each label centred against its value field.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {connectStatusJLabel, jLabel1, jLabel6, labelClock, labelDiskSpace, labelMainBattVoltage, labelRecordedEvents, serialNumberLabel});

        // Equal heights for the value fields, including the serial and revision labels that share
        // the last row with them.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {backupBattVoltageText, clockTimeText, firmwareRevText, freeSamplesText, mainBattVoltageText, recordedEventsText, revisionLabel, serialNumberText, storedSamplesText, textConnected});

        // setAction copies the action's name and icon onto the button, so the localized text must
        // be set after it to win. setAcquisitionButton later replaces this text with the start or
        // stop label.
        toggleAcquisition.setAction(SystemAction.get(AcquisitionToggleAction.class));
        Mnemonics.setLocalizedText(toggleAcquisition, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.toggleAcquisition.text")); // NOI18N
        toggleAcquisition.setPreferredSize(new Dimension(75, 38));

        buttonSettings.setAction(SystemAction.get(ShowSettingsDialogAction.class));
        Mnemonics.setLocalizedText(buttonSettings, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.buttonSettings.text")); // NOI18N

        buttonDataManager.setAction(SystemAction.get(ShowUploadDataDialogAction.class));
        Mnemonics.setLocalizedText(buttonDataManager, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.buttonDataManager.text")); // NOI18N

        // Bound to the shared connect action. updateConnectToggle later rewrites this button's
        // text from the action's name.
        toggleConnect.setAction(SystemAction.get(ConnectToggleAction.class));
        Mnemonics.setLocalizedText(toggleConnect, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.toggleConnect.text")); // NOI18N
        toggleConnect.setMaximumSize(new Dimension(123, 23));
        toggleConnect.setMinimumSize(new Dimension(123, 23));
        toggleConnect.setPreferredSize(new Dimension(123, 23));
        // Shown only while the toggle is selected. updateDashboard deselects the toggle on every
        // refresh, so the normal state is the one usually on screen.
        toggleConnect.setSelectedIcon(getDisconnnectedIcon());

        temperatureCheckJButton.setAction(SystemAction.get(ShowTempValidationWizardAction.class));
        Mnemonics.setLocalizedText(temperatureCheckJButton, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.temperatureCheckJButton.text")); // NOI18N

        startPumpingJButton.setAction(SystemAction.get(StartPumpingProgressAction.class));
        Mnemonics.setLocalizedText(startPumpingJButton, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.startPumpingJButton.text")); // NOI18N

        deploymentJButton.setAction(SystemAction.get(ShowDeploymentWizardAction.class));
        Mnemonics.setLocalizedText(deploymentJButton, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.deploymentJButton.text")); // NOI18N

        replayLoggedDataJButton.setAction(SystemAction.get(ShowReplayLoggedDataAction.class));
        Mnemonics.setLocalizedText(replayLoggedDataJButton, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.replayLoggedDataJButton.text")); // NOI18N

        conductivityCheckJButton.setAction(SystemAction.get(ShowCondValidationWizardAction.class));
        Mnemonics.setLocalizedText(conductivityCheckJButton, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.conductivityCheckJButton.text")); // NOI18N

        commandTerminalJButton.setAction(SystemAction.get(ShowTerminalWindowAction.class));
        Mnemonics.setLocalizedText(commandTerminalJButton, NbBundle.getMessage(HydroCATDashboardTopComponent.class, "HydroCATDashboardTC.commandTerminalJButton.text")); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(18, 18, 18)
                        .addComponent(statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toggleConnect, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(buttonSettings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(deploymentJButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(buttonDataManager, GroupLayout.PREFERRED_SIZE, 73, Short.MAX_VALUE)
                            .addComponent(toggleAcquisition, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(startPumpingJButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(temperatureCheckJButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(replayLoggedDataJButton)
                            .addComponent(commandTerminalJButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(conductivityCheckJButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives every action button the same width, so the two columns of buttons form an even
        // grid.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {buttonDataManager, buttonSettings, commandTerminalJButton, conductivityCheckJButton, deploymentJButton, replayLoggedDataJButton, startPumpingJButton, temperatureCheckJButton, toggleAcquisition, toggleConnect});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(toggleConnect, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                    .addComponent(startPumpingJButton, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonSettings)
                    .addComponent(conductivityCheckJButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deploymentJButton, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                    .addComponent(temperatureCheckJButton, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(buttonDataManager, GroupLayout.PREFERRED_SIZE, 23, Short.MAX_VALUE)
                    .addComponent(replayLoggedDataJButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(toggleAcquisition, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(commandTerminalJButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives every action button the same height, so rows stay aligned even though the vertical
        // groups mix CENTER and BASELINE alignment.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {buttonDataManager, buttonSettings, commandTerminalJButton, conductivityCheckJButton, deploymentJButton, replayLoggedDataJButton, startPumpingJButton, temperatureCheckJButton, toggleAcquisition, toggleConnect});

        // The content panel has a preferred size of 403 by 539, and wrapping it in a scroll pane
        // lets the dashboard scroll rather than clip when the window is smaller.
        jScrollPane1.setViewportView(jPanel1);

        // The top component itself holds only the scroll pane, stretched to fill both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 549, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents


    /**
     * Gets default instance. Do not use directly: reserved for *.settings files
     * only, i.e. deserialization routines; otherwise you could get a non-deserialized
     * instance. To obtain the singleton instance, use {@link #findInstance}.
     * 
     * @return the default instance
     */
    public static synchronized HydroCATDashboardTopComponent getDefault() {
        // Created on first call only. The method is synchronized, so two threads racing here
        // cannot build two instances.
        if (instance == null) {
            instance = new HydroCATDashboardTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the HydroCATDashboardTopComponent instance. Never call
     * {@link #getDefault} directly!
     * 
     * @return HydroCATDashboardTopComponent instance
     */
    public static synchronized HydroCATDashboardTopComponent findInstance() {
        // The window system is checked first, so a window it has already restored is returned
        // instead of a fresh instance.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            return getDefault();
        }
        if (win instanceof HydroCATDashboardTopComponent) {
            return (HydroCATDashboardTopComponent) win;
        }
        // Another kind of component has claimed this ID, so a warning is logged and the shared
        // instance is returned as the fallback.
        ErrorManager.getDefault().log(ErrorManager.WARNING,
                "There seem to be multiple components with the '" + PREFERRED_ID
                + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public void componentOpened() {
        // Makes the instrument's toolbar visible whenever the window opens.
        Toolbar tb = ToolbarPool.getDefault().findToolbar("HydroCAT");
        tb.setVisible(true);
    }

    @Override
    public void componentClosed() {
    }

    @Override
    protected void componentActivated() {

        // Each time the window gains focus, the "HydroCAT" toolbar is shown and every other
        // toolbar except "Help" is hidden, so only this instrument's tools are visible.
        Toolbar[] toolbars = ToolbarPool.getDefault().getToolbars();
        for (Toolbar tb : toolbars) {
            if (tb.getName().equals("HydroCAT")) {
                tb.setVisible(true);
            } else {
                if (!tb.getName().equals("Help")) {
                    tb.setVisible(false);
                }
            }
        }
        StateController stateController = uiController.getStateController();
        // In setup mode, each activation forces a reload from the instrument so the values shown
        // are current. In other modes the display is left unchanged.
        if (stateController.isSetupMode()) {
            boolean reloadInfo = true;
            updateUIforMode(reloadInfo);
        }
    }

    @Override
    public Object writeReplace() {
        return new ResolvableHelper();
    }

    /**
     * Saves only a version marker with the window's settings.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    @SuppressWarnings("unused")
    void readProperties(Properties p) {
        // Reads back the version marker written by writeProperties.
        String version = p.getProperty("version");
    }

    /**
     * Exposes the local clock so other code can reach the same clock the dashboard displays.
     */
    public LocalClock getClock() {
        return(this.realTimeClock);
    }

    @Override
    public void startClockUpdate(AncillaryBeanInterface ancBean) {
        // Seeds the clock from the instrument's date before registering, so the first update the
        // dashboard receives already reflects the instrument's time.
        updateClockTime(ancBean);
        this.realTimeClock.getClock().addDashboard(this);
    }

    @Override
    public void stopClockUpdate() {
        // Deregisters from the clock first and then blanks the field, so no late clock update can
        // write the time back after it is cleared.
        this.realTimeClock.getClock().removeDashboardListener();
        setClockTime("");
    }

    public void setClockTime(String dateString) {
        this.clockTimeText.setText( dateString );
    }

    @Override
    public void sourceFrameCount(String sourceID, long frameCount, int frameLength) {
        long storedSamples = startStoredSamples + frameCount;
        long freeSamples = startFreeSamples - frameCount;
        EventQueue.invokeLater( new Runnable() {
            @Override
            public void run() {
                updateSampleCounts(storedSamples, freeSamples);
            }
        });
    }

    @Override
    public void sourceLostByteCount(String sourceID, long totalLost) {
        // ignore for now
    }

    @Override
    public void acquisitionStopped() {

    }


    static final class ResolvableHelper implements Serializable {

        private static final long serialVersionUID = 1L;

        @SuppressWarnings("unused")
        public Object readResolve() {
            return HydroCATDashboardTopComponent.getDefault();
        }
    }

    /**
     * Refreshes every ancillary value from the bean. A null serial number or firmware revision
     * hides that label and value and empties the text, so stale values from an earlier instrument
     * are not left on screen. The bean must be this module's AncillaryBean, because the three
     * calls at the end cast to it.
     */
    public void updateAncillary(AncillaryBeanInterface ancillaryBean) {
        String serialNumber = ancillaryBean.getSerialNumber();
        // display the serial number and firmware revision
        if (serialNumber != null) {
            this.serialNumberLabel.setVisible(true);
            this.serialNumberText.setText(serialNumber);
            this.serialNumberText.setVisible(true);
        } else {
            this.serialNumberLabel.setVisible(false);
            this.serialNumberText.setText("");
            this.serialNumberText.setVisible(false);
        }
        String firmware = ancillaryBean.getFirmwareRev();
        if (firmware != null) {
            this.revisionLabel.setVisible(true);
            this.firmwareRevText.setText(firmware);
            this.firmwareRevText.setVisible(true);
        } else {
            this.revisionLabel.setVisible(false);
            this.firmwareRevText.setText("");
            this.firmwareRevText.setVisible(false);
        }

        // Also resets the stored and free baselines, so frame counts arriving afterwards are added
        // to the fresh readings.
        updateSampleCounts((AncillaryBean) ancillaryBean);
        updateBatteryVoltages((AncillaryBean) ancillaryBean);
        updateRecordedEventCount((AncillaryBean) ancillaryBean);
    }

    /**
     * Seeds the local clock only when the instrument date differs from the last one used, so
     * repeated updates with the same date do not restart it. A null date blanks the field but
     * keeps prevClockDate. A ParseException is logged as a warning and the field shows "Not
     * Available".
     */
    private void updateClockTime(AncillaryBeanInterface ancillaryBean) {
        try {
            Date clockDate = ancillaryBean.getClockDate();
            if (clockDate != null) {
                if ( ! clockDate.equals(prevClockDate) ) {
                    realTimeClock.initClock( clockDate );
                    prevClockDate = clockDate;
                }
            } else {
                setClockTime("");
            }
        } catch (ParseException pEx) {
            EventLog.instance().warn( LogMessage.M4608, "HydroCAT", pEx);
            setClockTime("Not Available");
        }
    }

    /**
     * The "#0.00" pattern always gives at least one integer digit and exactly two decimals. For
     * example, 12.3456 shows as "12.35" and 0.5 shows as "0.50".
     */
    private void updateBatteryVoltages(AncillaryBean ancillaryBean) {
        // set battery voltages
        DecimalFormat ddf = new DecimalFormat("#0.00");
        double backupVoltage = ancillaryBean.getBackupBatteryVoltage();
        double mainVoltage = ancillaryBean.getMainBatteryVoltage();
        this.backupBattVoltageText.setText( ddf.format(backupVoltage) );
        this.mainBattVoltageText.setText( ddf.format(mainVoltage) );
    }

    /**
     * Only called on the event thread, either directly or through sourceFrameCount's invokeLater.
     * The pattern groups digits in threes, so 1234567 shows as "1,234,567". If the frame count
     * passes the free baseline, the free value goes negative and shows with a minus sign.
     */
    private void updateSampleCounts(long storedSamples, long freeSamples) {
        // format long numbers with commas
        DecimalFormat lndf = new DecimalFormat("###,###,###");
        this.storedSamplesText.setText(lndf.format(storedSamples));
        this.freeSamplesText.setText(lndf.format(freeSamples));
    }

    /**
     * Stores the bean's counts as the new baselines before displaying them, because
     * sourceFrameCount works relative to these fields.
     */
    private void updateSampleCounts(AncillaryBean ancillaryBean) {
        startStoredSamples = ancillaryBean.getStoredSamples();
        startFreeSamples = ancillaryBean.getFreeSamples();
        updateSampleCounts(startStoredSamples, startFreeSamples);
    }

    /**
     * Uses the same grouping pattern as the sample counts.
     */
    private void updateRecordedEventCount(AncillaryBean ancillaryBean) {
        // set recorded event count
        DecimalFormat lndf = new DecimalFormat("###,###,###");
        long recordedEvents = ancillaryBean.getRecordedEvents();
        this.recordedEventsText.setText(lndf.format(recordedEvents));
    }


    /**
     * While connecting or connected in setup mode, the text is the state followed by " - " and the
     * serial source's port name; other modes show the state alone. A null colour leaves the status
     * panel's background unchanged.
     */
    private void updateConnectedState( SharedMode state, Color color ) {
        if ((state instanceof ConnectTransitionMode)
                || (state instanceof ConnectedSetupMode)) {
            PureJavaSerialSource serialSource = uiController.getSerialSource();
            textConnected.setText(state.getState() + " - " + serialSource.getPortName());
        } else {
            textConnected.setText(state.getState());
        }
        if (color != null) {
            statusPanel.setBackground(color);
        }
        labelMode.setText(state.getMode());
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Help topic ID opened when the user asks for help on this window.
        return new HelpCtx("GUID-D662EECC-E6BC-409E-B3BA-37352286A748");
    }

    @Override
    public void updateUIforMode(boolean forceReload) {
        final StateController stateController = uiController.getStateController();
        // sychronize UI with the current state of the instrument
        updateDashboard();

        SharedMode currentMode = stateController.getCurrentMode();
        StatusDisplayer.getDefault().setStatusText(currentMode.getState() + " :" + currentMode.getMode());

        setAcquisitionButton();

        // The reload runs the update action on a separate thread named "UpdateDashboard", so
        // instrument I/O does not block the event thread. updateAncillary is then queued back onto
        // the event thread, after executeAction returns.
        if (forceReload) {
            // reload the ancillary info from the instrument
            Runnable updateDashboard = new Runnable() {
                @Override
                public void run() {
                    UpdateSBE37DashboardAction updateAction = new UpdateSBE37DashboardAction();
                    stateController.executeAction(updateAction);
                    // then update the UI
                    EventQueue.invokeLater( new Runnable() {
                        @Override
                        public void run() {
                            updateAncillary( uiController.getAncillary().getAncillaryBean() );
                        }
                    });
                }
            };
            new Thread( updateDashboard, "UpdateDashboard").start();
        } else {
            // if disconnected, turn off the all the values.
            if (stateController.isDisconnectedMode()) {
                // set all these values to gray, and remove their contents
                Color disabledColor = UIManager.getColor("TextField.disabledBackground");
                this.backupBattVoltageText.setBackground(disabledColor);
                this.mainBattVoltageText.setBackground(disabledColor);
                this.recordedEventsText.setBackground(disabledColor);
                this.storedSamplesText.setBackground(disabledColor);
                this.freeSamplesText.setBackground(disabledColor);

                this.backupBattVoltageText.setText("");
                this.mainBattVoltageText.setText("");
                this.recordedEventsText.setText("");
                this.storedSamplesText.setText("");
                this.freeSamplesText.setText("");
                this.serialNumberText.setText("");
                this.firmwareRevText.setText("");
            }
            // update the states of the Action menu items
            for (SystemAction action : getAllActions()) {
                stateController.setActionState(action);
            }
        }

    }


    /**
     * The action's boolean state is set to the opposite of isConnected. The button text is then
     * copied from the action's name with every '&' removed, because setText shows the mnemonic
     * marker literally.
     */
    private void updateConnectToggle(boolean isConnected) {
        ConnectToggleAction toggleAction =
                SystemAction.get(ConnectToggleAction.class);
        toggleAction.setBooleanState(!isConnected);
        toggleConnect.setText(toggleAction.getName().replaceAll("&", "")); // remove the menu accelerator for the &
    }

    /**
     * Maps the mode to a status colour: red when disconnected, green in connected setup or
     * acquisition, yellow in either transition. Only the disconnected and connected-setup modes
     * also update the connect toggle. Any other mode leaves the colour and text unchanged.
     */
    private void updateDashboard() {
        SharedMode currentMode = uiController.getStateController().getCurrentMode();
        // reset the connection
        if (currentMode instanceof DisconnectedMode) {
            updateConnectedState(currentMode, Color.RED);
            updateConnectToggle(false);
        } else if (currentMode instanceof ConnectedSetupMode) {
            updateConnectedState(currentMode, Color.GREEN);
            updateConnectToggle(true);
        } else if ((currentMode instanceof ConnectTransitionMode) || (currentMode instanceof AcquisitionTransitionMode)) {
            updateConnectedState(currentMode, Color.YELLOW);
        } else if (currentMode instanceof AcquisitionMode) {
            updateConnectedState(currentMode, Color.GREEN);
        }

        // Both toggles are deselected on every refresh, so their appearance comes from the text
        // and icon set elsewhere rather than from their selection state.
        this.toggleAcquisition.setSelected(false);
        this.toggleConnect.setSelected(false);
    }


    /**
     * Builds a new list on each call with the 15 shared actions whose enabled state follows the
     * instrument mode. The list includes actions that have no button on this panel, so their menu
     * entries are refreshed too.
     */
    public Collection<SystemAction> getAllActions() {
        Collection<SystemAction> allActions = new ArrayList<SystemAction>();
        SystemAction action;
        action = SystemAction.get(AcquisitionToggleAction.class);
        allActions.add(action);
        action = SystemAction.get(ConnectToggleAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowSettingsDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowUploadDataDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(ClearInternalLoggedDataAction.class);
        allActions.add(action);
        action = SystemAction.get(StartPumpingProgressAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowSyncTimeDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowDeploymentWizardAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowTerminalWindowAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowReplayLoggedDataAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowSummaryReportDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowTempValidationWizardAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowCondValidationWizardAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowPressureOffsetDialogAction.class);
        ((ShowPressureOffsetDialogAction) action).updateMenuItem();
        allActions.add(action);
        action = SystemAction.get(HcatShowSensorSelectDialogAction.class);
        allActions.add(action);
        
        return allActions;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField backupBattVoltageText;
    private JButton buttonDataManager;
    private JButton buttonSettings;

    /**
     * Written by setClockTime, which startClockUpdate, stopClockUpdate and updateClockTime all
     * use.
     */
    private JTextField clockTimeText;
    private JButton commandTerminalJButton;
    private JButton conductivityCheckJButton;
    private JLabel connectStatusJLabel;
    private JButton deploymentJButton;
    private JLabel firmwareRevText;
    private JTextField freeSamplesText;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JLabel labelClock;
    private JLabel labelDiskSpace;
    private JLabel labelMainBattVoltage;
    private JLabel labelMode;
    private JLabel labelRecordedEvents;
    private JTextField mainBattVoltageText;
    private JTextField recordedEventsText;
    private JButton replayLoggedDataJButton;
    private JLabel revisionLabel;
    private JLabel serialNumberLabel;
    /**
     * A label rather than a text field, so it shows the serial number as plain text without a
     * field border.
     */
    private JLabel serialNumberText;
    private JButton startPumpingJButton;
    private JPanel statusPanel;
    private JTextField storedSamplesText;
    private JButton temperatureCheckJButton;
    private JTextField textConnected;
    private JToggleButton toggleAcquisition;
    private JToggleButton toggleConnect;
    // End of variables declaration//GEN-END:variables
}
