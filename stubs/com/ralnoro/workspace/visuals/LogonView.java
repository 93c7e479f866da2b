// Stand-in for the platform's logon view: the user name and password fields of a logon dialog.
package com.ralnoro.workspace.visuals;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * User name and password fields in a two-column grid; the name starts as the operating system user
 * and is read trimmed.
 */
public class LogonView extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField m_userName = new JTextField(System.getProperty("user.name"), 20);
	private final JPasswordField m_password = new JPasswordField(20);

	public LogonView() {
		super(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 6, 6);
		JLabel userLabel = new JLabel("User name:");
		userLabel.setLabelFor(m_userName);
		add(userLabel, gbc);
		gbc.gridy = 1;
		JLabel passwordLabel = new JLabel("Password:");
		passwordLabel.setLabelFor(m_password);
		add(passwordLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 6, 0);
		add(m_userName, gbc);
		gbc.gridy = 1;
		add(m_password, gbc);
	}

	public String getUserName() {
		return m_userName.getText().trim();
	}

	public String getPassword() {
		return new String(m_password.getPassword());
	}
}
