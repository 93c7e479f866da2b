// Stand-in for the platform's logger factory contract: makes a logger for a context name.
package com.ralnoro.util.log;

public interface LoggerFactoryInterface {

	CommonLoggerInterface makeNewLoggerInstance(String context);
}
