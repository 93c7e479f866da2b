// Stand-in for the platform's Swing helpers: labels with '&' mnemonic markers ("&File"), key names and dialogs.
package com.ralnoro.swing.visuals.util;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public final class Util {

	private Util() {
	}

	/** Index, in the label without markers, of the mnemonic character; -1 when there is none. */
	public static int getDisplayedMnemonicIndex(String label) {
		if (label == null)
			return -1;
		int shown = 0;
		for (int i = 0; i < label.length(); i++) {
			char c = label.charAt(i);
			if (c == '&' && i + 1 < label.length()) {
				if (label.charAt(i + 1) == '&') {
					i++;
					shown++;
					continue;
				}
				return shown;
			}
			shown++;
		}
		return -1;
	}

	/** Key code of the mnemonic character, or 0 when there is none. */
	public static int getDisplayedMnemonic(String label) {
		int ix = getDisplayedMnemonicIndex(label);
		if (ix < 0)
			return 0;
		char c = getLabelWithoutMnemonic(label).charAt(ix);
		return KeyEvent.getExtendedKeyCodeForChar(c);
	}

	/** The label as shown: '&' markers removed, "&&" shown as "&". */
	public static String getLabelWithoutMnemonic(String label) {
		if (label == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < label.length(); i++) {
			char c = label.charAt(i);
			if (c == '&' && i + 1 < label.length()) {
				if (label.charAt(i + 1) == '&')
					i++;
				else
					continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** The text to display for a label that may carry a mnemonic marker. */
	public static String getDisplayLabel(String label) {
		return getLabelWithoutMnemonic(label);
	}

	public static void configureMnemonicForButton(AbstractButton button, String label) {
		button.setText(getLabelWithoutMnemonic(label));
		int ix = getDisplayedMnemonicIndex(label);
		if (ix >= 0) {
			button.setMnemonic(getDisplayedMnemonic(label));
			button.setDisplayedMnemonicIndex(ix);
		}
	}

	public static void configureMnemonicForLabel(JLabel l, String label) {
		l.setText(getLabelWithoutMnemonic(label));
		int ix = getDisplayedMnemonicIndex(label);
		if (ix >= 0) {
			l.setDisplayedMnemonic(getDisplayedMnemonic(label));
			l.setDisplayedMnemonicIndex(ix);
		}
	}

	/** Key code of a KeyEvent constant name such as "VK_R", or null when there is no such key. */
	public static Integer getKeyMapping(String name) {
		try {
			Field f = KeyEvent.class.getField(name);
			return Integer.valueOf(f.getInt(null));
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
