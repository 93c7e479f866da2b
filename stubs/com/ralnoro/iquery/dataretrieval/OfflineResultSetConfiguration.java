// Stand-in for the platform's OfflineResultSetConfiguration: holds what its callers put in it.
package com.ralnoro.iquery.dataretrieval;

public class OfflineResultSetConfiguration {
	private int m_memoryBlockSize;

	private java.lang.Object m_offlineResultSetsEnabled;

	public int getMemoryBlockSize() {
		return m_memoryBlockSize;
	}

	public java.lang.Object isOfflineResultSetsEnabled() {
		return m_offlineResultSetsEnabled;
	}
}
