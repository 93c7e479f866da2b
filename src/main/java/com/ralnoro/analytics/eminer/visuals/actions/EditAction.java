package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.event.ActionEvent;

/**
 * The Edit menu's commands. Each forwards to whichever action the selected window or tree item
 * has set as its target (node, diagram, data source, log or program editor actions), and is
 * disabled while it has none.
 */
public class EditAction extends EMAction
{
	private static final long serialVersionUID = 1L;

	public static final EditAction CUT = new EditAction("menus.main.cut.txt");
	public static final EditAction COPY = new EditAction("menus.main.copy.txt");
	public static final EditAction PASTE = new EditAction("menus.main.paste.txt");
	public static final EditAction DELETE = new EditAction("menus.main.delete.txt");
	public static final EditAction RENAME = new EditAction("menus.main.rename.txt");
	public static final EditAction DUPLICATE = new EditAction("menus.main.duplicate.txt");
	public static final EditAction SELECTALL = new EditAction("menus.main.selectAll.txt");
	public static final EditAction CLEARALL = new EditAction("menus.main.clearAll.txt");
	public static final EditAction FINDREPLACE = new EditAction("menus.main.findandreplace.txt");
	public static final EditAction GOTOLINE = new EditAction("menus.main.gotoline.txt");
	public static final EditAction UNDO = new EditAction("menus.main.undo.txt");
	public static final EditAction REDO = new EditAction("menus.main.redo.txt");

	/**
	 * disable and refreshAll reach only the commands listed here, so a new command must be added
	 * to this array too.
	 */
	private static final EditAction[] ALL = { CUT, COPY, PASTE, DELETE, RENAME, DUPLICATE,
			SELECTALL, CLEARALL, FINDREPLACE, GOTOLINE, UNDO, REDO };

	private EMAction m_target;

	/**
	 * Disabled until a window or tree item sets a target.
	 */
	private EditAction(String nameKey)
	{
		VisualUtilities.setupAction(this, RB.getString(nameKey));
		setEnabled(false);
	}

	/**
	 * Detaches every edit command from its target, leaving them all disabled; used when the
	 * window they worked on closes or loses the focus.
	 */
	public static void disable()
	{
		for (int i = 0; i < ALL.length; i++)
			ALL[i].setTarget(null);
	}

	/**
	 * Sets every edit command's enabled state from its target's present state.
	 */
	public static void refreshAll()
	{
		for (int i = 0; i < ALL.length; i++)
			ALL[i].refresh();
	}

	public void actionPerformed(ActionEvent ae)
	{
		// With no target nothing happens. The target runs without a check of its own enabled
		// state.
		if (m_target != null)
			m_target.execute();
	}

	public void refresh()
	{
		// setTarget copies the target's enabled state only once, so this picks up later changes to
		// it.
		setEnabled(m_target != null && m_target.isEnabled());
	}

	/**
	 * Points the command at an action, taking its enabled state at this call; null detaches it
	 * and disables the command.
	 */
	public void setTarget(EMAction action)
	{
		m_target = action;
		setEnabled(action != null && action.isEnabled());
	}
}
