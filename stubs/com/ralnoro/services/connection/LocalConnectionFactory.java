// Stand-in for the platform's connection factory: every connection reaches this machine's workspace stand-in, whatever
// server the configuration names (no remote host is contacted).
package com.ralnoro.services.connection;

import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.user.UserContextInterface;

public class LocalConnectionFactory implements ConnectionFactoryInterface, PlatformConnectionFactoryInterface {

	private final ConnectionFactoryConfiguration configuration;

	public LocalConnectionFactory(ConnectionFactoryConfiguration configuration) {
		this.configuration = configuration;
	}

	public ConnectionFactoryConfiguration getConfiguration() {
		return configuration;
	}

	public ConnectionInterface getConnection() throws ConnectionFactoryException {
		return new LocalConnection(null);
	}

	public ConnectionInterface getConnection(String user, String password) throws ConnectionFactoryException {
		return new LocalConnection(user);
	}

	public ConnectionInterface getConnection(String user, String password, String domain)
			throws ConnectionFactoryException {
		return new LocalConnection(user);
	}

	public ConnectionInterface getConnection(UserContextInterface user) throws ConnectionFactoryException {
		try {
			return new LocalConnection(user == null ? null : user.getName());
		} catch (java.rmi.RemoteException e) {
			throw new ConnectionFactoryException(e.getMessage(), e);
		}
	}

	/** A connection whose remote object is a workspace on this machine. */
	static class LocalConnection implements ConnectionInterface {
		private final String user;
		private LocalWorkspace workspace;
		private boolean closed;

		LocalConnection(String user) {
			this.user = user;
		}

		public String getUser() {
			return user;
		}

		public synchronized org.omg.CORBA.Object getObject() {
			if (closed) {
				throw new IllegalStateException("The connection is closed");
			}
			if (workspace == null) {
				workspace = new LocalWorkspace();
			}
			return workspace;
		}

		public synchronized void close() {
			closed = true;
		}
	}
}
