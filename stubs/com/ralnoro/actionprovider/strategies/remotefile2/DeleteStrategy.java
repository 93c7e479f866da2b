// Stand-in for the platform's delete strategy: delete is not shown without a selected entry and is enabled only when the model can delete it.
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.DeletePermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class DeleteStrategy extends RemoteFileStrategy {

	public DeleteStrategy(boolean swing, RemoteFileActionUtil util) {
		super(swing, util, "Delete");
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		RemoteFileMetadataInterface node = getUtil().getNode(filter);
		if (node == null)
			return BaseAction.STATUS_HIDDEN;
		BaseRemoteFileModelInterface model = getUtil().getRemoteFileServerModel(filter);
		if (!(model instanceof DeleteFileInterface))
			return BaseAction.STATUS_DISABLED;
		if (model instanceof DeletePermissionsInterface && !((DeletePermissionsInterface) model).canDelete(node))
			return BaseAction.STATUS_DISABLED;
		return BaseAction.STATUS_ENABLED;
	}
}
