// Stand-in for the platform's PossibleFilterValue: holds what its callers put in it.
package com.ralnoro.iquery.dataservices;

public class PossibleFilterValue {
	private java.lang.String m_formatted;

	private java.lang.Object m_jDBCType;

	private java.lang.Object m_unformatted;

	public java.lang.String getFormatted() {
		return m_formatted;
	}

	public java.lang.Object getJDBCType() {
		return m_jDBCType;
	}

	public java.lang.Object getUnformatted() {
		return m_unformatted;
	}
}
