/*
 * Splits a unique level name into its parts, then takes the dimension as the first part and the
 * level as the last. For "[Geo].[Region].[City]" this gives Geo, Region and City. The part list is
 * empty only for null input, so each getter returns null only then.
 */
package com.ralnoro.dataselectors.exceptionhighlighting;

import java.util.ArrayList;
import java.util.List;

public class ExceptionHighlightingUtil
{
	private ExceptionHighlightingUtil()
	{
	}

	public static String getDimensionName(String uniqueLevelName)
	{
		List<String> parts = split(uniqueLevelName);
		return parts.isEmpty() ? null : parts.get(0);
	}

	/** The hierarchy: the second name, or the dimension's when the unique name has only two. */
	public static String getHierarchyName(String uniqueLevelName)
	{
		List<String> parts = split(uniqueLevelName);
		if (parts.isEmpty())
			return null;
		// With two parts, as in "[Geo].[City]", the hierarchy is Geo, the same as the dimension;
		// with one part all three getters return it.
		return parts.size() > 2 ? parts.get(1) : parts.get(0);
	}

	public static String getLevelName(String uniqueLevelName)
	{
		List<String> parts = split(uniqueLevelName);
		return parts.isEmpty() ? null : parts.get(parts.size() - 1);
	}

	/** The names of a unique name "[a].[b].[c]" ("]]" standing for "]" inside brackets); unbracketed parts split at dots. */
	private static List<String> split(String uniqueName)
	{
		List<String> parts = new ArrayList<String>();
		if (uniqueName == null)
			return parts;
		StringBuilder current = new StringBuilder();
		boolean inBrackets = false;
		for (int i = 0; i < uniqueName.length(); i++)
		{
			char c = uniqueName.charAt(i);
			if (inBrackets)
			{
				if (c == ']')
				{
					// Inside brackets, "]]" stands for one "]" and the second bracket is skipped,
					// so "[a]]b]" yields a]b rather than ending at the first "]".
					if (i + 1 < uniqueName.length() && uniqueName.charAt(i + 1) == ']')
					{
						current.append(']');
						i++;
					}
					else
						inBrackets = false;
				}
				else
					current.append(c);
			}
			else if (c == '[')
				inBrackets = true;
			else if (c == '.')
			{
				parts.add(current.toString());
				current.setLength(0);
			}
			else
				current.append(c);
		}
		// The final part is added after the loop, so "" yields one empty part and a trailing dot
		// yields a trailing empty part.
		parts.add(current.toString());
		return parts;
	}
}
