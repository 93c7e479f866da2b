// Stand-in for the platform's folder delete strategy: delete shown only for a selected folder.
package com.ralnoro.swing.visuals.remotefileselector2.rmi;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.DeleteStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class DeleteFoldersOnlyStrategy extends DeleteStrategy {

	public DeleteFoldersOnlyStrategy(boolean swing, RemoteFileActionUtil util) {
		super(swing, util);
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		RemoteFileMetadataInterface node = getUtil().getNode(filter);
		if (node == null || !node.isFolder())
			return BaseAction.STATUS_HIDDEN;
		return super.getActionStatus(action, filter);
	}
}
