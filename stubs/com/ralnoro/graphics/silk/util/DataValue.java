// Stand-in for the platform's data value: a value with the text it is shown as.
package com.ralnoro.graphics.silk.util;

public class DataValue {

	private final Object value;
	private final String formattedValue;

	public DataValue(Object value, String formattedValue) {
		this.value = value;
		this.formattedValue = formattedValue;
	}

	public Object getValue() {
		return value;
	}

	public String getFormattedValue() {
		return formattedValue;
	}

	public String toString() {
		return formattedValue != null ? formattedValue : String.valueOf(value);
	}

	public boolean equals(Object o) {
		if (!(o instanceof DataValue))
			return false;
		DataValue d = (DataValue) o;
		return (value == null ? d.value == null : value.equals(d.value))
				&& (formattedValue == null ? d.formattedValue == null : formattedValue.equals(d.formattedValue));
	}

	public int hashCode() {
		return (value == null ? 0 : value.hashCode()) * 31 + (formattedValue == null ? 0 : formattedValue.hashCode());
	}
}
