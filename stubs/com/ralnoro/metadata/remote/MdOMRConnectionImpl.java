// Stand-in for the platform's metadata server connection: configures the log4j logger a connection factory writes to.
package com.ralnoro.metadata.remote;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class MdOMRConnectionImpl {

	private MdOMRConnectionImpl() {
	}

	/** Makes the named logger report warnings and above unless a level was already configured for it. */
	public static void configLogger(String loggerName) {
		Logger logger = Logger.getLogger(loggerName);
		if (logger.getLevel() == null) {
			logger.setLevel(Level.WARN);
		}
	}
}
