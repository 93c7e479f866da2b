/*
 * A JTextArea whose setMaxCharacters puts a MaxLengthFilter on the document in place of any
 * earlier filter; the cast needs the document to be an AbstractDocument.
 */
package com.ralnoro.workspace;

import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;

public class WATextArea extends JTextArea {

    private static final long serialVersionUID = 1L;

    public WATextArea() {
        super();
    }

    public WATextArea(String text, int rows, int columns) {
        super(text, rows, columns);
    }
    /** Limits the text to the given number of characters. */
    public void setMaxCharacters(int max) {
        ((AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(max));
    }
}
