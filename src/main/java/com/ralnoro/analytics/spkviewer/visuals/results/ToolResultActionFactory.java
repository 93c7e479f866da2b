package com.ralnoro.analytics.spkviewer.visuals.results;

import org.apache.log4j.Logger;

/**
 * Makes the action of a results metadata ACTION element from its Type, which is the class name
 * of a ToolResultAction with a public no-argument constructor.
 */
public class ToolResultActionFactory
{
	private static final Logger logger = Logger.getLogger(ToolResultActionFactory.class);

	private ToolResultActionFactory()
	{
	}

	/** A new action of the type, or null when the type names no such action. */
	public static ToolResultAction getInstance(String type)
	{
		if (type == null || type.trim().length() == 0)
			return null;
		try {
			Class<?> c = Class.forName(type.trim());
			if (!ToolResultAction.class.isAssignableFrom(c))
				return null;
			return (ToolResultAction) c.newInstance();
		} catch (Throwable t) {
			logger.debug("No result action of type " + type + ": " + t);
			return null;
		}
	}
}
