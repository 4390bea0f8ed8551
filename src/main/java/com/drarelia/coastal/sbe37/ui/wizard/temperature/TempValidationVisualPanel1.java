package com.drarelia.coastal.sbe37.ui.wizard.temperature;

import com.drarelia.coastal.sbe37.ui.HcatInstaller;

import java.awt.BorderLayout;

import javax.help.BadIDException;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Temperature Sensor Validation: first panel of the wizard.
 *
 */
public final class TempValidationVisualPanel1 extends JPanel {

    private static final String HELPSET_ID = NbBundle.getMessage(
            TempValidationVisualPanel1.class, "TempValidationVisualPanel1.helpSetID");

    /**
     * Default constructor
     */
    public TempValidationVisualPanel1() {
        // Runs first so the BorderLayout exists before the viewer is added at CENTER.
        initComponents();

        HelpSet hs = HcatInstaller.getApplicationHelpSet();
        JHelp jhelp = new JHelp(hs);
        jhelp.setNavigatorDisplayed(false);
        jhelp.setToolbarDisplayed(true);

        // A help ID absent from the help set is ignored; the viewer is still added below.
        try {
            jhelp.getContentViewer().setCurrentID(HELPSET_ID);
        } catch (BadIDException ex) {
        }

        super.add(jhelp, BorderLayout.CENTER);

    }

    /**
     * @return Panel name
     */
    @Override
    public String getName() {
        String name = NbBundle.getMessage(TempValidationVisualPanel1.class, "TempValidationVisualPanel1.name");
        return name;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        setLayout(new BorderLayout());
    }
    // </editor-fold>
}
