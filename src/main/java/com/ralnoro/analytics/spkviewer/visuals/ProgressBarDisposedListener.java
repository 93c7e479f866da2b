package com.ralnoro.analytics.spkviewer.visuals;

/**
 * Told when a ProgressBarWindow is disposed, that is when the read it showed has ended or was
 * stopped.
 */
public interface ProgressBarDisposedListener
{
	/**
	 * Called after the window is disposed, once for each listener.
	 */
	public void progressBarDisposed();
}
