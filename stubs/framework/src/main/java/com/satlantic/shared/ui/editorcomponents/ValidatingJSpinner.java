/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.ui.editorcomponents;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Number spinner with a range and a display format that checks the typed text as it is typed:
 * invalid text is marked and disables the given OK button. Integer settings hold Integers,
 * decimal settings Doubles.
 */
public class ValidatingJSpinner extends JSpinner {

    private JButton okButton;
    private boolean integer;
    private Number minimum;
    private Number maximum;
    private DecimalFormat format = new DecimalFormat("0");
    private boolean valid = true;

    public ValidatingJSpinner() {
        super();
    }

    public void init(JButton okButton, int min, int max, int value, int step, String format) {
        this.okButton = okButton;
        this.integer = true;
        this.minimum = min;
        this.maximum = max;
        setModel(new SpinnerNumberModel(Integer.valueOf(clamp(value, min, max)), Integer.valueOf(min),
                Integer.valueOf(max), Integer.valueOf(step)));
        installEditor(format == null ? "0" : format);
    }

    public void init(JButton okButton, double min, double max, double value, double step, String format) {
        this.okButton = okButton;
        this.integer = false;
        this.minimum = min;
        this.maximum = max;
        setModel(new SpinnerNumberModel(Double.valueOf(Math.max(min, Math.min(max, value))), Double.valueOf(min),
                Double.valueOf(max), Double.valueOf(step)));
        installEditor(format == null ? "0.0" : format);
    }

    public void init(int min, int max, int value, int step, String format) {
        init(null, min, max, value, step, format);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private void installEditor(String pattern) {
        this.format = new DecimalFormat(pattern);
        setEditor(new JSpinner.NumberEditor(this, pattern));
        final JFormattedTextField field = getTextField();
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                verifySpinner(false, true);
            }
        });
        // A value stepped with the arrows is checked once the editor shows it.
        addChangeListener(e -> SwingUtilities.invokeLater(() -> verifySpinner(false, true)));
        valid = true;
    }

    private JFormattedTextField getTextField() {
        return ((JSpinner.DefaultEditor) getEditor()).getTextField();
    }

    /** The raw text of the editor. */
    public String getSpinnerText() {
        return getTextField().getText();
    }

    /**
     * Checks the typed text against the format and range; marks the field, optionally tells the
     * user and enables/disables the OK button.
     */
    public boolean verifySpinner(boolean showMessage, boolean changeSubmitButton) {
        String text = getSpinnerText().trim();
        ParsePosition pos = new ParsePosition(0);
        Number n = text.isEmpty() ? null : format.parse(text, pos);
        boolean ok = n != null && pos.getIndex() == text.length();
        if (ok) {
            double d = n.doubleValue();
            ok = d >= minimum.doubleValue() && d <= maximum.doubleValue()
                    && (!integer || d == Math.rint(d));
        }
        valid = ok;
        getTextField().setBackground(ok ? UIManager.getColor("FormattedTextField.background") : new Color(255, 200, 200));
        if (changeSubmitButton && okButton != null) {
            okButton.setEnabled(ok);
        }
        if (!ok && showMessage) {
            JOptionPane.showMessageDialog(this, "Enter a value from " + format.format(minimum) + " to "
                    + format.format(maximum) + ".", "Invalid Value", JOptionPane.WARNING_MESSAGE);
        }
        return ok;
    }

    /** The result of the last check. */
    public boolean valid() {
        return valid;
    }

    public Comparable<?> getMinimum() {
        return ((SpinnerNumberModel) getModel()).getMinimum();
    }

    public Comparable<?> getMaximum() {
        return ((SpinnerNumberModel) getModel()).getMaximum();
    }

    /** Told when Enter is pressed in the text and when the value changes (arrows or commit). */
    public void addSpinnerActionListener(ActionListener l) {
        getTextField().addActionListener(l);
        addChangeListener(e -> l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "valueChanged")));
    }

    public void addSpinnerTextKeyListener(KeyListener l) {
        getTextField().addKeyListener(l);
    }
}
