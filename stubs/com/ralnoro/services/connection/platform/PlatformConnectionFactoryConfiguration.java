// Stand-in for the platform's connection-factory configuration for a logical server, made for a user session.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

public class PlatformConnectionFactoryConfiguration extends ConnectionFactoryConfiguration {

	private final Object logicalServer;
	private final Object sessionContext;
	private final String name;

	protected PlatformConnectionFactoryConfiguration(Object logicalServer, Object sessionContext, String name) {
		this.logicalServer = logicalServer;
		this.sessionContext = sessionContext;
		this.name = name;
	}

	/** The configuration for the logical server, named after it; its metadata is read from the metadata server. */
	public static PlatformConnectionFactoryConfiguration createFactoryConfiguration(LogicalServerInterface logicalServer,
			Object sessionContext) throws ServiceException, RemoteException {
		return new PlatformConnectionFactoryConfiguration(logicalServer, sessionContext, logicalServer.getName());
	}

	/** The logical server's machines are not known on this machine; the local server answers for it. */
	public List<Server> getServers() {
		return Collections.singletonList(new Server(name, "localhost", 0));
	}
}
