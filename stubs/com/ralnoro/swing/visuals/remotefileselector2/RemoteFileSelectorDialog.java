// Stand-in for the platform's remote file selector dialog: shows a remote file selector with OK and Cancel buttons; a completed selection in the view also accepts.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RemoteFileSelectorDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final BaseRemoteFileSelectorPanel panel;

	/** dialogType is a JOptionPane option type (OK_CANCEL_OPTION, YES_NO_OPTION, ...). */
	public RemoteFileSelectorDialog(Frame owner, String title, boolean modal, int dialogType, BaseRemoteFileSelectorPanel panel) {
		super(owner, title, modal);
		this.panel = panel;
		panel.cancelSelection();
		JButton ok = new JButton(dialogType == JOptionPane.YES_NO_OPTION || dialogType == JOptionPane.YES_NO_CANCEL_OPTION ? "Yes" : "OK");
		JButton cancel = new JButton(dialogType == JOptionPane.YES_NO_OPTION ? "No" : "Cancel");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				accept();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		if (panel.viewPanel != null)
			panel.viewPanel.addPropertyChangeListener("fileSelectionComplete", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (isVisible())
						accept();
				}
			});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setSize(new Dimension(600, 420));
		setLocationRelativeTo(owner);
	}

	private void accept() {
		panel.approveSelection();
		setVisible(false);
		dispose();
	}

	private void cancel() {
		panel.cancelSelection();
		setVisible(false);
		dispose();
	}
}
