// Stand-in for the platform's Swing action provider: holds the actions of each viewer and area (default actions per support type, actions set for viewers) and the order they are shown in.
package com.ralnoro.actionprovider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SwingActionProvider {

	/** support type + area to action type to default action */
	private final Map<String, Map<String, BaseAction>> defaults = new HashMap<String, Map<String, BaseAction>>();
	/** support type + area to the default order of action types */
	private final Map<String, List<String>> defaultOrders = new HashMap<String, List<String>>();
	/** viewer to area to actions set for it */
	private final Map<Object, Map<String, Map<String, BaseAction>>> viewerActions = new IdentityHashMap<Object, Map<String, Map<String, BaseAction>>>();
	/** viewer to support type + area to its order list */
	private final Map<Object, Map<String, ActionOrderList>> orderLists = new IdentityHashMap<Object, Map<String, ActionOrderList>>();

	public SwingActionProvider() {
	}

	private static String key(String supportType, String area) {
		return supportType + "|" + area;
	}

	/** Adds a default action of the support type for the area (shown when its type is in a viewer's order list). */
	public void setDefaultAction(String supportType, String area, BaseAction action) {
		String k = key(supportType, area);
		Map<String, BaseAction> m = defaults.get(k);
		if (m == null) {
			m = new LinkedHashMap<String, BaseAction>();
			defaults.put(k, m);
			defaultOrders.put(k, new ArrayList<String>());
		}
		m.put(action.getActionType(), action);
		if (!defaultOrders.get(k).contains(action.getActionType()))
			defaultOrders.get(k).add(action.getActionType());
	}

	public BaseAction getDefaultAction(String supportType, String area, String actionType) {
		Map<String, BaseAction> m = defaults.get(key(supportType, area));
		return m == null ? null : m.get(actionType);
	}

	/** The order of the action types shown in the area of the viewer; changes to it change what is shown. */
	public ActionOrderList getActionOrderList(String supportType, Object viewer, String area) {
		Map<String, ActionOrderList> m = orderLists.get(viewer);
		if (m == null) {
			m = new HashMap<String, ActionOrderList>();
			orderLists.put(viewer, m);
		}
		String k = key(supportType, area);
		ActionOrderList l = m.get(k);
		if (l == null) {
			l = new ActionOrderList();
			List<String> d = defaultOrders.get(k);
			if (d != null)
				l.addAll(d);
			m.put(k, l);
		}
		return l;
	}

	/** Sets the action for each of the viewers in the area; it replaces an action of the same type there. */
	public void setAction(BaseAction action, Collection viewers, Area area) {
		for (Object viewer : viewers) {
			Map<String, Map<String, BaseAction>> byArea = viewerActions.get(viewer);
			if (byArea == null) {
				byArea = new HashMap<String, Map<String, BaseAction>>();
				viewerActions.put(viewer, byArea);
			}
			Map<String, BaseAction> m = byArea.get(area.getName());
			if (m == null) {
				m = new LinkedHashMap<String, BaseAction>();
				byArea.put(area.getName(), m);
			}
			m.put(action.getActionType(), action);
		}
	}

	/**
	 * The actions shown in the area of the viewer: the types of its order list in that order (an
	 * action set for the viewer wins over the default of the same type), then the other actions set
	 * for the viewer.
	 */
	public List<BaseAction> getActions(String supportType, Object viewer, String area) {
		List<BaseAction> out = new ArrayList<BaseAction>();
		Map<String, Map<String, BaseAction>> byArea = viewerActions.get(viewer);
		Map<String, BaseAction> set = byArea == null ? null : byArea.get(area);
		Map<String, BaseAction> defs = defaults.get(key(supportType, area));
		List<String> order = getActionOrderList(supportType, viewer, area);
		for (String type : order) {
			BaseAction a = set != null ? set.get(type) : null;
			if (a == null && defs != null)
				a = defs.get(type);
			if (a != null && !out.contains(a))
				out.add(a);
		}
		if (set != null)
			for (Map.Entry<String, BaseAction> e : set.entrySet())
				if (!order.contains(e.getKey()) && !out.contains(e.getValue()))
					out.add(e.getValue());
		return out;
	}

	/** Updates the values and status of the actions shown for the viewer in the area. */
	public List<BaseAction> updateActions(String supportType, Object viewer, String area, ActionSupportFilter filter) {
		List<BaseAction> actions = getActions(supportType, viewer, area);
		for (BaseAction a : actions)
			a.update(filter);
		return actions;
	}
}
