// Stand-in for the platform's RetrievalPolicy: holds what its callers put in it.
package com.ralnoro.iquery.dataretrieval;

public class RetrievalPolicy {
	private java.lang.Object m_connectionConfiguration;

	private java.lang.Object m_offlineResultSetConfiguration;

	private int m_policyValue;

	public java.lang.Object getConnectionConfiguration() {
		return m_connectionConfiguration;
	}

	public java.lang.Object getOfflineResultSetConfiguration() {
		return m_offlineResultSetConfiguration;
	}

	public void setPolicyValue(int a0) {
		m_policyValue = a0;
	}
}
