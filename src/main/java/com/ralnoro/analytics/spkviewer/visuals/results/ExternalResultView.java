package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.Window;

/**
 * A result view that shows its content in a window of its own rather than inside the results
 * viewer.
 */
public interface ExternalResultView
{
	/** The window the view opened. */
	public Window getWindow();
}
