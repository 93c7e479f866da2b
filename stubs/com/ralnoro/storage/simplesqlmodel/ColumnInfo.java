// Stand-in for the platform's ColumnInfo: holds what its callers put in it.
package com.ralnoro.storage.simplesqlmodel;

public class ColumnInfo {
	public static final java.lang.Object DEFAULT_FORMAT = null;

	private java.lang.Object m_format;

	private java.lang.String m_name;

	private java.lang.Object m_sortOrder;

	public java.lang.Object getFormat() {
		return m_format;
	}

	public java.lang.String getName() {
		return m_name;
	}

	public java.lang.Object getSortOrder() {
		return m_sortOrder;
	}
}
