package com.ralnoro.analytics.spkviewer.visuals;

import org.apache.log4j.Logger;

/**
 * The viewer's loader of a result set into a data model: errors are shown by the viewer's
 * exception handler and warnings logged.
 */
public class JdbcTableLoader extends AbstractJdbcTableLoader
{
	/**
	 * Warnings go to this class's log4j logger.
	 */
	private static final Logger logger = Logger.getLogger(JdbcTableLoader.class);

	protected void handleException(Throwable t)
	{
		ExceptionHandler.handle(t);
	}

	protected String translateString(String strToTranslate)
	{
		// The viewer returns strings unchanged.
		return strToTranslate;
	}

	protected void logWarning(String stringToLog)
	{
		logger.warn(stringToLog);
	}
}
