// Stand-in for the platform's LookupValue: one value of a lookup list, unformatted and formatted.
package com.ralnoro.iquery.metadata.business;

public class LookupValue {
	private final String m_unformattedValue;

	private final String m_formattedValue;

	public LookupValue(String unformattedValue, String formattedValue) {
		m_unformattedValue = unformattedValue;
		m_formattedValue = formattedValue;
	}

	public String getFormattedValue() {
		return m_formattedValue;
	}

	/** The raw value, as text. */
	public String getUnformattedValue() {
		return m_unformattedValue;
	}
}
