// Stand-in for the platform's JDBCConnection: holds what its callers put in it.
package com.ralnoro.storage.jdbc;

public class JDBCConnection {
	private boolean m_closed;

	private java.util.Properties m_connectionInfo;

	private java.lang.String m_databaseURL;

	private java.lang.String m_driverName;

	private java.lang.String m_password;

	private java.lang.String m_username;

	public void close() {
	}

	public boolean isClosed() {
		return m_closed;
	}

	public void setConnectionInfo(java.util.Properties a0) {
		m_connectionInfo = a0;
	}

	public void setDatabaseURL(java.lang.String a0) {
		m_databaseURL = a0;
	}

	public void setDriverName(java.lang.String a0) {
		m_driverName = a0;
	}

	public void setPassword(java.lang.String a0) {
		m_password = a0;
	}

	public void setUsername(java.lang.String a0) {
		m_username = a0;
	}
}
