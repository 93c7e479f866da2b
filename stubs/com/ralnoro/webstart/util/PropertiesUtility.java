// Stand-in for the platform's Java Web Start properties helper: reads trimmed string properties, optionally required.
package com.ralnoro.webstart.util;

import java.util.Properties;

public final class PropertiesUtility {

	private PropertiesUtility() {
	}

	/**
	 * The trimmed value of the key; a blank value counts as missing. A missing required value
	 * gives an IllegalArgumentException, a missing optional one null.
	 */
	public static String getStringProperty(Properties p, String key, boolean required) {
		String value = p.getProperty(key);
		if (value != null) {
			value = value.trim();
			if (value.length() == 0) {
				value = null;
			}
		}
		if (value == null && required) {
			throw new IllegalArgumentException("Missing required property " + key);
		}
		return value;
	}
}
