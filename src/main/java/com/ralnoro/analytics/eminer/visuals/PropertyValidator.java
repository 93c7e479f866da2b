package com.ralnoro.analytics.eminer.visuals;

import java.util.Map;

public interface PropertyValidator {

	/**
	 * Checks if the properties are valid.
	 * 
	 * @param properties
	 * @return boolean - true if valid, otherwise false.
	 */
	public boolean validate(Map properties);
}
