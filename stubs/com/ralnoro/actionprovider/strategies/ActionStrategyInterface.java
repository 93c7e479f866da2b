// Stand-in for the platform's action strategy contract: sets up an action's values for an area and decides its status in a context.
package com.ralnoro.actionprovider.strategies;

import java.util.Locale;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;

public interface ActionStrategyInterface {

	/** Sets the action's values (name, icon, ...) for the area. */
	void initializeAction(BaseAction action, String actionArea, Locale locale);

	/** 0 enabled, 2 disabled, 16 not shown. */
	int getActionStatus(BaseAction action, ActionSupportFilter filter);

	/** Fills in the action's dynamic values from the context and sets its status. */
	void updateAction(BaseAction action, ActionSupportFilter filter);

	void setUtilObject(Object util);

	Object getUtilObject();
}
