// Stand-in for the platform's connection factory.
package com.ralnoro.services.connection;

public interface ConnectionFactoryInterface {

	ConnectionInterface getConnection() throws ConnectionFactoryException;

	ConnectionInterface getConnection(String user, String password) throws ConnectionFactoryException;

	ConnectionInterface getConnection(String user, String password, String domain) throws ConnectionFactoryException;
}
