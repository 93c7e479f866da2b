/*
 * Shows a modal error dialog from a message and optional detail text. The Throwable variant of
 * show turns the exception into a stack-trace string and fills in an empty message, then hands
 * over to the String variant. That variant logs the message, skips the dialog when headless, and
 * builds the dialog on the event thread. Both paths return only after the dialog closes. The
 * constructor puts the icon and message above a hidden detail pane and the buttons.
 */
package com.ralnoro.analytics.eminer.midtier.visuals.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Modal error dialog: a message, and a "Details" button that shows the exception's stack trace or
 * the given log text.
 */
public class ErrorDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(ErrorDialog.class);

	private final JScrollPane detailPane;

	protected ErrorDialog(Window owner, String title, String message, String details) {
		// A null title falls back to "Error". Application modality makes setVisible(true) block
		// until the dialog is disposed.
		super(owner, title == null ? "Error" : title, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel top = new JPanel(new BorderLayout(10, 10));
		top.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		top.add(new JLabel(UIManager.getIcon("OptionPane.errorIcon")), BorderLayout.WEST);
		JTextArea msg = new JTextArea(message == null ? "" : message);
		msg.setEditable(false);
		msg.setLineWrap(true);
		msg.setWrapStyleWord(true);
		msg.setOpaque(false);
		msg.setFont(UIManager.getFont("Label.font"));
		msg.setColumns(40);
		top.add(msg, BorderLayout.CENTER);

		JTextArea detailText = new JTextArea(details == null ? "" : details);
		detailText.setEditable(false);
		detailText.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		detailText.setCaretPosition(0);
		detailPane = new JScrollPane(detailText);
		detailPane.setPreferredSize(new Dimension(600, 250));
		// While hidden, the pane's 600x250 size is left out of pack(), so the dialog opens small
		// and grows when the details are shown.
		detailPane.setVisible(false);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton detailsButton = new JButton("Details >>");
		// The button is enabled only for non-empty details; null or "" leaves it disabled.
		detailsButton.setEnabled(details != null && details.length() > 0);
		detailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean show = !detailPane.isVisible();
				detailPane.setVisible(show);
				detailsButton.setText(show ? "<< Details" : "Details >>");
				// The repack is needed because the pane's visibility changes the dialog's
				// preferred size.
				pack();
			}
		});
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(detailsButton);
		buttons.add(ok);
		// Enter presses OK, which disposes the dialog.
		getRootPane().setDefaultButton(ok);

		JPanel content = new JPanel(new BorderLayout());
		content.add(top, BorderLayout.NORTH);
		content.add(detailPane, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Shows the message; the details are the stack trace of t.
	 */
	public static void show(Component parent, String title, String message, Throwable t) {
		String details = null;
		if (t != null) {
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			details = sw.toString();
			if (message == null || message.length() == 0) {
				// An exception with no message falls back to toString, so a bare
				// NullPointerException shows its class name.
				message = t.getLocalizedMessage() != null ? t.getLocalizedMessage() : t.toString();
			}
		}
		show(parent, title, message, details);
	}

	/**
	 * Shows the message with the given detail text (for example a log).
	 */
	public static void show(final Component parent, final String title, final String message, final String details) {
		// The message is logged before the headless check, so it is recorded even when no dialog
		// can appear.
		logger.error(message);
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		Runnable r = new Runnable() {
			public void run() {
				// A non-window parent resolves to its ancestor window; a null owner gives a dialog
				// centred on the screen.
				Window owner = parent == null ? null
						: (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent));
				new ErrorDialog(owner, title, message, details).setVisible(true);
			}
		};
		// On the event thread the code runs directly, since invokeAndWait would throw there.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (Exception e) {
				// An interruption or a failure while showing is only logged, and the caller
				// carries on.
				logger.warn(e.getMessage(), e);
			}
		}
	}
}
