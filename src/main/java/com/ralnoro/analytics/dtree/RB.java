package com.ralnoro.analytics.dtree;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Reads the resources of the decision tree package from the
 * com.ralnoro.analytics.dtree.PropertyBundle bundle: texts, and icons whose paths the bundle
 * holds.
 */
public class RB
{
    private static final String BUNDLE_NAME = "com.ralnoro.analytics.dtree.PropertyBundle";

    private static final int PLACEHOLDER_SIZE = 16;

    private RB()
    {
    }

    /**
     * Returns the text of a key. A key the bundle does not hold, or a bundle that is not
     * installed, gives the key itself, so callers always get text to show.
     */
    public static String getString(String key)
    {
        if (key == null)
            return null;
        try
        {
            return ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault()).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    /**
     * Returns the icon a bundle key names: the key's text is the image's resource path, relative
     * to this package unless it starts with '/'. A key the bundle does not hold, or an image that
     * is not installed, gives a blank (transparent) 16 x 16 placeholder, never null.
     */
    public static ImageIcon getICON(String key)
    {
        String path = null;
        if (key != null)
        {
            try
            {
                path = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault()).getString(key);
            }
            catch (MissingResourceException e)
            {
                path = null;
            }
        }
        // A path without a leading '/' resolves against this class's package. The path is trimmed,
        // so spaces around the value in the properties file do not matter.
        URL url = path == null ? null : RB.class.getResource(path.trim());
        if (url != null)
        {
            ImageIcon icon = new ImageIcon(url);
            // An image that cannot be decoded loads with a width that is not positive, so it also
            // falls through to the placeholder.
            if (icon.getIconWidth() > 0)
                return icon;
        }
        // A 16 x 16 image of type TYPE_INT_ARGB starts fully transparent, so the placeholder draws
        // as blank space of icon size.
        return new ImageIcon(new BufferedImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, BufferedImage.TYPE_INT_ARGB));
    }
}
