// Stand-in for the platform's Table: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical;

public class Table {
	private java.lang.Object m_columns;

	public java.lang.Object getColumns() {
		return m_columns;
	}
}
