// Stand-in for the platform's OLAPConnectionResource: a cached connection to an OLAP server, holding its session.
package com.ralnoro.iquery.execution;

import com.ralnoro.iom.SASMDX.ISession;

public class OLAPConnectionResource {
	private final ISession m_session;

	public OLAPConnectionResource(ISession session) {
		m_session = session;
	}

	public ISession getSession() {
		return m_session;
	}
}
