/*
 * Sends a TextFocusListener a click at x 150 on a 200-wide headless text field holding "ab", well
 * to the right of its two characters. The caret must end at position 2, the end of the text.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import org.junit.Test;

public class TextFocusListenerTest {

    @Test
    public void aClickBehindTheTextPutsTheCaretAtItsEnd() throws Exception {
        System.setProperty("java.awt.headless", "true");
        JTextField field = new JTextField("ab");
        field.setSize(200, 60);
        TextFocusListener listener = new TextFocusListener();
        field.addMouseListener(listener);

        // Modifiers 0, click count 1 and no popup trigger; the event is handed straight to the
        // listener rather than dispatched through the field.
        listener.mouseClicked(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 150, 40, 1, false));

        assertEquals(2, field.getCaretPosition());
    }
}
