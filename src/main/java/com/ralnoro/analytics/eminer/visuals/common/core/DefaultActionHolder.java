package com.ralnoro.analytics.eminer.visuals.common.core;

import javax.swing.Action;

/**
 * An action holder that keeps the action it was given and its enabled state, which it passes on
 * to the action.
 */
public class DefaultActionHolder implements ActionHolder {

	private final String _name;
	private Action _action;
	/**
	 * Remembered, so that an action set later is given this state.
	 */
	private boolean _enabled = true;

	public DefaultActionHolder(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public Action getAction() {
		return _action;
	}

	/**
	 * A new action takes on the holder's enabled state and loses its own.
	 */
	public void setAction(Action action) {
		_action = action;
		if (_action != null)
			_action.setEnabled(_enabled);
	}

	public void setEnabled(boolean enabled) {
		_enabled = enabled;
		if (_action != null)
			_action.setEnabled(enabled);
	}

	public boolean isEnabled() {
		// Once an action is held, its own state counts, since it can change without the holder.
		return _action != null ? _action.isEnabled() : _enabled;
	}
}
