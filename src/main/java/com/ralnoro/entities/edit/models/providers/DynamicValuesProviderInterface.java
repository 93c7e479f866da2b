package com.ralnoro.entities.edit.models.providers;

import java.util.Map;

/**
 * One method; each implementation decides what the context object is.
 */
public interface DynamicValuesProviderInterface {
	/** The values, mapped to their labels, for the given context. */
	Map getMapOfValues(Object context);
}
