package com.drarelia.coastal.hcat_ep.ui.wizard.pHCalibration;

import com.drarelia.coastal.hcat_ep.ui.HcatEpInstaller;

import java.awt.BorderLayout;

import javax.help.BadIDException;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public final class PhCalibrationVisualPanel1 extends JPanel {
    
     /**
      * Looked up once when the class loads, from this package's bundle.
      */
     private static final String HELPSET_ID = NbBundle.getMessage(
                                                PhCalibrationVisualPanel1.class,
                                                "PhCalibrationVisualPanel1.helpSetID");
    
    public PhCalibrationVisualPanel1() {
        initComponents();

        final HelpSet appHelpSet = HcatEpInstaller.getApplicationHelpSet();
        final JHelp jHelp = new JHelp(appHelpSet);
        jHelp.setNavigatorDisplayed(false);
        jHelp.setToolbarDisplayed(true);
        try {
            // initial screen is the help page for pH calibration
            jHelp.getContentViewer().setCurrentID(HELPSET_ID);
        } catch (BadIDException ignore) {
            // do not display help if not found
        }
        // Relies on the BorderLayout set in initComponents, so it must run after initComponents.
        super.add(jHelp, BorderLayout.CENTER);
    }

    @Override
    public String getName() {
        String name = NbBundle.getMessage(PhCalibrationVisualPanel1.class, "PhCalibrationVisualPanel1.name");
        return name;
    }
   
    /**
     * This method is called from within the constructor to initialize the form.     */
    private void initComponents() {

        setLayout(new BorderLayout());
    }

}
