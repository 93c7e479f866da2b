package com.ralnoro.analytics.spkviewer.visuals.results;

/**
 * An action a tool's results offer in the results viewer's menu: set up from the arguments of
 * the results metadata, shown with its description, and run for a workspace and a node.
 */
public interface ToolResultAction
{
	/** Passes the arguments of the results metadata to the action. */
	public void setup(String[] args);

	/** The text of the action's menu item. */
	public String getDescription();

	/**
	 * Runs the action.
	 *
	 * @param ws the workspace (or other source) the results come from
	 * @param nodeid the node whose results are shown
	 */
	public void execute(Object ws, String nodeid);
}
