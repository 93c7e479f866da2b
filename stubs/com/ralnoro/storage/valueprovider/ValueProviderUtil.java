// Stand-in for the platform's value provider helpers: splits OLAP unique names into their parts.
package com.ralnoro.storage.valueprovider;

import java.util.ArrayList;
import java.util.List;

public final class ValueProviderUtil {
	private ValueProviderUtil() {
	}

	/**
	 * The parts of an OLAP unique name: "[Geo].[Geo].[All].[Europe]" gives Geo, Geo, All, Europe. A
	 * "]]" inside brackets stands for "]"; parts without brackets are split at dots.
	 */
	public static List splitOLAPName(String name) {
		List parts = new ArrayList();
		if (name == null) {
			return parts;
		}
		StringBuffer part = new StringBuffer();
		boolean inBrackets = false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (inBrackets) {
				if (c == ']') {
					if (i + 1 < name.length() && name.charAt(i + 1) == ']') {
						part.append(']');
						i++;
					}
					else {
						inBrackets = false;
					}
				}
				else {
					part.append(c);
				}
			}
			else if (c == '[') {
				inBrackets = true;
			}
			else if (c == '.') {
				parts.add(part.toString());
				part.setLength(0);
			}
			else {
				part.append(c);
			}
		}
		parts.add(part.toString());
		return parts;
	}
}
