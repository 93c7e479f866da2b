package com.ralnoro.analytics.spkviewer.visuals.util;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.awt.Window;

/**
 * Window helpers of the viewer.
 */
public class Util
{
	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private Util()
	{
	}

	/** Centers the window over its owner, or over the screen. */
	public static void center(Window window)
	{
		VisualUtilities.center(window);
	}
}
