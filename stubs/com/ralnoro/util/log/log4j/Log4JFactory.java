// Stand-in for the platform's Log4J logger factory: makes loggers that write through log4j.
package com.ralnoro.util.log.log4j;

import org.apache.log4j.Logger;

import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;

public class Log4JFactory implements LoggerFactoryInterface {

	public CommonLoggerInterface makeNewLoggerInstance(String context) {
		return new Log4JLogger(Logger.getLogger(context));
	}

	/** Logger that forwards to a log4j Logger. */
	static final class Log4JLogger implements CommonLoggerInterface {
		private final Logger logger;

		Log4JLogger(Logger logger) {
			this.logger = logger;
		}

		public boolean isDebugEnabled() {
			return logger.isDebugEnabled();
		}

		public void debug(Object message) {
			logger.debug(message);
		}

		public void debug(Object message, Object detail) {
			if (logger.isDebugEnabled())
				logger.debug(String.valueOf(message) + " " + detail);
		}

		public void warn(Object message) {
			logger.warn(message);
		}

		public void warn(Object message, Object detail, Throwable t) {
			logger.warn(detail == null ? message : String.valueOf(message) + " " + detail, t);
		}

		public void error(Object message) {
			logger.error(message);
		}

		public void error(Object message, Throwable t) {
			logger.error(message, t);
		}

		public void error(Object message, Object detail) {
			logger.error(String.valueOf(message) + " " + detail);
		}
	}
}
