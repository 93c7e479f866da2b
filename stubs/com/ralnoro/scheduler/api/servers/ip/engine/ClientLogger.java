// Stand-in for the platform's job-runner client logger interface: where the command-line job server reports messages and errors.
package com.ralnoro.scheduler.api.servers.ip.engine;

import java.util.logging.Level;

public interface ClientLogger
{
	void logMessage(Level level, Throwable t);

	void logMessage(Level level, String message);
}
