/*
 * Caps a document's length: inserts go through replace, which cuts text that would exceed the cap
 * and beeps when it does.
 */
package com.ralnoro.workspace;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class MaxLengthFilter extends DocumentFilter {

    private final int m_max;

    MaxLengthFilter(int max) {
        m_max = max;
    }

    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        String t = text == null ? "" : text;
        // Room is the cap minus what remains once the replaced span is removed; cap 8, length 6,
        // replacing 2 leaves room 4, so "abcdef" becomes "abcd".
        int room = m_max - (fb.getDocument().getLength() - length);
        if (t.length() > room) {
            Toolkit.getDefaultToolkit().beep();
            // Math.max keeps the cut at zero when the document is already over the cap.
            t = t.substring(0, Math.max(0, room));
        }
        super.replace(fb, offset, length, t, attrs);
    }
}
