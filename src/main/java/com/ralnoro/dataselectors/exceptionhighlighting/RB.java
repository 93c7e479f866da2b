package com.ralnoro.dataselectors.exceptionhighlighting;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of this package from the com.ralnoro.dataselectors.exceptionhighlighting.Resources bundle. A key the bundle does not
 * hold, or a bundle that is not installed, gives the key itself, so callers always get text to
 * show and never null for a non-null key.
 */
public class RB
{
	private static final String BUNDLE_NAME = "com.ralnoro.dataselectors.exceptionhighlighting.Resources";

	private RB()
	{
	}

	/**
	 * Looks up prefix + key in the bundle for the given locale.
	 */
	public static String getStringResource(String prefix, String key, Locale locale)
	{
		// A null locale means the default locale.
		return lookup(join(prefix, key), locale);
	}

	private static String join(String prefix, String key)
	{
		if (key == null)
			return null;
		// A null prefix means the key alone; a null key gives null.
		return prefix == null ? key : prefix + key;
	}

	private static String lookup(String key, Locale locale)
	{
		if (key == null)
			return null;
		try
		{
			return ResourceBundle.getBundle(BUNDLE_NAME, locale == null ? Locale.getDefault() : locale).getString(key);
		}
		catch (MissingResourceException e)
		{
			// Thrown for a missing bundle or a missing key; either way the full key is shown.
			return key;
		}
	}
}
