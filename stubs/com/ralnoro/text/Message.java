// Stand-in for the platform's message helper: formats a message pattern (given, or read from a resource bundle) with arguments.
package com.ralnoro.text;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Message {

	private Message() {
	}

	/** Formats the pattern stored under key in the bundle; a missing key formats the key itself. */
	public static String format(ResourceBundle bundle, String key, Object... args) {
		String pattern;
		try {
			pattern = bundle.getString(key);
		} catch (MissingResourceException e) {
			pattern = key;
		}
		return MessageFormat.format(pattern, args);
	}

	/** Formats the pattern (MessageFormat syntax) with the arguments. */
	public static String format(String pattern, Object... args) {
		return MessageFormat.format(pattern, args);
	}
}
