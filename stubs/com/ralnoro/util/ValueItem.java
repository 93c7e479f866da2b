// Stand-in for the platform's value item: a value with its display label and named attributes (such as its parent path).
package com.ralnoro.util;

import java.util.HashMap;
import java.util.Map;

public class ValueItem {

	/** attribute naming the parent (path) of the item */
	public static final String PARENT = "PARENT";

	private Object label;
	private Object value;
	private Map<String, Object> attributes;

	public ValueItem() {
	}

	public ValueItem(Object label, Object value) {
		this.label = label;
		this.value = value;
	}

	public Object getLabel() {
		return label;
	}

	public void setLabel(Object label) {
		this.label = label;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setAttribute(String name, Object attr) {
		if (attributes == null)
			attributes = new HashMap<String, Object>();
		attributes.put(name, attr);
	}

	public Object getAttribute(String name) {
		return attributes == null ? null : attributes.get(name);
	}

	public String toString() {
		return label != null ? label.toString() : String.valueOf(value);
	}

	public boolean equals(Object o) {
		if (!(o instanceof ValueItem))
			return false;
		ValueItem v = (ValueItem) o;
		return Util.equal(value, v.value) && Util.equal(label, v.label);
	}

	public int hashCode() {
		return (value == null ? 0 : value.hashCode()) * 31 + (label == null ? 0 : label.hashCode());
	}
}
