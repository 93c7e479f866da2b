package com.ralnoro.services.webdav;

import java.rmi.RemoteException;

/**
 * Lends connections to one server and creates resources beneath it.
 */
public interface SharedResourceInterface {

	/** Lends a connection; give it back with releaseConnection. */
	DAVResourceInterface getConnection() throws DAVException, RemoteException;

	/** Gives back a lent connection; null is ignored. */
	void releaseConnection(DAVResourceInterface connection) throws RemoteException;

	/** Gives back the connection the calling thread borrowed last. */
	void releaseConnection() throws RemoteException;

	/**
	 * In SharedResource this makes the collection on the server at once and throws if the server
	 * refuses.
	 */
	CollectionInterface createCollection(CollectionInterface parent, String name) throws DAVException, RemoteException;

	ResourceInterface createResource(CollectionInterface parent, String name) throws DAVException, RemoteException;
}
