// Stand-in for the platform's connection factory manager: hands out one factory per configuration.
package com.ralnoro.services.connection;

import java.util.HashMap;
import java.util.Map;

public class ConnectionFactoryManager {

	private static final Map<String, LocalConnectionFactory> FACTORIES = new HashMap<String, LocalConnectionFactory>();

	public ConnectionFactoryManager() {
	}

	public static synchronized ConnectionFactoryInterface getConnectionFactory(ConnectionFactoryConfiguration config)
			throws ConnectionFactoryException {
		return factoryFor(config);
	}

	public ConnectionFactoryInterface getFactory(ConnectionFactoryConfiguration config)
			throws ConnectionFactoryException {
		return getConnectionFactory(config);
	}

	/** The name of the logger the factory for this configuration writes to. */
	public static String getConnectionFactoryLoggerName(ConnectionFactoryConfiguration config) {
		return ConnectionFactoryManager.class.getPackage().getName() + ".ConnectionFactory." + config.getKey();
	}

	static synchronized LocalConnectionFactory factoryFor(ConnectionFactoryConfiguration config)
			throws ConnectionFactoryException {
		if (config == null) {
			throw new ConnectionFactoryException("No connection factory configuration was given");
		}
		String key = config.getKey();
		LocalConnectionFactory f = FACTORIES.get(key);
		if (f == null) {
			f = new LocalConnectionFactory(config);
			FACTORIES.put(key, f);
		}
		return f;
	}
}
