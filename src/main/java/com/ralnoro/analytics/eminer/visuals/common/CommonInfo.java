package com.ralnoro.analytics.eminer.visuals.common;

import java.util.Locale;

/**
 * Settings of the client that the shared visual classes read: the locale the user works in,
 * set at start-up.
 */
public class CommonInfo {

	/** The locale of the client; the default locale until start-up sets it. */
	public static Locale clientLocale = Locale.getDefault();

	/**
	 * Holds only static state and is not instantiated.
	 */
	private CommonInfo() {
	}
}
