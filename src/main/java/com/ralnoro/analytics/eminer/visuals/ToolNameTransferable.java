package com.ralnoro.analytics.eminer.visuals;

import java.awt.datatransfer.StringSelection;

/**
 * What a tool dragged from the tools palette carries: "COMPONENT:" and the tool's name, the form
 * the diagram's drop target reads to add a node of that tool.
 */
public class ToolNameTransferable extends StringSelection
{
	public ToolNameTransferable(String toolName)
	{
		super("COMPONENT:" + toolName);
	}
}
