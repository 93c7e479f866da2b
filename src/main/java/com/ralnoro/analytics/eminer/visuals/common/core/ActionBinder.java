package com.ralnoro.analytics.eminer.visuals.common.core;

/**
 * Provides the actions of a view to the frame that holds it.
 */
public interface ActionBinder {

	/**
	 * Puts the view's action of the holder's name into the holder. Returns whether the view has
	 * such an action.
	 */
	public boolean provideActionFor(ActionHolder action);

	/** The actions the view offers for the context (for example a popup menu), maybe none. */
	public ActionNode[] getActionsFor(String context);
}
