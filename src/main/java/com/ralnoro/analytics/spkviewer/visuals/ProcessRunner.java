package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Component;

/**
 * Viewer name of the runner that runs a Process while a WaitWindow shows a message; the work is
 * done by the miner's ProcessRunner.
 */
public class ProcessRunner extends com.ralnoro.analytics.eminer.visuals.ProcessRunner
{
	/**
	 * The parameter is the miner's Process type, so a viewer Process is accepted as well.
	 */
	public ProcessRunner(com.ralnoro.analytics.eminer.visuals.Process process, String message, Component parent)
	{
		super(process, message, parent);
	}
}
