// Stand-in for the platform's RetrievalPolicy: how query results are read (connection lifetime, off-line results).
package com.ralnoro.iquery.dataretrieval;

public class RetrievalPolicy {
	/** Policy value of off-line results (0 is on-line). */
	public static final int OFFLINE = 1;

	private final ConnectionConfiguration m_connectionConfiguration = new ConnectionConfiguration();

	private final OfflineResultSetConfiguration m_offlineResultSetConfiguration = new OfflineResultSetConfiguration();

	public void setPolicyValue(int value) {
		m_offlineResultSetConfiguration.setOfflineResultSetsEnabled(value == OFFLINE);
	}

	public ConnectionConfiguration getConnectionConfiguration() {
		return m_connectionConfiguration;
	}

	public OfflineResultSetConfiguration getOfflineResultSetConfiguration() {
		return m_offlineResultSetConfiguration;
	}
}
