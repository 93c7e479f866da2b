// Stand-in for the platform's resource loader: loads bundles and reads strings with a fallback.
package com.ralnoro.graphics.silk.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ResourceLoader {

	private ResourceLoader() {
	}

	/** The bundle of that name, or null when there is none. */
	public static ResourceBundle loadBundle(String name) {
		try {
			return ResourceBundle.getBundle(name);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static String getResourceString(ResourceBundle rb, String key, String defaultValue) {
		if (rb == null)
			return defaultValue;
		try {
			return rb.getString(key);
		} catch (MissingResourceException e) {
			return defaultValue;
		}
	}
}
