package com.ralnoro.analytics.eminer.visuals.common.core;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * The action of a menu item or tool bar button that stands for the action of the active view:
 * it runs its delegate, and is enabled only while it has an enabled one. The frame sets a new
 * delegate each time another view becomes active.
 */
public class ActionProxy extends AbstractAction implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private Action _delegate;

	public ActionProxy(String name) {
		super(name);
		// Disabled until setDelegate gives it an enabled delegate.
		setEnabled(false);
	}

	public ActionProxy(String name, Icon icon) {
		super(name, icon);
		setEnabled(false);
	}

	/** Sets the action this stands for; null leaves it disabled. */
	public void setDelegate(Action delegate) {
		// Stops listening to the old delegate, so its enabled changes no longer reach this proxy.
		if (_delegate != null)
			_delegate.removePropertyChangeListener(this);
		_delegate = delegate;
		if (_delegate != null) {
			_delegate.addPropertyChangeListener(this);
			setEnabled(_delegate.isEnabled());
		} else {
			setEnabled(false);
		}
	}

	public Action getDelegate() {
		return _delegate;
	}

	public void actionPerformed(ActionEvent e) {
		// A missing or disabled delegate is not run, even when the proxy is invoked while it is
		// enabled.
		if (_delegate != null && _delegate.isEnabled())
			_delegate.actionPerformed(e);
	}

	/** Follows the enabled state of the delegate. */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the enabled state is mirrored; the name and icon stay the proxy's own.
		if ("enabled".equals(evt.getPropertyName()))
			setEnabled(Boolean.TRUE.equals(evt.getNewValue()));
	}
}
