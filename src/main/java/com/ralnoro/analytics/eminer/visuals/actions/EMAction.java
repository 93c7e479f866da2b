package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.WorkspaceManager;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Base of the client's shared menu and tool bar actions. Actions that work on the diagrams
 * hand themselves to the workspace manager (the main desktop, set by the main window when it is
 * built), which tells them apart by identity.
 */
public abstract class EMAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * The desktop that carries out the workspace and node actions; null until the main window
	 * has built it.
	 */
	public static WorkspaceManager workspaceManager;

	/**
	 * Runs the action as if it had been chosen from a menu, with this action as the event source.
	 */
	public void execute()
	{
		// The action command is passed on when one is set, and null otherwise.
		Object command = getValue(Action.ACTION_COMMAND_KEY);
		actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				command == null ? null : command.toString()));
	}

	/**
	 * A diagram name not used yet among the given diagrams: the name itself when it is free,
	 * otherwise the name with the first free number after it in parentheses ("Scoring (2)").
	 * Names are compared ignoring case.
	 */
	protected static String handleDuplicatesInNewName(MiningWorkspace[] workspaces, String name)
	{
		// A null list or name gives the name back unchanged.
		if (workspaces == null || name == null || !isUsed(workspaces, name))
			return name;
		// Numbering starts at 2, since the bare name counts as the first. With "Scoring" and
		// "scoring (2)" used, the result is "Scoring (3)".
		int n = 2;
		while (isUsed(workspaces, name + " (" + n + ")"))
			n++;
		return name + " (" + n + ")";
	}

	/*
	 * The window events an action listening to the windows it opened (the results viewers of
	 * the project action) does not react to; such an action overrides the closing events.
	 */

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	private static boolean isUsed(MiningWorkspace[] workspaces, String name)
	{
		for (int i = 0; i < workspaces.length; i++)
		{
			// Null entries are skipped. Names match ignoring case.
			if (workspaces[i] != null && name.equalsIgnoreCase(workspaces[i].getName()))
				return true;
		}
		return false;
	}
}
