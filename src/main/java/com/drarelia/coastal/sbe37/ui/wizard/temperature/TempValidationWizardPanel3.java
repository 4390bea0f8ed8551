/*
 * Last step of the temperature validation wizard, built on the conductivity report step's panel
 * and visual component. When the step is shown, readSettings puts a default temperature-check name
 * into the component, and the user may edit it. On leaving, storeSettings reads the component back
 * and writes the notes, the report File and the view choice into the wizard under temperature
 * keys. The wizard must already hold a String DeviceSerialNumber property when the step is shown.
 */
package com.drarelia.coastal.sbe37.ui.wizard.temperature;

import com.satlantic.shared.util.SharedUiUtil;
import com.satlantic.shared.util.SharedUtils;
import com.drarelia.coastal.sbe37.ui.controller.SBE37UIController;
import com.drarelia.coastal.sbe37.ui.wizard.conductivity.CondValidationVisualPanel6;
import com.drarelia.coastal.sbe37.ui.wizard.conductivity.CondValidationWizardPanel6;

import java.io.File;
import java.util.TimeZone;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * When the wizard panel is created, it is added to the
 * WizardDescriptor.  This panel collects the PDF report file,
 * the notes and whether the report should be viewed. It reuses
 * the conductivity wizard's report step (notes, report directory,
 * file name, overwrite and view choices) and stores its values
 * under the temperature check's own keys.
 *
 */
public class TempValidationWizardPanel3 extends CondValidationWizardPanel6
{
    // filename constant
    private static final String CHECK_PREFIX = "TemperatureCheck";
    /**
     * Appended to the report name when it does not already end with it.
     */
    private static final String PDF_EXT = ".pdf";

    /**
     * Kept for getReportFileName, which takes the instrument type from it.
     */
    private final SBE37UIController uiController;

    public TempValidationWizardPanel3(SBE37UIController uiController)
    {
        super(uiController);
        this.uiController = uiController;
    }

    /**
     * Create a new HelpCtx
     */
    @Override
    public HelpCtx getHelp() 
    {
        // The help ID is read from TempValidationVisualPanel1's bundle, not from a key of this
        // class or of the conductivity step.
        return new HelpCtx(NbBundle.getMessage(TempValidationVisualPanel1.class, "TempValidationVisualPanel1.helpSetID"));
    }

    /**
     * Method to get the report File
     * @return the report file, with the PDF extension added if missing
     */
    private File getReportFile()
    {
        // Both the name and the directory come from the visual component, so what the user typed
        // there is what ends up in the wizard.
        CondValidationVisualPanel6 visualComponent = getComponent();
        String reportFName = visualComponent.getReportFileName();
        // The test ignores case, as in the conductivity check: "Report" becomes "Report.pdf".
        if (!reportFName.toLowerCase().endsWith(PDF_EXT))
            reportFName = reportFName + PDF_EXT;
        // A new File is built on each call from the component's directory and the possibly
        // extended name; whether it exists is not checked here.
        return new File(visualComponent.getReportDirectory(), reportFName);
    }

    /**
     * Method to get report file name
     * @param serialNumber
     * @return the default report file name
     */
    private String getReportFileName(String serialNumber)
    {
        // The default name varies with the preferred time zone, the instrument type and the serial
        // number; CHECK_PREFIX marks it as a temperature check and PDF_EXT gives its extension.
        TimeZone timeZone = SharedUiUtil.getPreferredTimeZone();
        String instrumentType = uiController.getInstrumentType().toString();
        return SharedUtils.getDefaultFilename(
                timeZone, instrumentType, serialNumber, CHECK_PREFIX, PDF_EXT);
    }

    /**
     * Sets up the report directory and the default temperature check report file name.
     * 
     * @param wiz - WizardDescriptor
     */
    @Override
    public void readSettings(WizardDescriptor wiz) 
    {
        // The base step checks the report directory; its conductivity file name is then
        // replaced by the temperature check's default name.
        super.readSettings(wiz);
        // The cast throws ClassCastException if the wizard holds a value other than a String under
        // this key.
        String serialNum = (String) wiz.getProperty("DeviceSerialNumber");
        // Each time the step is shown, this replaces whatever name the component held with the
        // temperature default.
        getComponent().setReportFileName(getReportFileName(serialNum));
    }

    /**
     * Stores the results of the test into the wizards instance 
     * variable which is of generic type WizardDescriptor.
     * Stores properties to the property map of the wizard.
     * 
     * @param wiz the wizard or property map to store properties to
     * 
     * @see org.openide.WizardDescriptor
     */
    @Override
    public void storeSettings(WizardDescriptor wiz) 
    {
        // The report entry written below is a File that already carries the .pdf extension from
        // getReportFile, not the raw text of the name field.
        CondValidationVisualPanel6 visualComponent = getComponent();
        wiz.putProperty("tempReportNotes", visualComponent.getStandardNotes());
        wiz.putProperty("tempReportFilename", getReportFile());
        // The view choice is stored boxed, so whoever reads this key gets a Boolean.
        wiz.putProperty("viewTemperatureReport", Boolean.valueOf(visualComponent.isViewReport()));
    }
}
