/*
 * Builds a zero-margin button from an Action that shows only the action's small icon, with the
 * action's name, passed through Util.getDisplayLabel, as the tooltip in place of button text.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class ActionButton extends JButton {

	public ActionButton(final Action a) {

		super(a);

		setMargin(new Insets(0, 0, 0, 0));
	}

	protected void configurePropertiesFromAction(final Action a) {

		Icon icon = (Icon) a.getValue(Action.SMALL_ICON);
		setIcon(icon);

		String name = (String) a.getValue(Action.NAME);
		name = Util.getDisplayLabel(name);

		setToolTipText(name);

		setEnabled(a.isEnabled());
	}

}
