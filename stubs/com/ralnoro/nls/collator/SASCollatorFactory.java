// Stand-in for the platform's collator factory: makes the collator of a locale (the default locale when none is given).
package com.ralnoro.nls.collator;

import java.util.Locale;

public final class SASCollatorFactory {

	private SASCollatorFactory() {
	}

	public static SASStringComparator createCollator() {
		return new SASCollator(Locale.getDefault());
	}

	public static SASStringComparator createCollator(Locale locale) {
		return new SASCollator(locale);
	}
}
