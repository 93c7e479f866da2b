// Stand-in for the platform's rename command: renames the entry an action applies to, through a model that can rename, to the action's "newName" value.
package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.ExecutableCommandInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class RenameCommand implements ExecutableCommandInterface {

	public RenameCommand() {
	}

	public void execute(BaseAction action) throws Exception {
		Object model = action.getAttribute("model");
		Object node = action.getAttribute("node");
		Object newName = action.getAttribute("newName");
		if (model instanceof RenameFileRmiInterface && node instanceof RemoteFileMetadataInterface && newName != null)
			((RenameFileRmiInterface) model).renameItem((RemoteFileMetadataInterface) node, newName.toString());
	}
}
