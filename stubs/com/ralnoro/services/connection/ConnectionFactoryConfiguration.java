// Stand-in for the platform's connection-factory configuration: names the servers a factory connects to.
package com.ralnoro.services.connection;

import java.util.List;

public abstract class ConnectionFactoryConfiguration {

	/** The servers this configuration names, in order of preference. */
	public abstract List<Server> getServers();

	/** A key that identifies configurations naming the same servers. */
	public String getKey() {
		StringBuilder sb = new StringBuilder();
		for (Server s : getServers()) {
			sb.append(s.getClassID()).append('@').append(s.getHost()).append(':').append(s.getPort()).append(';');
		}
		return sb.toString();
	}
}
