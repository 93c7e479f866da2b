// Stand-in for the platform's PossibleFilterValue: one value a data item can be filtered on, raw and formatted, with its JDBC type.
package com.ralnoro.iquery.dataservices;

public class PossibleFilterValue {
	private final Object m_unformatted;

	private final String m_formatted;

	private final int m_jdbcType;

	public PossibleFilterValue(Object unformatted, String formatted, int jdbcType) {
		m_unformatted = unformatted;
		m_formatted = formatted;
		m_jdbcType = jdbcType;
	}

	public Object getUnformatted() throws DataServicesException {
		return m_unformatted;
	}

	public String getFormatted() throws DataServicesException {
		return m_formatted;
	}

	public int getJDBCType() {
		return m_jdbcType;
	}
}
