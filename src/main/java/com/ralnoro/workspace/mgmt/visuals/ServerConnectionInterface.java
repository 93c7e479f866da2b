package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.metadata.remote.Connection;

/**
 * Implemented by code that can check whether a Connection opens. A failure may come back as a
 * ConnectionFailedException with a message.
 */
public interface ServerConnectionInterface {

	/** True when the connection can be opened. */
	boolean testConnection(Connection connection) throws ConnectionFailedException;
}
