/*
 * Combines item-selection and project-activation listening with running a given Swing Action.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.ItemSelectable;

import javax.swing.Action;

public interface WorkspaceManager extends ItemSelectable, ProjectActivationListener
{
	public void execute(Action action);
}
