// Stand-in for the platform's delete action: asks for confirmation and deletes the selected entry through the file model.
package com.ralnoro.swing.visuals.remotefileselector2.actions;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class DeleteAction extends SwingAction {

	private static final long serialVersionUID = 1L;

	public DeleteAction() {
		setActionType("DELETE_ACTION");
	}

	public void actionPerformed(ActionEvent event) {
		Object node = getAttribute("node");
		Object model = getAttribute("model");
		if (!(node instanceof RemoteFileMetadataInterface) || !(model instanceof DeleteFileInterface))
			return;
		RemoteFileMetadataInterface n = (RemoteFileMetadataInterface) node;
		String type = n.isFolder() ? "Folder" : "File";
		int answer = JOptionPane.showConfirmDialog(null, getConfirmationMessage(n.getLocation(), type), getConfirmationTitle(type),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (answer != JOptionPane.YES_OPTION)
			return;
		try {
			((DeleteFileInterface) model).deleteItem(n);
		} catch (RuntimeException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), getConfirmationTitle(type), JOptionPane.ERROR_MESSAGE);
		}
		if (model instanceof BaseRemoteFileModelInterface)
			((BaseRemoteFileModelInterface) model).setRefreshNeeded(true);
	}

	protected String getConfirmationMessage(String fileLocation, String type) {
		return MessageFormat.format("Delete {0}?", new Object[] { fileLocation });
	}

	protected String getConfirmationTitle(String type) {
		return "Delete " + type;
	}
}
