/*
 * Displays the outcome of an optics check: one overall pass or fail line, a pass or fail label for
 * each of the six HCOSensors constants FL1 to FL3 and NTU1 to NTU3, the pass criterion percentage
 * taken from the factory settings, and a warning label with an icon. The constructor builds every
 * component and fills it with bundle text. After that, callers drive the panel through two
 * setters. updateOpticsSensorPassState overwrites the state texts and re-reads the criterion each
 * time it runs. setWiperMalfunctionVisible only shows or hides the warning label.
 */
package com.drarelia.coastal.hcat_ep.ui.wizard.opticsCheck;

import com.drarelia.coastal.hcat_ep.factory.FactorySettingsPrefs;
import com.drarelia.coastal.hcat_ep.opticsCheck.HCOSensors;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.openide.util.NbBundle;

/**
 * Keeps no state of its own beyond its Swing components. Everything it shows comes in through the
 * two public setters, except the criterion, which it fetches itself from the FactorySettingsPrefs
 * singleton. Like any Swing component, its methods should be called on the event dispatch thread.
 */
public final class OpticsCheckVisualPanel3 extends JPanel
{

    private static final long serialVersionUID= -4507077288773980L;
    /**
     * Resolved once, when the class is initialized, and shared by every instance. The overall
     * result field and all six per-sensor labels show only this string or FAIL_STRING, so changing
     * the wording here changes it everywhere on the panel.
     */
    private static final String PASS_STRING= Bundle.OpticsCheckVisualPanel3_passedState();
    private static final String FAIL_STRING= Bundle.OpticsCheckVisualPanel3_failedState();
    private JLabel checkCriteria2JLabel;
    private JLabel chkCriteria2JLabel;
    /**
     * Shows the pass criterion as a number formatted by a NumberFormatter. It is filled through
     * setValue rather than setText, so the text always goes through that formatter.
     */
    private JFormattedTextField chkCriteriaPercentJFormattedTextField;
    private JLabel fl1JLabel;
    private JLabel fl1PassStateJLabel;
    private JLabel fl2JLabel;
    private JLabel fl2PassStateJLabel;
    private JLabel fl3JLabel;
    private JLabel fl3PassStateJLabel;
    private JLabel ntu1JLabel;
    private JLabel ntu1PassStateJLabel;
    private JLabel ntu2JLabel;
    private JLabel ntu2PassStateJLabel;
    private JLabel ntu3JLabel;
    private JLabel ntu3PassStateJLabel;
    private JLabel opticsCheckCriteriaTitleJLabel;
    private JLabel opticsCheckStateJLabel;
    /**
     * Holds the overall result. It is a read-only text field, not a label, yet it is filled with
     * setText exactly like the per-sensor labels.
     */
    private JTextField opticsCheckStateJTextField;
    /**
     * Hidden or shown only through setWiperMalfunctionVisible. Nothing in this class sets its
     * visibility otherwise, so it keeps the default visibility until a caller decides.
     */
    private JLabel wiperMalfunctionLabel;


    public OpticsCheckVisualPanel3()
    {
        // initComponents must run before any setter is used, because every component field is
        // still null until it has assigned them.
        initComponents();
    }

    @Override
    public String getName()
    {
        // The key is looked up in the bundle on every call, and nothing is cached. Because this
        // override ignores the name stored by Component.setName, calling setName on this panel
        // never changes what getName returns.
        String name= NbBundle.getMessage(OpticsCheckVisualPanel3.class,
                "OpticsCheckVisualPanel3.name");
        return name;
    }

    /**
     * Creates all nineteen components, gives each its localized text, then lays them out with a
     * GroupLayout. The block between the GEN markers is regenerated by the NetBeans form editor,
     * so hand edits made inside it are lost when the form is regenerated.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        opticsCheckStateJLabel= new JLabel();
        opticsCheckStateJTextField= new JTextField();
        fl1JLabel= new JLabel();
        fl1PassStateJLabel= new JLabel();
        fl2JLabel= new JLabel();
        fl2PassStateJLabel= new JLabel();
        fl3JLabel= new JLabel();
        fl3PassStateJLabel= new JLabel();
        ntu1PassStateJLabel= new JLabel();
        ntu1JLabel= new JLabel();
        ntu2JLabel= new JLabel();
        ntu2PassStateJLabel= new JLabel();
        ntu3JLabel= new JLabel();
        ntu3PassStateJLabel= new JLabel();
        opticsCheckCriteriaTitleJLabel= new JLabel();
        checkCriteria2JLabel= new JLabel();
        chkCriteriaPercentJFormattedTextField= new JFormattedTextField();
        chkCriteria2JLabel= new JLabel();
        wiperMalfunctionLabel= new JLabel();

        // Font style 1 is Font.BOLD at size 11, so the overall result label and its field stand
        // out from the sensor rows, which keep the default label font.
        opticsCheckStateJLabel.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // Mnemonics.setLocalizedText treats an ampersand in the bundle text as the mnemonic marker
        // and strips it from the shown text. That is why these labels do not use plain setText.
        org.openide.awt.Mnemonics.setLocalizedText(opticsCheckStateJLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.opticsCheckStateJLabel.text")); // NOI18N

        // Read-only and without a border, so the overall result reads as bold plain text next to
        // its label and not as an input box.
        opticsCheckStateJTextField.setEditable(false);
        opticsCheckStateJTextField.setFont(
                new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        opticsCheckStateJTextField.setBorder(null);
        opticsCheckStateJTextField.setDisabledTextColor(new java.awt.Color(240,
                240, 240));
        org.openide.awt.Mnemonics.setLocalizedText(fl1JLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.fl1JLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(fl1PassStateJLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.fl1PassStateJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(fl2JLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.fl2JLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(fl2PassStateJLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.fl2PassStateJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(fl3JLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.fl3JLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(fl3PassStateJLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.fl3PassStateJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(ntu1PassStateJLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.ntu1PassStateJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(ntu1JLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.ntu1JLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(ntu2JLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.ntu2JLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(ntu2PassStateJLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.ntu2PassStateJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(ntu3JLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.ntu3JLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(ntu3PassStateJLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.ntu3PassStateJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(
                opticsCheckCriteriaTitleJLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.opticsCheckCriteriaTitleJLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(checkCriteria2JLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.checkCriteria2JLabel.text")); // NOI18N

        // Read-only and borderless like the overall result field. The user never edits the
        // criterion here; it only mirrors the factory setting.
        chkCriteriaPercentJFormattedTextField.setEditable(false);
        chkCriteriaPercentJFormattedTextField.setBorder(null);
        // The pattern "#0.0##" always shows at least one integer digit and between one and three
        // decimals. For example, 5 shows as 5.0, 12.5 as 12.5, and 0.12345 rounds to 0.123.
        chkCriteriaPercentJFormattedTextField
                .setFormatterFactory(new DefaultFormatterFactory(
                        new NumberFormatter(new DecimalFormat("#0.0##"))));
        // Placeholder text from the bundle. It stays in the field until
        // updateOpticsSensorPassState replaces it through setValue.
        chkCriteriaPercentJFormattedTextField
                .setText(org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.chkCriteriaPercentJFormattedTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(chkCriteria2JLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.chkCriteria2JLabel.text")); // NOI18N

        // The leading slash makes getResource search from the classpath root rather than from this
        // class's package. The icon file must therefore sit at exactly that path in the built
        // artifact.
        wiperMalfunctionLabel.setIcon(new javax.swing.ImageIcon(
                getClass().getResource(
                        "/com/satlantic/shared/ui/icons/small/apps/messagebox_warning16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(wiperMalfunctionLabel,
                org.openide.util.NbBundle.getMessage(
                        OpticsCheckVisualPanel3.class,
                        "OpticsCheckVisualPanel3.wiperMalfunctionLabel.text")); // NOI18N

        // Every row sits in one leading-aligned parallel group, so all rows share the same left
        // edge after the container gap. A fixed 26-pixel gap closes the right side.
        GroupLayout layout= new GroupLayout(this);
        this.setLayout(layout);
        // Each pass-state label is given min, preferred and max of PREFERRED_SIZE around 42, which
        // pins it at 42 pixels wide. The overall result field is pinned the same way at 120, so
        // longer state text is cut off rather than widening the row.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(fl1JLabel)
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addComponent(fl1PassStateJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(fl2JLabel)
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addComponent(fl2PassStateJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(fl3JLabel)
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addComponent(fl3PassStateJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(ntu1JLabel)
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addComponent(ntu1PassStateJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(ntu2JLabel)
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addComponent(ntu2PassStateJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(ntu3JLabel)
                                        .addPreferredGap(
                                                ComponentPlacement.RELATED)
                                        .addComponent(ntu3PassStateJLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(
                                        layout.createSequentialGroup()
                                                .addComponent(
                                                        opticsCheckStateJLabel)
                                                .addPreferredGap(
                                                        ComponentPlacement.RELATED)
                                                .addComponent(
                                                        opticsCheckStateJTextField,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        120,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(
                                        layout.createSequentialGroup()
                                                .addComponent(
                                                        opticsCheckCriteriaTitleJLabel)
                                                .addPreferredGap(
                                                        ComponentPlacement.RELATED)
                                                .addComponent(
                                                        checkCriteria2JLabel)
                                                .addPreferredGap(
                                                        ComponentPlacement.RELATED)
                                                .addComponent(
                                                        chkCriteriaPercentJFormattedTextField,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(
                                                        ComponentPlacement.RELATED)
                                                .addComponent(
                                                        chkCriteria2JLabel))
                                .addComponent(wiperMalfunctionLabel))
                        .addGap(26, 26, 26)));

        // Linking gives the six name labels the width of the widest of them. The pass-state labels
        // in the next column therefore start at the same x in every row.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fl1JLabel, fl2JLabel, fl3JLabel, ntu1JLabel, ntu2JLabel, ntu3JLabel});

        // Keeps the pass-state column a uniform width. Each of these labels is already pinned at
        // 42, so the link holds that width even if one of the size settings changes later.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fl1PassStateJLabel, fl2PassStateJLabel, fl3PassStateJLabel, ntu1PassStateJLabel, ntu2PassStateJLabel, ntu3PassStateJLabel});

        // From top to bottom: a 33-pixel gap, the overall result row, 18 pixels, six sensor rows
        // separated by related gaps, 45 pixels, then the criterion row. Next comes a gap of at
        // least 35 that can grow up to Short.MAX_VALUE, which pushes the warning label toward the
        // bottom edge whenever the panel is taller than needed.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(33, 33, 33)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(opticsCheckStateJLabel)
                                .addComponent(opticsCheckStateJTextField,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18).addGroup(
                                layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(fl1JLabel)
                                        .addComponent(fl1PassStateJLabel,
                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                14,
                                                javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(fl2JLabel)
                                .addComponent(fl2PassStateJLabel,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        14,
                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(fl3JLabel)
                                .addComponent(fl3PassStateJLabel,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        14,
                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(ntu1JLabel)
                                .addComponent(ntu1PassStateJLabel,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        14,
                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(ntu2JLabel)
                                .addComponent(ntu2PassStateJLabel,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        14,
                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(ntu3JLabel)
                                .addComponent(ntu3PassStateJLabel,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        14,
                                        javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(45, 45, 45)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(opticsCheckCriteriaTitleJLabel)
                                .addComponent(checkCriteria2JLabel)
                                .addComponent(chkCriteriaPercentJFormattedTextField,
                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(chkCriteria2JLabel))
                        .addPreferredGap(ComponentPlacement.RELATED, 35,
                                Short.MAX_VALUE)
                        .addComponent(wiperMalfunctionLabel).addContainerGap()));

        // All twelve sensor-row labels share the largest preferred height in the group. This
        // overrides the 14-pixel height set per pass-state label whenever a name label prefers to
        // be taller.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{fl1JLabel, fl1PassStateJLabel, fl2JLabel, fl2PassStateJLabel, fl3JLabel, fl3PassStateJLabel, ntu1JLabel, ntu1PassStateJLabel, ntu2JLabel, ntu2PassStateJLabel, ntu3JLabel, ntu3PassStateJLabel});
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Setting the optics sensor pass state.
     *
     * @param opticsChkPassed whether the optics check as a whole passed
     * @param opticsChkResult the pass state of each optics sensor
     */
    public void updateOpticsSensorPassState(boolean opticsChkPassed, HashMap<HCOSensors,Boolean> opticsChkResult)
    {
        // The overall result is taken only from the flag. It is not derived from the map, so the
        // panel can show an overall pass next to a failed sensor if the caller passes values like
        // that.
        String checkStateStr= opticsChkPassed ? PASS_STRING : FAIL_STRING;
        opticsCheckStateJTextField.setText(checkStateStr);
        // Each get unboxes a Boolean, so the map must hold a non-null value for all six sensors. A
        // missing key throws NullPointerException at that row. In that case the overall field and
        // any earlier rows are already updated, and the later rows keep their old text.
        fl1PassStateJLabel
                .setText(opticsChkResult.get(HCOSensors.FL1) ? PASS_STRING : FAIL_STRING);
        fl2PassStateJLabel
                .setText(opticsChkResult.get(HCOSensors.FL2) ? PASS_STRING : FAIL_STRING);
        fl3PassStateJLabel
                .setText(opticsChkResult.get(HCOSensors.FL3) ? PASS_STRING : FAIL_STRING);
        ntu1PassStateJLabel
                .setText(
                        opticsChkResult.get(HCOSensors.NTU1) ? PASS_STRING : FAIL_STRING);
        ntu2PassStateJLabel
                .setText(
                        opticsChkResult.get(HCOSensors.NTU2) ? PASS_STRING : FAIL_STRING);
        ntu3PassStateJLabel
                .setText(
                        opticsChkResult.get(HCOSensors.NTU3) ? PASS_STRING : FAIL_STRING);
        
        // Read fresh on every update rather than at construction. The shown criterion therefore
        // matches the factory setting as it stood at the latest update call.
        Double passCriteria = FactorySettingsPrefs.getInstance().getOpticsCheckLimit();
        // setValue hands the Double to the NumberFormatter, which replaces the placeholder text.
        // For example, a limit of 2.25 displays as 2.25, and 10 displays as 10.0.
        chkCriteriaPercentJFormattedTextField.setValue(passCriteria);
    }

    /**
     * When True, a wiper malfunction message will become visible
     * @param visible whether the wiper malfunction message is shown
     */
    public void setWiperMalfunctionVisible(boolean visible){
        // GroupLayout honors visibility by default, so a hidden label takes no space. The flexible
        // gap above it still stretches to fill the panel.
        wiperMalfunctionLabel.setVisible(visible);
    }
    
}
