// Stand-in for the platform's platform connection factory manager: hands out one factory per configuration.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryManager;

public class PlatformConnectionFactoryManager {

	private PlatformConnectionFactoryManager() {
	}

	public static PlatformConnectionFactoryInterface getPlatformConnectionFactory(ConnectionFactoryConfiguration config)
			throws ConnectionFactoryException {
		return (PlatformConnectionFactoryInterface) ConnectionFactoryManager.getConnectionFactory(config);
	}
}
