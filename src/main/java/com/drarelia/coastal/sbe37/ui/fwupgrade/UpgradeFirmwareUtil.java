/*
 * Lets the user pick an SBE 37 firmware file and checks that it looks like one. The constructor
 * builds a single file chooser, filtered by a file-type regex and opened in the folder saved in
 * the instrument-type preferences. selectFirmwareFile shows that chooser, keeps the chosen file,
 * saves its folder back to the preferences and then validates it. getFirmwareFile returns the last
 * approved file, even one that failed validation.
 */
package com.drarelia.coastal.sbe37.ui.fwupgrade;

import com.satlantic.shared.ui.filefilter.RegularExpressionFileFilter;
import com.satlantic.shared.util.DialogUtil;
import com.satlantic.shared.util.FileType;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;

import org.openide.util.NbBundle;

/**
 * Supports GUI operations related to upgrading firmware on SBE 37 instruments.
 */
public class UpgradeFirmwareUtil {

    private static final String FILE_CHOOSER_TITLE =
        NbBundle.getMessage(UpgradeFirmwareUtil.class, "UpgradeFirmwareUtil.0");

    private static final String FILE_PROBLEM_ERROR_TITLE =
        NbBundle.getMessage(UpgradeFirmwareUtil.class, "UpgradeFirmwareUtil.1");

    private static final String FILE_WRONG_FORMAT_TITLE =
        NbBundle.getMessage(UpgradeFirmwareUtil.class, "UpgradeFirmwareUtil.2");

    private static final String BROWSER_HYDROCAT_FILE_TYPE =
        NbBundle.getMessage(UpgradeFirmwareUtil.class, "UpgradeFirmwareUtil.4");

    private static final String UTF8_CHARSET = "UTF-8";

    private static final String FILE_WRONG_FORMAT_MSG_KEY =
        "UpgradeFirmwareUtil.3";

    /**
     * A valid firmware file's first line must equal this exactly; a leading BOM or trailing spaces
     * make it fail.
     */
    private static final String FW_FILE_FIRST_LINE = "@8000";

    private JFileChooser upgradeFwFileChooser;

    private File firmwareFile;

    public UpgradeFirmwareUtil() {
        // The protected hooks are called here, during construction, so subclass overrides run
        // before the subclass's own fields are set.
        setupUpgradeFirmwareFileChooser();
    }

    private void setupUpgradeFirmwareFileChooser() {
        upgradeFwFileChooser = new JFileChooser();
        final HcatInstrTypePrefs hcatPrefs = getInstrumentTypePreferences();
        final File defaultDir = new File(hcatPrefs.getUpgradeFwFileFolder());
        final RegularExpressionFileFilter filter = new RegularExpressionFileFilter(
                        getBrowserFileType(), getFWFileNameRegExp());
        upgradeFwFileChooser.setDialogTitle(FILE_CHOOSER_TITLE);
        upgradeFwFileChooser.setCurrentDirectory(defaultDir);
        upgradeFwFileChooser.setFileFilter(filter);
    }

    /**
     * Returns false on cancel and leaves any earlier selection in place. On approve it returns the
     * validation result and shows its own error dialog on failure.
     */
    public boolean selectFirmwareFile(final Component fileBrowserParent) {
        boolean setupSuccessful = false;
        final int returnValue =
                        upgradeFwFileChooser.showOpenDialog(fileBrowserParent);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            firmwareFile = upgradeFwFileChooser.getSelectedFile();

            final HcatInstrTypePrefs hcatPrefs =
                            getInstrumentTypePreferences();
            // The folder is saved before validation, so the next dialog opens there even if this
            // file is rejected.
            hcatPrefs.storeUpgradeFwFileFolder(firmwareFile.getParent());

            setupSuccessful = validateFirmwareFile();
        }
        return setupSuccessful;
    }

    public File getFirmwareFile() {
        return firmwareFile;
    }

    /**
     * Returns true when the file is null or does not exist; only an existing file is opened and
     * checked.
     */
    private boolean validateFirmwareFile() {
        boolean firmwareFileValidated = true;
        if (firmwareFile != null && firmwareFile.exists()) {
            // readLine returns null for an empty file, and null never equals the expected line, so
            // an empty file is reported as wrong format.
            String firstLine = "";
            try (FileInputStream inputStream = new FileInputStream(firmwareFile);
                BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, UTF8_CHARSET))) {
                firstLine = reader.readLine();
            }
            catch (IOException ex) {
                DialogUtil.showErrorDialog(FILE_PROBLEM_ERROR_TITLE,
                                        ex.getMessage());
                // Clearing the flag skips the format check, so a read error shows one dialog
                // rather than two.
                firmwareFileValidated = false;
            }
            if (firmwareFileValidated
                            && !FW_FILE_FIRST_LINE.equals(firstLine)) {
                final String errorMsg = NbBundle.getMessage(
                                UpgradeFirmwareUtil.class,
                                FILE_WRONG_FORMAT_MSG_KEY,
                                firmwareFile.getAbsolutePath());
                DialogUtil.showErrorDialog(FILE_WRONG_FORMAT_TITLE, errorMsg);
                firmwareFileValidated = false;
            }
        }
        return firmwareFileValidated;
    }

    /**
     * Protected so a subclass can supply other preferences, file-type label or filename pattern.
     */
    protected HcatInstrTypePrefs getInstrumentTypePreferences() {
        return HcatInstrTypePrefs.getInstance();
    }

    protected String getBrowserFileType() {
        return BROWSER_HYDROCAT_FILE_TYPE;
    }

    protected String getFWFileNameRegExp() {
        return FileType.HCATFWTXT.getFilenameRegExp();
    }

}
