// Stand-in for the platform's action attribute descriptor: extra properties of one action value (for example whether it is "DYNAMIC").
package com.ralnoro.actionprovider;

import java.util.HashMap;
import java.util.Map;

public class AttributeDescriptor {

	private final String name;
	private final Map<String, Object> supplemental = new HashMap<String, Object>();

	public AttributeDescriptor(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSupplementalProperty(String property, Object value) {
		supplemental.put(property, value);
	}


}
