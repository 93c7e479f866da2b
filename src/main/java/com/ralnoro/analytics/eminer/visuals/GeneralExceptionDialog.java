/*
 * Shows a throwable to the user: a one-line message above a read-only pane holding its full stack
 * trace, with a button that copies the trace to the clipboard. Both constructors pass the owner to
 * EMDialog and then call setup, which fills the dialog and hides Cancel and Help. getButtons
 * supplies the Copy and OK buttons.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;

class GeneralExceptionDialog extends EMDialog implements ActionListener {
	private JButton _btnCopy;
	private JTextPane _jtp;

	public GeneralExceptionDialog(Throwable e, Dialog dlg) {
		super(dlg);
		setup(e);
	}

	public GeneralExceptionDialog(Throwable e, Frame frame) {
		super(frame);
		setup(e);
	}

	/**
	 * Only the copy button is handled here.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == _btnCopy) {
			copyToClipboard();
		}
	}

	private void copyToClipboard() {
		StringSelection data = new StringSelection(_jtp.getText());
		// The selection is passed as both the contents and the clipboard owner.
		MainWindow.clipboard.setContents(data, data);
	}

	protected List<JButton> getButtons() {
		isEqualSizeButton = false;
		List<JButton> list = new ArrayList<JButton>();

		_btnCopy = new JButton();
		VisualUtilities.setup(_btnCopy, RB.getString("buttons.exceptionHandler.clipboard.txt"));
		_btnCopy.addActionListener(this);

		list.add(_btnCopy);
		list.add(btnOk);
		return list;
	}

	private void setup(Throwable e) {
		setTitle(RB.getString("titles.exceptions.general.txt"));
		setSize(500, 300);
		setResizable(true);

		Border etched = BorderFactory.createEtchedBorder();
		Border titled = BorderFactory.createTitledBorder(etched, RB.getString("labels.common.traceback.txt"));
		// The stack trace is captured as text so it can be shown and copied.
		StringWriter s = new StringWriter();
		e.printStackTrace(new PrintWriter(s));

		mainPanel.setBorder(titled);
		mainPanel.setLayout(new BorderLayout());

		String message = e.getLocalizedMessage();

		// A null or blank message falls back to the generic text.
		if ((message == null) || (message.trim().equals(""))) {
			message = RB.getString("exceptions.general.txt");
		}

		// A message ending in ".txt" is treated as a resource key; if the lookup fails, the key
		// itself is shown.
		if (message.endsWith(".txt")) {
			try {
				message = RB.getString(message);
			} catch (Throwable t) {
			}
		}

		JLabel l = new JLabel(message);
		getContentPane().add(l, BorderLayout.NORTH);

		_jtp = new JTextPane();
		_jtp.setText(s.toString());
		_jtp.setEditable(false);
		mainPanel.add(new JScrollPane(_jtp));
		// Puts the caret at the start so the pane opens at the top of the trace.
		_jtp.setCaretPosition(0);
		btnCancel.setVisible(false);
		btnHelp.setVisible(false);
	}
}
