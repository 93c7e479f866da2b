// Stand-in for the platform's connection-factory configuration built from explicitly given server definitions.
package com.ralnoro.services.connection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ManualConnectionFactoryConfiguration extends ConnectionFactoryConfiguration {

	private final List<Server> servers;

	public ManualConnectionFactoryConfiguration(Server server) {
		this.servers = Collections.singletonList(server);
	}

	public ManualConnectionFactoryConfiguration(Server[] servers) {
		this.servers = Collections.unmodifiableList(Arrays.asList(servers));
	}

	public List<Server> getServers() {
		return servers;
	}
}
