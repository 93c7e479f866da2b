/*
 * Serves a caller-supplied property map along with descriptors that are either passed in or loaded
 * from a named XML file. Both getters return the stored references themselves.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;

import java.util.Map;

public class SimplePropertyProvider implements PropertiesBean {
	private Map _properties;
	private PropertyDescriptor[] _descriptors;

	public SimplePropertyProvider(Map properties, PropertyDescriptor[] descriptors) {
		_properties = properties;
		_descriptors = descriptors;
	}
	/**
	 * Descriptors are loaded relative to SimplePropertyProvider.class, so xmlFile is resolved from
	 * this class's location.
	 */
	public SimplePropertyProvider(Map properties, String xmlFile) {
		_properties = properties;

		_descriptors =
			Utility.loadPropertyDescriptors(
				SimplePropertyProvider.class,
				xmlFile, VisualUtilities.RB);
	}

	public Map getProperties() {

		return _properties;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return _descriptors;
	}
}
