/*
 * Builds and drives the upload form. The constructor lays out the widgets, loads them from
 * UploadParameters, sets which range controls are enabled and runs a first validation. After that,
 * every edit of a spinner, a range button, the directory or the file name ends in validateInputs,
 * which sets the message line and enables or disables the transfer button that belongs to the
 * dialog. The dialog then calls updateUploadParametersFromUI to write the choices into the same
 * UploadParameters object it passed in, and areTimeStampsInUTC for the time stamp choice.
 * outputDir is the only state kept apart from the widgets.
 */
package com.drarelia.coastal.sbe37.ui.panels;

import com.satlantic.shared.util.FileUtils;
import com.satlantic.shared.util.SharedUiUtil;
import com.satlantic.shared.util.SharedUtils;
import com.drarelia.coastal.sbe37.download.UploadParameters;
import com.drarelia.coastal.sbe37.download.UploadRangeType;
import com.drarelia.coastal.sbe37.ui.util.HcatPreferences;

import java.awt.Color;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatter;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Form of the upload data dialog. It shows what the instrument holds and edits the upload
 * parameters: all data or a range of samples, the transfer block size, the output directory and
 * file name, and whether the converted file gets UTC or local time stamps. The dialog's transfer
 * button is enabled only while the entries are valid.
 *
 * One upload writes two files with the same base name: the raw archive (.xml) and the file in
 * engineering units (.csv).
 */
public class UploadDataPanel extends JPanel {

    private static final long serialVersionUID = 2946253185722048137L;

    /**
     * Both extensions are four characters long, which stripExtension relies on when it cuts either
     * ending using the length of XML_EXT.
     */
    private static final String XML_EXT = ".xml"; // NOI18N
    private static final String CSV_EXT = ".csv"; // NOI18N
    /**
     * Passed to SharedUtils.getDefaultFilename together with the time zone, device type and serial
     * number to build the default name.
     */
    private static final String FILE_NAME_TAG = "Upload"; // NOI18N

    /**
     * The dialog owns this button; this form only enables and disables it.
     */
    private final JButton transferButton;
    /**
     * Read when the form is built and written by updateUploadParametersFromUI; the reference
     * itself never changes.
     */
    private final UploadParameters uploadParams;
    /**
     * Output directory; null while no valid directory is set.
     */
    private File outputDir;

    private JPanel instrumentJPanel;
    private JLabel deviceJLabel;
    private JLabel deviceValueJLabel;
    private JLabel storedSamplesJLabel;
    private JLabel storedSamplesValueJLabel;
    private JLabel freeSamplesJLabel;
    private JLabel freeSamplesValueJLabel;
    private JPanel rangeJPanel;
    private ButtonGroup rangeButtonGroup;
    private JRadioButton allDataJRadioButton;
    private JRadioButton scanRangeJRadioButton;
    private JLabel firstScanJLabel;
    private JSpinner firstScanJSpinner;
    private JLabel numberOfScansJLabel;
    private JSpinner numberOfScansJSpinner;
    private JLabel blockSizeJLabel;
    private JSpinner blockSizeJSpinner;
    private JLabel blockSizeUnitsJLabel;
    private JPanel outputJPanel;
    private JLabel outputDirJLabel;
    private JTextField outputDirJTextField;
    private JButton browseJButton;
    /**
     * One chooser lives as long as the form, so its current directory carries over from one browse
     * to the next.
     */
    private JFileChooser outputDirChooser;
    private JLabel fileNameJLabel;
    private JTextField fileNameJTextField;
    private JLabel filesJLabel;
    private JCheckBox utcJCheckBox;
    private JLabel messageJLabel;

    /**
     * Creates the form and fills it from the parameters. The parameters must already hold what the
     * instrument reported (device type, serial number, stored and free samples); range, block size
     * and output file keep what an earlier upload of this session chose.
     *
     * @param transferBn the dialog button that starts the transfer
     * @param uploadParams parameters shown and updated by this form
     */
    public UploadDataPanel(JButton transferBn, UploadParameters uploadParams) {
        // Both fields are set first because validateInputs uses them, and initFromParameters
        // already triggers it through setupOutputDir and the file name listener.
        this.transferButton = transferBn;
        this.uploadParams = uploadParams;
        // The widgets must exist before initFromParameters sets their models, texts and
        // selections.
        initComponents();
        initFromParameters();
        // setSelected in initFromParameters fires no action event, so the range spinners are
        // enabled or disabled here to match the chosen button.
        updateRangeControls();
        validateInputs();
    }

    /**
     * Copies the user's choices into the upload parameters. For all data the range covers every
     * stored sample, so the converted file numbers the samples from 1.
     */
    public void updateUploadParametersFromUI() {
        // Meant to be called once the transfer button is enabled; validateInputs keeps the button
        // disabled while outputDir is null or the name is invalid, so both are usable below.
        if (scanRangeJRadioButton.isSelected()) {
            uploadParams.setRangeType(UploadRangeType.SCAN_NUMBER_RANGE);
            uploadParams.setFirstScan(getFirstScan());
            uploadParams.setNumberOfScans(getNumberOfScans());
        } else {
            uploadParams.setRangeType(UploadRangeType.ALL_DATA_RANGE);
            uploadParams.setFirstScan(UploadParameters.DEF_FIRST_SCAN_NUM);
            // For all data the count is the stored total: with 500 samples stored, 500 samples are
            // read from the first scan.
            uploadParams.setNumberOfScans(uploadParams.getNumSamples());
        }
        // The block size model holds Integer values while the scan spinners hold Long, so each is
        // read through Number.
        uploadParams.setBlockSize(((Number) blockSizeJSpinner.getValue()).intValue());
        String baseName = getBaseFileName();
        // Both files share the directory and the base name: a typed name Run1.CSV gives Run1.xml
        // and Run1.csv in outputDir.
        uploadParams.setOutputFilePath(new File(outputDir, baseName + XML_EXT).getAbsolutePath());
        uploadParams.setCsvOutputFile(new File(outputDir, baseName + CSV_EXT));
    }

    /**
     * @return true if the converted file gets UTC time stamps, false for local time
     */
    public boolean areTimeStampsInUTC() {
        // The box starts from the UTC preference; this form does not write the choice back to the
        // preference.
        return utcJCheckBox.isSelected();
    }

    private void initFromParameters() {
        deviceValueJLabel.setText(uploadParams.getDeviceType() + "  " + uploadParams.getSerialNumber());
        storedSamplesValueJLabel.setText(String.valueOf(uploadParams.getNumSamples()));
        freeSamplesValueJLabel.setText(String.valueOf(uploadParams.getNumSamplesFree()));

        // A null range type in the parameters falls back to the default type.
        UploadRangeType rangeType = uploadParams.getRangeType() != null
                ? uploadParams.getRangeType() : UploadParameters.DEF_UPLOAD_RANGE_TYPE;
        allDataJRadioButton.setSelected(rangeType == UploadRangeType.ALL_DATA_RANGE);
        scanRangeJRadioButton.setSelected(rangeType == UploadRangeType.SCAN_NUMBER_RANGE);

        // The total is clamped to at least 1 so that each spinner model keeps minimum <= value <=
        // maximum, which SpinnerNumberModel requires, even when nothing is stored; validateInputs
        // then reports the empty case.
        long numSamples = Math.max(1, uploadParams.getNumSamples());
        // The saved first scan is raised to the default and cut to the last sample: with 500
        // stored and a saved first scan of 600, first becomes 500 and fits the range 1..500.
        long first = Math.min(Math.max(uploadParams.getFirstScan(), UploadParameters.DEF_FIRST_SCAN_NUM), numSamples);
        firstScanJSpinner.setModel(new SpinnerNumberModel(Long.valueOf(first), Long.valueOf(1), Long.valueOf(numSamples), Long.valueOf(1)));
        // The count may only reach the last stored sample. With 500 stored and first 101, maxCount
        // is 400; a saved count of 0 or less selects all 400, and a saved 1000 is cut to 400.
        long maxCount = numSamples - first + 1;
        long count = uploadParams.getNumberOfScans() > 0 ? Math.min(uploadParams.getNumberOfScans(), maxCount) : maxCount;
        numberOfScansJSpinner.setModel(new SpinnerNumberModel(Long.valueOf(count), Long.valueOf(1), Long.valueOf(maxCount), Long.valueOf(1)));

        int blockSize = uploadParams.getBlockSize();
        // A saved size outside MIN_BLOCK_SIZE..MAX_BLOCK_SIZE would not fit the model's range, so
        // the default replaces it.
        if (blockSize < UploadParameters.MIN_BLOCK_SIZE || blockSize > UploadParameters.MAX_BLOCK_SIZE) {
            blockSize = UploadParameters.DEF_BLOCK_SIZE;
        }
        blockSizeJSpinner.setModel(new SpinnerNumberModel(blockSize, UploadParameters.MIN_BLOCK_SIZE,
                UploadParameters.MAX_BLOCK_SIZE, UploadParameters.BLOCK_STEP_SIZE));

        // Typed numbers become the spinner value as soon as they parse and lie in range.
        commitOnValidEdit(firstScanJSpinner);
        // This must follow the setModel calls, because a new model gives the spinner a new default
        // editor, and a setting made on the old text field would be lost.
        commitOnValidEdit(numberOfScansJSpinner);
        commitOnValidEdit(blockSizeJSpinner);
        // A new first scan also shrinks the count spinner's maximum before validating, so the two
        // spinners stay consistent.
        firstScanJSpinner.addChangeListener(evt -> firstScanChanged());
        numberOfScansJSpinner.addChangeListener(evt -> validateInputs());
        blockSizeJSpinner.addChangeListener(evt -> validateInputs());

        // The directory of the previous upload of this session, else the default data directory.
        File dir = null;
        // The path comes from an earlier upload of this session; its parent is the directory
        // offered again.
        if (uploadParams.getOutputFilePath() != null) {
            dir = new File(uploadParams.getOutputFilePath()).getAbsoluteFile().getParentFile();
        }
        // This also covers a remembered directory that no longer exists. If the default directory
        // is not valid either, setupOutputDir leaves outputDir null and the form reports that no
        // directory is set.
        if (dir == null || !dir.isDirectory()) {
            dir = new File(HcatPreferences.getDefaultDataDirPref());
        }
        // No error dialog is shown here, because the form is still being built and not yet
        // visible.
        setupOutputDir(dir, false);

        // A new default name each time, so a second upload does not offer to overwrite the first.
        String defaultName = SharedUtils.getDefaultFilename(SharedUiUtil.getPreferredTimeZone(),
                uploadParams.getDeviceType(), uploadParams.getSerialNumber(), FILE_NAME_TAG, "");
        // stripExtension removes a .xml or .csv ending if the generated name has one. setText
        // fires the document listener, so validateInputs runs again with this name.
        fileNameJTextField.setText(stripExtension(defaultName));

        utcJCheckBox.setSelected(HcatPreferences.getUseUTCPref());
    }

    private static void commitOnValidEdit(JSpinner spinner) {
        // This requires a JSpinner.DefaultEditor, which every spinner here has after setModel. By
        // default a typed value reaches the model only on Enter or focus loss, so the transfer
        // button would lag behind the text.
        JFormattedTextField textField = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        if (textField.getFormatter() instanceof DefaultFormatter) {
            ((DefaultFormatter) textField.getFormatter()).setCommitsOnValidEdit(true);
        }
    }

    private long getFirstScan() {
        return ((Number) firstScanJSpinner.getValue()).longValue();
    }

    private long getNumberOfScans() {
        return ((Number) numberOfScansJSpinner.getValue()).longValue();
    }

    /**
     * The number of samples can reach at most to the last stored sample.
     */
    private void firstScanChanged() {
        // This uses the same clamp to 1 as initFromParameters. With 500 stored and first 451, the
        // maximum becomes 50 and a count of 100 drops to 50.
        long maxCount = Math.max(1, uploadParams.getNumSamples()) - getFirstScan() + 1;
        SpinnerNumberModel countModel = (SpinnerNumberModel) numberOfScansJSpinner.getModel();
        countModel.setMaximum(maxCount);
        if (getNumberOfScans() > maxCount) {
            // The maximum was lowered first so that this value lies within the range; setValue
            // also fires the count spinner's listener, which validates as well.
            countModel.setValue(maxCount);
        }
        validateInputs();
    }

    private void updateRangeControls() {
        // The scan spinners count only for a scan range; while disabled they keep their values for
        // a later switch back.
        boolean range = scanRangeJRadioButton.isSelected();
        firstScanJLabel.setEnabled(range);
        firstScanJSpinner.setEnabled(range);
        numberOfScansJLabel.setEnabled(range);
        numberOfScansJSpinner.setEnabled(range);
        validateInputs();
    }

    /**
     * The file name without directory and without the .xml or .csv the user may have typed.
     */
    private String getBaseFileName() {
        // Leading and trailing spaces are dropped before the name is checked and before file names
        // are built from it.
        return stripExtension(fileNameJTextField.getText().trim());
    }

    private static String stripExtension(String name) {
        // The comparison uses lower case under Locale.ROOT, so endings such as .XML or .Csv count
        // too, and the rest keeps its case: Run1.CSV gives Run1. Only one ending is removed, so
        // a.csv.xml gives a.csv.
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(XML_EXT) || lower.endsWith(CSV_EXT)) {
            return name.substring(0, name.length() - XML_EXT.length());
        }
        return name;
    }

    private static boolean isValidBaseName(String name) {
        // An empty name is rejected, as is any name containing a slash, backslash, colon or the
        // platform separator, so the base name holds no path part and the files are created
        // directly in outputDir.
        return !name.isEmpty() && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(':') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * Sets the output directory if it is valid, otherwise keeps the previous one.
     *
     * @param directory the directory to use
     * @param showDialogOnErr whether an invalid directory is reported to the user
     */
    private void setupOutputDir(File directory, boolean showDialogOnErr) {
        String dirType = NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.dirType");
        if (FileUtils.checkDirectoryValidity(dirType, directory, showDialogOnErr)) {
            outputDir = directory;
            // The chooser opens in the parent so that the chosen directory is listed and can be
            // picked again; for a root the parent is null, and JFileChooser then uses the user's
            // default directory.
            outputDirChooser.setCurrentDirectory(directory.getParentFile());
            outputDirJTextField.setText(directory.getPath());
        }
        // Validation runs on failure too, so the message still reports a missing directory when
        // outputDir stayed null.
        validateInputs();
    }

    /**
     * Enables the transfer button when the entries are valid, and otherwise tells why not.
     */
    private void validateInputs() {
        // The checks run in order and only the first failure is shown: no data, then the scan
        // range, then the directory, then the name. For example, 500 stored with first 450 and
        // count 100 reach sample 549 and fail the range check.
        String message = null;
        String baseName = getBaseFileName();
        if (uploadParams.getNumSamples() <= 0) {
            message = NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.noDataMsg");
        } else if (scanRangeJRadioButton.isSelected()
                && getFirstScan() + getNumberOfScans() - 1 > uploadParams.getNumSamples()) {
            message = NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.invalidRangeMsg",
                    new Object[]{uploadParams.getNumSamples()});
        } else if (outputDir == null) {
            message = NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.noDirMsg");
        } else if (!isValidBaseName(baseName)) {
            message = NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.invalidFileNameMsg");
        }

        // The list of files to be written depends only on the name, so it is shown even while
        // another check fails.
        if (isValidBaseName(baseName)) {
            filesJLabel.setText(NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.filesJLabel.text",
                    new Object[]{baseName + XML_EXT, baseName + CSV_EXT}));
        } else {
            filesJLabel.setText(" ");
        }
        messageJLabel.setText(message == null ? " " : message);
        // This is the only place the button's state is set, and every edit path of the form ends
        // here.
        transferButton.setEnabled(message == null);
    }

    private void browseJButtonActionPerformed() {
        outputDirChooser.setDialogTitle(NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.chooserTitle"));
        if (outputDirChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The user picked this directory, so an invalid choice is reported in a dialog; a
            // cancelled chooser changes nothing.
            setupOutputDir(outputDirChooser.getSelectedFile(), true);
        }
    }

    private void initComponents() {

        instrumentJPanel = new JPanel();
        deviceJLabel = new JLabel();
        deviceValueJLabel = new JLabel();
        storedSamplesJLabel = new JLabel();
        storedSamplesValueJLabel = new JLabel();
        freeSamplesJLabel = new JLabel();
        freeSamplesValueJLabel = new JLabel();
        rangeJPanel = new JPanel();
        rangeButtonGroup = new ButtonGroup();
        allDataJRadioButton = new JRadioButton();
        scanRangeJRadioButton = new JRadioButton();
        firstScanJLabel = new JLabel();
        firstScanJSpinner = new JSpinner();
        numberOfScansJLabel = new JLabel();
        numberOfScansJSpinner = new JSpinner();
        blockSizeJLabel = new JLabel();
        blockSizeJSpinner = new JSpinner();
        blockSizeUnitsJLabel = new JLabel();
        outputJPanel = new JPanel();
        outputDirJLabel = new JLabel();
        outputDirJTextField = new JTextField();
        browseJButton = new JButton();
        outputDirChooser = new JFileChooser();
        fileNameJLabel = new JLabel();
        fileNameJTextField = new JTextField();
        filesJLabel = new JLabel();
        utcJCheckBox = new JCheckBox();
        messageJLabel = new JLabel();

        // Instrument memory
        instrumentJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.instrumentJPanel.title"))); // NOI18N
        Mnemonics.setLocalizedText(deviceJLabel, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.deviceJLabel.text")); // NOI18N
        Mnemonics.setLocalizedText(storedSamplesJLabel, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.storedSamplesJLabel.text")); // NOI18N
        Mnemonics.setLocalizedText(freeSamplesJLabel, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.freeSamplesJLabel.text")); // NOI18N

        GroupLayout instrumentJPanelLayout = new GroupLayout(instrumentJPanel);
        instrumentJPanel.setLayout(instrumentJPanelLayout);
        instrumentJPanelLayout.setHorizontalGroup(
            instrumentJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(instrumentJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(instrumentJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(deviceJLabel)
                    .addComponent(storedSamplesJLabel)
                    .addComponent(freeSamplesJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(instrumentJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(deviceValueJLabel)
                    .addComponent(storedSamplesValueJLabel)
                    .addComponent(freeSamplesValueJLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        instrumentJPanelLayout.setVerticalGroup(
            instrumentJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(instrumentJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(instrumentJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deviceJLabel)
                    .addComponent(deviceValueJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(instrumentJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(storedSamplesJLabel)
                    .addComponent(storedSamplesValueJLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(instrumentJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(freeSamplesJLabel)
                    .addComponent(freeSamplesValueJLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Range of data to upload; the range type's own label is the display text.
        rangeJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.rangeJPanel.title"))); // NOI18N
        rangeButtonGroup.add(allDataJRadioButton);
        rangeButtonGroup.add(scanRangeJRadioButton);
        allDataJRadioButton.setText(UploadRangeType.ALL_DATA_RANGE.toString());
        scanRangeJRadioButton.setText(UploadRangeType.SCAN_NUMBER_RANGE.toString());
        // Both buttons need the listener, because selecting one deselects the other without firing
        // an action on it.
        allDataJRadioButton.addActionListener(evt -> updateRangeControls());
        scanRangeJRadioButton.addActionListener(evt -> updateRangeControls());

        firstScanJLabel.setLabelFor(firstScanJSpinner);
        Mnemonics.setLocalizedText(firstScanJLabel, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.firstScanJLabel.text")); // NOI18N
        numberOfScansJLabel.setLabelFor(numberOfScansJSpinner);
        Mnemonics.setLocalizedText(numberOfScansJLabel, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.numberOfScansJLabel.text")); // NOI18N
        blockSizeJLabel.setLabelFor(blockSizeJSpinner);
        Mnemonics.setLocalizedText(blockSizeJLabel, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.blockSizeJLabel.text")); // NOI18N
        Mnemonics.setLocalizedText(blockSizeUnitsJLabel, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.blockSizeUnitsJLabel.text")); // NOI18N

        GroupLayout rangeJPanelLayout = new GroupLayout(rangeJPanel);
        rangeJPanel.setLayout(rangeJPanelLayout);
        rangeJPanelLayout.setHorizontalGroup(
            rangeJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rangeJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rangeJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(allDataJRadioButton)
                    .addComponent(scanRangeJRadioButton)
                    .addGroup(rangeJPanelLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(rangeJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(firstScanJLabel)
                            .addComponent(numberOfScansJLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(rangeJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(firstScanJSpinner, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                            .addComponent(numberOfScansJSpinner, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(rangeJPanelLayout.createSequentialGroup()
                        .addComponent(blockSizeJLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(blockSizeJSpinner, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(blockSizeUnitsJLabel)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        rangeJPanelLayout.setVerticalGroup(
            rangeJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rangeJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(allDataJRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scanRangeJRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rangeJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(firstScanJLabel)
                    .addComponent(firstScanJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rangeJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(numberOfScansJLabel)
                    .addComponent(numberOfScansJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rangeJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(blockSizeJLabel)
                    .addComponent(blockSizeJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(blockSizeUnitsJLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Output files
        outputJPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.outputJPanel.title"))); // NOI18N
        // The chooser allows directories only, so getSelectedFile returns the directory itself,
        // ready for setupOutputDir.
        outputDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The directory is set only through the chooser, so the field shows a validated path.
        outputDirJTextField.setEditable(false);
        outputDirJTextField.setColumns(24);
        outputDirJLabel.setLabelFor(outputDirJTextField);
        Mnemonics.setLocalizedText(outputDirJLabel, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.outputDirJLabel.text")); // NOI18N
        Mnemonics.setLocalizedText(browseJButton, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.browseJButton.text")); // NOI18N
        browseJButton.addActionListener(evt -> browseJButtonActionPerformed());
        fileNameJLabel.setLabelFor(fileNameJTextField);
        Mnemonics.setLocalizedText(fileNameJLabel, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.fileNameJLabel.text")); // NOI18N
        // Every insert, removal or attribute change in the name revalidates, so the file list and
        // the transfer button follow each keystroke.
        fileNameJTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                validateInputs();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                validateInputs();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                validateInputs();
            }
        });
        Mnemonics.setLocalizedText(utcJCheckBox, NbBundle.getMessage(UploadDataPanel.class, "UploadDataPanel.utcJCheckBox.text")); // NOI18N

        GroupLayout outputJPanelLayout = new GroupLayout(outputJPanel);
        outputJPanel.setLayout(outputJPanelLayout);
        outputJPanelLayout.setHorizontalGroup(
            outputJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(outputJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(outputJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(outputJPanelLayout.createSequentialGroup()
                        .addGroup(outputJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(outputDirJLabel)
                            .addComponent(fileNameJLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(outputJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(outputDirJTextField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                            .addComponent(fileNameJTextField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(browseJButton))
                    .addComponent(filesJLabel)
                    .addComponent(utcJCheckBox))
                .addContainerGap())
        );
        outputJPanelLayout.setVerticalGroup(
            outputJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(outputJPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(outputJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(outputDirJLabel)
                    .addComponent(outputDirJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(browseJButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(outputJPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fileNameJLabel)
                    .addComponent(fileNameJTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filesJLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(utcJCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Tells why the transfer button is disabled; a blank keeps the row height.
        messageJLabel.setForeground(Color.RED);
        messageJLabel.setText(" ");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(instrumentJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(rangeJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(outputJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(messageJLabel))
                .addContainerGap())
        );
        // The three titled panels get the same width so that their borders line up.
        layout.linkSize(SwingConstants.HORIZONTAL, instrumentJPanel, rangeJPanel, outputJPanel);
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(instrumentJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rangeJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(outputJPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(messageJLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
