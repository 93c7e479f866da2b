// Stand-in for the platform's SASFormatAttributes: holds what its callers put in it.
package com.ralnoro.iquery.metadata.serverprop.formats;

public class SASFormatAttributes {
	private java.lang.String m_baseFormatName;

	private java.lang.Object m_type;

	public java.lang.String getBaseFormatName() {
		return m_baseFormatName;
	}

	public java.lang.Object getType() {
		return m_type;
	}
}
