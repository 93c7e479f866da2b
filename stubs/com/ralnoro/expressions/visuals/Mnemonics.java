// Stand-in for the platform's mnemonic helpers: makes labels, buttons and tabs from texts that mark their mnemonic with '&'.
package com.ralnoro.expressions.visuals;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/** In "&Insert" the '&' marks I as the mnemonic; "&&" stands for an '&' itself. */
public final class Mnemonics {
	private Mnemonics() {
	}

	public static JLabel newMnemonicLabel(String text) {
		JLabel label = new JLabel(strip(text));
		int index = mnemonicIndex(text);
		if (index >= 0) {
			label.setDisplayedMnemonic(strip(text).charAt(index));
			label.setDisplayedMnemonicIndex(index);
		}
		return label;
	}

	public static JButton newNmemonicButton(String text) {
		JButton button = new JButton(strip(text));
		int index = mnemonicIndex(text);
		if (index >= 0) {
			button.setMnemonic(strip(text).charAt(index));
			button.setDisplayedMnemonicIndex(index);
		}
		return button;
	}

	public static void addMnemoicTab(JTabbedPane pane, String title, Icon icon, Component component, String tip) {
		pane.addTab(strip(title), icon, component, tip);
		int index = mnemonicIndex(title);
		if (index >= 0) {
			int tab = pane.getTabCount() - 1;
			pane.setMnemonicAt(tab, Character.toUpperCase(strip(title).charAt(index)));
			pane.setDisplayedMnemonicIndexAt(tab, index);
		}
	}

	private static String strip(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&' && i + 1 < text.length()) {
				c = text.charAt(++i);
			}
			b.append(c);
		}
		return b.toString();
	}

	/** The index of the mnemonic in the stripped text; -1 when none is marked. */
	private static int mnemonicIndex(String text) {
		if (text == null) {
			return -1;
		}
		int stripped = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&' && i + 1 < text.length()) {
				if (text.charAt(i + 1) != '&') {
					return stripped;
				}
				i++;
			}
			stripped++;
		}
		return -1;
	}
}
