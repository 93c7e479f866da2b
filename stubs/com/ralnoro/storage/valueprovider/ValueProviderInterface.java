// Stand-in for the platform's value provider: gives the values a prompt can take.
package com.ralnoro.storage.valueprovider;

import java.util.Locale;

public interface ValueProviderInterface {
	/** All values, as a list. */
	Object getValues(Locale locale) throws ValueProviderException;

	/** count values from index on (all when count is negative), in the shape returnType asks for. */
	Object getValues(Locale locale, ValueType returnType, int index, int count) throws ValueProviderException;
}
