/*
 * Binds a URL or a path to a Collection or a Resource, picking the type from the server's
 * isCollection answer.
 */
package com.ralnoro.services.webdav;

import java.rmi.RemoteException;

public final class ResourceFactory {

	private ResourceFactory() {
	}

	/**
	 * The DAVResource that answered isCollection is passed to the chosen wrapper.
	 */
	public static ResourceInterface bindResource(String url) throws DAVException, RemoteException {
		DAVResource resource = new DAVResource(new ConnectionInfo(url));
		return resource.isCollection() ? new Collection(resource) : new Resource(resource);
	}

	public static ResourceInterface bindResource(String url, String userName, String password)
			throws DAVException, RemoteException {
		DAVResource resource = new DAVResource(new ConnectionInfo(url, userName, password));
		return resource.isCollection() ? new Collection(resource) : new Resource(resource);
	}

	/** The resource at the path on the shared resource's server. */
	public static ResourceInterface bindResource(SharedResourceInterface shared, String path)
			throws DAVException, RemoteException {
		// The connection is borrowed only to read the URL and the collection flag, and goes back
		// in the finally block even when setPath or a query throws.
		DAVResourceInterface connection = shared.getConnection();
		String url;
		boolean collection;
		try {
			connection.setPath(path);
			url = connection.getURL().toString();
			collection = connection.isCollection();
		} finally {
			shared.releaseConnection(connection);
		}
		return collection ? new Collection(shared, url) : new Resource(shared, url);
	}
}
