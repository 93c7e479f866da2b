/*
 * Gives a button a black raised bevel border when it gains focus and restores a default border
 * when it loses focus. The default border is taken from a new plain JButton. The focused button is
 * kept in a static field shared by every listener, so focusLost resets the button that most
 * recently gained focus.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ButtonFocusListener implements FocusListener {

	private static JButton FOCUS_BUTTON;
	private Border _border;

	public ButtonFocusListener() {
		setFOCUS_BUTTON(new JButton());
		_border = FOCUS_BUTTON.getBorder();
	}

	public void focusGained(FocusEvent fe) {
		setFOCUS_BUTTON((JButton) fe.getSource());
		FOCUS_BUTTON.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.black, Color.black));
	}

	public void focusLost(FocusEvent fe) {
		FOCUS_BUTTON.setBorder(_border);
	}

	public static void setFOCUS_BUTTON(JButton newFOCUS_BUTTON) {
		FOCUS_BUTTON = newFOCUS_BUTTON;
	}
}
