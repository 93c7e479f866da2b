package com.ralnoro.dataselectors.sort;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of this package from the com.ralnoro.dataselectors.sort.Resources bundle. A key the bundle does not
 * hold, or a bundle that is not installed, gives the key itself, so callers always get text to
 * show and never null for a non-null key.
 */
public class RB
{
    private static final String BUNDLE_NAME = "com.ralnoro.dataselectors.sort.Resources";

    private RB()
    {
    }

    /**
     * Looks up prefix + key, e.g. ("BaseFilterObjectFactory.", "ErrorGettingValues.txt").
     */
    public static String getStringResource(String prefix, String key)
    {
        // Always uses the default locale. Null handling follows join and lookup below.
        return lookup(join(prefix, key), Locale.getDefault());
    }

    private static String join(String prefix, String key)
    {
        // A null key gives null whatever the prefix; a null prefix leaves the key alone.
        if (key == null)
            return null;
        return prefix == null ? key : prefix + key;
    }

    private static String lookup(String key, Locale locale)
    {
        if (key == null)
            return null;
        try
        {
            // A missing bundle or key returns the joined key. A non-string value throws
            // ClassCastException.
            return ResourceBundle.getBundle(BUNDLE_NAME, locale == null ? Locale.getDefault() : locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
