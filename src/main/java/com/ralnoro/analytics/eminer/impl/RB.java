package com.ralnoro.analytics.eminer.impl;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of this package from the com.ralnoro.analytics.eminer.impl.PropertyBundle bundle. A key the bundle does not
 * hold, or a bundle that is not installed, gives the key itself, so callers always get text to
 * show and never null for a non-null key.
 */
public class RB
{
    private static final String BUNDLE_NAME = "com.ralnoro.analytics.eminer.impl.PropertyBundle";

    /**
     * The package's bundle for the default locale, for code that hands a bundle on (it throws
     * MissingResourceException for keys it does not hold); when the bundle is not installed,
     * every key gives itself.
     */
    public static final ResourceBundle RB = getBundle(Locale.getDefault());

    private RB()
    {
    }

    public static String getString(String key)
    {
        return lookup(key, Locale.getDefault());
    }

    private static String lookup(String key, Locale locale)
    {
        if (key == null)
            return null;
        try
        {
            // A null locale means the default. The lookup is made per call, so it follows the
            // current default locale.
            return ResourceBundle.getBundle(BUNDLE_NAME, locale == null ? Locale.getDefault() : locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    private static ResourceBundle getBundle(Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE_NAME, locale);
        }
        catch (MissingResourceException e)
        {
            // Without the bundle, each key stands for its own text.
            return new ResourceBundle() {
                protected Object handleGetObject(String key)
                {
                    return key;
                }

                public Enumeration<String> getKeys()
                {
                    return Collections.<String> emptyEnumeration();
                }
            };
        }
    }
}
