package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.event.ActionEvent;

/**
 * The File menu's open, close, save as and print commands. Each forwards to whichever action
 * the window in front has set as its target (a diagram, its log, the program editor, a result),
 * and is disabled while it has none.
 */
public class FileAction extends EMAction
{
	private static final long serialVersionUID = 1L;

	public static final FileAction OPEN = new FileAction("menus.main.open.txt");
	public static final FileAction CLOSE = new FileAction("menus.main.close.txt");
	public static final FileAction SAVEAS = new FileAction("menus.main.saveas.txt");
	public static final FileAction PRINTPAGES = new FileAction("menus.main.print.txt");
	public static final FileAction PRINTPREVIEW = new FileAction("menus.main.printPreview.txt");

	private EMAction m_target;

	/**
	 * Disabled until the window in front sets a target.
	 */
	private FileAction(String nameKey)
	{
		VisualUtilities.setupAction(this, RB.getString(nameKey));
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent ae)
	{
		// With no target nothing happens. The target's enabled state is only copied in setTarget,
		// as there is no refresh here.
		if (m_target != null)
			m_target.execute();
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
