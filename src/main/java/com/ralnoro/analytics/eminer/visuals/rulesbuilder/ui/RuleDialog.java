/*
 * Gives OK/Apply/Cancel dialogs shared launch, keyboard and teardown behaviour on top of
 * CommonDialog. showDialog runs init and makes the dialog visible only when init succeeds; Escape
 * goes to onCancel, and F1 or Help goes to onHelp. term detaches listeners, empties the panels and
 * disposes the window. The static setup helper uses Util to split a label string into its display
 * text and mnemonic.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.spkviewer.visuals.common.CommonDialog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

/**
 * The base dialog with some behaviour for
 * standard dialogs where OK, Apply, Cancel buttons exist.
 */
public class RuleDialog extends CommonDialog {

	private static final long serialVersionUID = -6150330703532943822L;

	/**
	 * Returns init's result, so a false value tells the caller that the dialog was never made
	 * visible.
	 */
	static public boolean showDialog(RuleDialog dlg) {
		boolean b = dlg.init();
		if (b){
			dlg.setVisible(true);
		}
		return b;
	}

	/**
	 * Calls init only: setVisible is not called and init's result is dropped.
	 */
	static public void showDialogFakeModal(RuleDialog dlg) {
		dlg.init();
	}

	public RuleDialog() {
		super(new JFrame());
		setup();
	}

	public RuleDialog(Dialog parent) {
		super(parent);
		setup();
	}

	public RuleDialog(Frame parent) {
		super(parent);
		setup();
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			onCancel();
		} else if ((e.getKeyCode() == KeyEvent.VK_F1)
				|| (e.getKeyCode() == KeyEvent.VK_HELP)) {
			onHelp();
		}
	}

	public void term() {
		// The flag is set before any listener is removed or the window is disposed.
		m_termRan = true;

		removeKeyListeners(mainPanel, this);
		removeWindowListeners();
		removeFocusListeners();

		m_actionListener.dispose();

		mainPanel.removeAll();
		getContentPane().removeAll();

		setEnabled(false);
		setVisible(false);
		dispose();
	}

	protected void removeWindowListeners() {
		WindowListener[] wls = getWindowListeners();
		for (int i = 0; i < wls.length; i++) {
			removeWindowListener(wls[i]);
		}
		// After every registered listener is removed, the listener from getM_windowListener is
		// also removed explicitly.
		removeWindowListener(getM_windowListener());
	}

	protected void removeFocusListeners() {
		btnOk.removeFocusListener(this);
		btnApply.removeFocusListener(this);
		btnCancel.removeFocusListener(this);
	}

	/**
	 * Sets the text and mnemonic of a button component.
	 *
	 * @param menuItem
	 *            the button component
	 * @param s
	 *            the text to be set, possibly containing a mnemonic marker
	 */
	public static void setup(AbstractButton menuItem, String s) {
		String text = Util.getLabelWithoutMnemonic(s);
		menuItem.setText(text);

		int index = Util.getDisplayedMnemonicIndex(s);
		// A negative index means the string has no mnemonic marker, so only the text changes and
		// the button's mnemonic is left as it was.
		if (index > -1) {
			menuItem.setMnemonic(Util.getDisplayedMnemonic(s));
			menuItem.setDisplayedMnemonicIndex(index);
		}
	}

}
