package com.ralnoro.analytics.eminer.visuals.common.core;

/**
 * A view whose actions are provided by an action binder, itself by default.
 */
public interface ActionBinderSupport {

	public ActionBinder getActionBinder();

	/**
	 * Replaces the binder that the frame asks for this view's actions.
	 */
	public void setActionBinder(ActionBinder binder);
}
