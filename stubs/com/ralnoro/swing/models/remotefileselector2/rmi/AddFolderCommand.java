// Stand-in for the platform's new-folder command: makes a folder named by the action's "folderName" value in the current folder of a model that can add folders.
package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.ExecutableCommandInterface;
import com.ralnoro.swing.models.remotefileselector2.AddFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;

public class AddFolderCommand implements ExecutableCommandInterface {

	public AddFolderCommand() {
	}

	public void execute(BaseAction action) throws Exception {
		Object model = action.getAttribute("model");
		Object name = action.getAttribute("folderName");
		if (model instanceof AddFolderInterface && name != null && name.toString().trim().length() > 0) {
			String path = model instanceof BaseRemoteFileModelInterface ? ((BaseRemoteFileModelInterface) model).getLocation() : "";
			((AddFolderInterface) model).addFolder(path, name.toString().trim());
			if (model instanceof BaseRemoteFileModelInterface)
				((BaseRemoteFileModelInterface) model).setRefreshNeeded(true);
		}
	}
}
