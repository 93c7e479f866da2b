// Stand-in for the platform's remote file strategy factory: the strategy for an action type of a remote file selector.
package com.ralnoro.actionprovider.strategies.remotefile2;

import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;

public final class SwingRemoteFileActionStrategyFactory {

	private SwingRemoteFileActionStrategyFactory() {
	}

	/** The strategy for the action type ("ADD_FOLDER_ACTION", "PASTE_ACTION", "RENAME_ACTION", "DELETE_ACTION"). */
	public static ActionStrategyInterface getActionStrategy(String actionArea, String actionType, boolean swing) {
		SwingRemoteFileActionUtil util = new SwingRemoteFileActionUtil();
		if ("ADD_FOLDER_ACTION".equals(actionType))
			return new AddFolderStrategy(swing, util);
		if ("PASTE_ACTION".equals(actionType))
			return new PasteStrategy(swing, util);
		if ("RENAME_ACTION".equals(actionType))
			return new RenameStrategy(swing, util);
		if ("DELETE_ACTION".equals(actionType))
			return new DeleteStrategy(swing, util);
		BaseActionStrategy s = new BaseActionStrategy();
		s.setUtilObject(util);
		return s;
	}
}
