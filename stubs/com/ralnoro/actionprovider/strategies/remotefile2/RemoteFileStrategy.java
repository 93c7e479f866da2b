// Stand-in for the platform's remote file action strategy: an action strategy whose actions read the viewer ("table"), the file model ("model") and the selected entry ("node") from the context.
package com.ralnoro.actionprovider.strategies.remotefile2;

import java.util.Locale;

import javax.swing.AbstractAction;

import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;

public class RemoteFileStrategy extends BaseActionStrategy {

	private final boolean swing;
	private final String label;

	public RemoteFileStrategy(boolean swing, RemoteFileActionUtil util, String label) {
		this.swing = swing;
		this.label = label;
		setUtilObject(util);
	}

	public boolean isSwing() {
		return swing;
	}

	protected void initialize() {
		super.initialize();
		addDynamicValueInfo("table", null, "viewer", null);
		addDynamicValueInfo("model", null, "model", null);
		addDynamicValueInfo("node", null, "node", null);
	}

	protected void initializeActionAttributes(BaseAction action, String actionArea, Locale locale) {
		super.initializeActionAttributes(action, actionArea, locale);
		if (label != null && action.getValue(AbstractAction.NAME) == null)
			action.putValue(AbstractAction.NAME, label);
	}

	protected RemoteFileActionUtil getUtil() {
		Object u = getUtilObject();
		return u instanceof RemoteFileActionUtil ? (RemoteFileActionUtil) u : new RemoteFileActionUtil();
	}
}
