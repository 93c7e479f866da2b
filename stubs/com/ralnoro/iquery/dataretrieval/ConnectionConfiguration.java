// Stand-in for the platform's ConnectionConfiguration: how long a query connection is kept (0: closed after each query).
package com.ralnoro.iquery.dataretrieval;

public class ConnectionConfiguration {
	private int m_connectionLifetime;

	public void setConnectionLifetime(int lifetime) {
		m_connectionLifetime = lifetime;
	}

	int getConnectionLifetime() {
		return m_connectionLifetime;
	}
}
