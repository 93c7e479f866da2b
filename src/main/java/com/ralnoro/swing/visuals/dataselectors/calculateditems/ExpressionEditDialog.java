/*
 * A modal dialog for editing an expression's text and choosing its type from the numbers 2 to 6.
 * OK and Cancel only record the choice and hide the dialog. The caller then reads isOK,
 * getExpressionText and getExpressionType once setVisible(true) returns. An instance keeps its
 * values and can be shown again.
 */
package com.ralnoro.swing.visuals.dataselectors.calculateditems;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ExpressionEditDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/** expression types offered, by number */
	private static final Integer[] TYPES = { Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6) };

	private final JTextArea text = new JTextArea(8, 40);
	private final JComboBox<Integer> type = new JComboBox<Integer>(TYPES);
	private boolean ok;

	public ExpressionEditDialog(Frame parent) {
		// true makes the dialog modal, which is what lets callers read the results straight after
		// showing it.
		super(parent, true);
		JButton okButton = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = true;
				setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok = false;
				setVisible(false);
			}
		});
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Type:"));
		top.add(type);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancel);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public void setTypeEnabled(boolean enabled) {
		type.setEnabled(enabled);
	}

	public void setExpressionText(String expression) {
		text.setText(expression == null ? "" : expression);
	}

	public String getExpressionText() {
		return text.getText();
	}

	public void setExpressionType(int expressionType) {
		// A type outside 2 to 6 is not in the list, so the selection stays as it was; a new combo
		// box starts on its first entry, 2.
		type.setSelectedItem(Integer.valueOf(expressionType));
	}

	public int getExpressionType() {
		Object t = type.getSelectedItem();
		// Falls back to 2 when nothing is selected.
		return t instanceof Integer ? ((Integer) t).intValue() : 2;
	}

	/** True when the dialog was closed with OK. */
	public boolean isOK() {
		return ok;
	}
}
