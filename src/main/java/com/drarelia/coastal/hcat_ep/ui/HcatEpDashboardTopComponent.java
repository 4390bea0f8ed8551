/*
 * Builds and runs a dockable dashboard window for one instrument. It shows connection mode,
 * battery voltages, sample and event counts, the instrument clock, serial number and firmware,
 * with a grid of buttons bound to shared system actions. The state controller owned by the UI
 * controller drives everything through updateUIforMode. That method recolours the status panel and
 * relabels the toggles through updateDashboard and setAcquisitionButton. It can optionally
 * re-query the instrument on a background thread and feed the result to updateAncillary on the
 * event thread, then enables or disables each action from getAllActions. Between reloads,
 * frame-count callbacks shift the sample counts from the baseline that updateAncillary last
 * stored, and the local clock pushes time strings through setClockTime. The window is a lazily
 * created singleton, and serialization resolves back to that same instance.
 */
package com.drarelia.coastal.hcat_ep.ui;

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
import com.drarelia.coastal.hcat_ep.ancillary.AncillaryBeanHcatEp;
import com.drarelia.coastal.hcat_ep.ui.actions.simple.UpdateHcatEpDashboardAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpAcquisitionToggleAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpClearInternalLoggedDataAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpConnectToggleAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowCondValidationWizardAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowDeploymentWizardAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowPressureOffsetDialogAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowReplayLoggedDataAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowSensorSelectDialogAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowSettingsDialogAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowSummaryReportDialogAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowSyncTimeDialogAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowTempValidationWizardAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowTerminalWindowAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowUpgradeFirmwareDialogAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpShowUploadDataDialogAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.HcatEpStartPumpingProgressAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.ShowOpticsCheckWizardAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.ShowPairOpticsCalCapDialogAction;
import com.drarelia.coastal.hcat_ep.ui.actions.system.ShowPhCalibrationWizardAction;
import com.drarelia.coastal.hcat_ep.ui.controller.HcatEpUIController;
import com.drarelia.coastal.sbe37.ancillary.AncillaryBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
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
 * Top component which displays Dashboard status and actions to control the
 * <code>HydroCAT-EP</code>.
 */
@TopComponent.Description(preferredID = "HcatEpDashboardTopComponent",
persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED)
@FactoryMethod("getDefault")
public final class HcatEpDashboardTopComponent extends TopComponent implements InstrumentDashboard, ClockListener, FrameCountListener {

    /**
     * Instances are not written in their own form: writeReplace substitutes a ResolvableHelper.
     * This value only has to stay fixed for the class itself to count as serializable.
     */
    private static final long serialVersionUID = 6025009933805405816L;

    /**
     * Must equal the preferredID in the class annotation. findInstance looks the window up by this
     * string, so if one is renamed without the other, the lookup always misses and falls back to
     * getDefault.
     */
    private static final String PREFERRED_ID = "HcatEpDashboardTopComponent";

    /**
     * Created on first use by getDefault under the class lock. ResolvableHelper.readResolve also
     * returns it, so the window system and deserialization share one dashboard.
     */
    private static HcatEpDashboardTopComponent instance;

    /**
     * Obtained once in the constructor. Its state controller decides the current mode, its serial
     * source supplies the port name, and its ancillary holder supplies the bean read after a
     * reload.
     */
    private final HcatEpUIController uiController;

    /**
     * The start and stop icons are swapped onto the acquisition toggle by setAcquisitionButton,
     * according to whether the controller reports acquisition mode.
     */
    private final ImageIcon startIcon;

    private final ImageIcon stopIcon;

    /**
     * Used as the selected icon of the connect toggle, so it appears only while that toggle is in
     * its pressed state.
     */
    private final ImageIcon disconnectIcon;

    /**
     * Keeps the displayed time ticking between instrument reads. It is seeded from the instrument
     * date in updateClockTime, and this dashboard is registered on it by startClockUpdate.
     */
    private final LocalClock realTimeClock;
    /**
     * Last instrument date used to seed the clock. It starts as null, and clockDate.equals(null)
     * is false, so the first non-null date always seeds the clock. A later identical date leaves
     * the running clock alone instead of resetting it.
     */
    private Date prevClockDate = null;

    /**
     * Read from the resource bundle once per instance. It is applied to the optics-check button
     * only when the bean reports the optics are not installed.
     */
    private final String noHcoOptisToolTip = NbBundle.getMessage(HcatEpDashboardTopComponent.class,
            "HcatEpDashboardTC.opticsCheckJbutton.tooltip");

    /**
     * Baseline counts captured from the latest bean in updateSampleCounts(AncillaryBean).
     * sourceFrameCount adds frames to the stored count and subtracts them from the free count. For
     * example, a baseline of 1000 stored and 5000 free, after 25 frames, shows 1,025 and 4,975.
     */
    private long startStoredSamples = 0;
    private long startFreeSamples = 0;

    /**
     * Widgets are created and laid out in initComponents. The value fields there are made
     * read-only and are written only by the update methods below.
     */
    private JTextField backupBattVoltageText;
    private JButton buttonDataManager;
    private JButton buttonSettings;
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
    private JButton opticsCheckJButton;
    private JButton pHCalibrationJButton;
    private JTextField recordedEventsText;
    private JButton replayLoggedDataJButton;
    private JLabel revisionLabel;
    private JLabel serialNumberLabel;
    private JLabel serialNumberText;
    private JButton startPumpingJButton;
    private JPanel statusPanel;
    private JTextField storedSamplesText;
    private JButton temperatureCheckJButton;
    private JTextField textConnected;
    private JToggleButton toggleAcquisition;
    private JToggleButton toggleConnect;

    /** Constructor. */
    public HcatEpDashboardTopComponent() {
        super();
        // The window title and tooltip come from the generated Bundle accessors for this
        // component's message keys.
        this.setName(Bundle.CTL_HcatEpDashboardTopComponent());
        this.setToolTipText(Bundle.HINT_HcatEpDashboardTopComponent());
        // These client properties tell the window system not to offer maximize or sliding for this
        // window, so it stays docked at its laid-out size.
        this.putClientProperty(TopComponent.PROP_MAXIMIZATION_DISABLED, Boolean.TRUE);
        this.putClientProperty(TopComponent.PROP_SLIDING_DISABLED, Boolean.TRUE);

        // Load the icons for the toggle buttons
        this.startIcon = new ImageIcon(this.getClass().getResource(
                "/" + HcatEpAcquisitionToggleAction.START_ICON_RES)); // NOI18N
        this.stopIcon = new ImageIcon(this.getClass().getResource(
                "/" + HcatEpAcquisitionToggleAction.STOP_ICON_RES)); // NOI18N
        this.disconnectIcon = new ImageIcon(this.getClass().getResource(
                "/" + HcatEpConnectToggleAction.DISCONNECT_ICON_RES)); // NOI18N

        // The controller must be set before updateUIforMode runs at the end of the constructor,
        // because every refresh reads the state controller from it.
        this.uiController = HcatEpUIController.getInstance();

        this.realTimeClock = new LocalClock();

        // Must come after the icons are loaded: initComponents installs disconnectIcon as the
        // connect toggle's selected icon, and a null there would leave the toggle without it.
        this.initComponents();

        // The first refresh does not query the instrument. In disconnected mode it clears the
        // value fields, and in every mode it sets colours, labels and action states for the
        // current mode.
        this.updateUIforMode(false);
    }

    /** Get the icon displayed for the disconnect action when the instrument
     * is connected.
     *
     * @return ImageIcon
     */
    public ImageIcon getDisconnnectedIcon() {
        // Returns the icon loaded in the constructor. initComponents reads it for the connect
        // toggle, so it is non-null only once construction has passed the icon loading.
        return this.disconnectIcon;
    }
    /** Refresh the button label and icon for the Acquisition toggle button. */
    private void setAcquisitionButton() {
        // The toggleAcquisition state in the UI is set here, not in the Action class.
        final boolean acquisitionMode = this.uiController.getStateController().isAcquisitionMode();
        // SystemAction.get hands back the one shared instance per action class. Setting the
        // started flag here therefore changes the same object bound to the toggle button and
        // listed by getAllActions.
        HcatEpAcquisitionToggleAction action = SystemAction.get(HcatEpAcquisitionToggleAction.class);
        // Label, icon and action flag are all derived from the controller's acquisition state,
        // never from the button's own selected state. updateDashboard resets that selected state
        // to false on every refresh anyway.
        if (acquisitionMode) {
            this.toggleAcquisition.setText(HcatEpAcquisitionToggleAction.getStopLabel());
            this.toggleAcquisition.setIcon(this.stopIcon);
            action.setStartedAcquisition(true);
        } else {
            this.toggleAcquisition.setText(HcatEpAcquisitionToggleAction.getStartLabel());
            this.toggleAcquisition.setIcon(this.startIcon);
            action.setStartedAcquisition(false);
        }
    }
    /**
     * Builds the widget tree. The whole window holds a scroll pane whose view is jPanel1. jPanel1
     * stacks a status row (caption plus coloured statusPanel), the jPanel2 value grid, and two
     * columns of six buttons each.
     */
    private void initComponents() {

        this.jScrollPane1 = new JScrollPane();
        this.jPanel1 = new JPanel();
        this.jLabel3 = new JLabel();
        this.statusPanel = new JPanel();
        this.labelMode = new JLabel();
        this.jPanel2 = new JPanel();
        this.serialNumberLabel = new JLabel();
        this.serialNumberText = new JLabel();
        this.revisionLabel = new JLabel();
        this.firmwareRevText = new JLabel();
        this.storedSamplesText = new JTextField();
        this.jLabel6 = new JLabel();
        this.textConnected = new JTextField();
        this.connectStatusJLabel = new JLabel();
        this.labelClock = new JLabel();
        this.clockTimeText = new JTextField();
        this.freeSamplesText = new JTextField();
        this.labelDiskSpace = new JLabel();
        this.labelRecordedEvents = new JLabel();
        this.recordedEventsText = new JTextField();
        this.labelMainBattVoltage = new JLabel();
        this.mainBattVoltageText = new JTextField();
        this.jLabel1 = new JLabel();
        this.backupBattVoltageText = new JTextField();
        this.toggleAcquisition = new JToggleButton();
        this.buttonSettings = new JButton();
        this.buttonDataManager = new JButton();
        this.toggleConnect = new JToggleButton();
        this.temperatureCheckJButton = new JButton();
        this.startPumpingJButton = new JButton();
        this.deploymentJButton = new JButton();
        this.replayLoggedDataJButton = new JButton();
        this.conductivityCheckJButton = new JButton();
        this.commandTerminalJButton = new JButton();
        this.pHCalibrationJButton = new JButton();
        this.opticsCheckJButton = new JButton();

        // The preferred size roughly matches the inner panel plus border. Any space beyond that
        // stretches the scroll pane, per the outer layout at the end of this method.
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setPreferredSize(new Dimension(426, 594));

        // The scroll pane lets the fixed-size inner panel be scrolled when the window is docked
        // smaller than it.
        this.jScrollPane1.setOpaque(false);
        this.jScrollPane1.setRequestFocusEnabled(false);

        this.jPanel1.setBorder(BorderFactory.createEtchedBorder());
        this.jPanel1.setFont(this.jPanel1.getFont());
        this.jPanel1.setPreferredSize(new Dimension(418, 586));

        Mnemonics.setLocalizedText(this.jLabel3, "Connection Mode:");

        // Green and "Connected" are only design-time defaults. The constructor's updateUIforMode
        // immediately replaces the colour and text through updateConnectedState.
        this.statusPanel.setBackground(new Color(0, 255, 0));

        this.labelMode.setBackground(new Color(0, 255, 0));
        Mnemonics.setLocalizedText(this.labelMode, "Connected");
        this.labelMode.setPreferredSize(new Dimension(121, 14));

        // The mode label spans the status panel horizontally, starting at 179 pixels and growing
        // without limit, while keeping its preferred height vertically.
        GroupLayout statusPanelLayout = new GroupLayout(this.statusPanel);
        this.statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
                statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.labelMode, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE));
        statusPanelLayout.setVerticalGroup(
                statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.labelMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        this.jPanel2.setBorder(BorderFactory.createEtchedBorder());

        // The label text comes from the bundle. Mnemonics strips any ampersand marker and turns
        // the following character into the mnemonic.
        Mnemonics.setLocalizedText(this.serialNumberLabel, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.serialNumberLabel.text")); // NOI18N

        // The small preferred width is only a starting point: in the horizontal layout this label
        // may grow to Short.MAX_VALUE and absorb the spare width in the serial/firmware row.
        this.serialNumberText.setPreferredSize(new Dimension(29, 14));

        Mnemonics.setLocalizedText(this.revisionLabel, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.firmwareRevLabel.text")); // NOI18N

        this.firmwareRevText.setPreferredSize(new Dimension(38, 14));

        // Value fields are read-only so they act purely as displays. Their text is replaced on
        // every update.
        this.storedSamplesText.setEditable(false);

        Mnemonics.setLocalizedText(this.jLabel6, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.storedSamplesLabel.text")); // NOI18N

        this.textConnected.setEditable(false);

        Mnemonics.setLocalizedText(this.connectStatusJLabel, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.connectStatusLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(this.labelClock, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.clockTimeLabel.text")); // NOI18N

        // The clock field is also kept out of focus traversal, since its text is rewritten on each
        // clock tick.
        this.clockTimeText.setEditable(false);
        this.clockTimeText.setFocusable(false);
        this.clockTimeText.setMaximumSize(new Dimension(6, 20));
        this.clockTimeText.setPreferredSize(new Dimension(150, 20));

        this.freeSamplesText.setEditable(false);
        this.freeSamplesText.setMaximumSize(new Dimension(6, 20));

        Mnemonics.setLocalizedText(this.labelDiskSpace, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.freeSamplesLabel.text")); // NOI18N

        // Unlike most captions, this one and the two battery captions are literal strings rather
        // than bundle keys.
        Mnemonics.setLocalizedText(this.labelRecordedEvents, "Recorded Events:");

        this.recordedEventsText.setEditable(false);
        this.recordedEventsText.setToolTipText("");

        Mnemonics.setLocalizedText(this.labelMainBattVoltage, "Main Battery Voltage:");

        this.mainBattVoltageText.setEditable(false);

        Mnemonics.setLocalizedText(this.jLabel1, "Clock Backup Battery Voltage:");

        this.backupBattVoltageText.setEditable(false);

        // jPanel2 is a two-column grid. Captions sit in a leading column at 189 pixels (the serial
        // caption at 146), and values sit in a second column at 186 pixels. The last row instead
        // places serial text, revision caption and firmware text side by side.
        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.connectStatusJLabel, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.labelMainBattVoltage, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel1, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.labelDiskSpace, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel6, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.labelRecordedEvents, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.labelClock, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.serialNumberLabel, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addComponent(this.serialNumberText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.revisionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.firmwareRevText, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))
                .addComponent(this.freeSamplesText, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.storedSamplesText, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.textConnected, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.mainBattVoltageText, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.backupBattVoltageText, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.recordedEventsText, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.clockTimeText, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        // Linking widths keeps the captions in one equal-width column and the value fields in
        // another. firmwareRevText is left out of the horizontal link so it keeps its own 46-pixel
        // width.
        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {this.connectStatusJLabel, this.jLabel1, this.jLabel6, this.labelClock, this.labelDiskSpace, this.labelMainBattVoltage, this.labelRecordedEvents, this.serialNumberLabel});

        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {this.backupBattVoltageText, this.clockTimeText, this.freeSamplesText, this.mainBattVoltageText, this.recordedEventsText, this.storedSamplesText, this.textConnected});

        // Rows run top to bottom: connection, main battery, backup battery, stored samples, free
        // samples, recorded events, clock, then serial and firmware. Each row aligns caption and
        // field either by centre or by text baseline.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.connectStatusJLabel)
                .addComponent(this.textConnected, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.labelMainBattVoltage)
                .addComponent(this.mainBattVoltageText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.backupBattVoltageText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.storedSamplesText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.freeSamplesText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.labelDiskSpace))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.recordedEventsText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.labelRecordedEvents))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.labelClock)
                .addComponent(this.clockTimeText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.serialNumberLabel)
                .addComponent(this.serialNumberText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.revisionLabel)
                .addComponent(this.firmwareRevText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Vertical linking gives every caption and every value field, including firmwareRevText,
        // the same row height.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {this.connectStatusJLabel, this.jLabel1, this.jLabel6, this.labelClock, this.labelDiskSpace, this.labelMainBattVoltage, this.labelRecordedEvents, this.serialNumberLabel});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {this.backupBattVoltageText, this.clockTimeText, this.firmwareRevText, this.freeSamplesText, this.mainBattVoltageText, this.recordedEventsText, this.storedSamplesText, this.textConnected});

        // setAction makes the button take its name, enabled state and icon from the shared action.
        // The Mnemonics call must follow it, or the action's name would overwrite the bundle
        // label.
        this.toggleAcquisition.setAction(SystemAction.get(HcatEpAcquisitionToggleAction.class));
        Mnemonics.setLocalizedText(this.toggleAcquisition, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.toggleAcquisition.text")); // NOI18N

        this.buttonSettings.setAction(SystemAction.get(HcatEpShowSettingsDialogAction.class));
        Mnemonics.setLocalizedText(this.buttonSettings, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.buttonSettings.text")); // NOI18N
        // Wider side margins on the settings button only. Its final width is still forced equal to
        // the other buttons by the linkSize calls.
        this.buttonSettings.setMargin(new Insets(2, 10, 2, 10));

        this.buttonDataManager.setAction(SystemAction.get(HcatEpShowUploadDataDialogAction.class));
        Mnemonics.setLocalizedText(this.buttonDataManager, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.buttonDataManager.text")); // NOI18N

        // The connect toggle is pinned at 123 by 23 for minimum, preferred and maximum. Its label
        // is later rewritten from the action name by updateConnectToggle.
        this.toggleConnect.setAction(SystemAction.get(HcatEpConnectToggleAction.class));
        Mnemonics.setLocalizedText(this.toggleConnect, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.toggleConnect.text")); // NOI18N
        this.toggleConnect.setMaximumSize(new Dimension(123, 23));
        this.toggleConnect.setMinimumSize(new Dimension(123, 23));
        this.toggleConnect.setPreferredSize(new Dimension(123, 23));
        // The disconnect icon shows only while the toggle is selected. updateDashboard deselects
        // it on each refresh.
        this.toggleConnect.setSelectedIcon(this.getDisconnnectedIcon());

        // Each remaining button is bound to its own shared action in the same way: action first,
        // bundle label second.
        this.temperatureCheckJButton.setAction(SystemAction.get(HcatEpShowTempValidationWizardAction.class));
        Mnemonics.setLocalizedText(this.temperatureCheckJButton, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.temperatureCheckJButton.text")); // NOI18N

        this.startPumpingJButton.setAction(SystemAction.get(HcatEpStartPumpingProgressAction.class));
        Mnemonics.setLocalizedText(this.startPumpingJButton, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.startPumpingJButton.text")); // NOI18N

        this.deploymentJButton.setAction(SystemAction.get(HcatEpShowDeploymentWizardAction.class));
        Mnemonics.setLocalizedText(this.deploymentJButton, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.deploymentJButton.text")); // NOI18N

        this.replayLoggedDataJButton.setAction(SystemAction.get(HcatEpShowReplayLoggedDataAction.class));
        Mnemonics.setLocalizedText(this.replayLoggedDataJButton, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.replayLoggedDataJButton.text")); // NOI18N

        this.conductivityCheckJButton.setAction(SystemAction.get(HcatEpShowCondValidationWizardAction.class));
        Mnemonics.setLocalizedText(this.conductivityCheckJButton, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.conductivityCheckJButton.text")); // NOI18N

        this.commandTerminalJButton.setAction(SystemAction.get(HcatEpShowTerminalWindowAction.class));
        Mnemonics.setLocalizedText(this.commandTerminalJButton, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.commandTerminalJButton.text")); // NOI18N

        this.pHCalibrationJButton.setAction(SystemAction.get(ShowPhCalibrationWizardAction.class));
        Mnemonics.setLocalizedText(this.pHCalibrationJButton, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.phCalibrationJButton.text")); // NOI18N

        this.opticsCheckJButton.setAction(SystemAction.get(ShowOpticsCheckWizardAction.class));
        Mnemonics.setLocalizedText(this.opticsCheckJButton, NbBundle.getMessage(
                HcatEpDashboardTopComponent.class,
                "HcatEpDashboardTC.opticsCheckJButton.text")); // NOI18N

        // The horizontal layout puts six buttons in a left column and six in a right column,
        // separated by an unrelated-size gap. Below them, after a container gap, come the status
        // row and jPanel2, with a fixed 9-pixel trailing gap.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(this.buttonDataManager, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.deploymentJButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.startPumpingJButton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.toggleConnect, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.buttonSettings, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.toggleAcquisition, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.pHCalibrationJButton, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addComponent(this.replayLoggedDataJButton, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.opticsCheckJButton)
                .addComponent(this.temperatureCheckJButton, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                .addComponent(this.commandTerminalJButton, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.conductivityCheckJButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(this.jLabel3)
                .addGap(18, 18, 18)
                .addComponent(this.statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addGap(9, 9, 9)));

        // All twelve buttons are forced to one width, the widest among their layout sizes, so the
        // two button columns line up.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {this.buttonDataManager, this.buttonSettings, this.commandTerminalJButton, this.conductivityCheckJButton, this.deploymentJButton, this.opticsCheckJButton, this.pHCalibrationJButton, this.replayLoggedDataJButton, this.startPumpingJButton, this.temperatureCheckJButton, this.toggleAcquisition, this.toggleConnect});

        // The vertical layout places the status row, an 18-pixel gap and jPanel2 above six button
        // rows. The rows pair connect with conductivity, pumping with temperature, settings with
        // optics, deployment with pH, data manager with replay, and acquisition with terminal.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jLabel3)
                .addComponent(this.statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.toggleConnect, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.conductivityCheckJButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.startPumpingJButton, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.temperatureCheckJButton, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.buttonSettings)
                .addComponent(this.opticsCheckJButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.deploymentJButton, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                .addComponent(this.pHCalibrationJButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.buttonDataManager, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                .addComponent(this.replayLoggedDataJButton, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(this.toggleAcquisition, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.commandTerminalJButton, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The same twelve buttons are also forced to one height. The 37-pixel preferred height
        // given to the acquisition toggle therefore sets the height of all of them, unless a
        // taller button wins.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {this.buttonDataManager, this.buttonSettings, this.commandTerminalJButton, this.conductivityCheckJButton, this.deploymentJButton, this.opticsCheckJButton, this.pHCalibrationJButton, this.replayLoggedDataJButton, this.startPumpingJButton, this.temperatureCheckJButton, this.toggleAcquisition, this.toggleConnect});

        // The inner panel becomes the scrolled view. Everything above is reachable only through
        // this scroll pane.
        this.jScrollPane1.setViewportView(this.jPanel1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane fills the component in both directions, starting from 422 by 590 and
        // growing without limit.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 422, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 590, Short.MAX_VALUE));
    }

    /** Get the singleton instance for this top component.
     * The <code>getDefault</code> method gets called by the window
     * system when it needs to create an instance.
     *
     * @return singleton instance for this top component
     */
    public static synchronized HcatEpDashboardTopComponent getDefault() {
        // Lazy creation under the class lock means concurrent first calls still build only one
        // dashboard. Later calls just return it.
        if (instance == null) {
            instance = new HcatEpDashboardTopComponent();
        }
        return instance;
    }

    /** Find a reference to the singleton instance of this top component.
     * This method gets called by the window system when it needs to
     * return an instance previously persisted into settings.
     *
     * @return the <code>HcatEpDashboardTopComponent</code> instance reference,
     * or a new instance if no instance reference has been persisted.
     */
    public static synchronized HcatEpDashboardTopComponent findInstance() {
        // The window system is asked first, so a dashboard it has already restored from settings
        // is preferred. When none is registered under the ID yet, the singleton is created or
        // returned instead.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            return getDefault();
        }

        // If the ID maps to a component of another type, control falls through: a warning is
        // logged and the singleton is returned rather than the foreign component.
        if (win instanceof HcatEpDashboardTopComponent) {
            return (HcatEpDashboardTopComponent) win;
        }

        // ?this is not expected?
        ErrorManager.getDefault().log(ErrorManager.WARNING,
                "There seem to be multiple components with the '" +
                PREFERRED_ID + "' ID. That is a potential source of " +
                "errors and unexpected behavior.");
        return getDefault();
    }

    /** Called when the dashboard is opened. Docks the <code>HydroCAT-EP</code>
     * morph-sensitive toolbar above the dashboard.
     */
    @Override
    public void componentOpened() {
        // Make the HydroCAT-EP toolbar visible when dashboard is opened.
        Toolbar tb = ToolbarPool.getDefault().findToolbar("HydroCAT-EP");
        // ToolbarPool.findToolbar returns null when no toolbar has that name, in which case this
        // call throws instead of opening quietly.
        tb.setVisible(true);
    }

    /** Called when the dashboard is closed. Nothing is done here. */
    @Override
    public void componentClosed() {
    }

    /** Called when the dashboard is given focus, or the instrument state
     * changes. Toggles the visibility of the <code>HydroCAT-EP</code>
     * morph-sensitive toolbar when the HCAT-EP is active and hides it when
     * another instrument is active.
     */
    @Override
    protected void componentActivated() {
        // Set the visibility of the toolbars when the window is focused
        final ToolbarPool tbp = ToolbarPool.getDefault();
        // Every pooled toolbar is visited: the one named for this instrument is shown, the Help
        // toolbar keeps whatever visibility it had, and every other toolbar is hidden. This way
        // only one instrument's tools appear while this window has focus.
        final Toolbar[] toolbars = tbp.getToolbars();
        for (Toolbar tb : toolbars) {
            if (tb.getName().equals("HydroCAT-EP")) {
                tb.setVisible(true);
            } else if (tb.getName().equals("Help")) {
                continue;
            } else {
                tb.setVisible(false);
            }
        }
        // This is called each time the dashboard is brought into focus.
        // The configuration info is reloaded only in setup mode.
        final StateController stateController = this.uiController.getStateController();
        // Outside setup mode, activation only changes toolbars and does not refresh the fields. In
        // setup mode, each activation starts a background reload of the instrument values through
        // updateUIforMode.
        if (stateController.isSetupMode()) {
            final boolean reloadInfo = true;
            this.updateUIforMode(reloadInfo);
        }
    }

    /** Replaces this object in the stream with a serialized form of the
     * singleton instance.
     *
     * @see java.io.Serializable
     *
     * @return Object serialized using a ResolvableHelper
     */
    public Object writeReplace() {
        // Serialization writes the stateless helper instead of this window. Its readResolve
        // returns getDefault(), so restoring a saved window layout reuses the singleton instead of
        // building a second dashboard.
        return new ResolvableHelper();
    }

    /** Write properties for the dashboard.
     *
     * @param p <code>Properties</code> object to which to persist the properties
     */
    void writeProperties(java.util.Properties p) {
        // Only a fixed version marker is persisted. No dashboard values are stored.
        p.setProperty("version", "1.0");
    }

    /** Read properties from the dashboard.
     *
     * @param p <code>Properties</code> object from which to read the properties
     */
    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    /** The clock implementation
     *
     * @return com.satlantic.shared.util.LocalClock
     */
    public LocalClock getClock() {
        // Returns the same clock the constructor created. startClockUpdate and stopClockUpdate
        // attach this dashboard to, and detach it from, the clock behind it.
        return this.realTimeClock;
    }

    /** Start the local clock.
     *
     * @param ancBean <code>AncillaryBeanInterface</code> that will get the
     * value of the current clock time from the Data Source
     */
    public void startClockUpdate(AncillaryBeanInterface ancBean) {
        // The clock is seeded from the bean before the dashboard is registered, so the first tick
        // it pushes already follows the instrument's time. A null date blanks the field, and a
        // parse failure shows the "Not Available" text instead.
        this.updateClockTime(ancBean);
        this.realTimeClock.getClock().addDashboard(this);

    }

    /** Stop the local clock. */
    public void stopClockUpdate() {
        // After the listener is removed, the field is blanked so no stale time is left showing
        // once updates stop.
        this.realTimeClock.getClock().removeDashboardListener();
        this.setClockTime("");
    }

    /** Set the local clock time UI display.
     *
     * @param dateString <code>String</code> containing the time string to display
     */
    @Override
    public void setClockTime(final String dateString) {
        // This is the clock listener callback. It writes the string directly into the read-only
        // clock field, and an empty string clears it.
        this.clockTimeText.setText(dateString);
    }

    /** Number of frames received and decoded. Required when implementing
     * the <code>FrameCountListener</code> interface.
     */
    @Override
    public void sourceFrameCount(String sourceID, long frameCount, int frameLength) {
        // Both totals are computed from the baseline set by the last bean read, not from the
        // previous callback, so each call gives absolute values. Subtracting from the free count
        // has no floor, so a frame count above the free baseline shows a negative number.
        final long storedSamples = this.startStoredSamples + frameCount;
        final long freeSamples = this.startFreeSamples - frameCount;
        // The totals are final locals captured by the Runnable. The widget update is queued on the
        // event dispatch thread, where Swing components are meant to be changed, whatever thread
        // delivered the count.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                HcatEpDashboardTopComponent.this.updateSampleCounts(storedSamples, freeSamples);
            }
        });
    }

    /** Receive an update that the source has lost a certain number of bytes. */
    @Override
    public void sourceLostByteCount(String sourceID, long totalLost) {
    }

    /** Indicates that the acquisition has stopped. No action required. */
    public void acquisitionStopped() {
    }

    static final class ResolvableHelper implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Called during deserialization in place of the helper. It returns the singleton, creating
         * it if needed.
         */
        public Object readResolve() {
            return HcatEpDashboardTopComponent.getDefault();
        }
    }

    /** Update the UI components with values retrieved from Terminal Mode. */
    public void updateAncillary(final AncillaryBeanInterface ancillaryBean) {
        // A null serial number hides both the caption and the value. A non-null one, even an empty
        // string, shows them.
        final String serialNumber = ancillaryBean.getSerialNumber();
        if (serialNumber != null) {
            this.serialNumberLabel.setVisible(true);
            this.serialNumberText.setText(serialNumber);
            this.serialNumberText.setVisible(true);
        } else {
            this.serialNumberLabel.setVisible(false);
            this.serialNumberText.setText("");
            this.serialNumberText.setVisible(false);
        }
        // Firmware revision follows the same rule: null hides caption and value, and anything else
        // is shown.
        final String firmware = ancillaryBean.getFirmwareRev();
        if (firmware != null) {
            this.revisionLabel.setVisible(true);
            this.firmwareRevText.setText(firmware);
            this.firmwareRevText.setVisible(true);
        } else {
            this.revisionLabel.setVisible(false);
            this.firmwareRevText.setText("");
            this.firmwareRevText.setVisible(false);
        }
        // The bean is cast to the more specific bean types for the remaining fields, so any other
        // implementation of the interface throws a ClassCastException here. This call also resets
        // the frame-count baseline to the values just read.
        this.updateSampleCounts((AncillaryBean) ancillaryBean);
        this.updateBatteryVoltages((AncillaryBean) ancillaryBean);
        this.updateRecordedEventCount((AncillaryBean) ancillaryBean);
        // The optics check requires the instrument-specific bean type, which must therefore also
        // be a subtype of the bean used for the counts and voltages above.
        this.updateOpticsCheckButton((AncillaryBeanHcatEp) ancillaryBean); // sets tooltip for the opticsCheckJButton
    }

    /** Updates the tooltip for the opticsCheckJButton.
     *
     * If the HCO is installed, then no tooltip is displayed. If the HCO is not
     * installed, then the tooltip says why the button is disabled.
     *
     * @param ancBean
     */
    private void updateOpticsCheckButton(AncillaryBeanHcatEp ancBean) {
        // An empty tooltip string is used when the optics are installed, which in Swing shows no
        // tooltip. Otherwise the bundle message explains the disabled button.
        final boolean hcoInstalled = ancBean.isHcoInstalled();
        final String toolTipMsg = (hcoInstalled) ? "" : this.noHcoOptisToolTip;
        this.opticsCheckJButton.setToolTipText(toolTipMsg);
    }

    /** Update the <code>Date</code> display in the UI and start auto-updating
     * the clock in real-time.
     *
     * @param ancillaryBean
     */
    private void updateClockTime(AncillaryBeanInterface ancillaryBean) {
        // Reading the date can fail with a ParseException. That case is logged as a warning and
        // the field shows a fixed fallback text instead of a time.
        try {
            final Date clockDate = ancillaryBean.getClockDate();
            if (clockDate != null) {
                // The clock is reseeded only when the date differs from the last one used. Reading
                // the same date twice leaves the running clock uninterrupted.
                if (!clockDate.equals(this.prevClockDate)) {
                    this.realTimeClock.initClock(clockDate);
                    this.prevClockDate = clockDate;
                }
            } else {
                // A null date blanks the display but keeps prevClockDate. A later return to that
                // same date therefore does not reseed the clock.
                this.setClockTime("");
            }
        } catch (ParseException pEx) {
            EventLog.instance().warn(LogMessage.M4608, "HydroCAT-EP", pEx);
            this.setClockTime("Not Available");
        }
    }

    /** Update the backup and main battery voltages displayed on the UI. */
    private void updateBatteryVoltages(AncillaryBean ancillaryBean) {
        // Two fixed decimals with at least one integer digit: 12.3456 shows as 12.35, and 0.5
        // shows as 0.50.
        final DecimalFormat ddf = new DecimalFormat("#0.00");
        double backupVoltage = ancillaryBean.getBackupBatteryVoltage();
        double mainVoltage = ancillaryBean.getMainBatteryVoltage();
        this.backupBattVoltageText.setText(ddf.format(backupVoltage));
        this.mainBattVoltageText.setText(ddf.format(mainVoltage));
    }

    /** Update the sample count displays on the UI. These will be in sync when
     * the instrument is in acquisition mode.
     *
     * @param storedSamples number of logged data samples currently stored on the
     * instrument's SD card
     * @param freeSamples number of free samples available on the instrument's
     * SD card
     */
    private void updateSampleCounts(long storedSamples, long freeSamples) {
        // Grouped in threes with no decimals and the default locale separator: 1234567 shows as
        // 1,234,567, and 0 shows as 0.
        final DecimalFormat lndf = new DecimalFormat("###,###,###");
        this.storedSamplesText.setText(lndf.format(storedSamples));
        this.freeSamplesText.setText(lndf.format(freeSamples));
    }

    /** Update the sample count displays on the UI. If the instrument is in
     * acquisition mode, the values will increment with every streaming data
     * frame (sync'ed).
     *
     * @param ancillaryBean Latest values from the instrument's Terminal Mode
     * dialog are stored in an <code>AncillaryBean</code> object which will be
     * used to update the display.
     */
    private void updateSampleCounts(AncillaryBean ancillaryBean) {
        // Storing the bean's counts as the new baseline restarts the frame-based offsets in
        // sourceFrameCount from this read, then shows the counts directly.
        this.startStoredSamples = ancillaryBean.getStoredSamples();
        this.startFreeSamples = ancillaryBean.getFreeSamples();
        this.updateSampleCounts(this.startStoredSamples, this.startFreeSamples);
    }

    /** Total number of diagnostic events logged by the instrument. */
    private void updateRecordedEventCount(AncillaryBean ancillaryBean) {
        // Same grouping format as the sample counts: 15000 events shows as 15,000.
        final DecimalFormat lndf = new DecimalFormat("###,###,###");
        long recordedEvents = ancillaryBean.getRecordedEvents();
        this.recordedEventsText.setText(lndf.format(recordedEvents));
    }

    private void updateConnectedState(SharedMode state, Color color) {
        // In the connect-transition and connected-setup modes, the serial source's port name is
        // appended after " - " to the state text. Other modes show the state text alone.
        if ((state instanceof ConnectTransitionMode) || (state instanceof ConnectedSetupMode)) {
            // Output COM port info
            final PureJavaSerialSource serialSource = this.uiController.getSerialSource();
            this.textConnected.setText(state.getState() + " - " + // NOI18N
                    serialSource.getPortName());
        } else {
            this.textConnected.setText(state.getState());
        }
        // A null colour leaves the status panel's previous background unchanged, while the mode
        // text is still updated.
        if (color != null) {
            this.statusPanel.setBackground(color);
        }
        this.labelMode.setText(state.getMode());
    }

    /** Return the <code>HelpCtx</code> associated with this top component.
     *
     * @return the ID of the Help file corresponding to this top component.
     */
    @Override
    public HelpCtx getHelpCtx() {
        // Returns a fresh help context bound to a fixed help ID on each call.
        return new HelpCtx("HydroCAT_Dashboard");
    }

    /** Update the UI based on the state controller mode. */
    public void updateUIforMode(final boolean forceReload) {
        // Refresh steps run in order: colours and toggles, status bar text, acquisition button,
        // then either a background reload or the disconnected clearing, and finally action states.
        final StateController stateController = this.uiController.getStateController();

        this.updateDashboard();

        final SharedMode currentMode = stateController.getCurrentMode();
        // The status bar shows the state, a space, a colon, then the mode, for example "Connected
        // :Setup" for those two strings.
        StatusDisplayer.getDefault().setStatusText((currentMode.getState() + " :" + // NOI18N
                currentMode.getMode()));

        // Set acquistion button label and state based on acquiring
        this.setAcquisitionButton();

        // Query the instrument again only when a reload is requested
        final boolean reloadInfo = forceReload;
        // A reload runs the update action on a new thread named UpdateDashboard, so the calling
        // thread, such as the event thread during activation, is not held while it executes. The
        // bean is read back only after executeAction returns, so this relies on that call having
        // filled the bean by then.
        if (reloadInfo) {
            final Runnable updateDashboard = new Runnable() {

                public void run() {
                    final UpdateHcatEpDashboardAction updateAction = new UpdateHcatEpDashboardAction();
                    stateController.executeAction(updateAction);

                    // Action completed and set values on the bean
                    EventQueue.invokeLater(new Runnable() {

                        // Back on the event thread, the freshly read bean refreshes the serial,
                        // firmware, counts, voltages, events and optics tooltip.
                        public void run() {
                            HcatEpDashboardTopComponent.this.updateAncillary(HcatEpDashboardTopComponent.this.uiController.getAncillary().getAncillaryBean());
                        }
                    });
                }
            };
            new Thread(updateDashboard, "UpdateDashboard").start(); // NOI18N
            // A reload returns here. In that call, the disconnected clearing and the action-state
            // loop below are skipped, and action states keep whatever they were.
            return;
        } else if (stateController.isDisconnectedMode()) {
            // Clear the text fields for disconnected mode
            final Color disabledColor = UIManager.getColor("TextField.disabledBackground");
            this.backupBattVoltageText.setBackground(disabledColor);
            this.mainBattVoltageText.setBackground(disabledColor);
            this.recordedEventsText.setBackground(disabledColor);
            this.storedSamplesText.setBackground(disabledColor);
            this.freeSamplesText.setBackground(disabledColor);

            // The clock field is not cleared here. It is blanked by stopClockUpdate or by a null
            // date instead.
            this.backupBattVoltageText.setText("");
            this.mainBattVoltageText.setText("");
            this.recordedEventsText.setText("");
            this.storedSamplesText.setText("");
            this.freeSamplesText.setText("");

            this.serialNumberText.setText("");
            this.firmwareRevText.setText("");
        }

        // Enable/disable the actions for the state
        for (SystemAction action : getAllActions()) {
            stateController.setActionState(action);
        }
    }

    private void updateConnectToggle(boolean isConnected) {
        // The action's boolean state is the inverse of the connection: disconnected gives true and
        // connected gives false. The button label then follows from the action's name for that
        // state.
        final HcatEpConnectToggleAction toggleAction = SystemAction.get(HcatEpConnectToggleAction.class);
        toggleAction.setBooleanState(!isConnected);
        // Strip the mnemonic markers from the action name
        this.toggleConnect.setText(toggleAction.getName().replaceAll("&", ""));
    }

    /** Update the various dashboard UI components based on the new state. */
    private void updateDashboard() {
        final SharedMode currentMode = this.uiController.getStateController().getCurrentMode();
        // Disconnected paints red and connected setup paints green, and both relabel the connect
        // toggle. The two transition modes paint yellow and acquisition paints green without
        // touching that label. A mode matching none of these changes neither colour nor text.
        if (currentMode instanceof DisconnectedMode) {
            updateConnectedState(currentMode, Color.RED);
            updateConnectToggle(false);
        } else if (currentMode instanceof ConnectedSetupMode) {
            updateConnectedState(currentMode, Color.GREEN);
            updateConnectToggle(true); // disconnect only
        } else if ((currentMode instanceof ConnectTransitionMode)
                || (currentMode instanceof AcquisitionTransitionMode)) {
            updateConnectedState(currentMode, Color.YELLOW);
        } else if (currentMode instanceof AcquisitionMode) {
            updateConnectedState(currentMode, Color.GREEN);
        }
        // Reset the toggle buttons
        this.toggleAcquisition.setSelected(false);
        this.toggleConnect.setSelected(false);
    }

    /** List of the HydroCAT-EP actions whose state follows the instrument mode.
     *
     * @return  a <code>Collection</code> of actions active when devices are
     * attached to the system
     */
    public Collection<SystemAction> getAllActions() {
        // A new list is built on each call holding nineteen shared actions. These are the twelve
        // bound to buttons plus seven menu-only actions such as clearing logged data, syncing time
        // and the summary report.
        final Collection<SystemAction> allActions = new ArrayList<SystemAction>();
        SystemAction action = SystemAction.get(HcatEpAcquisitionToggleAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpConnectToggleAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowSettingsDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowUploadDataDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpClearInternalLoggedDataAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpStartPumpingProgressAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowSyncTimeDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowDeploymentWizardAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowTerminalWindowAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowReplayLoggedDataAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowSummaryReportDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowTempValidationWizardAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowCondValidationWizardAction.class);
        allActions.add(action);
        // This action's menu item is refreshed each time the list is built, so every
        // updateUIforMode call that reaches the action-state loop also refreshes it.
        action = SystemAction.get(HcatEpShowPressureOffsetDialogAction.class);
        ((HcatEpShowPressureOffsetDialogAction) action).updateMenuItem();
        allActions.add(action);
        action = SystemAction.get(HcatEpShowSensorSelectDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(HcatEpShowUpgradeFirmwareDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowOpticsCheckWizardAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowPairOpticsCalCapDialogAction.class);
        allActions.add(action);
        action = SystemAction.get(ShowPhCalibrationWizardAction.class);
        allActions.add(action);
        // The caller gets a fresh list and may change it without affecting later calls. The
        // actions inside are still the shared singletons.
        return allActions;
    }
}
