/*
 * Final report step of the deployment wizard: it collects the operator, comments, report file and
 * view/overwrite choices and writes them into wizard properties. The visual panel is created
 * lazily and given this object, which implements the change, document and action listener
 * interfaces. Each of those callbacks fires a change event, so the wizard re-queries isValid,
 * which delegates to the form's allInputsValid. readSettings only prepares the report directory,
 * and storeSettings copies the five values out.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.satlantic.shared.ancillary.AncillaryBeanInterface;
import com.satlantic.shared.util.InstrumentType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.WizardDescriptor;
import org.openide.WizardValidationException;
import org.openide.util.HelpCtx;

public class DeploymentWizardPanel6 implements WizardDescriptor.ValidatingPanel<WizardDescriptor>, ChangeListener, DocumentListener, ActionListener {

    /**
     * Guarded by its own monitor. fireChangeEvent iterates over a copy, so listeners may register
     * or unregister while being notified.
     */
    private final Set<ChangeListener> listeners = new HashSet<ChangeListener>(1);
    private DeploymentVisualPanel6 component;
    private final String serialNumber;
    private final InstrumentType instrumentType;
    protected final Object validSynch = new Object();

    public DeploymentWizardPanel6(AncillaryBeanInterface ancillary, InstrumentType instrumentType) {
        super();
        // The serial number is captured once here, so the ancillary object must be non-null at
        // construction and later changes to it are not seen.
        this.serialNumber = ancillary.getSerialNumber();
        this.instrumentType = instrumentType;
    }

    @Override
    public DeploymentVisualPanel6 getComponent() {
        if (component == null) {
            component = new DeploymentVisualPanel6(this, this.serialNumber, this.instrumentType);
        }

        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return new HelpCtx("GUID-FD2FB15F-1871-49F9-A40C-346191B639E0");
    }

    /**
     * Caches the most recent validity result, refreshed by both isValid and validate.
     */
    private boolean isValid = true;

    @Override
    public boolean isValid() {
        DeploymentVisualPanel6 visualComponent = getComponent();

        // Validity is recomputed from the form on every call rather than tracked incrementally.
        isValid = visualComponent.allInputsValid();

        return isValid;
    }

    @Override
    public void validate() throws WizardValidationException {
        // Declares WizardValidationException but does not throw it itself; it only refreshes the
        // cached flag.
        isValid = isValid();
    }

    @Override
    public void addChangeListener(final ChangeListener l) {
        synchronized (listeners) {
            // A listener registered twice is kept once, so it is notified once per event.
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    @Override
    public void removeChangeListener(final ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    protected final void fireChangeEvent() {

        final Set<ChangeListener> ls;
        // The set is copied under the lock and notified outside it, so a listener that calls add
        // or remove cannot block on the lock or disturb the loop.
        synchronized (listeners) {
            ls = new HashSet<ChangeListener>(listeners);
        }

        final ChangeEvent ev = new ChangeEvent(this);
        for (ChangeListener l : ls) {
            l.stateChanged(ev);
        }
    }

    @Override
    public void readSettings(WizardDescriptor wiz) {

        DeploymentVisualPanel6 visualComponent = getComponent();
        // The wizard descriptor is ignored here; no earlier property feeds this step.
        visualComponent.setupReportDir();

    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {

        DeploymentVisualPanel6 visualComponent = getComponent();

        // All five values are written on every store, whether or not the inputs are valid.
        String operator = visualComponent.getOperator();
        wiz.putProperty("ReportOperator", operator);

        String comments = visualComponent.getComments();
        wiz.putProperty("ReportComments", comments);

        File reportFile = visualComponent.getReportFile();
        wiz.putProperty("ReportFile", reportFile);

        Boolean viewReport = visualComponent.getViewReport();
        wiz.putProperty("ViewReport", viewReport);

        Boolean overwrite = visualComponent.getOverwriteExisting();
        wiz.putProperty("OverwriteExisting", overwrite);

    }

    @Override
    public void stateChanged(ChangeEvent evt) {
        // Every form event, whether change, document edit or action, funnels into one change event
        // so the wizard rechecks validity.
        fireChangeEvent();
    }

    @Override
    public void insertUpdate(DocumentEvent evt) {
        fireChangeEvent();
    }

    @Override
    public void removeUpdate(DocumentEvent evt) {
        fireChangeEvent();
    }

    @Override
    public void changedUpdate(DocumentEvent evt) {
        fireChangeEvent();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        fireChangeEvent();
    }
}
