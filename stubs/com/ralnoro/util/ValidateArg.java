// Stand-in for the platform's argument checks: refuses a null argument, naming it.
package com.ralnoro.util;

public final class ValidateArg {

	private ValidateArg() {
	}

	public static void notNull(Object value, String name) {
		if (value == null)
			throw new IllegalArgumentException(name + " must not be null");
	}
}
