package com.ralnoro.analytics.eminer.visuals;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A dialog that lets the user enter a new name.
 */
public class RenameDialog extends EMDialog {

	private static final long serialVersionUID = 2389057395851445270L;

	private JLabel label;
	private JTextField txtInput;

	/** Creates new form RenameDialog */
	public RenameDialog() {
	}

	/**
	 * Retrieves changed value from form.
	 * 
	 * @return new value.
	 */
	public String getText() {
		return txtInput.getText();
	}

	public void setLabelText(String labelText) {
		if (labelText != null) {
			VisualUtilities.setup(label, labelText);
		}
	}

	public void setText(String text) {
		if (text != null) {
			txtInput.setText(text);
			// All text is selected, so typing replaces the old name.
			txtInput.selectAll();
		}
	}

	/**
	 * Overrides the base class layout widgets method. Only the middle panel is
	 * modified, defining a label and an edit box.
	 */
	protected void layoutWidgets() {
		// The base class builds the panels and buttons first; mainPanel is filled in only after
		// that.
		super.layoutWidgets();

		setTitle(RB.getString("titles.rename.txt"));

		label = new JLabel();
		txtInput = new JTextField();

		mainPanel.setLayout(new java.awt.GridBagLayout());

		label.setLabelFor(txtInput);
		VisualUtilities.setup(label, RB.getString("labels.rename.txt"));
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 20, 10, 20);
		mainPanel.add(label, gridBagConstraints);

		txtInput.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				txtInputActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Second row of the grid: the label is in row 0 and the text field is below it.
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 20, 0, 20);
		mainPanel.add(txtInput, gridBagConstraints);
		txtInput.setColumns(20);
	}

	/**
	 * Provides the buttons to be displayed at the bottom of the dialog.
	 */
	@Override
	protected java.util.List<JButton> getButtons() {
		List<JButton> list = new ArrayList<JButton>();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	/**
	 * Accepts the dialog when the user presses enter.
	 * 
	 * @param evt
	 *            action event.
	 */
	private void txtInputActionPerformed(ActionEvent evt) {
		// Pressing Enter in the field counts as OK, so the dialog closes without pressing the
		// button.
		onOK();
	}

	/**
	 * Shows the dialog for a manual test.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		RenameDialog dlg = new RenameDialog();
		dlg.setText("or");
		dlg.pack();

		showDialog(dlg);
		// A status of -1 is treated as a cancel, and nothing is printed.
		if (dlg.getStatus() == -1)
			return;

		System.out.println("new text = " + dlg.getText());
	}
}
