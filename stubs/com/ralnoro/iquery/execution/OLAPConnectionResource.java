// Stand-in for the platform's OLAPConnectionResource: holds what its callers put in it.
package com.ralnoro.iquery.execution;

public class OLAPConnectionResource {
	private com.ralnoro.iom.SASMDX.ISession m_session;

	public com.ralnoro.iom.SASMDX.ISession getSession() {
		return m_session;
	}
}
