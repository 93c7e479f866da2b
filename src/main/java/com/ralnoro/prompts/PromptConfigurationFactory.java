/*
 * Reads typed options by name, looking first in an options map and then in a context map, either
 * of which may be null.
 */
package com.ralnoro.prompts;

import com.ralnoro.models.datasources.DataSourceInterface;

import java.util.List;
import java.util.Map;

public class PromptConfigurationFactory
{
	private PromptConfigurationFactory()
	{
	}

	private static Object option(String name, Map<String, ?> options, Map<String, ?> context)
	{
		// A key mapped to null in options also falls through to context; missing from both gives
		// null.
		Object v = options != null ? options.get(name) : null;
		if (v == null && context != null)
			v = context.get(name);
		return v;
	}

	public static String getStringOption(String name, Map<String, ?> options, Map<String, ?> context)
	{
		Object v = option(name, options, context);
		return v != null ? v.toString() : null;
	}

	public static int getIntOption(String name, Map<String, ?> options, Map<String, ?> context)
	{
		Object v = option(name, options, context);
		// Numbers truncate, so 7.9 gives 7. Text is trimmed, so " 12 " gives 12, and other text
		// throws. An absent option gives -1.
		if (v instanceof Number)
			return ((Number) v).intValue();
		if (v != null)
		{
			try
			{
				return Integer.parseInt(v.toString().trim());
			}
			catch (NumberFormatException e)
			{
				throw new IllegalArgumentException("Option " + name + " is not a number: " + v);
			}
		}
		return -1;
	}

	/** A data source option, or the first of a list of them. */
	public static DataSourceInterface getDataSourceOption(String name, Map<String, ?> options, Map<String, ?> context)
	{
		Object v = option(name, options, context);
		// An empty list, or one whose first element is not a data source, gives null.
		if (v instanceof List && !((List) v).isEmpty())
			v = ((List) v).get(0);
		return v instanceof DataSourceInterface ? (DataSourceInterface) v : null;
	}
}
