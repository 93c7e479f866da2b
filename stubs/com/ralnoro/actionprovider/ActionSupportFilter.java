// Stand-in for the platform's action context: named attributes (the model, the viewer, the selected node, ...) that actions and commands read to decide what they apply to.
package com.ralnoro.actionprovider;

import java.util.HashMap;
import java.util.Map;

import com.ralnoro.entities.AttributeSetException;

public class ActionSupportFilter {

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public ActionSupportFilter() {
	}

	public void setAttribute(String name, Object value) throws AttributeSetException {
		if (name == null)
			throw new AttributeSetException();
		attributes.put(name, value);
	}

	/** The attribute, or null when it was not set. */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}
}
