package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Component;

/**
 * Reports an error of the viewer to the user; the miner's handler shows it.
 */
public class ExceptionHandler
{
	/**
	 * This class has no instances; both calls go unchanged to the miner's handler.
	 */
	private ExceptionHandler()
	{
	}

	public static void handle(Throwable t)
	{
		com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle(t);
	}

	public static void handle(Throwable t, Component parent)
	{
		com.ralnoro.analytics.eminer.visuals.ExceptionHandler.handle(t, parent);
	}
}
