// Stand-in for the platform's metadata name checks: tells whether a text may name a metadata object.
package com.ralnoro.services.util;

public final class Names {

	/** Longest name a metadata object may have. */
	public static final int MAX_NAME_LENGTH = 60;

	private Names() {
	}

	/**
	 * Refuses (IllegalArgumentException) a name that is empty or blank, longer than 60 characters, holds a control
	 * character or a slash or backslash (folder path separators), or, when trim is true, has leading or trailing blanks.
	 */
	public static void validateOMRObjectName(String name, boolean trim) {
		if (name == null || name.trim().length() == 0) {
			throw new IllegalArgumentException("A metadata object name must not be empty");
		}
		if (trim && !name.equals(name.trim())) {
			throw new IllegalArgumentException("The name '" + name + "' has leading or trailing blanks");
		}
		if (name.length() > MAX_NAME_LENGTH) {
			throw new IllegalArgumentException("The name '" + name + "' is longer than " + MAX_NAME_LENGTH + " characters");
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isISOControl(c) || c == '/' || c == '\\') {
				throw new IllegalArgumentException("The name '" + name + "' holds the character '" + c + "'");
			}
		}
	}
}
