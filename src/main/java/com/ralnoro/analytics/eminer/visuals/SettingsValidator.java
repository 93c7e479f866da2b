/*
 * Contract for settings that report an integer validation result and a message.
 */
package com.ralnoro.analytics.eminer.visuals;

public interface SettingsValidator  {
	int validateSettings();
	String getValidationMessage();
}
