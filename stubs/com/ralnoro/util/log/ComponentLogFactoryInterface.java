// Stand-in for the platform's component log-factory contract: a component that hands out the logger factory it logs with.
package com.ralnoro.util.log;

public interface ComponentLogFactoryInterface {

	LoggerFactoryInterface getLoggerFactory();
}
