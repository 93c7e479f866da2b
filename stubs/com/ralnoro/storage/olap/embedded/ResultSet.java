// Stand-in for the platform's ResultSet: holds what its callers put in it.
package com.ralnoro.storage.olap.embedded;

public class ResultSet {
	private com.ralnoro.storage.olap.embedded.ResultSetMetadata m_resultSetMetadata;

	public java.lang.Object setCells(long a0, long a1, java.lang.Object[] a2) {
		return null;
	}

	public void setResultSetMetadata(com.ralnoro.storage.olap.embedded.ResultSetMetadata a0) {
		m_resultSetMetadata = a0;
	}
}
