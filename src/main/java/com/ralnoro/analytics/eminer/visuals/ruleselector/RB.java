package com.ralnoro.analytics.eminer.visuals.ruleselector;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of this package from the com.ralnoro.analytics.eminer.visuals.ruleselector.PropertyBundle bundle. A key the bundle does not
 * hold, or a bundle that is not installed, gives the key itself, so callers always get text to
 * show and never null for a non-null key.
 */
public class RB
{
	private static final String BUNDLE_NAME = "com.ralnoro.analytics.eminer.visuals.ruleselector.PropertyBundle";

	private RB()
	{
	}

	public static String getString(String key)
	{
		return lookup(key, Locale.getDefault());
	}

	private static String lookup(String key, Locale locale)
	{
		// A null key gives null instead of throwing.
		if (key == null)
			return null;
		try
		{
			// Looked up on each call, so the current default locale applies; loaded bundles are
			// cached.
			return ResourceBundle.getBundle(BUNDLE_NAME, locale == null ? Locale.getDefault() : locale).getString(key);
		}
		catch (MissingResourceException e)
		{
			// Both a missing key and a missing bundle end here.
			return key;
		}
	}
}
