// Stand-in for the platform's persistence helpers: normalizes repository (SBIP) URLs before they are stored.
package com.ralnoro.util.xmlpersist.impl;

public final class PersistHelper {

	private static final String SCHEME = "SBIP://";

	private PersistHelper() {
	}

	/** Trims the url, writes its scheme as SBIP:// and folds doubled slashes in its path; null stays null. */
	public static String parseSBIPUrl(String url) {
		if (url == null)
			return null;
		String u = url.trim();
		if (u.length() == 0)
			return u;
		if (u.regionMatches(true, 0, SCHEME, 0, SCHEME.length())) {
			String path = u.substring(SCHEME.length());
			while (path.contains("//"))
				path = path.replace("//", "/");
			return SCHEME + path;
		}
		return u;
	}
}
