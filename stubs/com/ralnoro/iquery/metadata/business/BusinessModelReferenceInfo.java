// Stand-in for the platform's BusinessModelReferenceInfo: holds what its callers put in it.
package com.ralnoro.iquery.metadata.business;

public class BusinessModelReferenceInfo {
	private java.lang.Object m_persistentLocation;

	public java.lang.Object getPersistentLocation() {
		return m_persistentLocation;
	}
}
