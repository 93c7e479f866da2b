package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads the images of the viewer from the class path and caches them. An icon is looked up
 * as "images/&lt;size&gt;/&lt;name&gt;", then "images/&lt;name&gt;" and "&lt;name&gt;"; an image that
 * cannot be found is given as a blank (transparent) placeholder of the asked size.
 */
public class ImageLoader {

	private static final Map<String, Image> _cache = new HashMap<String, Image>();

	private ImageLoader() {
	}

	/**
	 * Returns the icon image of the given name and size (for example 16 or 32 pixels).
	 */
	public static synchronized Image getIcon(String name, int size) {
		// The size is part of the key, so the same name at 16 and at 32 is cached separately.
		String key = size + "/" + name;
		Image image = _cache.get(key);
		if (image == null) {
			image = load(new String[] { "images/" + size + "/" + name, "images/" + name, name });
			if (image == null)
				image = blank(size, size);
			// A blank placeholder is cached too, so each key searches the class path only once.
			_cache.put(key, image);
		}
		return image;
	}

	/**
	 * Returns the image at the given class-path location, for example "images/sidebar.gif".
	 */
	public static synchronized Image getImage(String path) {
		Image image = _cache.get(path);
		if (image == null) {
			image = load(new String[] { path });
			if (image == null)
				image = blank(1, 1);
			_cache.put(path, image);
		}
		return image;
	}

	private static Image load(String[] paths) {
		ClassLoader loader = ImageLoader.class.getClassLoader();
		for (int i = 0; i < paths.length; i++) {
			// The class loader takes the path from the class-path root. Class.getResource reads a
			// name without a leading '/' relative to this class's package.
			URL url = loader.getResource(paths[i]);
			if (url == null)
				url = ImageLoader.class.getResource(paths[i]);
			if (url != null) {
				ImageIcon icon = new ImageIcon(url);
				// A resource that cannot be decoded has no positive width, so the next path is
				// tried.
				if (icon.getIconWidth() > 0)
					return icon.getImage();
			}
		}
		return null;
	}

	private static Image blank(int width, int height) {
		// BufferedImage rejects sizes below 1, so each side is at least 1.
		return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
	}
}
