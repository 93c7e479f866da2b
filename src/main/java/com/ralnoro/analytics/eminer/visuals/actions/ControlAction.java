/*
 * Provides three shared toolbar actions, update, run and stop, that forward to a swappable target
 * EMAction. Each one starts disabled. setTarget and refresh copy the target's enabled state, and
 * actionPerformed calls the target's execute. With no target the action is disabled and does
 * nothing.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.ImageLoader;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ControlAction extends EMAction
{
	private static final int ID_RUN = 1;
	private static final int ID_STOP = 2;
	private static final int ID_UPDATE = 0;
	public static final ControlAction RUN = new ControlAction(ID_RUN);
	public static final ControlAction STOP = new ControlAction(ID_STOP);

	public static final ControlAction UPDATE = new ControlAction(ID_UPDATE);

	/**
	 * Null means no target; setTarget and refresh then disable this action.
	 */
	private EMAction m_target;

	private int m_type;

	private ControlAction(int id)
	{
		m_type = id;
		String name = null;
		Icon icon = null;
		switch (id)
		{
		case ID_UPDATE:
			name = RB.getString("actions.node.update.txt");
			icon = new ImageIcon(ImageLoader.getIcon("Refresh.gif", 16));
			break;
		case ID_RUN:
			name = RB.getString("actions.node.run.txt");
			icon = new ImageIcon(ImageLoader.getIcon("RunningPerson.gif", 16));
			break;
		case ID_STOP:
			name = RB.getString("actions.node.stoprun.txt");
			icon = new ImageIcon(ImageLoader.getIcon("StopSign.gif", 16));
			break;
		}
		if (name != null)
			putValue(Action.NAME, name);
		if (icon != null)
			putValue(Action.SMALL_ICON, icon);
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (m_target != null)
			m_target.execute();
	}

	/**
	 * Call this after the target's state changes, because the enabled flag is a copy taken at that
	 * moment.
	 */
	public void refresh()
	{
		if (m_target != null)
			setEnabled(m_target.isEnabled());
		else
			setEnabled(false);
	}

	public void setTarget(EMAction action)
	{
		m_target = action;
		if (action != null)
			setEnabled(action.isEnabled());
		else
			setEnabled(false);
	}
}
