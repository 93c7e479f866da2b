/*
 * A sink for client log messages at a java.util.logging level, given either a throwable or a text.
 */
package com.ralnoro.scheduler.api.servers.sasjfs.engine;

import java.util.logging.Level;

public interface ClientLogger
{
	void logMessage(Level level, Throwable t);

	void logMessage(Level level, String message);
}
