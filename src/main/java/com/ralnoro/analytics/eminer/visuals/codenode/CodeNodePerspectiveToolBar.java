package com.ralnoro.analytics.eminer.visuals.codenode;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToolBar;

/**
 * The code node frame's tool bar of perspective toggle buttons. Each button is driven by a
 * CodeNodePerspectiveAction, and the frame finds the button of a perspective by its key.
 */
public class CodeNodePerspectiveToolBar extends JToolBar
{
	private static final long serialVersionUID = 1L;

	public CodeNodePerspectiveToolBar()
	{
		super();
		setFloatable(false);
	}

	/**
	 * Returns the index of the button that switches to the perspective with the given key (or,
	 * for a component without a perspective action, whose component name is that key), or -1 if
	 * the tool bar has none.
	 */
	public int getComponentByName(String perspective)
	{
		// A null key matches no component.
		if (perspective == null)
			return -1;
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Component c = components[i];
			if (c instanceof AbstractButton)
			{
				Action action = ((AbstractButton) c).getAction();
				if (action instanceof CodeNodePerspectiveAction)
				{
					if (perspective.equals(((CodeNodePerspectiveAction) action).getPerspective()))
						return i;
					// A button with a perspective action matches only by that action's key; its
					// component name is never compared.
					continue;
				}
			}
			if (perspective.equals(c.getName()))
				return i;
		}
		return -1;
	}
}
