/*
 * Builds the form for creating a new project: a name field, a local-only checkbox, a host chooser,
 * a path field with a directory browser and a read-only metadata path field, each in its own row
 * panel stacked by initComponents. The constructor must call initComponents first, because every
 * later step wires listeners onto, or sets text for, the components it creates. setAllowLocalOnly
 * and setAllowServerChoice show or hide rows and record flags that isLocalProject combines. The
 * getters return the raw field text, and hasValidSettings reports whether all three text entries
 * are nonblank, telling the user which one is missing.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class NewProjectPanel extends javax.swing.JPanel {

	private int _selectedIndex;
	private boolean _localOnlyAllowed = false;
	/**
	 * True until setAllowServerChoice(false) is called; while false, isLocalProject reports a
	 * local project whatever the checkbox says.
	 */
	private boolean _serverChoiceAllowed = true;
	public static final int ACCESS_METADATA = 1;
	public static final int ACCESS_FILESYSTEM = 2;
	private int _accessLevel = ACCESS_METADATA;

	public NewProjectPanel() {
		initComponents();
		// this ensures that the name gets the initial focus.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// Runs later on the event thread, after the constructor has returned and the
				// caller has had the chance to put the panel in a shown window; a component that
				// is not yet displayed cannot take focus, so an immediate request would be lost.
				txtName.setRequestFocusEnabled(true);
				txtName.requestFocus();
			}
		});

		txtName.addFocusListener(new TextFocusListener());
		txtPath.addFocusListener(new TextFocusListener());

		// set up the texts from the resource bundle
		VisualUtilities.setup(jLabel1, RB.getString("labels.newproject.name.txt"));

		VisualUtilities.setup(lblHosts, RB.getString("labels.newproject.host.txt"));

		VisualUtilities.setup(jLabel3, RB.getString("labels.newproject.path.txt"));
		VisualUtilities.setup(lblLocalOnly,
				RB.getString("labels.newproject.localOnly.txt"));

		VisualUtilities.setup(btnBrowse, RB.getString("buttons.newproject.browse.txt"));
		VisualUtilities.setup(btnBrowse6, RB.getString("buttons.newproject.browse.txt"));
		VisualUtilities.setup(jLabel6, RB.getString("labels.newproject.metapath.txt"));

		cmbHosts.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent ie) {

			}
		});
		// the local-only option is disallowed by default
		cbLocalOnly.setVisible(false);
		lblLocalOnly.setVisible(false);
		// The directory browse button starts hidden as well; the path can still be typed into
		// txtPath.
		btnBrowse.setVisible(false);

		// Lets the user pick a directory and writes its absolute path into the path field.
		btnBrowse.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent ae) {

				// browse the file system for a directory
				JFileChooser fd = new JFileChooser();

				// only show directoires in the browser
				fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				// The chooser opens at whatever directory is currently typed, so a partly entered
				// path narrows the search.
				String path = txtPath.getText();
				if (path != null) {
					fd.setCurrentDirectory(new File(path));
				}

				// show as an open dialog
				int rc = fd.showOpenDialog(NewProjectPanel.this);
				// On cancel or error the typed path is left unchanged.
				if (rc != JFileChooser.APPROVE_OPTION) {
					return;
				}

				// The absolute path replaces the field text, so a relative entry such as "data"
				// becomes a full path after browsing.
				path = fd.getSelectedFile().getAbsolutePath();
				txtPath.setText(path);
			}
		});

		cbLocalOnly.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent ae) {
				// The host combo is disabled while the box is ticked and enabled again when it is
				// cleared; isLocalProject reads the checkbox itself, not the combo's enabled
				// state.
				if (cbLocalOnly.isSelected()) {
					cmbHosts.setEnabled(false);
				} else {
					cmbHosts.setEnabled(true);
				}
			}
		});

		btnBrowse6.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent ae) {

			}
		});
		// The user cannot type into the metadata path field; its text is what
		// getMetadataServerPath returns and what the third check in hasValidSettings requires.
		txtName6.setEditable(false);
	}

	/**
	 * Returns the text untrimmed, so leading or trailing spaces survive even though
	 * hasValidSettings trims when checking.
	 */
	protected String getPath() {
		return txtPath.getText();
	}

	/**
	 * Overrides Component.getName, so any caller asking this panel for its component name gets the
	 * project name text instead.
	 */
	public String getName() {
		return txtName.getText();
	}

	public String getMetadataServerPath() {
		return txtName6.getText();
	}

	/**
	 * When disallowing, the checkbox is cleared before being hidden, so a tick the user can no
	 * longer see cannot keep isLocalProject returning true.
	 */
	public void setAllowLocalOnly(boolean b) {
		if (!b) {
			cbLocalOnly.setSelected(false);
		}
		cbLocalOnly.setVisible(b);
		lblLocalOnly.setVisible(b);
		_localOnlyAllowed = b;
	}

	/**
	 * Hides the host label and combo together; once hidden, isLocalProject returns true.
	 */
	public void setAllowServerChoice(boolean b) {
		lblHosts.setVisible(b);
		cmbHosts.setVisible(b);
		_serverChoiceAllowed = b;
	}

	/**
	 * Local when no server can be chosen or the user ticked local only. Example: after
	 * setAllowServerChoice(false) this returns true even with the checkbox clear; with server
	 * choice allowed it follows the checkbox.
	 */
	public boolean isLocalProject() {
		return (!_serverChoiceAllowed || cbLocalOnly.isSelected());
	}

	/**
	 * Checks name, path and metadata path in that order and stops at the first that is empty or
	 * only whitespace, showing an error dialog that names the field through the shared
	 * requiredField format. Example: a name of two spaces with an empty path reports only the
	 * name; the path is checked once the name is filled in.
	 */
	protected boolean hasValidSettings() {
		if (txtName.getText().trim().equals("")) {
			String fieldName = RB.getString("names.common.name.txt");
			String message = MessageFormat.format(RB
					.getString("messages.common.requiredField.fmt.txt"), fieldName);
			JOptionPane.showMessageDialog(this, message, RB
					.getString("titles.messageDialog.requiredFieldMissing.txt"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (txtPath.getText().trim().equals("")) {
			String fieldName = RB.getString("names.common.path.txt");
			String message = MessageFormat.format(RB
					.getString("messages.common.requiredField.fmt.txt"), fieldName);
			JOptionPane.showMessageDialog(this, message, RB
					.getString("titles.messageDialog.requiredFieldMissing.txt"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (txtName6.getText().trim().equals("")) {
			// The field name for this message comes from the metadata path label key rather than a
			// names.common key.
			String fieldName = RB.getString("labels.newproject.metapath.txt");
			String message = MessageFormat.format(RB
					.getString("messages.common.requiredField.fmt.txt"), fieldName);
			JOptionPane.showMessageDialog(this, message, RB
					.getString("titles.messageDialog.requiredFieldMissing.txt"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Builds each row as its own panel and places the rows in one column of this panel: name at
	 * gridy 0, local-only at 1, hosts at 2, path at 3, metadata path at 4, so the name row sits
	 * above the local-only row although it is built second. The constructor later passes
	 * resource-bundle strings for these labels, buttons and the checkbox label to
	 * VisualUtilities.setup.
	 */
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		jPanel2 = new javax.swing.JPanel();
		cbLocalOnly = new javax.swing.JCheckBox();
		lblLocalOnly = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		txtName = new javax.swing.JTextField();
		jPanel4 = new javax.swing.JPanel();
		lblHosts = new javax.swing.JLabel();
		cmbHosts = new javax.swing.JComboBox();
		jPanel5 = new javax.swing.JPanel();
		txtPath = new javax.swing.JTextField();
		btnBrowse = new javax.swing.JButton();
		jLabel3 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jPanel6 = new javax.swing.JPanel();
		txtName6 = new javax.swing.JTextField();
		btnBrowse6 = new javax.swing.JButton();

		setLayout(new java.awt.GridBagLayout());

		// Zero border and margin keep the checkbox tight against its label in the row's default
		// flow layout.
		cbLocalOnly.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		cbLocalOnly.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel2.add(cbLocalOnly);

		lblLocalOnly.setLabelFor(cbLocalOnly);
		lblLocalOnly.setText("Local only project (don't register)");
		jPanel2.add(lblLocalOnly);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		// weightx 1 with a WEST anchor lets the row take spare width while its contents stay at
		// the left edge.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 5, 0, 0);
		add(jPanel2, gridBagConstraints);

		jPanel3.setLayout(new java.awt.GridBagLayout());

		jLabel1.setLabelFor(txtName);
		jLabel1.setText("kljfaklsdfjalsdfj");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel3.add(jLabel1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		// Only the text field fills horizontally with weightx 1, so it absorbs all extra width
		// while the label keeps its preferred size.
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
		jPanel3.add(txtName, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(jPanel3, gridBagConstraints);

		jPanel4.setLayout(new java.awt.GridBagLayout());

		lblHosts.setLabelFor(cmbHosts);
		lblHosts.setText("fasdfasdfasdfasdfasd");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel4.add(lblHosts, gridBagConstraints);

		cmbHosts.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1",
				"Item 2", "Item 3", "Item 4" }));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
		jPanel4.add(cmbHosts, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		add(jPanel4, gridBagConstraints);

		jPanel5.setLayout(new java.awt.GridBagLayout());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
		jPanel5.add(txtPath, gridBagConstraints);

		btnBrowse.setText("Browse...");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
		jPanel5.add(btnBrowse, gridBagConstraints);

		// The label is added after the field and button but lands at column 0 because each
		// constraint sets gridx explicitly.
		jLabel3.setText("fasdfasdfasdfas");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel5.add(jLabel3, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		add(jPanel5, gridBagConstraints);

		// The metadata row mirrors the path row: label in column 0, stretching field in column 1,
		// browse button in column 2.
		jPanel6.setLayout(new java.awt.GridBagLayout());

		jLabel6.setLabelFor(txtName6);
		jLabel6.setText("kljfaklsdfjalsdfj");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		jPanel6.add(jLabel6, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
		jPanel6.add(txtName6, gridBagConstraints);

		btnBrowse6.setText("Browse...");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
		jPanel6.add(btnBrowse6, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		add(jPanel6, gridBagConstraints);

	}
	/**
	 * Components created by initComponents; they are null until it runs.
	 */
	private javax.swing.JButton btnBrowse;
	private javax.swing.JButton btnBrowse6;
	private javax.swing.JCheckBox cbLocalOnly;
	private javax.swing.JComboBox cmbHosts;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JLabel lblHosts;
	private javax.swing.JLabel lblLocalOnly;
	/**
	 * txtName holds the project name returned by getName, txtPath the project path and txtName6
	 * the metadata path.
	 */
	private javax.swing.JTextField txtName;
	private javax.swing.JTextField txtPath;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JTextField txtName6;
}
