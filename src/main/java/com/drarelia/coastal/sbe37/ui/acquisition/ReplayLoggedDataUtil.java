/*
 * Lets the user pick a logged CSV data file and checks that the instrument package config at its
 * head belongs to the expected instrument. The constructor builds a file chooser that opens in the
 * folder remembered in instrument-type preferences. selectLoggedDataFile shows it, saves the
 * chosen file's folder back to preferences, then validates. Validation reads the package header
 * and compares its identifier with getPackageInstrumentType, showing an error dialog on a mismatch
 * or a read failure. The getters report the last selection, so they are meant to be read after
 * selectLoggedDataFile returns true.
 */
package com.drarelia.coastal.sbe37.ui.acquisition;

import com.satlantic.dacnet.instPkg.InstrumentPackage;
import com.satlantic.dacnet.util.EventLog;
import com.satlantic.shared.ui.filefilter.RegularExpressionFileFilter;
import com.satlantic.shared.util.FileType;
import com.satlantic.shared.util.InstrumentPkgConfig;
import com.satlantic.shared.util.InstrumentType;
import com.satlantic.shared.util.SharedCoreException;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.util.HcatInstrTypePrefs;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;

import javax.swing.JFileChooser;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * Utility object to browse and select/validate an instrument log data file.
 */
public class ReplayLoggedDataUtil {
    
    private static final long serialVersionUID = 8310544743696027716L;
    
    // Resource properties
    private static final String HYDROCAT_BROWSER_FILE_TYPE = 
        NbBundle.getMessage(ReplayLoggedDataUtil.class, "ReplayLoggedDataUtil.0");
    private static final String FILE_CHOOSER_TITLE = 
        NbBundle.getMessage(ReplayLoggedDataUtil.class, "ReplayLoggedDataUtil.1");
    private static final String FILE_FORMAT_ERROR_TITLE =
        NbBundle.getMessage(ReplayLoggedDataUtil.class, "ReplayLoggedDataUtil.2");
    private static final String WRONG_INSTRUMENT_ERROR_TITLE =
        NbBundle.getMessage(ReplayLoggedDataUtil.class, "ReplayLoggedDataUtil.3");

    private JFileChooser loggedDataFileChooser;
    private InstrumentPkgConfig pkgConfig;
    /**
     * instrumentPkg and loggedDataFile are set before the instrument check, so after a rejected
     * file they still hold that file's values rather than the previous good selection.
     */
    private InstrumentPackage instrumentPkg;
    private File loggedDataFile;

    public ReplayLoggedDataUtil() {
        setupLoggedDataFileChooser();
    }
    
    private void setupLoggedDataFileChooser() {
        // Default is hcat log files directory.
        loggedDataFileChooser = new JFileChooser();

        HcatInstrTypePrefs hcatPrefs = getInstrumentTypePreferences();
        File defaultDir = new File(hcatPrefs.getReplayLoggedDataFolder()); 
        // Only names matching the CSV file-name pattern are listed, under the description from
        // getBrowserFileType, which subclasses can change.
        RegularExpressionFileFilter filter = new RegularExpressionFileFilter(
        		getBrowserFileType(), FileType.CSV.getFilenameRegExp());
        loggedDataFileChooser.setDialogTitle(FILE_CHOOSER_TITLE);
        loggedDataFileChooser.setCurrentDirectory(defaultDir);
        loggedDataFileChooser.setFileFilter(filter);
    }

    public boolean selectLoggedDataFile( Component fileBrowserParent) {
        boolean setupSuccessful = false; // assume the worst
 
        // showOpenDialog blocks until the dialog closes; cancel or error leaves loggedDataFile as
        // it was and the method returns false.
        int returnValue = loggedDataFileChooser.showOpenDialog(fileBrowserParent);
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            loggedDataFile = loggedDataFileChooser.getSelectedFile();
            HcatInstrTypePrefs hcatPrefs = getInstrumentTypePreferences();
            // The folder is stored before validation, so even a rejected file's folder becomes the
            // next default directory.
            hcatPrefs.storeReplayLoggedDataFolder(loggedDataFile.getParent());
            setupSuccessful = validateLoggedDataFile();
        }
        return setupSuccessful;
    }
    
    public InstrumentPackage getInstrumentPackage() { return instrumentPkg; }
    
    public String getPackageFileHeader() { return pkgConfig.getPackageFileHeader(); }

    public File getLoggedDataFile() { return loggedDataFile; }

    private void showErrorDialog(String errorTitle, String errorMsg) {
        
    	// The single "OK" option replaces the descriptor's default buttons; the dialog is modal
    	// and not resizable.
    	DialogDescriptor dd = new DialogDescriptor(errorMsg, errorTitle);
        dd.setMessageType(NotifyDescriptor.ERROR_MESSAGE);
        dd.setOptions(new String[] { "OK" });
        Dialog dialog = DialogDisplayer.getDefault().createDialog(dd);
        dialog.setResizable(false);
        dialog.setVisible(true);
        dialog.toFront(); //ensure that dialog is visible
    }

    private boolean validateLoggedDataFile() {
        boolean logFileValidated = false;
        // A null or missing file returns false without any dialog.
        if(loggedDataFile != null && loggedDataFile.exists() ) { 
            try {
                pkgConfig = InstrumentPkgConfig.getInstance();
                boolean addSatHeaders = false;
                instrumentPkg = pkgConfig.readPackageFileHeader(loggedDataFile, addSatHeaders);        
                
                // Exact, case-sensitive match of the package identifier against the expected type,
                // "HydroCAT" unless a subclass overrides it.
                boolean rightInstrument = 
                		instrumentPkg.getIdentifier().equals(getPackageInstrumentType());
                if(!rightInstrument) {
                    // The message is filled with the file name and the current controller
                    // instrument type, not the type found in the file.
                    String errMsg = NbBundle.getMessage(ReplayLoggedDataUtil.class, 
                    	"ReplayLoggedDataUtil.4", loggedDataFile.getName(), getInstrumentType().toString());
                    showErrorDialog(WRONG_INSTRUMENT_ERROR_TITLE, errMsg);
                    logFileValidated = false;
                } else {
                	logFileValidated = true;
                }
        
            } catch (SharedCoreException scEx) {
                // Show error dialog
                String errMsg = EventLog.formatMessage(scEx.getEventMessage(), scEx.getEventParameters());
                // A header that cannot be read shows the formatted event message and leaves
                // logFileValidated false.
                showErrorDialog(FILE_FORMAT_ERROR_TITLE, errMsg);
            }
        }
    
        return logFileValidated;
    }

    protected HcatInstrTypePrefs getInstrumentTypePreferences() {
        return HcatInstrTypePrefs.getInstance();
    }
    
    // Subclasses (such as Worldview) will override this method
    protected String getBrowserFileType() { return HYDROCAT_BROWSER_FILE_TYPE; }

    // Subclasses (such as Worldview) will override this method
    protected String getPackageInstrumentType() {
        return "HydroCAT";
    }
    
    // Subclasses (such as Worldview) will override this method
    protected InstrumentType getInstrumentType() {
        return SBE37UIController.getInstance().getInstrumentType();
    }

}
