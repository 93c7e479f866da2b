/*
 * A dialog that edits one GAOTemplate. The fields are loaded from the template when the dialog is
 * built, and values are copied back, trimmed, only in onOK, which also marks the template edited.
 * The name must not be empty and must not equal, ignoring case, the name of any other template in
 * the list given. The template itself is skipped in that check, so it may keep its own name.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class GridApplicationEditor extends WAStandardDialog {

	private static final long serialVersionUID = 1L;

	private final GAOTemplate m_gao;
	private final List<GAOTemplate> m_others;
	private final JTextField m_name = new JTextField(30);
	private final JTextField m_gridOptions = new JTextField(30);
	private final JTextField m_resources = new JTextField(30);
	private final JTextField m_sasOptions = new JTextField(30);

	public GridApplicationEditor(GridApplicationWizard owner, GAOTemplate gao, String title, List<GAOTemplate> templates) {
		super(owner, title, true);
		m_gao = gao;
		// The list is kept, not copied, so names are checked as they stand when OK is pressed.
		m_others = templates;
		m_name.setText(gao.getName());
		m_gridOptions.setText(gao.getGridOptions());
		m_resources.setText(gao.getRequiredResources());
		m_sasOptions.setText(gao.getSASOptions());
		WAPanel panel = new WAPanel();
		panel.setLayout(new GridBagLayout());
		addRow(panel, 0, "Name:", m_name);
		addRow(panel, 1, "Grid options:", m_gridOptions);
		addRow(panel, 2, "Required resources:", m_resources);
		addRow(panel, 3, "Server options:", m_sasOptions);
		setMainPanel(panel);
	}

	/**
	 * The label takes the first column and the field takes column 1, which gets all the extra
	 * width.
	 */
	private static void addRow(WAPanel panel, int row, String label, JTextField field) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0, 0, 6, 6);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 6, 0);
		panel.add(field, gbc);
	}

	protected boolean onOK() {
		String name = m_name.getText().trim();
		if (name.length() == 0) {
			JOptionPane.showMessageDialog(this, "Enter a name.", getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		for (GAOTemplate other : m_others) {
			// The != compares objects, so renaming a template from "Batch" to "batch" passes, but
			// the rename fails if another template is called "BATCH".
			if (other != m_gao && name.equalsIgnoreCase(other.getName())) {
				JOptionPane.showMessageDialog(this, "The name " + name + " is already used.", getTitle(),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		m_gao.setName(name);
		m_gao.setGridOptions(m_gridOptions.getText().trim());
		m_gao.setRequiredResources(m_resources.getText().trim());
		m_gao.setSASOptions(m_sasOptions.getText().trim());
		// The template is marked edited on every accepted OK, even when no value changed.
		m_gao.setIsEdited(true);
		// The template is already updated before the base class's result is returned.
		return super.onOK();
	}
}
