// Stand-in for the platform's logger repository: hands out one logger per context name, made by the given factory (Log4J by default).
package com.ralnoro.util.log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.ralnoro.util.log.log4j.Log4JFactory;

public final class LoggerRepository {

	private static final ConcurrentMap<String, CommonLoggerInterface> loggers = new ConcurrentHashMap<String, CommonLoggerInterface>();
	private static final LoggerFactoryInterface defaultFactory = new Log4JFactory();

	private LoggerRepository() {
	}

	/** The logger of the context, made by factory (null: the default factory) on first request. */
	public static CommonLoggerInterface getLogger(String context, LoggerFactoryInterface factory) {
		CommonLoggerInterface l = loggers.get(context);
		if (l == null) {
			l = (factory != null ? factory : defaultFactory).makeNewLoggerInstance(context);
			CommonLoggerInterface old = loggers.putIfAbsent(context, l);
			if (old != null)
				l = old;
		}
		return l;
	}
}
