// Stand-in for the platform's logger contract: the logging calls the platform's components make.
package com.ralnoro.util.log;

public interface CommonLoggerInterface {

	boolean isDebugEnabled();

	void debug(Object message);

	/** Logs message followed by the detail object (e.g. a key or value). */
	void debug(Object message, Object detail);

	void warn(Object message);

	/** Logs message followed by the detail object, and the throwable. */
	void warn(Object message, Object detail, Throwable t);

	void error(Object message);

	void error(Object message, Throwable t);

	/** Logs message followed by the detail object. */
	void error(Object message, Object detail);
}
