/*
 * Edits the open workspace's notes as text, loading them through getNotes and saving them through
 * setNotes.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

public class WorkspaceNotesDialog extends TextEditorDialog
{
	/**
	 * Set when loadText fails; init checks it after super.init, so a load failure during that call
	 * makes init return false.
	 */
	private boolean _error;
	private MiningWorkspace workspace;

	@Override
	public boolean init()
	{
		workspace = WorkspaceAction.getWorkspace();
		try
		{
			if (!workspace.isOpen())
			{
				ExceptionHandler.handle(RB.getString("exceptions.workspace.notOpen.txt"));
				return false;
			}
		}
		catch (Throwable t)
		{
			ExceptionHandler.handle(t);
			return false;
		}
		// workspace must be assigned before this call, because loadText and saveText read it.
		boolean b = super.init(workspace);
		if (_error)
			return false;
		return b;
	}

	protected String loadText()
	{
		try
		{
			return workspace.getNotes();
		}
		catch (Throwable e)
		{
			_error = true;
			ExceptionHandler.handle(e);
		}
		return null;
	}

	protected void saveText(String text)
	{
		try
		{
			workspace.setNotes(text);
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
		}
	}

	public void term()
	{
		super.term();
	}
}
