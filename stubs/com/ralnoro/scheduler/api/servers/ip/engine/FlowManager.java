// Stand-in for the platform's job-runner flow manager settings: the log level that job runners start with.
package com.ralnoro.scheduler.api.servers.ip.engine;

import java.util.logging.Level;

public class FlowManager
{
	private static Level s_defaultLogLevel = Level.INFO;

	private FlowManager()
	{
	}

	public static void setDefaultLogLevel(Level level)
	{
		s_defaultLogLevel = level;
	}


}
