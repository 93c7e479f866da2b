// Stand-in for the platform's Level: holds what its callers put in it.
package com.ralnoro.iquery.metadata.physical;

public class Level {
	private java.util.List m_members;

	private java.lang.Object m_uniqueName;

	public java.util.List getMembers() {
		return m_members;
	}

	public java.lang.Object getUniqueName() {
		return m_uniqueName;
	}
}
