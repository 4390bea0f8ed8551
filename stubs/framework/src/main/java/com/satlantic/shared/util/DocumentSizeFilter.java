/* Stand-in replacement of the maker's framework class, written from the project's callers. */
package com.satlantic.shared.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a document at or below a maximum number of characters; longer input is cut and the
 * user hears a beep.
 */
public class DocumentSizeFilter extends DocumentFilter {

    private final int maxCharacters;

    public DocumentSizeFilter(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
            throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        String insert = text == null ? "" : text;
        int room = maxCharacters - (fb.getDocument().getLength() - length);
        if (insert.length() > room) {
            Toolkit.getDefaultToolkit().beep();
            insert = insert.substring(0, Math.max(0, room));
        }
        fb.replace(offset, length, insert, attrs);
    }
}
