// Stand-in for the platform's BusinessModelReferenceInfo: where a business model is kept in the repository.
package com.ralnoro.iquery.metadata.business;

public class BusinessModelReferenceInfo {
	private final String m_persistentLocation;

	public BusinessModelReferenceInfo(String persistentLocation) {
		m_persistentLocation = persistentLocation;
	}

	public String getPersistentLocation() {
		return m_persistentLocation;
	}
}
