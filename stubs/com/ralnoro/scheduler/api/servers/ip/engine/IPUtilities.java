// Stand-in for the platform's job-runner utilities: typed reads of settings, logging values that are not valid and using the default.
package com.ralnoro.scheduler.api.servers.ip.engine;

import java.util.Properties;
import java.util.logging.Level;

public class IPUtilities
{
	private IPUtilities()
	{
	}

	public static boolean getBooleanValue(Properties props, String key, boolean defaultValue, ClientLogger logger)
	{
		String v = props.getProperty(key);
		if (v == null || v.trim().length() == 0)
			return defaultValue;
		v = v.trim();
		if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1"))
			return true;
		if (v.equalsIgnoreCase("false") || v.equalsIgnoreCase("no") || v.equals("0"))
			return false;
		warn(logger, key, v, String.valueOf(defaultValue));
		return defaultValue;
	}

	public static int getIntegerValue(Properties props, String key, int defaultValue, ClientLogger logger)
	{
		String v = props.getProperty(key);
		if (v == null || v.trim().length() == 0)
			return defaultValue;
		try
		{
			return Integer.parseInt(v.trim());
		}
		catch (NumberFormatException e)
		{
			warn(logger, key, v, String.valueOf(defaultValue));
			return defaultValue;
		}
	}

	public static long getLongValue(Properties props, String key, long defaultValue, ClientLogger logger)
	{
		String v = props.getProperty(key);
		if (v == null || v.trim().length() == 0)
			return defaultValue;
		try
		{
			return Long.parseLong(v.trim());
		}
		catch (NumberFormatException e)
		{
			warn(logger, key, v, String.valueOf(defaultValue));
			return defaultValue;
		}
	}

	private static void warn(ClientLogger logger, String key, String value, String used)
	{
		if (logger != null)
			logger.logMessage(Level.WARNING, "Setting " + key + " has a value that is not valid: '" + value + "'; using " + used);
	}
}
