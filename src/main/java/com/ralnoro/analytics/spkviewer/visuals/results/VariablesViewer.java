package com.ralnoro.analytics.spkviewer.visuals.results;

/**
 * The result view of the variables of a node: the table of their names, roles, levels and other
 * attributes.
 */
public class VariablesViewer extends ResultViewer
{
	private static final long serialVersionUID = 1L;

	/**
	 * ToolResultViewFactory makes views through this no-argument constructor.
	 */
	public VariablesViewer()
	{
	}
}
