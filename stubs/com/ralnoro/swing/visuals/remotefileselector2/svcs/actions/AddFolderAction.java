// Stand-in for the platform's new-folder action: asks for the folder name ("folderName") and runs its command.
package com.ralnoro.swing.visuals.remotefileselector2.svcs.actions;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.ralnoro.actionprovider.SwingAction;

public class AddFolderAction extends SwingAction {

	private static final long serialVersionUID = 1L;

	public AddFolderAction() {
		setActionType("ADD_FOLDER_ACTION");
	}

	public void actionPerformed(ActionEvent event) {
		String name = JOptionPane.showInputDialog(null, "Folder name:", "New Folder", JOptionPane.QUESTION_MESSAGE);
		if (name == null || name.trim().length() == 0)
			return;
		putValue("folderName", name.trim());
		super.actionPerformed(event);
	}
}
