// Stand-in for the platform's OfflineResultSetConfiguration: whether results are kept off line, read in blocks of a given size.
package com.ralnoro.iquery.dataretrieval;

public class OfflineResultSetConfiguration {
	private boolean m_offlineResultSetsEnabled;

	private int m_memoryBlockSize = 1000;

	public boolean isOfflineResultSetsEnabled() {
		return m_offlineResultSetsEnabled;
	}

	void setOfflineResultSetsEnabled(boolean enabled) {
		m_offlineResultSetsEnabled = enabled;
	}

	public int getMemoryBlockSize() {
		return m_memoryBlockSize;
	}
}
