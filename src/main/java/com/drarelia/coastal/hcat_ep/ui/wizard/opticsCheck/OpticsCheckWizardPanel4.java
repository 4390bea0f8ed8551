package com.drarelia.coastal.hcat_ep.ui.wizard.opticsCheck;

import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard step that chooses the report file. It listens to its own report text fields and turns
 * every edit into a change event, so the wizard calls isValid again on each keystroke.
 */
public class OpticsCheckWizardPanel4 implements WizardDescriptor.Panel<WizardDescriptor>,
        DocumentListener {

    private OpticsCheckVisualPanel4 component;
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    private final SBE37UIController uiController;

    public OpticsCheckWizardPanel4(SBE37UIController uiController) {
        this.uiController = uiController;
    }

    @Override
    public OpticsCheckVisualPanel4 getComponent() {
        if (component == null) {
            component = new OpticsCheckVisualPanel4(this);
            // Without this registration, edits to the report fields would fire no change event,
            // and the wizard's validity would stay stale until some other event.
            component.setReportDocListener(this);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx("GUID-177314C0-7F0F-4FFE-9FF7-9B5602816991");
    }

    /**
     * Expects getComponent to have run first, because component is only created there.
     */
    @Override
    public boolean isValid() {
        // Hidden at the start of every check, so the warning shows only when the existing-file
        // test is the reason for failing.
        component.setWarningLabelVisibility(false);
        final File reportDir = component.getReportDirectory();
        if (reportDir == null) {
            return false;       // no default setting for the directory
        }

        final String reportFName = component.getReportFileName();
        if (reportFName == null || reportFName.equals("")) {
            return false;       // no default setting for the filename
        }

        if (!fileExistsValid()) {
            this.component.setWarningLabelVisibility(true);
            return false;
        }

        return true;
    }

    /**
     * Gets the report file as specified by the user.
     * @return the report file
     */
    private File getReportFile() {

        final File reportDir = component.getReportDirectory();
        String reportFn = component.getReportFileName();
        // The extension test ignores case. "report" becomes "report.pdf", while "Report.PDF" is
        // kept as typed.
        if (!reportFn.toLowerCase().endsWith(".pdf")) {
            reportFn += ".pdf";
        }

        return new File(reportDir, reportFn);
    }

    /**
     * Checks whether the entered report file may be written.
     * Returns false if the entered file already exists and the user does not allow overwrite.  Returns true otherwise.
     * @return true if the report file may be written, false otherwise
     */
    protected boolean fileExistsValid() {

        boolean valid;
        // The existence test below uses the name after ".pdf" is added, so typing "x" checks for
        // "x.pdf".
        final boolean overwrite = this.getComponent().getOverwriteExisting();
        if (overwrite) {
            valid = true;
        } else {
            // check to see if the destination, file exists.
            valid = !getReportFile().exists();
        }
        return valid;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    protected final void fireChangeEvent() {
        Iterator<ChangeListener> it;
        synchronized (listeners) {
            // Listeners are copied under the lock and called outside it. A listener may then add
            // or remove listeners inside stateChanged without a ConcurrentModificationException.
            it = new HashSet<ChangeListener>(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            it.next().stateChanged(ev);
        }
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {

        // get the serial number, create a default file name
        final String serialNum = (String) wiz.getProperty("deviceSerialNumber");
        // Expects the "deviceSerialNumber" wizard property to hold a String, because the cast
        // fails otherwise.
        this.component.setDefaultReportFileName(serialNum, this.uiController.getInstrumentType().toString());
        this.component.setupReportDir();
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {

        // get report notes

        final String reportNotes = component.getReportNotes();
        wiz.putProperty("opticsChkReportNotes", reportNotes);

        // get the report file

        final File reportFile  = getReportFile();
        // Stored as a File with the ".pdf" extension already applied, not as the raw text.
        wiz.putProperty("opticsChkReportFilename", reportFile);

        // indicate to the last panel if the report should be displayed

        final Boolean viewReport = component.displayReport();
        wiz.putProperty("viewOpticsChkReport", viewReport);
    }

    /**
     * Implementation methods for the DocumentListener
     * ----------------------------------------------
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        fireChangeEvent();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        fireChangeEvent();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        fireChangeEvent();
    }
}
