/*
 * Notified with a property's name and its new value.
 */
package com.ralnoro.analytics.eminer.components;

public interface PropertySheetListener {
	void propertyUpdated(String propertyName, Object value);
}
