package com.ralnoro.services.webdav;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.webdav.lib.Property;

public final class Utils {

	/** Keys of transformProperties: the resource's path. */
	private static final int KEY_PATH = 1;

	private Utils() {
	}

	/** The URL of the child of that name. */
	public static String addSegment(String url, String name) {
		return url.endsWith("/") ? url + name : url + "/" + name;
	}

	/** The owning URL a server gave (often only a path) as a full URL on the host of the base URL. */
	public static String transformURL(String baseUrl, String owningUrl) {
		// A full URL or null is returned unchanged. So is any value when the base URL has no
		// scheme.
		if (owningUrl == null || owningUrl.indexOf("://") >= 0) {
			return owningUrl;
		}
		int scheme = baseUrl.indexOf("://");
		if (scheme < 0) {
			return owningUrl;
		}
		int pathStart = baseUrl.indexOf('/', scheme + 3);
		String root = pathStart < 0 ? baseUrl : baseUrl.substring(0, pathStart);
		return owningUrl.startsWith("/") ? root + owningUrl : root + "/" + owningUrl;
	}

	/** True when both name the same resource; a trailing slash is ignored, and a path matches the path of a full URL. */
	public static boolean isSameUrl(String a, String b) {
		if (a == null || b == null) {
			return a == b;
		}
		String x = a;
		String y = b;
		// Both are cut to paths only when one is a full URL and the other a path. Two full URLs
		// must also match in scheme and host.
		if ((x.indexOf("://") >= 0) != (y.indexOf("://") >= 0)) {
			x = ResourceFinder.extractPath(x);
			y = ResourceFinder.extractPath(y);
		}
		return strip(x).equals(strip(y));
	}

	private static String strip(String url) {
		String s = url;
		// A lone "/" is kept, so the root does not become the empty string.
		while (s.length() > 1 && s.endsWith("/")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	private static String key(Property p) {
		String ns = p.getNamespaceURI();
		// Example: namespace "DAV:" and local name "getetag" give "{DAV:}getetag".
		return ns == null || ns.length() == 0 ? p.getLocalName() : "{" + ns + "}" + p.getLocalName();
	}

	/** The properties by name with their text values. */
	public static PropertyMap convertPropertyArray(Property[] properties) {
		PropertyMap map = new PropertyMap();
		if (properties != null) {
			for (Property p : properties) {
				map.put(key(p), p.getPropertyAsString());
			}
		}
		return map;
	}

	/**
	 * The properties grouped by the resource they belong to: for each resource, its properties by name with their text values.
	 *
	 * @param keyForm 1 to key the resources by path, otherwise by full URL
	 */
	public static Map transformProperties(String baseUrl, Property[] properties, int keyForm) {
		Map<String, Map<String, Object>> byResource = new LinkedHashMap<String, Map<String, Object>>();
		if (properties == null) {
			return byResource;
		}
		for (Property p : properties) {
			String url = transformURL(baseUrl, p.getOwningURL());
			String key = keyForm == KEY_PATH ? ResourceFinder.extractPath(url) : url;
			// Keeps resources and properties in the order first seen. A repeated property name
			// keeps the last value.
			Map<String, Object> values = byResource.get(key);
			if (values == null) {
				values = new LinkedHashMap<String, Object>();
				byResource.put(key, values);
			}
			values.put(key(p), p.getPropertyAsString());
		}
		return byResource;
	}
}
