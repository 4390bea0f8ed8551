/*
 * Builds and serves the SDI-12 page of the deployment wizard. It offers a combo box of the allowed
 * addresses, a validating spinner for the bad data flag bounded by the range in SettingsBean, and
 * a read-only text area that explains the flag. The setters and getters move values between a
 * settings bean and the UI. The package-private listener hooks and the two validity checks let a
 * caller re-validate as the user types. Every change to the address or the flag rewrites the help
 * text, which always reads both current values, so it stays in step with the inputs.
 */
package com.drarelia.coastal.sbe37.ui.deployment;

import com.satlantic.shared.ui.editorcomponents.ValidatingJSpinner;
import com.drarelia.coastal.sbe37.settings.SettingsBean;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Wizard step for polled sampling over SDI-12: the instrument's SDI-12 address and the value it
 * reports in place of a bad measurement (the bad data flag).
 */
public final class DeploymentVisualPanel2b extends JPanel {

    private static final long serialVersionUID = 3387405741208326215L;

    /**
     * Addresses an SDI-12 sensor may have: the digits, then the upper and lower case letters.
     */
    private static final Character[] SDI12_ADDRESSES = createAddresses();

    /**
     * Only handed to the spinner's init; never shown.
     */
    private final JButton fakeOkButton = new JButton();

    private JPanel sdi12JPanel;
    private JLabel addressJLabel;
    private JComboBox<Character> addressJComboBox;
    private JLabel badFlagJLabel;
    private ValidatingJSpinner badFlagValidatingJSpinner;
    private JScrollPane badFlagHelpJScrollPane;
    private JTextArea badFlagHelpJTextArea;

    public DeploymentVisualPanel2b() {
        initComponents();
    }

    private static Character[] createAddresses() {
        // 10 digits plus 26 upper case and 26 lower case letters give 62 entries, in the order
        // shown in the combo box.
        Character[] addresses = new Character[10 + 26 + 26];
        // Filled in three ranges, so index 0 is '0', index 10 is 'A' and index 36 is 'a'.
        int i = 0;
        for (char c = '0'; c <= '9'; c++) {
            addresses[i++] = c;
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            addresses[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            addresses[i++] = c;
        }
        return addresses;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(DeploymentVisualPanel2b.class, "DeploymentVisualPanel2b.name");
    }

    /**
     * Selects the given address. An address outside the SDI-12 set leaves the selection unchanged.
     */
    public void setSDI12Address(char address) {
        // The char is boxed to a Character and matched with equals, so 'a' and 'A' select
        // different entries. Selecting an item fires the combo box's action event, so the listener
        // set in initComponents refreshes the help text.
        addressJComboBox.setSelectedItem(address);
    }

    public char getSDI12Address() {
        Character address = (Character) addressJComboBox.getSelectedItem();
        // Falls back to '0', the first address, when nothing is selected, so callers always get a
        // usable char.
        return address != null ? address : SDI12_ADDRESSES[0];
    }

    /**
     * Brings the bad data flag spinner up to date with the selected address: the help text names
     * the address and shows the reply a bad sample gives, and any uncommitted text in the spinner
     * is replaced by its current value.
     */
    public void updateBadFlagSpinner() {
        ((JSpinner.DefaultEditor) badFlagValidatingJSpinner.getEditor()).getTextField().setValue(
                badFlagValidatingJSpinner.getValue());
        updateBadFlagHelpText();
    }

    public void setSDI12BadFlag(int badFlag) {
        // The help text is refreshed right after, so it shows the new flag with its sign.
        badFlagValidatingJSpinner.setValue(badFlag);
        updateBadFlagHelpText();
    }

    public int getSDI12BadFlag() {
        // The spinner model holds Integer values, as set up by the int bounds given to init.
        return (Integer) badFlagValidatingJSpinner.getValue();
    }

    /**
     * Package-private, so only classes of this package can listen to the spinner.
     */
    void addBadFlagSpinnerActionListener(ActionListener listener) {
        badFlagValidatingJSpinner.addSpinnerActionListener(listener);
    }

    void addBadFlagTextKeyListener(KeyListener listener) {
        badFlagValidatingJSpinner.addSpinnerTextKeyListener(listener);
    }

    private boolean isBadFlagInRange(int badFlag) {
        // The bounds come from the spinner itself, set by init from SDI12_BAD_FLAG_RANGE, so this
        // check and the spinner limits agree; both ends are inclusive.
        int max = (Integer) badFlagValidatingJSpinner.getMaximum();
        int min = (Integer) badFlagValidatingJSpinner.getMinimum();
        return badFlag <= max && badFlag >= min;
    }

    /**
     * Checks the committed spinner value.
     */
    public boolean isBadFlagValueValid() {
        // Refreshes the help text as a side effect, even when the value is out of range.
        boolean valid = isBadFlagInRange(getSDI12BadFlag());
        updateBadFlagHelpText();
        return valid;
    }

    /**
     * Checks the text being typed. In-range text is committed, so the spinner value follows the
     * typing; other text leaves the last valid value in place.
     */
    public boolean isBadFlagEnteredTextValid() {
        // Trimmed first, so " 12 " parses as 12; empty or non-numeric text throws
        // NumberFormatException and the method returns false.
        String flagText = badFlagValidatingJSpinner.getSpinnerText().trim();
        try {
            int badFlag = Integer.parseInt(flagText);
            boolean inRange = isBadFlagInRange(badFlag);
            if (inRange) {
                // commitEdit may reformat the text, for example "+5" into "5". The caret is
                // therefore saved first and restored within the new text length, which keeps the
                // user's typing position.
                int caret = ((JSpinner.DefaultEditor) badFlagValidatingJSpinner.getEditor()).getTextField().getCaretPosition();
                badFlagValidatingJSpinner.commitEdit();
                int length = ((JSpinner.DefaultEditor) badFlagValidatingJSpinner.getEditor()).getTextField().getText().length();
                ((JSpinner.DefaultEditor) badFlagValidatingJSpinner.getEditor()).getTextField().setCaretPosition(Math.min(caret, length));
                updateBadFlagHelpText();
            }
            return inRange;
        } catch (NumberFormatException | ParseException ex) {
            return false;
        }
    }

    private void updateBadFlagHelpText() {
        // A plus sign is added for zero and positive flags, so 5 shows as "+5", 0 as "+0" and -9
        // as "-9".
        String flag = (getSDI12BadFlag() >= 0 ? "+" : "") + getSDI12BadFlag();
        // The bundle text gets the address as argument 0 and the signed flag as argument 1.
        badFlagHelpJTextArea.setText(NbBundle.getMessage(DeploymentVisualPanel2b.class,
                "DeploymentVisualPanel2b.badFlagHelpJTextArea.text",
                new Object[]{String.valueOf(getSDI12Address()), flag}));
    }

    private void initComponents() {

        sdi12JPanel = new JPanel();
        addressJLabel = new JLabel();
        addressJComboBox = new JComboBox<>();
        badFlagJLabel = new JLabel();
        badFlagValidatingJSpinner = new ValidatingJSpinner();
        badFlagHelpJScrollPane = new JScrollPane();
        badFlagHelpJTextArea = new JTextArea();

        // The bounds and the default come from SettingsBean, so the spinner limits follow the
        // settings range definition.
        int minFlag = SettingsBean.SDI12_BAD_FLAG_RANGE.getMinimum();
        int maxFlag = SettingsBean.SDI12_BAD_FLAG_RANGE.getMaximum();
        // Runs before the help text is first built below, because building it reads this spinner's
        // value.
        badFlagValidatingJSpinner.init(fakeOkButton, minFlag, maxFlag, SettingsBean.DEF_SDI12_BAD_FLAG, 1, "0");

        sdi12JPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                NbBundle.getMessage(DeploymentVisualPanel2b.class, "DeploymentVisualPanel2b.sdi12JPanel.border.title"))); // NOI18N

        // The model takes the shared static array, and the combo box starts on its first item,
        // '0'.
        addressJComboBox.setModel(new DefaultComboBoxModel<>(SDI12_ADDRESSES));
        // Any address change, by the user or through setSDI12Address, rewrites the help text,
        // which names the address.
        addressJComboBox.addActionListener(evt -> updateBadFlagHelpText());
        addressJLabel.setLabelFor(addressJComboBox);
        Mnemonics.setLocalizedText(addressJLabel, NbBundle.getMessage(DeploymentVisualPanel2b.class, "DeploymentVisualPanel2b.addressJLabel.text")); // NOI18N

        badFlagJLabel.setLabelFor(badFlagValidatingJSpinner);
        Mnemonics.setLocalizedText(badFlagJLabel, NbBundle.getMessage(DeploymentVisualPanel2b.class, "DeploymentVisualPanel2b.badFlagJLabel.text")); // NOI18N

        badFlagHelpJScrollPane.setBorder(null);
        badFlagHelpJTextArea.setEditable(false);
        // A light grey fill, together with the read-only and unfocusable settings, marks the help
        // as text rather than input.
        badFlagHelpJTextArea.setBackground(new Color(240, 240, 240));
        badFlagHelpJTextArea.setColumns(20);
        badFlagHelpJTextArea.setFont(new Font("Tahoma", 0, 11)); // NOI18N
        badFlagHelpJTextArea.setLineWrap(true);
        badFlagHelpJTextArea.setRows(3);
        badFlagHelpJTextArea.setWrapStyleWord(true);
        badFlagHelpJTextArea.setFocusable(false);
        badFlagHelpJScrollPane.setViewportView(badFlagHelpJTextArea);
        // Filled once here so the text area has content before the panel is first shown. It needs
        // the address model set above, since it reads the selected address.
        updateBadFlagHelpText();

        GroupLayout sdi12JPanelLayout = new GroupLayout(sdi12JPanel);
        sdi12JPanel.setLayout(sdi12JPanelLayout);
        // Labels go in one column and inputs in another, 60 and 100 pixels wide, with the
        // 294-pixel help area under both.
        sdi12JPanelLayout.setHorizontalGroup(
            sdi12JPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sdi12JPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(sdi12JPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(sdi12JPanelLayout.createSequentialGroup()
                        .addGroup(sdi12JPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(addressJLabel)
                            .addComponent(badFlagJLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(sdi12JPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(addressJComboBox, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                            .addComponent(badFlagValidatingJSpinner, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(badFlagHelpJScrollPane, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each label shares a baseline with its input, and the help area is 65 pixels high.
        sdi12JPanelLayout.setVerticalGroup(
            sdi12JPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(sdi12JPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(sdi12JPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressJLabel)
                    .addComponent(addressJComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(sdi12JPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(badFlagJLabel)
                    .addComponent(badFlagValidatingJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(badFlagHelpJScrollPane, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Places the titled SDI-12 panel at its preferred size in the top left corner and leaves
        // the spare space empty.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sdi12JPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sdi12JPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
