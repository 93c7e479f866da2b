package com.ralnoro.analytics.eminer.visuals.common.core;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * An entry of the actions a binder offers for a context: an action, or a named group of entries
 * (a sub menu).
 */
public class ActionNode {

	private final String _name;
	private final Action _action;
	private final List<ActionNode> _children = new ArrayList<ActionNode>();

	/** An entry for the action. */
	public ActionNode(Action action) {
		_action = action;
		// The name is the action's NAME value, and null for a null action. A NAME that is not a
		// String throws ClassCastException.
		_name = (action == null) ? null : (String) action.getValue(Action.NAME);
	}

	/** A group of entries. */
	public ActionNode(String name, ActionNode[] children) {
		_name = name;
		_action = null;
		// The children are copied, so later changes to the caller's array do not affect the node.
		// A null array gives no children.
		if (children != null) {
			for (int i = 0; i < children.length; i++)
				_children.add(children[i]);
		}
	}

	public String getName() {
		return _name;
	}

	/** The action of the entry, or null for a group. */
	public Action getAction() {
		return _action;
	}

	public boolean isGroup() {
		// An entry made with a null action also counts as a group.
		return _action == null;
	}

	public ActionNode[] getChildren() {
		// Returns a new array on each call.
		return _children.toArray(new ActionNode[_children.size()]);
	}
}
