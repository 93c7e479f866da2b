package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

/**
 * Focus and mouse listener for text fields of property cells.
 * On focus it records the current text as the cell's old value
 * and selects the text.
 */
public class TextFocusListener implements FocusListener,MouseListener {
    private PropertyCellInterface _cell;

    public TextFocusListener() {
        this(null);
    }

    public TextFocusListener(PropertyCellInterface cell) {
        _cell = cell;
    }

    public void focusGained(FocusEvent e) {
        // The event source must be a JTextField, or the cast throws.
        JTextField t = (JTextField)e.getSource();
        String tfValue = t.getText();

        if(_cell != null) {
            // The text at focus time becomes the cell's old value, which TextCell restores when
            // the edit does not parse.
            _cell.setOldValue(tfValue);
        }
        // Empty text is not selected; any other text is fully selected so typing replaces it.
        if (!tfValue.equals("")) {
            t.selectAll();
        }
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * The number of clicks it takes to start editing.
     * @return the number of clicks needed to start editing
     */
    protected int clickCount() {
        return 1;
    }

    /**
     * On a single click, moves the caret of the text field.
     */
    public void mouseClicked(MouseEvent e) {
        JTextField t = (JTextField)e.getSource();

        if(e.getClickCount() == 1) {
        	// The mouse location is converted to a position in the text, which becomes the caret position.
        	t.setCaretPosition(t.viewToModel(e.getPoint()));
        }
    }
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Dropping the cell reference stops focus events from updating a disposed cell's old value.
     */
    public void dispose() {
        if(_cell != null) {
            _cell = null;
        }
    }
}
