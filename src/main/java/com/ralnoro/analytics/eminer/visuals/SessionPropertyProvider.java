/*
 * Provides session properties as a new, empty map on each call, together with descriptors read
 * once, when the class loads, from SessionProperties.xml and shared by every instance.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;

import java.util.HashMap;
import java.util.Map;

public class SessionPropertyProvider implements PropertiesBean {
	private static PropertyDescriptor[] sessionDescriptors =
		Utility.loadPropertyDescriptors(
			SessionPropertyProvider.class,
			"SessionProperties.xml", VisualUtilities.RB);

	public SessionPropertyProvider() {
	}

	public Map getProperties() {
		Map properties = new HashMap();

		return properties;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return sessionDescriptors;
	}
}
