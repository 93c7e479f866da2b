// Stand-in for the platform's user preferences service: the preferred locale of the signed-in user.
package com.ralnoro.svcs.prefs.client;

import java.util.Locale;

public interface SASPreferences {

	/**
	 * The user's preferred locale, or the given default when none is set.
	 */
	Locale getLocale(Locale defaultLocale);
}
