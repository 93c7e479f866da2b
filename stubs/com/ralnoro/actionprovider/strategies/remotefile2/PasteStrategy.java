// Stand-in for the platform's paste strategy: enabled when the model's paste buffer holds entries.
package com.ralnoro.actionprovider.strategies.remotefile2;

import java.util.List;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.PasteFileInterface;

public class PasteStrategy extends RemoteFileStrategy {

	public PasteStrategy(boolean swing, RemoteFileActionUtil util) {
		super(swing, util, "Paste");
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		Object model = getUtil().getRemoteFileServerModel(filter);
		if (!(model instanceof PasteFileInterface))
			return BaseAction.STATUS_DISABLED;
		List<?> buffer = ((PasteFileInterface) model).getPasteBuffer();
		return buffer != null && !buffer.isEmpty() ? BaseAction.STATUS_ENABLED : BaseAction.STATUS_DISABLED;
	}
}
