/*
 * A compound editor: a text field with a small "..." button beside it, for property cells whose
 * value can be picked in a dialog. The panel registers itself as the action listener of both the
 * field and the button, and relays each event to its own listener list. A button press then asks
 * the DialogLauncherCallback to prepare the dialog if it is not already visible. Ctrl ENTER goes
 * straight to the callback's showDialog. dispose drops the listener list and the text field, so
 * the instance must not be used afterwards.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 
 * A text field paired with a "..." button that launches a dialog through a
 * callback. Pressing ctrl ENTER also launches the dialog. Action events from
 * the field and the button are forwarded to the registered listeners.
 * 
 */

public class DialogLauncher extends JPanel implements ActionListener {
	/**
	 * Bound to ctrl ENTER in the constructor; it goes straight to the callback's showDialog
	 * without the visibility check that a button press uses.
	 */
	private Action _action = new AbstractAction() {
		public void actionPerformed(ActionEvent ae) {
			showDialog();
		}
	};

	/** The button. */
	protected JButton button;

	/** The callback for handling dialog state. */
	private DialogLauncherCallback callBack;

	CustomEditor dialog = null;

	/**
	 * Raw Vector of ActionListener, notified in registration order; a listener added twice is
	 * called twice. It is set to null by dispose.
	 */
	private Vector listeners;

	protected CellTextField textField;

	public DialogLauncher(DialogLauncherCallback callback) {
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes ctrl ENTER work while the text field or button
		// inside this panel has focus, not only when the panel itself does.
		this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke("ctrl ENTER"), "dialog");
		this.getActionMap().put("dialog", _action);
		this.callBack = callback;
		this.listeners = new Vector();
		GridBagLayout gbl = new GridBagLayout();
		this.setLayout(gbl);
		this.textField = new CellTextField();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Width 10 against the button's 2, together with weightx 1.0 and horizontal fill, gives
		// all extra width to the text field; the button keeps its preferred size.
		gbc.gridwidth = 10;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(this.textField, gbc);
		this.add(this.textField);
		this.button = new SmallButton();
		this.button.setText("...");
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(this.button, gbc);
		this.add(this.button);
		this.button.addActionListener(this);
		this.textField.addActionListener(this);
	}

	/**
	 * Every event from the field or the button is relayed first. Only a button press, and only
	 * while the callback reports the dialog hidden, calls preperformShowDialog, so repeated clicks
	 * do not reopen a visible dialog.
	 */
	public void actionPerformed(ActionEvent ae) {
		notifyListeners(ae);
		if (ae.getSource() == button && !callBack.isDialogVisible()) {
			callBack.preperformShowDialog();
		}
	}

	public void addActionListener(ActionListener al) {
		this.listeners.addElement(al);
	}

	public String getText() {
		return this.textField.getText();
	}

	protected void notifyListeners(ActionEvent ae) {
		for (int i = 0; i < this.listeners.size(); i++) {
			((ActionListener) this.listeners.elementAt(i)).actionPerformed(ae);
		}
	}

	public void removeActionListener(ActionListener al) {
		this.listeners.removeElement(al);
	}

	/**
	 * The null check is needed because the JPanel constructor can call setBackground through
	 * look-and-feel setup before textField is assigned.
	 */
	public void setBackground(Color c) {
		if (this.textField != null) {
			this.textField.setBackground(c);
		}
	}

	public void setEditable(boolean b) {
		this.textField.setEditable(b);
	}

	public void setText(String s) {
		this.textField.setText(s);
	}

	public void showDialog() {
		callBack.showDialog();
	}

	/**
	 * Pairs with addListeners. Calling addListeners without a prior remove registers this panel
	 * twice, and each event is then relayed twice.
	 */
	public void removeListeners() {
		button.removeActionListener(this);
		textField.removeActionListener(this);
	}

	public void addListeners() {
		button.addActionListener(this);
		textField.addActionListener(this);
	}

	public void dispose() {
		if (this.listeners != null) {
			this.listeners.clear();
			this.listeners = null;
		}
		this.getActionMap().clear();
		this.textField = null;
	}

}
