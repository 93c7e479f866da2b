// Stand-in for the platform's connection-factory configuration that names a logical server defined in the metadata server.
package com.ralnoro.services.connection.omr;

import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;

import java.util.Collections;
import java.util.List;

public class OMRConnectionFactoryConfiguration extends ConnectionFactoryConfiguration {

	private final Object metadataServer;
	private final String repositoryID;
	private final String logicalServerName;

	public OMRConnectionFactoryConfiguration(Object metadataServer, String repositoryID, String logicalServerName) {
		this.metadataServer = metadataServer;
		this.repositoryID = repositoryID;
		this.logicalServerName = logicalServerName;
	}


	public String getRepositoryID() {
		return repositoryID;
	}

	public String getLogicalServerName() {
		return logicalServerName;
	}

	/** The logical server's machines are not known on this machine; the local server answers for it. */
	public List<Server> getServers() {
		return Collections.singletonList(new Server(logicalServerName, "localhost", 0));
	}
}
