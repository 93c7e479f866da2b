// Stand-in for the platform's rename command of service-based file views: renames the action's "node" to its "newName" value through a model that can rename.
package com.ralnoro.commands.remotefileselector2.svcs;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.ExecutableCommandInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameFileRmiInterface;

public class RenameCommand implements ExecutableCommandInterface {
	public RenameCommand() {
	}

	public void execute(BaseAction action) throws Exception {
		Object model = action.getAttribute("model");
		Object node = action.getAttribute("node");
		Object newName = action.getAttribute("newName");
		if (!(node instanceof RemoteFileMetadataInterface) || newName == null || newName.toString().trim().length() == 0) {
			return;
		}
		if (!(model instanceof RenameFileRmiInterface)) {
			throw new Exception("The file view's model cannot rename entries.");
		}
		((RenameFileRmiInterface) model).renameItem((RemoteFileMetadataInterface) node, newName.toString().trim());
		if (model instanceof BaseRemoteFileModelInterface) {
			((BaseRemoteFileModelInterface) model).setRefreshNeeded(true);
		}
	}
}
