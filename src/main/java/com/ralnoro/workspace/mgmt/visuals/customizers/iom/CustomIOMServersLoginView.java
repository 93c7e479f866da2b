/*
 * Lays out a label left of a combo box, six pixels apart. The two setters change only the label's
 * displayed mnemonic and the index it underlines.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomIOMServersLoginView extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel m_title = new JLabel();
	private final JComboBox<Object> m_login = new JComboBox<Object>();

	public CustomIOMServersLoginView() {
		super(new BorderLayout(6, 0));
		// Binding the label to the box makes the label's mnemonic move focus to the combo box.
		m_title.setLabelFor(m_login);
		add(m_title, BorderLayout.WEST);
		add(m_login, BorderLayout.CENTER);
	}

	public void setMnemonic(int mnemonic) {
		m_title.setDisplayedMnemonic(mnemonic);
	}

	public void setDisplayedMnemonicIndex(int index) {
		m_title.setDisplayedMnemonicIndex(index);
	}
}
