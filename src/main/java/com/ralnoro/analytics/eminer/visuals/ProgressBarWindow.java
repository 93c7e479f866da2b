/*
 * Modal, undecorated dialog that lays out a caller-supplied progress bar. The bar sits in an
 * etched, titled panel with a footer label below it, and an optional button sits at the footer's
 * right. The dialog is centred after it is sized.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class ProgressBarWindow extends JDialog {

	private Border titled = null;

	private JPanel panel = null;

	private JLabel lbl = null;
	/**
	 * Default width and height, used whenever the size passed in is below 1.
	 */
	private static int length = 350;

	private static int height = 70;

	public ProgressBarWindow(JProgressBar pbar, JButton button, String title, String footer, int l, int h) {

		super();

		setModal(true);
		setTitle(title);

		// Values below 1 fall back to the defaults; for example, passing 0 and 0 gives a 350×70
		// window.
		if (l < 1)
			l = length;
		if (h < 1)
			h = height;

		this.setSize(l, h);

		this.setUndecorated(true);

		// Close requests from the window system are ignored, so the dialog goes away only when
		// code disposes it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		Border etched = BorderFactory.createEtchedBorder();
		titled = BorderFactory.createTitledBorder(etched, title);

		panel.setBorder(titled);

		getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.add(pbar, BorderLayout.CENTER);

		lbl = new JLabel();
		lbl.setText(footer);

		// Without a button the footer label fills the south area; with one, a GridBag row puts the
		// label west and the button east.
		if (button == null) {
			panel.add(lbl, BorderLayout.SOUTH);
		} else {
			JPanel footPanel = new JPanel();
			footPanel.setLayout(new GridBagLayout());

			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.WEST;
			// weightx 1 stays set for both cells, so they share the spare width and the anchors
			// push them to opposite edges.
			c.weightx = 1;
			footPanel.add(lbl, c);
			c.anchor = GridBagConstraints.EAST;
			footPanel.add(button, c);

			panel.add(footPanel, BorderLayout.SOUTH);

		}

		VisualUtilities.center(this);
	}

	public ProgressBarWindow(JProgressBar pbar, JButton button, String title, String footer) {

		this(pbar, button, title, footer, length, height);
	}

	public JLabel getLbl() {

		return lbl;
	}

	/**
	 * Setters only replace the field; the components already added to the dialog stay in place.
	 */
	public void setLbl(JLabel lbl) {

		this.lbl = lbl;
	}

	public JPanel getPanel() {

		return panel;
	}

	public void setPanel(JPanel panel) {

		this.panel = panel;
	}

	public Border getTitled() {

		return titled;
	}

	public void setTitled(Border titled) {

		this.titled = titled;
	}

}
