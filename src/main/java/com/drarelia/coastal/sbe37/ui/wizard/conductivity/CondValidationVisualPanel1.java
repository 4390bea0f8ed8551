/*
 * Shows the first conductivity-validation wizard step as an embedded JavaHelp viewer, opened at a
 * topic whose id is read from the resource bundle, with the navigator hidden and the toolbar
 * shown. The panel's name comes from a bundle pattern that is formatted with the instrument type.
 */
package com.drarelia.coastal.sbe37.ui.wizard.conductivity;

import com.satlantic.shared.util.InstrumentType;
import com.drarelia.coastal.sbe37.ui.HcatInstaller;

import java.awt.BorderLayout;

import javax.help.BadIDException;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

final public class CondValidationVisualPanel1 extends JPanel
{
    private static final String HELPSET_ID
            = NbBundle.getMessage(CondValidationVisualPanel1.class, "CondValidationVisualPanel1.helpSetID");
    private final InstrumentType instrType;

    public CondValidationVisualPanel1(final InstrumentType instrType)
    {
        this.instrType = instrType;

        initComponents();

        //Application helpset
        HelpSet appHelpSet = HcatInstaller.getApplicationHelpSet();
        //Create the JHelp viewer component:
        JHelp jHelp = new JHelp(appHelpSet);
        //Configure:
        jHelp.setNavigatorDisplayed(false);
        jHelp.setToolbarDisplayed(true);
        try
        {
            // An id missing from the help set is ignored, so the viewer stays on its default page
            // rather than failing construction.
            jHelp.getContentViewer().setCurrentID(HELPSET_ID);
        }
        catch (BadIDException ex)
        {
            //ignore
        }

        //Add it to the panel:
        super.add(jHelp, BorderLayout.CENTER);

    }

    @Override
    public String getName()
    {
        // instrType is the only argument substituted into the bundle pattern.
        String name = NbBundle.getMessage(CondValidationVisualPanel1.class, "CondValidationVisualPanel1.name", new Object[]{instrType});
        return name;
    }

    private void initComponents()
    {
        setLayout(new BorderLayout());
    }
}
