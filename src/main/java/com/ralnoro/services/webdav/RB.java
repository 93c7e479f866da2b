package com.ralnoro.services.webdav;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of this package from the com.ralnoro.services.webdav.Resources bundle. A key the bundle does not
 * hold, or a bundle that is not installed, gives the key itself, so callers always get text to
 * show and never null for a non-null key.
 */
public class RB
{
    private static final String BUNDLE_NAME = "com.ralnoro.services.webdav.Resources";

    private RB()
    {
    }

    /**
     * The package's bundle for the default locale; when the bundle is not installed, every key
     * gives itself.
     */
    public static ResourceBundle getResources()
    {
        return getBundle(Locale.getDefault());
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
                    // No keys are listed, so keySet is empty and containsKey is false, while
                    // getString still returns the key itself.
                    return Collections.<String> emptyEnumeration();
                }
            };
        }
    }
}
