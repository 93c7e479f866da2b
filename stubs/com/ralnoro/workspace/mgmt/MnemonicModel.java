// Stand-in for the platform's mnemonic model: sets the text of labels, buttons and actions from a text whose '&' marks the
// mnemonic letter ("&&" for an ampersand).
package com.ralnoro.workspace.mgmt;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;

public final class MnemonicModel {

	private MnemonicModel() {
	}

	/** The text without its mnemonic marks. */
	private static String text(String marked) {
		return marked == null ? null : marked.replaceAll("&(.)", "$1").replaceAll("&$", "");
	}

	/** The index in the text returned by text() of the marked letter, or -1. */
	private static int mnemonicIndex(String marked) {
		if (marked == null) {
			return -1;
		}
		int shown = 0;
		for (int i = 0; i < marked.length(); i++) {
			if (marked.charAt(i) == '&' && i + 1 < marked.length()) {
				if (marked.charAt(i + 1) != '&') {
					return shown;
				}
				i++;
			}
			shown++;
		}
		return -1;
	}

	public static void setLabelTextAndMnemonic(JLabel label, String marked) {
		String text = text(marked);
		int index = mnemonicIndex(marked);
		label.setText(text);
		if (index >= 0) {
			label.setDisplayedMnemonic(text.charAt(index));
			label.setDisplayedMnemonicIndex(index);
		}
	}

	public static void setButtonTextAndMnemonic(AbstractButton button, String marked) {
		String text = text(marked);
		int index = mnemonicIndex(marked);
		button.setText(text);
		if (index >= 0) {
			button.setMnemonic(text.charAt(index));
			button.setDisplayedMnemonicIndex(index);
		}
	}

	/**
	 * Sets the action's name, mnemonic, tool tip (null for none) and icon (null for none).
	 */
	public static void setActionTextAndMnemonic(Action action, String marked, String toolTip, Icon icon) {
		String text = text(marked);
		int index = mnemonicIndex(marked);
		action.putValue(Action.NAME, text);
		if (index >= 0) {
			action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(text.charAt(index))));
			action.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, Integer.valueOf(index));
		}
		if (toolTip != null) {
			action.putValue(Action.SHORT_DESCRIPTION, text(toolTip));
		}
		if (icon != null) {
			action.putValue(Action.SMALL_ICON, icon);
		}
	}
}
