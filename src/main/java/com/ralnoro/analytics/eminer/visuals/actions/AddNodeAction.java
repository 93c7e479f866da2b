/*
 * Menu action that adds a node of one component type, labelled and given an icon from its
 * ComponentInfo.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.components.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class AddNodeAction extends NodeAction
{
	private ComponentInfo m_tool;
	/**
	 * Static registry keyed by tool name; a new instance replaces any earlier one with the same
	 * name, and getAction returns null for unknown names.
	 */
	private static Map actions = new HashMap();

	public AddNodeAction(ComponentInfo tool)
	{
		super(4);
		m_tool = tool;
		putValue(Action.NAME, tool.getDisplayName());
		putValue(Action.SMALL_ICON, tool.getSmallIcon());
		actions.put(tool.getName(), this);
	}

	public ComponentInfo getTool()
	{
		return m_tool;
	}

	public static AddNodeAction getAction(String toolName)
	{
		return (AddNodeAction) actions.get(toolName);
	}
}
