package com.ralnoro.analytics.eminer.visuals;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Loads the client's images from the class path, relative to this package. Icons are looked up
 * first in the folder for their size (images/16/Open.gif), then in images/; an image that is not
 * installed gives a blank, transparent placeholder of the asked size, so callers never get null.
 * Loaded images are kept and shared.
 */
public class ImageLoader
{
    private static Logger logger = Logger.getLogger(ImageLoader.class);

    /** Size of the placeholder for getImage, which is not given a size. */
    private static final int DEFAULT_SIZE = 16;

    /**
     * A plain HashMap shared by all callers. Every method that touches it is synchronized.
     */
    private static final Map<String, Image> cache = new HashMap<String, Image>();

    private ImageLoader()
    {
    }

    /**
     * Returns the named icon image at size x size pixels (16 for menus, tool bars and trees, 32
     * for frame icons and large buttons). An installed image of another size is scaled.
     */
    public static synchronized Image getIcon(String name, int size)
    {
        // The size is part of the key, so one name at 16 and at 32 is kept as two images, e.g.
        // "16/Open.gif".
        String cacheKey = size + "/" + name;
        Image image = cache.get(cacheKey);
        if (image == null)
        {
            URL url = null;
            // A null name skips the lookup and gets a placeholder.
            if (name != null)
            {
                url = ImageLoader.class.getResource("images/" + size + "/" + name);
                if (url == null)
                    url = ImageLoader.class.getResource("images/" + name);
            }
            image = load(url);
            // Only an image whose size differs from the asked one is scaled.
            if (image != null && (image.getWidth(null) != size || image.getHeight(null) != size))
                image = image.getScaledInstance(size, size, Image.SCALE_SMOOTH);
            if (image == null)
            {
                logger.debug("ImageLoader: no image " + name + ", using a blank placeholder");
                image = blank(size, size);
            }
            // Placeholders are cached too, so a missing image is looked up and logged only once.
            cache.put(cacheKey, image);
        }
        return image;
    }

    /**
     * Returns the image at the given path relative to this package (e.g. "images/sidebar.gif"),
     * or a blank 16 x 16 placeholder if it is not installed.
     */
    public static synchronized Image getImage(String path)
    {
        // Paths share the cache with the "size/name" keys of getIcon. A null path is a valid
        // HashMap key.
        Image image = cache.get(path);
        if (image == null)
        {
            image = load(path == null ? null : ImageLoader.class.getResource(path));
            if (image == null)
            {
                logger.debug("ImageLoader: no image " + path + ", using a blank placeholder");
                image = blank(DEFAULT_SIZE, DEFAULT_SIZE);
            }
            cache.put(path, image);
        }
        return image;
    }

    private static Image load(URL url)
    {
        if (url == null)
            return null;
        // ImageIcon waits until the image is loaded, so its size is known on return.
        ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url));
        // An image that cannot be read reports a size of -1 and is treated as not installed.
        if (icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0)
            return null;
        return icon.getImage();
    }

    private static Image blank(int width, int height)
    {
        // BufferedImage needs both sizes to be at least 1, so a size of 0 or less gives a 1 x 1
        // placeholder.
        return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    }
}
