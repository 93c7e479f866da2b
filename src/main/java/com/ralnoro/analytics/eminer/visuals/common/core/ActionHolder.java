package com.ralnoro.analytics.eminer.visuals.common.core;

import javax.swing.Action;

/**
 * A named slot for an action: the frame asks a binder to provide the action of the name (cut,
 * copy, save, ...) for the view that is active, and the binder puts it in the holder.
 */
public interface ActionHolder {

	/** The name of the action wanted, for example "Cut". */
	public String getName();

	/** The action the binder provided, or null. */
	public Action getAction();

	/**
	 * Called by the binder from provideActionFor with the view's action of the holder's name.
	 */
	public void setAction(Action action);

	/** Enables or disables the action held (and what the holder shows of it). */
	public void setEnabled(boolean enabled);

	public boolean isEnabled();
}
