// Stand-in for the platform's base action strategy: initializes action values, fills dynamic values from the context attributes they are mapped to, and enables the action by default.
package com.ralnoro.actionprovider.strategies;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;

public class BaseActionStrategy implements ActionStrategyInterface {

	/** dynamic value name to the context attribute it is read from */
	private final Map<String, String> dynamicValues = new LinkedHashMap<String, String>();
	private Object utilObject;
	private boolean initialized;

	public BaseActionStrategy() {
	}

	private void ensureInitialized() {
		if (!initialized) {
			initialized = true;
			initialize();
		}
	}

	/** Registers the dynamic values; subclasses add theirs. */
	protected void initialize() {
	}

	/** Value valueName of the action is read from context attribute attributeName. */
	protected void addDynamicValueInfo(String valueName, Object defaultValue, String attributeName, Object unused) {
		dynamicValues.put(valueName, attributeName);
	}

	public void initializeAction(BaseAction action, String actionArea, Locale locale) {
		ensureInitialized();
		Locale l = locale == null ? Locale.getDefault() : locale;
		initializeActionAttributes(action, actionArea, l);
		setLocaleDependentDefaultAttributes(action, actionArea, l);
	}

	protected void initializeActionAttributes(BaseAction action, String actionArea, Locale locale) {
	}

	public void setLocaleDependentDefaultAttributes(BaseAction action, String actionArea, Locale locale) {
	}

	/** The value of a dynamic value in the context: the context attribute it is mapped to (or of the same name). */
	protected Object getDynamicValue(String valueName, ActionSupportFilter actionSupportFilter, Object object) {
		String attribute = dynamicValues.get(valueName);
		return actionSupportFilter == null ? null : actionSupportFilter.getAttribute(attribute != null ? attribute : valueName);
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
		return BaseAction.STATUS_ENABLED;
	}

	public void updateAction(BaseAction action, ActionSupportFilter filter) {
		ensureInitialized();
		for (String name : dynamicValues.keySet())
			action.putValue(name, getDynamicValue(name, filter, null));
		for (String name : action.getDynamicValueNames())
			if (!dynamicValues.containsKey(name))
				action.putValue(name, getDynamicValue(name, filter, null));
		action.setReturnStatus(getActionStatus(action, filter));
	}

	public void setUtilObject(Object util) {
		utilObject = util;
	}

	public Object getUtilObject() {
		return utilObject;
	}
}
