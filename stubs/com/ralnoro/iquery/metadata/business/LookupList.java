// Stand-in for the platform's LookupList: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class LookupList {
	private java.util.List m_valuesList;

	public java.util.List getValuesList() {
		return m_valuesList;
	}
}
