/*
 * Pools DAVResource connections for one server: getConnection lends an idle one or makes a new
 * one, and releaseConnection pushes it back on a shared idle stack. Each thread also keeps its own
 * stack of loans, so releaseConnection() can return that thread's latest one.
 */
package com.ralnoro.services.webdav;

import java.rmi.RemoteException;
import java.util.ArrayDeque;
import java.util.Deque;

public class SharedResource implements SharedResourceInterface {

	private final ConnectionInfo m_info;
	/**
	 * Guarded by its own monitor; new connections are made outside the lock.
	 */
	private final Deque<DAVResource> m_idle = new ArrayDeque<DAVResource>();
	private final ThreadLocal<Deque<DAVResourceInterface>> m_borrowed = new ThreadLocal<Deque<DAVResourceInterface>>() {
		protected Deque<DAVResourceInterface> initialValue() {
			return new ArrayDeque<DAVResourceInterface>();
		}
	};

	public SharedResource(ConnectionInfo info) {
		m_info = info;
	}

	public DAVResourceInterface getConnection() throws DAVException, RemoteException {
		DAVResource connection;
		synchronized (m_idle) {
			connection = m_idle.poll();
		}
		if (connection == null) {
			connection = new DAVResource(new ConnectionInfo(m_info));
		}
		m_borrowed.get().push(connection);
		return connection;
	}

	public void releaseConnection(DAVResourceInterface connection) throws RemoteException {
		if (connection == null) {
			return;
		}
		// The contains check stops a second release from pooling the same connection twice; the
		// cast means only a DAVResource can be given back.
		m_borrowed.get().remove(connection);
		synchronized (m_idle) {
			if (!m_idle.contains(connection)) {
				m_idle.push((DAVResource) connection);
			}
		}
	}

	public void releaseConnection() throws RemoteException {
		DAVResourceInterface last = m_borrowed.get().peek();
		releaseConnection(last);
	}

	public CollectionInterface createCollection(CollectionInterface parent, String name)
			throws DAVException, RemoteException {
		String url = Utils.addSegment(parent.getURL(), name);
		DAVResourceInterface connection = getConnection();
		try {
			connection.setPath(ResourceFinder.extractPath(url));
			connection.makeCollection();
			if (!connection.SUCCEEDED()) {
				throw new DAVException(connection.getStatusMessage());
			}
		} finally {
			releaseConnection(connection);
		}
		return new Collection(this, url);
	}

	public ResourceInterface createResource(CollectionInterface parent, String name) throws DAVException, RemoteException {
		return new Resource(this, Utils.addSegment(parent.getURL(), name));
	}
}
