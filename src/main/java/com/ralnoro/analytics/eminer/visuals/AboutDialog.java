/*
 * Builds a modal About dialog whose body is a single AboutPanel, with no buttons and a default
 * size of 650 by 400. The window setup runs inside a Process handed to ProcessRunner along with a
 * progress message, so building the panel, which may contact the server, happens under that runner
 * and not in the constructor.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.RB;
import com.ralnoro.analytics.spkviewer.visuals.Process;
import com.ralnoro.analytics.spkviewer.visuals.ProcessRunner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class AboutDialog extends EMDialog {

	/**
	 * Generated serial marker
	 */
	private static final long serialVersionUID = -849649813301201581L;

	/**
	 * Creates a new AboutDialog object
	 */
	public AboutDialog() {
		super(Main.window);
	}

	public void initialize() throws Throwable {

		Process process = new Process() {

			public void run() throws Throwable {

				setModal(true);
				setTitle(RB.getString("help.aboutEnterprise.aboutEnterpriseMinerTitle.txt"));
				mainPanel.setLayout(new BorderLayout());
				mainPanel.add(new AboutPanel(), BorderLayout.CENTER);
				pack();
			}

		};

		ProcessRunner pr = new ProcessRunner(process, RB.getString("messages.opeiningaboutdialog.txt"), Main.window);
		pr.runProcess();
	}

	protected List<JButton> getButtons() {

		// An empty list leaves the dialog with no buttons.
		return new ArrayList<JButton>();
	}

	protected Dimension getDefaultSize() {

		return new Dimension(650, 400);
	}

}
