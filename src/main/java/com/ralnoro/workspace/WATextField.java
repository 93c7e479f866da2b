/*
 * A JTextField whose setMaxCharacters puts a MaxLengthFilter on the document in place of any
 * earlier filter; the cast needs the document to be an AbstractDocument.
 */
package com.ralnoro.workspace;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class WATextField extends JTextField {

    private static final long serialVersionUID = 1L;

    public WATextField() {
        super();
    }

    public WATextField(String text, int columns) {
        super(text, columns);
    }
    /** Limits the text to the given number of characters. */
    public void setMaxCharacters(int max) {
        ((AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(max));
    }
}
