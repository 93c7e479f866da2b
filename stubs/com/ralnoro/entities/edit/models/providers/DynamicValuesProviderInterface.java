// Stand-in for the platform's dynamic values provider: gives the values an attribute can take, each with its label, read when asked.
package com.ralnoro.entities.edit.models.providers;

import java.util.Map;

public interface DynamicValuesProviderInterface {
	/** The values, mapped to their labels, for the given context. */
	Map getMapOfValues(Object context);
}
