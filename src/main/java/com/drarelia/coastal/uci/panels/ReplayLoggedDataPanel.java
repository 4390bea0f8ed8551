/*
 * Builds a Swing panel where the user picks a logged data file for up to three instruments
 * (HydroCAT, HydroCAT-EP and SUNA) and then chooses which sensors to replay. Each Browse handler
 * reads the file's package header through isValidLoggedDataFile, keeps the resulting
 * InstrumentPackage, header and file, and adds or removes that instrument's tab in the shared
 * SensorSelectorTabbedPanel. Sensor checkbox listeners call validateSensorCounts, which gates the
 * dialog's OK button, and validateForm gates the Select Sensors and external replay buttons after
 * every change. A null package field marks an instrument as not loaded, and the three public map
 * getters key their entries on that same test.
 */
package com.drarelia.coastal.uci.panels;

import com.satlantic.dacnet.instPkg.Instrument;
import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.instPkg.frame.TelemetryFrameDefn;
import com.satlantic.dacnet.instPkg.frame.sensor.Sensor;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.isus.sunacom.ui.panels.SunaSensorSelectorPanel;
import com.satlantic.isus.sunacom.ui.util.SUNAInstrTypePrefs;
import com.satlantic.isus.sunacom.util.SUNAComUtils;
import com.satlantic.shared.data.FileDataPeeker;
import com.satlantic.shared.listener.SensorSelectorListener;
import com.satlantic.shared.settings.TransferMode;
import com.satlantic.shared.ui.actions.ActionUtil;
import com.satlantic.shared.ui.filefilter.RegularExpressionFileFilter;
import com.satlantic.shared.ui.panels.SensorSelectorPanel;
import com.satlantic.shared.ui.panels.SensorSelectorTabbedPanel;
import com.satlantic.shared.util.FileType;
import com.satlantic.shared.util.InstrumentPkgConfig;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.hcat_ep.instrPkg.HcatEpInstrPkgUtility;
import com.drarelia.coastal.hcat_ep.ui.util.HcatEpInstrTypePrefs;
import com.drarelia.coastal.sbe37.instrPkg.HcatInstrPkgUtility;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * ReplayLoggedDataPanel
 * 
 * Set up the front end panel for selecting logged data file for replays
 * Now support three instruments: HydroCAT-EP, HydroCAT and SUNA.
 */
public class ReplayLoggedDataPanel extends JPanel {
	
	/** Generated serial id. */
	private static final long serialVersionUID = 8310544743696027716L;
	
	/** Dialog title. */
	private static final String DIALOG_TITLE = 
            NbBundle.getMessage(ReplayLoggedDataPanel.class, "ReplayLoggedDataPanel.0");  // NOI18N
	
    /** Title for the file chooser. */
    private static final String FILE_CHOOSER_TITLE = 
        NbBundle.getMessage(ReplayLoggedDataPanel.class, "ReplayLoggedDataPanel.1"); // NOI18N
    
    /**
     * Description shown in the HydroCAT-EP chooser's file filter, which accepts CSV names only.
     */
    private static final String HCAT_EP_DATA_FILE = "HydroCAT-EP Logged Data File"; // NOI18N
    
    /**
     * Description shown in the HydroCAT chooser's file filter, which also accepts CSV names only.
     */
    private static final String HCAT_DATA_FILE = "HydroCAT Logged Data File"; // NOI18N
    
    /**
     * Description for the SUNA chooser's filter, which accepts raw ASCII, raw binary and CSV
     * names.
     */
    private static final String SUNA_DATA_FILE = "SUNA Logged Data File"; // NOI18N
	
	/**
	 * Title of the dialog built by showErrorDialog when a header read or a SUNA frame peek fails.
	 */
	private static final String ERROR_TITLE = "File Format Error"; // NOI18N
	
	/** Constant for maximum number of sensors that can be selected for replay. */
	private static final int MAX_SENSOR_SELECTION_COUNT = 12;
	
	/** Root panel for the sensor selection. */
	private final SensorSelectorTabbedPanel sensorSelectorPanel;
	
	/** Button that executes the replay command. */
	private final JButton replayButton;
	
	/**
	 * Instrument package configuration.
	 */
	private InstrumentPkgConfig pkgConfig;
	
	/**
	 * HcatEpInstrTypePrefs
	 */
	private final HcatEpInstrTypePrefs hcepPrefs;
	
	/**
	 * HcatInstrTypePrefs
	 */
	private final HcatInstrTypePrefs hcatPrefs;
	
	/**
	 * Source and sink of the remembered SUNA replay folder, read by setupSunaFileChooser and
	 * written after each approved SUNA file choice.
	 */
	private final SUNAInstrTypePrefs sunaPrefs;
	
	/**
	 * Create the sensor selector panel instances for each instrument
	 */
	private final SunaSensorSelectorPanel sunaSensorPanel;
	
	/**
	 * Sensor tree for HydroCAT-EP, built once from HcatEpInstrPkgUtility's allowed sensors and
	 * refilled by initPackageTree on each successful file load.
	 */
	private final SensorSelectorPanel hcepSensorPanel;
	
	/**
	 * Sensor tree for HydroCAT, built the same way from HcatInstrPkgUtility's allowed sensors.
	 */
	private final SensorSelectorPanel hcatSensorPanel;
	
    /**
     * The selected instrument package
     */
    private InstrumentPackage hcepInstrPkg;
	
	/**
	 * The selected instrument package
	 */
	private InstrumentPackage hcatInstrPkg;
	
	/**
	 * Package read from the SUNA file header; null until a SUNA file both passes the header read
	 * and yields a frame definition from the peek, and reset to null when either step fails.
	 */
	private InstrumentPackage sunaInstrPkg;
    
    /**
     * Header text taken from pkgConfig right after the HydroCAT-EP header read; it is exported
     * only while hcepInstrPkg is non-null.
     */
    private String hcepPackageHeader;
    
    /**
     * Header text for HydroCAT, set the same way and exported under the same null test on
     * hcatInstrPkg.
     */
    private String hcatPackageHeader;
    
    /**
     * Header text for SUNA; its length is also passed to the FileDataPeeker built when a SUNA file
     * loads.
     */
    private String sunaPackageHeader;
	
	/**
	 * data file Io.
	 */
	private File hcatDataFile;
	/**
	 * Last approved HydroCAT-EP file; it may point at a file whose header read failed, so
	 * getInstrumentDataFileMap only returns it while hcepInstrPkg is non-null.
	 */
	private File hcepDataFile;
	/**
	 * Last approved SUNA file, exported under the same rule using sunaInstrPkg.
	 */
	private File sunaDataFile;
	
	// Variables declaration - do not modify
    JButton okBnSelectSensors;
    
    /**
     * Widgets built in initComponents; the three text fields are read-only, so a path only changes
     * through the matching Browse handler.
     */
    private JButton hcatBrowseJButton;
    private JTextField hcatDataFileText;
    private JLabel hcatFileJLabel;
    private JLabel hcatFileJLabel1;
    private JFileChooser hcatJFileChooser;
    private JPanel hcatJPanel;
    private JButton hcepBrowseJButton;
    private JTextField hcepDataFileText;
    private JFileChooser hcepJFileChooser;
    private JPanel hcepJPanel;
    private JButton selectSensorsJButton;
    private JButton sunaBrowseJButton;
    private JTextField sunaDataFileText;
    private JLabel sunaFileJLabel;
    private JFileChooser sunaJFileChooser;
    private JPanel sunaJPanel;
    // End of variables declaration
    
	/**
	 * Creates new form ReplayLoggedDataPanel
	 */
	public ReplayLoggedDataPanel(SensorSelectorTabbedPanel sensorSelectorPanel, 
	        JButton replayButton) {
	    // The tabbed selector is shared with the caller, so its tab set and selected sensors stay
	    // visible to the caller after this panel changes them.
	    this.sensorSelectorPanel = sensorSelectorPanel;
	    // The replay button belongs to the caller; this panel only toggles its enabled state in
	    // validateForm and below.
	    this.replayButton = replayButton;
	    // okBnSelectSensors is created before any dialog exists and kept in a field, so
	    // validateSensorCounts can enable or disable it while the sensor dialog is open.
	    okBnSelectSensors = new JButton(ActionUtil.OK_BUTTON);
	    // initComponents must run before the setup*FileChooser calls, because it creates the
	    // chooser objects those methods configure.
	    initComponents();
		// All three preference instances are assigned before the setup*FileChooser calls, which
		// read the stored replay folders from them.
		hcepPrefs = HcatEpInstrTypePrefs.getInstance();
		hcatPrefs = HcatInstrTypePrefs.getInstance();
		sunaPrefs = SUNAInstrTypePrefs.getInstance();
		Collection<String> allowedSensors = HcatEpInstrPkgUtility.getInstance().getAllowedSensors();
		hcepSensorPanel = new SensorSelectorPanel( allowedSensors);
		allowedSensors = HcatInstrPkgUtility.getInstance().getAllowedSensors();
		hcatSensorPanel = new SensorSelectorPanel( allowedSensors);
		boolean createNitrateSensor = true;
		// The SUNA selector is a SunaSensorSelectorPanel rather than a plain SensorSelectorPanel,
		// and its tree is later filled by the two-argument initPackageTree.
		sunaSensorPanel = new SunaSensorSelectorPanel(createNitrateSensor);
		setupHcatEpFileChooser();
		setupHcatFileChooser();
		setupSunaFileChooser();
		// Replay stays disabled until validateForm finds at least one loaded package and an
		// accepted sensor count.
		replayButton.setEnabled(false);
	}

    /**
     * Configures the HydroCAT-EP chooser: the title comes from the bundle pattern formatted with
     * the instrument type, the start folder comes from the stored preference, and the filter
     * matches CSV file names.
     */
    private void setupHcatEpFileChooser() {
        String title = MessageFormat.format(FILE_CHOOSER_TITLE, InstrumentType.HYDROCAT_EP);
        File defaultDir = new File(hcepPrefs.getReplayLoggedDataFolder());
        RegularExpressionFileFilter filter = new RegularExpressionFileFilter(HCAT_EP_DATA_FILE, FileType.CSV.getFilenameRegExp());
        hcepJFileChooser.setCurrentDirectory(defaultDir);
        hcepJFileChooser.setFileFilter(filter);
        hcepJFileChooser.setDialogTitle(title);
    }

    /**
     * Same configuration as the HydroCAT-EP chooser, but for HydroCAT and its own stored folder.
     */
    private void setupHcatFileChooser() {
        String title = MessageFormat.format(FILE_CHOOSER_TITLE, InstrumentType.HYDROCAT);
        File defaultDir = new File(hcatPrefs.getReplayLoggedDataFolder());
        RegularExpressionFileFilter filter = new RegularExpressionFileFilter(HCAT_DATA_FILE, FileType.CSV.getFilenameRegExp());
        hcatJFileChooser.setCurrentDirectory(defaultDir);
        hcatJFileChooser.setFileFilter(filter);
        hcatJFileChooser.setDialogTitle(title);
    }

    /**
     * Builds a single filter from three file-name patterns, so the SUNA chooser lists raw ASCII,
     * raw binary and CSV files together under one description.
     */
    private void setupSunaFileChooser() {
        String title = MessageFormat.format(FILE_CHOOSER_TITLE, InstrumentType.SUNA);
        File defaultDir = new File(sunaPrefs.getReplayLoggedDataFolder());
        ArrayList<String> dataRegExpressions = new ArrayList<String>();
        dataRegExpressions.add(FileType.RAWASCII.getFilenameRegExp());
        dataRegExpressions.add(FileType.RAWBIN.getFilenameRegExp());
        dataRegExpressions.add(FileType.CSV.getFilenameRegExp());
        RegularExpressionFileFilter filter = new RegularExpressionFileFilter(SUNA_DATA_FILE, dataRegExpressions);
        sunaJFileChooser.setCurrentDirectory(defaultDir);
        sunaJFileChooser.setFileFilter(filter);
        sunaJFileChooser.setDialogTitle(title);
    }

    /**
     * Show an error dialog if the file format is not correct
     * 
     * @param scEx The shared core exception that tells about the incorret file format
     */
    private void showErrorDialog(SharedCoreException scEx) {
        // Message text is built by EventLog.formatMessage from the exception's event message and
        // its parameters, not from getMessage.
        String errMsg = EventLog.formatMessage(scEx.getEventMessage(), scEx.getEventParameters());
        DialogDescriptor dd = new DialogDescriptor(errMsg, ERROR_TITLE);
        dd.setMessageType(JOptionPane.ERROR_MESSAGE);
        // Offers only an OK option, so the dialog is purely informational and the caller carries
        // on once it returns.
        dd.setOptions(new String[] { ActionUtil.OK_BUTTON });
        Dialog dialog = DialogDisplayer.getDefault().createDialog(dd);
        dialog.setResizable(false);
        dialog.setVisible(true);
        dialog.toFront();
    }
    
    /**
     * Builds the widgets and layouts. The HydroCAT, HydroCAT-EP and SUNA sections share one shape:
     * a titled etched border, a label, a read-only path field and a Browse button on one baseline.
     * They are stacked vertically in that order, with the Select Sensors button below.
     */
    @SuppressWarnings("static-access")
    private void initComponents() {
        hcatJFileChooser = new JFileChooser();
        hcepJFileChooser = new JFileChooser();
        sunaJFileChooser = new JFileChooser();
        hcatJPanel = new JPanel();
        hcatDataFileText = new JTextField();
        hcatBrowseJButton = new JButton();
        hcatFileJLabel = new JLabel();
        hcepJPanel = new JPanel();
        hcatFileJLabel1 = new JLabel();
        hcepDataFileText = new JTextField();
        hcepBrowseJButton = new JButton();
        sunaJPanel = new JPanel();
        sunaFileJLabel = new JLabel();
        sunaDataFileText = new JTextField();
        sunaBrowseJButton = new JButton();
        selectSensorsJButton = new JButton();

        hcatJPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), NbBundle.getMessage(ReplayLoggedDataPanel.class, "ReplayLoggedDataPanel.hcatJPanel.title"))); // NOI18N

        hcatDataFileText.setEditable(false);
        // Minimum and preferred width of 320 px keep the path field readable; the horizontal group
        // may stretch it up to Short.MAX_VALUE.
        hcatDataFileText.setMinimumSize(new Dimension(320, 20));
        hcatDataFileText.setPreferredSize(new Dimension(320, 20));

        hcatBrowseJButton.setText("Browse");
        hcatBrowseJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	hcatBrowseJButtonActionPerformed(evt);
            }
        });

        hcatFileJLabel.setText(NbBundle.getMessage(ReplayLoggedDataPanel.class, "ReplayLoggedDataPanel.hcatJPanel.loggedDataLabel.text")); // NOI18N

        GroupLayout hcatJPanelLayout = new GroupLayout(hcatJPanel);
        hcatJPanel.setLayout(hcatJPanelLayout);
        hcatJPanelLayout.setHorizontalGroup(
            hcatJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(hcatFileJLabel, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
            .addGroup(hcatJPanelLayout.createSequentialGroup()
                .addComponent(hcatDataFileText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hcatBrowseJButton))
        );

        hcatJPanelLayout.setVerticalGroup(
            hcatJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(hcatJPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(hcatFileJLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(hcatJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(hcatDataFileText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(hcatBrowseJButton))
                )
        );

        hcepJPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), NbBundle.getMessage(ReplayLoggedDataPanel.class, "ReplayLoggedDataPanel.hcepJPanel.title"))); // NOI18N

        // The HydroCAT-EP label uses the same bundle key as the HydroCAT and SUNA labels, so all
        // three read the same.
        hcatFileJLabel1.setText(NbBundle.getMessage(ReplayLoggedDataPanel.class, "ReplayLoggedDataPanel.hcatJPanel.loggedDataLabel.text")); // NOI18N

        hcepDataFileText.setEditable(false);
        hcepDataFileText.setMinimumSize(new Dimension(320, 20));
        hcepDataFileText.setPreferredSize(new Dimension(320, 20));

        hcepBrowseJButton.setText("Browse");
        hcepBrowseJButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		hcepBrowseJButtonActionPerformed(evt);
        	}
        });

        GroupLayout hcepJPanelLayout = new GroupLayout(hcepJPanel);
        hcepJPanel.setLayout(hcepJPanelLayout);
        hcepJPanelLayout.setHorizontalGroup(
            hcepJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(hcatFileJLabel1, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
            .addGroup(hcepJPanelLayout.createSequentialGroup()
                .addComponent(hcepDataFileText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hcepBrowseJButton)
            )
        );

        hcepJPanelLayout.setVerticalGroup(
            hcepJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(hcepJPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(hcatFileJLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(hcepJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(hcepDataFileText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(hcepBrowseJButton)
                )
            )
        );

        sunaJPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), NbBundle.getMessage(ReplayLoggedDataPanel.class, "ReplayLoggedDataPanel.sunaJPanel.title"))); // NOI18N

        sunaFileJLabel.setText(NbBundle.getMessage(ReplayLoggedDataPanel.class, "ReplayLoggedDataPanel.hcatJPanel.loggedDataLabel.text")); // NOI18N

        sunaDataFileText.setEditable(false);
        sunaDataFileText.setMinimumSize(new Dimension(320, 20));
        sunaDataFileText.setPreferredSize(new Dimension(320, 20));

        sunaBrowseJButton.setText("Browse");
        sunaBrowseJButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		sunaBrowseJButtonActionPerformed(evt);
        	}
        });
        
        GroupLayout sunaJPanelLayout = new GroupLayout(sunaJPanel);
        sunaJPanel.setLayout(sunaJPanelLayout);
        sunaJPanelLayout.setHorizontalGroup(
            sunaJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(sunaFileJLabel, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
            .addGroup(sunaJPanelLayout.createSequentialGroup()
                .addComponent(sunaDataFileText, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sunaBrowseJButton))
        );
        
        sunaJPanelLayout.setVerticalGroup(
            sunaJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sunaJPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(sunaFileJLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(sunaJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sunaDataFileText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sunaBrowseJButton)
                )
            )
        );
        
        selectSensorsJButton.setText(NbBundle.getMessage(ReplayLoggedDataPanel.class, "ReplayLoggedDataPanel.selectSensorsJButton.text")); // NOI18N
        // Starts disabled; only validateForm enables it, and only once at least one package has
        // loaded.
        selectSensorsJButton.setEnabled(false);
        selectSensorsJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectSensorsJButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        
        // The three instrument panels share one left-aligned column with a 20 px right gap, and
        // HydroCAT gets an extra 2 px. The Select Sensors button sits on its own row, indented 137
        // px, with a fixed width of 193.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(hcepJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(hcatJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGap(2,2,2)
                                )
                                .addComponent(sunaJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                             )
                        .addGap(20, 20, 20))
            .addGroup(layout.createSequentialGroup()
                        	.addGap(137,137,137)
                        	.addComponent(selectSensorsJButton, GroupLayout.PREFERRED_SIZE, 193, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order is HydroCAT, HydroCAT-EP, SUNA, then the button. The gap before SUNA is
        // UNRELATED (wider) and the gap before the button is a fixed 18 px.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(hcatJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hcepJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(sunaJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(selectSensorsJButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    

    /**
     * On a cancelled chooser nothing changes except a final validateForm. On an approved choice,
     * the folder is saved, the old HydroCAT tab is dropped, and the header is read; the tab is
     * added back only if the read succeeds.
     */
    private void hcatBrowseJButtonActionPerformed(ActionEvent evt) {
        int returnValue = hcatJFileChooser.showOpenDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            hcatDataFile = hcatJFileChooser.getSelectedFile();
            // The parent folder is saved before the file is validated, so an unreadable file still
            // becomes the starting folder next time.
            hcatPrefs.storeReplayLoggedDataFolder(hcatDataFile.getParent());

            // The tab is removed before validation, so a failed load leaves no HydroCAT tab
            // showing the previous file's sensors.
            sensorSelectorPanel.removeInstrumentSelectorPanel(InstrumentType.	HYDROCAT);
			try {
				hcatInstrPkg = isValidLoggedDataFile(hcatDataFile);
				 // Must follow isValidLoggedDataFile, because that call sets pkgConfig and the
				 // header is read from it.
				 setHcatPackageXmlHeader();
			} catch (SharedCoreException scEx) {
				// A failed read drops any previously loaded HydroCAT package, so the instrument
				// counts as not loaded in validateForm and in all three map getters.
				hcatInstrPkg = null;
				showErrorDialog(scEx);
			}

            if (hcatInstrPkg != null) {
				hcatDataFileText.setText(hcatDataFile.getPath());
				TelemetryFrameDefn frameDefn = HcatInstrPkgUtility.getInstance().getInstrumentTelemetryFrame(hcatInstrPkg);
				SensorSelectorListener listener = new SensorSelectorListener() {
					public void sensorSelected(boolean isSelected) {
						// Each checkbox change recounts selections across all three instruments,
						// not just HydroCAT, because the 1 to 12 limit applies to the total.
						validateSensorCounts();
					}
				};
				final boolean expandTree = true;
				hcatSensorPanel.initPackageTree(frameDefn, listener, expandTree);
				sensorSelectorPanel.addInstrumentSelectorPanel(InstrumentType.HYDROCAT, hcatSensorPanel);
            } else {
                hcatDataFileText.setText("");
            }
        }
        
        // Runs on every path, including cancel and failure, so the Select Sensors and replay
        // buttons always reflect the current package fields.
        validateForm();
    }
    
    /**
     * Same flow as the HydroCAT handler, applied to the HydroCAT-EP chooser, preferences, package,
     * header and tab.
     */
    private void hcepBrowseJButtonActionPerformed(ActionEvent evt) {
        int returnValue = hcepJFileChooser.showOpenDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            hcepDataFile = hcepJFileChooser.getSelectedFile();
            hcepPrefs.storeReplayLoggedDataFolder(hcepDataFile.getParent());
            
            // Dropping the old HydroCAT-EP tab first means a failed read never leaves the previous
            // file's tree showing.
            sensorSelectorPanel.removeInstrumentSelectorPanel(InstrumentType.	HYDROCAT_EP);
			try {
				hcepInstrPkg = isValidLoggedDataFile(hcepDataFile);
			    // Reads the header from the pkgConfig that isValidLoggedDataFile has just set, so
			    // this call must stay after it.
			    setHcatEpPackageXmlHeader();
			} catch (SharedCoreException scEx) {
				// Clears the previous HydroCAT-EP package, so a failed choice unloads the
				// instrument instead of keeping the old file.
				hcepInstrPkg = null;
				showErrorDialog(scEx);
			}

            if (hcepInstrPkg != null) {
				hcepDataFileText.setText(hcepDataFile.getPath());
				TelemetryFrameDefn frameDefn = HcatEpInstrPkgUtility.getInstance().getInstrumentTelemetryFrame(hcepInstrPkg);
				SensorSelectorListener listener = new SensorSelectorListener() {
					public void sensorSelected(boolean isSelected) {
						validateSensorCounts();
					}
				};
				final boolean expandTree = true;
				hcepSensorPanel.initPackageTree(frameDefn, listener, expandTree);
				sensorSelectorPanel.addInstrumentSelectorPanel(InstrumentType.HYDROCAT_EP, hcepSensorPanel);
            } else {
                hcepDataFileText.setText("");
            }
        }
        
        validateForm();
    }
    
    /**
     * Totals the sensors selected in all three tabs by collecting them into one list, with no
     * de-duplication; for example, 3 SUNA + 4 HydroCAT + 5 HydroCAT-EP gives 12, the highest
     * accepted total.
     */
    private int totalSelectedCount() {
        ArrayList<Sensor> selected = new ArrayList<Sensor>();
        selected.addAll(sensorSelectorPanel.getSelectedSensors(InstrumentType.SUNA, 
        		sunaInstrPkg));
        selected.addAll(sensorSelectorPanel.getSelectedSensors(InstrumentType.HYDROCAT, 
        		hcatInstrPkg));
        selected.addAll(sensorSelectorPanel.getSelectedSensors(InstrumentType.HYDROCAT_EP, 
        		hcepInstrPkg));
        return selected.size();
    }
    
    /**
     * SUNA loading has two stages: the header read, then a peek into the file's data to find the
     * frame definition. A failure in either stage clears sunaInstrPkg and shows an error, and the
     * SUNA tab is added only if both stages succeed.
     */
    private void sunaBrowseJButtonActionPerformed(ActionEvent evt) {
        int returnValue = sunaJFileChooser.showOpenDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            sunaDataFile = sunaJFileChooser.getSelectedFile();
            sunaPrefs.storeReplayLoggedDataFolder(sunaDataFile.getParent());

            sensorSelectorPanel.removeInstrumentSelectorPanel(InstrumentType.	SUNA);
            try {
				sunaInstrPkg = isValidLoggedDataFile(sunaDataFile);
				setSunaPackageXmlHeader();
			} catch (SharedCoreException scEx) {
				sunaInstrPkg = null;
				showErrorDialog(scEx);
			}

            if (sunaInstrPkg != null) {
            	sunaDataFileText.setText(sunaDataFile.getPath());
            	// The peeker is given the length of the header just read, so the header must be
            	// set before this line.
            	FileDataPeeker filePeeker = new FileDataPeeker(sunaInstrPkg, sunaPackageHeader.length());
            	Instrument instrument = sunaInstrPkg.getInstrument(sunaInstrPkg.getIdentifier());
            	TelemetryFrameDefn frameDefn;
				try {
					// Peeking at the file's data yields the frame definition that was actually
					// logged. From it, SUNAComUtils derives the transfer mode, and the tree is
					// then built from the light frame definition for that mode, not from the
					// peeked frame.
					frameDefn = filePeeker.doPeek(instrument, sunaDataFile);
					 TransferMode transferMode = SUNAComUtils.getFrameTransferMode(frameDefn);
					 frameDefn = SUNAComUtils.getLightFrameDefinition(sunaInstrPkg, transferMode);
	            	SensorSelectorListener listener = new SensorSelectorListener() {
	    				public void sensorSelected(boolean isSelected) {
	    					validateSensorCounts();
	    				}
	            	};
					sunaSensorPanel.initPackageTree(frameDefn, listener);
					// Recounts at once, because refilling the SUNA tree can change how many
					// sensors are selected.
					validateSensorCounts();
				} catch (SharedCoreException e) {
					// A peek failure unloads SUNA even though the header was read, and it clears
					// the path field here, because the outer else branch does not run.
					sunaInstrPkg = null;
					sunaDataFileText.setText("");
					showErrorDialog(e);
				}
				
				// Rechecked because the catch above may have cleared the package after the first
				// null test.
				if (sunaInstrPkg != null) {
					sensorSelectorPanel.addInstrumentSelectorPanel(InstrumentType.SUNA, sunaSensorPanel);
				}
            } else {
                sunaDataFileText.setText("");
            }
        }
        
        validateForm();
    }
   
    /**
     * Opens the shared tabbed selector in a modal dialog with the field-held OK button and a new
     * Cancel button, either of which closes it.
     */
    private void selectSensorsJButtonActionPerformed(ActionEvent evt) {
        JButton cancelBn = new JButton(ActionUtil.CANCEL_BUTTON);
        Object[] buttons = new Object[] { okBnSelectSensors, cancelBn };
        DialogDescriptor dd = new DialogDescriptor(
                sensorSelectorPanel,
                DIALOG_TITLE,
                true,
                buttons,
                cancelBn,
                DialogDescriptor.DEFAULT_ALIGN,
                HelpCtx.DEFAULT_HELP,
                null);
        // Both buttons are closing options, so whichever is pressed dismisses the dialog.
        dd.setClosingOptions(buttons);        
        Dialog selectorDialog = DialogDisplayer.getDefault().createDialog(dd);
        // Sets the OK button's state and the shown count before the dialog appears, so an invalid
        // selection can't be confirmed right away.
        validateSensorCounts();
        // The dialog was created as modal, so this call blocks until OK or Cancel closes it.
        selectorDialog.setVisible(true);
        selectorDialog.toFront();
        // Reads the selections as they stand once the dialog has closed, whichever button closed
        // it, and updates the replay button.
        validateForm();
    }
    
    /**
     * Validate the replay sensor count
     * based on what is currently selected.
     */
    private void validateSensorCounts() {
        // The selector panel shows this count, and OK is enabled only for 1 to 12; for example, 13
        // selected sensors disable it, and so do 0.
        int count = totalSelectedCount();
        sensorSelectorPanel.setSensorCount(count);
        if (count > 0 && count <= MAX_SENSOR_SELECTION_COUNT) {
        	okBnSelectSensors.setEnabled(true);
        } else {
        	okBnSelectSensors.setEnabled(false);
        }
    }
    
	/**
     * Get the instrument to instrument package map for any loaded data packages.
     * @return Instrument to instrument package map.
	 */
	public EnumMap<InstrumentType, InstrumentPackage> getInstrumentPackageMap() {
		// Contains only the instruments whose package is non-null. It is an EnumMap, so it
		// iterates in InstrumentType declaration order.
		EnumMap<InstrumentType, InstrumentPackage> instrPackageMap = 
			new EnumMap<InstrumentType, InstrumentPackage>(InstrumentType.class);
		if (hcepInstrPkg != null) {
			instrPackageMap.put(InstrumentType.HYDROCAT_EP,  hcepInstrPkg);
		}
		
		if (hcatInstrPkg != null) {
			instrPackageMap.put(InstrumentType.HYDROCAT, hcatInstrPkg);
		}
		
		if (sunaInstrPkg != null) {
			instrPackageMap.put(InstrumentType.SUNA,  sunaInstrPkg);
		}
		return instrPackageMap;
	}
	
	/**
	 * Set the XML header info for the HydroCAT-EP instrument
	 */
	private void setHcatEpPackageXmlHeader() {
 	    hcepPackageHeader = pkgConfig.getPackageFileHeader();
	}
	
	/**
	 * Set the XML header info for the HydroCAT instrument
	 */
	private void setHcatPackageXmlHeader() {
		hcatPackageHeader = pkgConfig.getPackageFileHeader();
	}
	
	/**
	 * Set the XML header info for the SUNA instrument
	 */
	private void setSunaPackageXmlHeader() {
		sunaPackageHeader = pkgConfig.getPackageFileHeader();
	}
	
	
    /**
     * Get the instrument to instrument package XML header map for any loaded data packages.
     * @return Instrument to instrument package XML header map.
     */
    public EnumMap<InstrumentType, String> getInstrumentXmlHeaderMap() {
        // Uses the same non-null package test as getInstrumentPackageMap, so both maps always have
        // the same key set.
        EnumMap<InstrumentType, String> instrXmlHeaderMap = 
            new EnumMap<InstrumentType, String>(InstrumentType.class);
        if (hcepInstrPkg != null) {
            instrXmlHeaderMap.put(InstrumentType.HYDROCAT_EP,  
            		hcepPackageHeader);
        }
        
        if (hcatInstrPkg != null) {
            instrXmlHeaderMap.put(InstrumentType.HYDROCAT,  
            		hcatPackageHeader);
        }
        
        if (sunaInstrPkg != null) {
            instrXmlHeaderMap.put(InstrumentType.SUNA,  
            		sunaPackageHeader);
        }
        return instrXmlHeaderMap;
    }
    
    /**
     * Get the instrument to instrument data file mapping
     * @return Instrument to instrument data file map
     */
    public EnumMap<InstrumentType, File> getInstrumentDataFileMap() {
    	
    	// Gated on the package, not the file field, because a file can be remembered after a
    	// failed header read; the keys match the other two maps.
    	EnumMap<InstrumentType, File> instrDataFileMap = 
    		new EnumMap<InstrumentType, File>(InstrumentType.class);
    	if (hcepInstrPkg != null) {
    		instrDataFileMap.put(InstrumentType.HYDROCAT_EP, hcepDataFile);
    	}
    	
    	if (hcatInstrPkg != null) {
    		instrDataFileMap.put(InstrumentType.HYDROCAT, hcatDataFile);
    	}
    	
    	if (sunaInstrPkg != null) {
    		instrDataFileMap.put(InstrumentType.SUNA, sunaDataFile);
    	}
    	
    	return instrDataFileMap;
    }
    
	/**
	 * Validate that the selected data file is valid
	 * @param dataFile
	 * @throws SharedCoreException 
	 */		    
	private InstrumentPackage isValidLoggedDataFile(File dataFile) throws SharedCoreException {
 	   // Passed to readPackageFileHeader unchanged as false.
 	   boolean				addSatHeaders = false;

 	   // Stores the instance in pkgConfig, which the set*PackageXmlHeader methods read right after
 	   // this call returns.
 	   pkgConfig = InstrumentPkgConfig.getInstance();
 	   // Any SharedCoreException from the header read goes straight to the Browse handler, which
 	   // shows it with showErrorDialog.
 	   InstrumentPackage instrPackage = pkgConfig.readPackageFileHeader(dataFile, addSatHeaders);
 	   return instrPackage;
    }
    
    
    /**
     * Validate the form based on changes to sensor selections.
     */
    private void validateForm() {
    	// Both buttons start disabled, so if no package is loaded, neither stays enabled from an
    	// earlier state.
    	selectSensorsJButton.setEnabled(false);
        replayButton.setEnabled(false);
        
        // Select Sensors is usable as soon as any one instrument has a loaded package, even before
        // any sensor is chosen.
        if (hcatInstrPkg != null || hcepInstrPkg != null || sunaInstrPkg != null) {
            selectSensorsJButton.setEnabled(true);
            
            ArrayList<Sensor> selected = new ArrayList<Sensor>();
            selected.addAll(sensorSelectorPanel.getSelectedSensors(InstrumentType.	SUNA, 
            		sunaInstrPkg));
            selected.addAll(sensorSelectorPanel.getSelectedSensors(InstrumentType.	HYDROCAT, 
            		hcatInstrPkg));
            selected.addAll(sensorSelectorPanel.getSelectedSensors(InstrumentType.	HYDROCAT_EP, 
            		hcepInstrPkg));
            if (sunaInstrPkg == null) {
            	// Without SUNA, replay needs 1 to 12 selected sensors in total; for example, 1
            	// HydroCAT sensor enables it.
            	replayButton.setEnabled(selected.size() > 0 && selected.size() <= MAX_SENSOR_SELECTION_COUNT);
            } else {
            	// With SUNA loaded, the lower bound rises to more than one; for example, a total
            	// of 1 keeps replay disabled, while 2 to 12 enable it.
            	replayButton.setEnabled(selected.size() > 1 && selected.size() <= MAX_SENSOR_SELECTION_COUNT);
            }
        }
    }
}
