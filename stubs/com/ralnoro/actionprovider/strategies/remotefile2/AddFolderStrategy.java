// Stand-in for the platform's new-folder strategy: enabled when the model can add folders (and, in the root folder, allows it).
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.AddFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;

public class AddFolderStrategy extends RemoteFileStrategy {

	public AddFolderStrategy(boolean swing, RemoteFileActionUtil util) {
		super(swing, util, "New Folder");
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		BaseRemoteFileModelInterface model = getUtil().getRemoteFileServerModel(filter);
		if (!(model instanceof AddFolderInterface))
			return BaseAction.STATUS_DISABLED;
		if (model instanceof AllowNewFoldersInRootFolderInterface && model.getLocation().length() == 0
				&& !((AllowNewFoldersInRootFolderInterface) model).isAllowNewFoldersInRootFolder())
			return BaseAction.STATUS_DISABLED;
		return BaseAction.STATUS_ENABLED;
	}
}
