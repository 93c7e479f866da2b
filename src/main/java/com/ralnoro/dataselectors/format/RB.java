package com.ralnoro.dataselectors.format;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of this package from the com.ralnoro.dataselectors.format.Resources bundle. A key the bundle does not
 * hold, or a bundle that is not installed, gives the key itself, so callers always get text to
 * show and never null for a non-null key.
 */
public class RB
{
	private static final String BUNDLE_NAME = "com.ralnoro.dataselectors.format.Resources";

	private RB()
	{
	}

	/**
	 * A null key gives null. A null locale means the default locale.
	 */
	public static String getStringResource(String key, Locale locale)
	{
		return lookup(key, locale);
	}

	private static String lookup(String key, Locale locale)
	{
		if (key == null)
			return null;
		try
		{
			// getString throws ClassCastException when the value under the key is not a string,
			// and that is not caught.
			return ResourceBundle.getBundle(BUNDLE_NAME, locale == null ? Locale.getDefault() : locale).getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}
}
