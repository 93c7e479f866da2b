// Stand-in for the platform's rename strategy: rename is not shown without a selected entry and is enabled only when the model can rename.
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameFileRmiInterface;

public class RenameStrategy extends RemoteFileStrategy {

	public RenameStrategy(boolean swing, RemoteFileActionUtil util) {
		super(swing, util, "Rename");
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		if (getUtil().getNode(filter) == null)
			return BaseAction.STATUS_HIDDEN;
		return getUtil().getRemoteFileServerModel(filter) instanceof RenameFileRmiInterface ? BaseAction.STATUS_ENABLED
				: BaseAction.STATUS_DISABLED;
	}
}
