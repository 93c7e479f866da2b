package com.ralnoro.analytics.spkviewer.visuals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JProgressBar;

/**
 * The progress window of a data read, which also tells its listeners when it is disposed.
 */
public class ProgressBarWindow extends com.ralnoro.analytics.eminer.visuals.ProgressBarWindow
{
	private static final long serialVersionUID = 1L;

	private final List<ProgressBarDisposedListener> _disposeListeners = new ArrayList<ProgressBarDisposedListener>();

	public ProgressBarWindow(JProgressBar pbar, JButton button, String title, String footer)
	{
		super(pbar, button, title, footer);
	}

	/**
	 * Adds a listener told when this window is disposed; null is ignored.
	 */
	public void addProgressbarDisposeListeners(ProgressBarDisposedListener listener)
	{
		if (listener != null && !_disposeListeners.contains(listener))
			_disposeListeners.add(listener);
	}

	public void dispose()
	{
		// The window is disposed before the listeners are told.
		super.dispose();
		// The listeners are copied and the list cleared first. A listener can then add listeners
		// without changing this loop, and a second dispose tells no one.
		ProgressBarDisposedListener[] listeners =
			_disposeListeners.toArray(new ProgressBarDisposedListener[_disposeListeners.size()]);
		_disposeListeners.clear();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].progressBarDisposed();
	}
}
