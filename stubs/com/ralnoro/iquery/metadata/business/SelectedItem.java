// Stand-in for the platform's SelectedItem: a result item of a query together with how its values are returned (formatted or not).
package com.ralnoro.iquery.metadata.business;

public class SelectedItem {
	/** Values are returned formatted. */
	public static final int FORMATTED = 0;

	/** Values are returned unformatted. */
	public static final int UNFORMATTED = 1;

	private final DataItem m_item;

	private int m_formatType = FORMATTED;

	SelectedItem(DataItem item) {
		m_item = item;
	}

	public DataItem getItem() {
		return m_item;
	}

	public int getFormatType() {
		return m_formatType;
	}

	public void setFormatType(int formatType) {
		if (formatType != FORMATTED && formatType != UNFORMATTED) {
			throw new IllegalArgumentException("Unknown format type " + formatType);
		}
		m_formatType = formatType;
	}
}
