package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.text.Message;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.webdav.lib.Property;

/**
 * The Collection class represents a Web Resource Collection.
 * 
 */
@SASScope
public class Collection extends Resource implements CollectionInterface {

	/**
	 * Creates a collection as a child of a specified collection
	 * 
	 * @param model
	 *            Model collection, used to create a new collection
	 * @param name
	 *            Name of the new collection
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public static CollectionInterface createCollection(
			CollectionInterface model, String name) throws DAVException,
			RemoteException {
		// The child URL is built from the model's URL, and only its path part is sent on the
		// connection, because a shared connection is already bound to the host.
		String _url = Utils.addSegment(model.getURL(), name);
		String path = getPath(_url);

		// There are three branches. A local shared resource lends a pooled connection. A non-local
		// shared resource does the creation itself. A plain collection reuses its own DAVResource
		// under a lock.
		if (model.isSharedResource()) {
			SharedResourceInterface sr = model.getSharedResource();

			if (sr instanceof SharedResource) {
				// The connection must go back to the pool even when setPath or makeCollection
				// throws. Without the finally block, a failed MKCOL would leak the connection.
				try {
					DAVResourceInterface r = sr.getConnection();
					r.setPath(path);
					r.makeCollection();

					// The returned Collection holds only the shared resource and the URL, not the
					// borrowed connection, so it stays valid after the release below.
					return new Collection(sr, _url);
				} finally {
					sr.releaseConnection();
				}
			} else {
				// The model itself is passed on, so the other implementation can compute the URL
				// on its own side.
				return sr.createCollection(model, name);
			}
		} else {
			// Here a model that is not shared must be a Collection, or the cast throws
			// ClassCastException.
			DAVResource r = ((Collection) model)._resource;

			// The DAVResource is shared with the model, so path changes and the request must not
			// interleave with other threads using it.
			synchronized (r) {
				r.setPath(path);
				r.makeCollection();

				// The new Collection wraps the same DAVResource, whose path now points at the
				// child. The model's own calls restore their path from _path before use.
				return new Collection(r);
			}
		}
	}

	/**
	 * Creates a resource as a child of a specified collection
	 * 
	 * @param model
	 *            Model collection, used to create a new resource
	 * @param name
	 *            Name of the new resource
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public static ResourceInterface createResource(CollectionInterface model,
			String name) throws DAVException, RemoteException {
		// This follows the same steps as createCollection, but nothing is sent to the server. Only
		// the path is set, and the resource comes into being when contents are later written.
		String _url = Utils.addSegment(model.getURL(), name);
		String path = getPath(_url);

		if (model.isSharedResource()) {
			SharedResourceInterface sr = model.getSharedResource();

			if (sr instanceof SharedResource) {
				// The finally block returns the pooled connection even when setPath fails.
				try {
					DAVResourceInterface r = sr.getConnection();
					r.setPath(path);

					return new Resource(sr, _url);
				} finally {
					sr.releaseConnection();
				}
			} else {
				return sr.createResource(model, name);
			}
		} else {
			DAVResource r = ((Collection) model)._resource;

			// The lock guards the shared DAVResource while its path is switched to the child.
			synchronized (r) {
				r.setPath(path);

				return new Resource(r);
			}
		}
	}

	/**
	 * Creates a collection as a child of a specified collection, using a
	 * connection obtained from the given shared resource.
	 * 
	 * @param model
	 *            Model collection, used to create a new collection
	 * @param name
	 *            Name of the new collection
	 * @param sr
	 *            The SharedResource to be used as the source of an open
	 *            connection.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public static CollectionInterface createCollection(
			SharedResourceInterface sr, CollectionInterface model, String name)
			throws DAVException, RemoteException {
		// The caller picks the shared resource here, so the model's own shared state is not
		// consulted.
		String _url = Utils.addSegment(model.getURL(), name);
		String path = getPath(_url);

		// The borrowed connection is always released, whether or not MKCOL succeeds.
		try {
			DAVResourceInterface r = sr.getConnection();
			r.setPath(path);
			r.makeCollection();

			return new Collection(sr, _url);
		} finally {
			sr.releaseConnection();
		}
	}

	/**
	 * Creates a resource as a child of a specified collection, using a
	 * connection obtained from the given shared resource.
	 * 
	 * @param model
	 *            Model collection, used to create a new resource
	 * @param name
	 *            Name of the new resource
	 * @param sr
	 *            The SharedResource to be used as the source of an open
	 *            connection.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public static ResourceInterface createResource(SharedResourceInterface sr,
			CollectionInterface model, String name) throws DAVException,
			RemoteException {
		// No request is issued. Only the connection's path is set, and the resource is returned
		// unbound.
		String _url = Utils.addSegment(model.getURL(), name);
		String path = getPath(_url);

		try {
			DAVResourceInterface r = sr.getConnection();
			r.setPath(path);

			return new Resource(sr, _url);
		} finally {
			sr.releaseConnection();
		}
	}

	/**
	 * Collection Constructor Sets the initial URL and binds the URL to this
	 * resource.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Collection(SharedResourceInterface sr) throws DAVException, RemoteException {
		super(sr);
	}

	/**
	 * Collection Constructor that takes a Shared Resource and the URL of this
	 * resource.
	 * 
	 * @param urlStr
	 *            the complete URL string to this resource.
	 */
	public Collection(SharedResourceInterface sr, String urlStr) {
		super(sr, urlStr);
	}

	/**
	 * Collection Constructor
	 * 
	 * @param r
	 *            the underlying DAV resource
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public Collection(DAVResource r) throws DAVException, RemoteException {
		super(r);
	}

	/**
	 * Creates a collection resource as a child of this collection. Be sure to
	 * preface the collection name with a "/" if necessary.
	 * 
	 * @param collName
	 *            Collection resource to be created.
	 * @return A CollectionInterface instance that lets the client inspect and
	 *         modify the contents of the new collection resource.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public CollectionInterface createCollection(String collName)
			throws DAVException, RemoteException {
		// The single-argument form creates the collection with null credentials.
		return createCollection(collName, (String) null, (String) null);
	}

	public CollectionInterface createCollection(String collName, Object logger)
			throws DAVException, RemoteException {
		return createCollection(collName);
	}

	public CollectionInterface createCollection(String collName,
			String userName, String pwd, Object logger) throws DAVException,
			RemoteException {
		return createCollection(collName, userName, pwd);
	}

	public CollectionInterface createCollection(String collName,
			String userName, String pwd) throws DAVException, RemoteException {
		// The DAVResource may have been pointed at another path by a child created from it. Its
		// path is reset so the base URL is this collection's.
		if (!_path.equals(_resource.getPath()))
			_resource.setPath(_path);

		String _url = _resource.getURL().toString();

		String fullUrl = Utils.addSegment(_url, collName);

		// Collection URLs are forced to end in "/", so a name "b" and a name "b/" give the same
		// request.
		if (fullUrl.charAt(fullUrl.length() - 1) != '/')
			fullUrl = fullUrl + "/";

		ConnectionInfo cInfo = new ConnectionInfo(fullUrl, userName, pwd);

		// The proxy is copied only when both host and port are set. A port of -1 means no proxy.
		if (_resource.proxyHost != null && _resource.proxyPort >= 0) {
			cInfo.setProxyHost(_resource.proxyHost);
			cInfo.setProxyPort(_resource.proxyPort);
		}

		// Passing true asks this DAVResource to create the collection as it is built, so SUCCEEDED
		// below reflects the MKCOL result.
		DAVResource newcoll = new DAVResource(cInfo, true);

		if (!newcoll.SUCCEEDED()) {
			throw new DAVException(com.ralnoro.text.Message.format(
					RB.getResources(),
					"Collection.makecol.ex.fmt.txt", newcoll
							.getStatusMessage()));
		}

		return new Collection(newcoll);
	}

	/**
	 * Creates a resource as a child of this collection.
	 * 
	 * @param resName
	 *            Resource to be created.
	 * @return A ResourceInterface instance that lets the client inspect and
	 *         modify the contents of the new resource.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol other than the
	 *             resource not being found.
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	public ResourceInterface createResource(String resName)
			throws DAVException, RemoteException {
		// The single-argument form uses null credentials and goes through the logger overload,
		// which drops the logger.
		return createResource(resName, (String) null, (String) null, null);
	}

	public ResourceInterface createResource(String resName, String userName,
			String pwd) throws DAVException, RemoteException {
		// The stored path is restored before the URL is read, for the same reason as in
		// createCollection.
		if (!_path.equals(_resource.getPath()))
			_resource.setPath(_path);

		String _url = _resource.getURL().toString();

		// Unlike collections, no trailing "/" is added to a resource URL.
		String fullUrl = Utils.addSegment(_url, resName);

		ConnectionInfo cInfo = new ConnectionInfo(fullUrl, userName, pwd);

		if (_resource.proxyHost != null && _resource.proxyPort >= 0) {
			cInfo.setProxyHost(_resource.proxyHost);
			cInfo.setProxyPort(_resource.proxyPort);
		}

		DAVResource newres = new DAVResource(cInfo);

		// a missing resource (404) is acceptable, since it is about to be created
		if (!newres.SUCCEEDED() && newres.getStatusCode() != 404) {
			throw new DAVException(com.ralnoro.text.Message.format(
					RB.getResources(),
					"Collection.createres.ex.fmt.txt", newres
							.getStatusMessage()));
		}

		return new Resource(newres);
	}

	public ResourceInterface createResource(String resName, Object logger)
			throws DAVException, RemoteException {
		return createResource(resName);
	}

	public ResourceInterface createResource(String resName, String userName,
			String pwd, Object logger) throws DAVException, RemoteException {
		return createResource(resName, userName, pwd);
	}

	/**
	 * Get the immediate children inside this collection
	 * 
	 * @return a List object including resources objects
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	@SuppressWarnings("unchecked")
	public List getChildren() throws DAVException, RemoteException {
		// This method returns an empty list when the response holds only the collection itself.
		List members = new ArrayList();
		Property pp[] = null;

		if (isSharedResource) {
			DAVResourceInterface r = null;

			try {
				r = sharedResource.getConnection();
				r.setPath(_path);

				// The depth is saved because the connection or resource is reused. On success it
				// is put back after the request.
				int savedDepth = r.getDepth();
				// Depth 1 asks for the collection and its immediate members in one PROPFIND.
				r.setDepth(1);

				pp = r.getProperty("<D:resourcetype/>");

				if (!r.SUCCEEDED()) {
					throw new DAVException(com.ralnoro.text.Message.format(
							RB.getResources(),
							"Collection.getprop.ex.fmt.txt", r
									.getStatusMessage()));
				}

				r.setDepth(savedDepth);
			} finally {
				// The connection is released even when the request or status check throws. Release
				// runs before r is cleared.
				sharedResource.releaseConnection(r);
				r = null;
			}
		} else {
			int savedDepth = _resource.getDepth();

			if (!_path.equals(_resource.getPath()))
				_resource.setPath(_path);

			_resource.setDepth(1);

			pp = _resource.getProperty("<D:resourcetype/>");

			if (!_resource.SUCCEEDED()) {
				throw new DAVException(com.ralnoro.text.Message.format(
						RB.getResources(),
						"Collection.getprop.ex.fmt.txt", _resource
								.getStatusMessage()));
			}

			_resource.setDepth(savedDepth);
		}

		// Each returned property names its owning URL. That URL is mapped onto this collection's
		// URL form so it can be compared and bound.
		for (int i = 0; i < pp.length; i++) {
			String newurl = Utils.transformURL(getURL(), pp[i].getOwningURL());
			// the depth-1 response also contains the collection itself
			if (!Utils.isSameUrl(newurl, getURL())) {
				ResourceInterface member = null;

				// Shared members are bound by path on the same shared resource. Plain members get
				// a new binding, with this resource's credentials when it requires authentication.
				if (isSharedResource) {
					member = ResourceFactory.bindResource(sharedResource,
							getPath(newurl));
				} else {
					if (!_resource.isAuthReqd()) {
						member = ResourceFactory.bindResource(newurl);
					} else {
						member = ResourceFactory.bindResource(newurl,
								_resource.userName, _resource.password);
					}
				}

				members.add(member);
			}
		}

		return members;
	}

	/**
	 * Get property of all the immediate children inside this collection
	 * 
	 * @return a Map object including name and value for properties of each
	 *         resource
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol
	 * @throws RemoteException
	 *             if an RMI communication error occurs
	 */
	@SuppressWarnings("unchecked")
	public Map getChildrenProperties() throws DAVException, RemoteException {
		// This method uses the same depth-1 PROPFIND as getChildren, but fetches all properties
		// instead of only resourcetype.
		Property pp[] = null;

		if (isSharedResource) {
			DAVResourceInterface r = null;

			try {
				r = sharedResource.getConnection();
				r.setPath(_path);

				int savedDepth = r.getDepth();
				r.setDepth(1);

				pp = r.getProperties();

				if (!r.SUCCEEDED()) {
					throw new DAVException(com.ralnoro.text.Message.format(
							RB.getResources(),
							"Collection.getprop.ex.fmt.txt", r
									.getStatusMessage()));
				}

				r.setDepth(savedDepth);
			} finally {
				sharedResource.releaseConnection(r);
				r = null;
			}
		} else {
			if (!_path.equals(_resource.getPath()))
				_resource.setPath(_path);

			int savedDepth = _resource.getDepth();

			_resource.setDepth(1);

			pp = _resource.getProperties();

			if (!_resource.SUCCEEDED()) {
				throw new DAVException(com.ralnoro.text.Message.format(
						RB.getResources(),
						"Collection.getprop.ex.fmt.txt", _resource
								.getStatusMessage()));
			}

			_resource.setDepth(savedDepth);
		}

		// The result is grouped per resource by Utils.transformProperties, with the argument 2
		// passed as given.
		return Utils.transformProperties(getURL(), pp, 2);
	}

	/**
	 * A collection has no content stream, so this always returns null.
	 */
	public InputStream getContents() throws DAVException, RemoteException {
		return null;
	}

	/**
	 * Returns the path part of a URL (everything from the first "/" after the
	 * host), or the string itself if it has no scheme.
	 */
	private static String getPath(String urlStr) {
		String path = null;

		int p = urlStr.indexOf("://");

		if (p > 0) {
			// The search for "/" starts after "://", so slashes in the scheme part are skipped and
			// the first slash after the host begins the path.
			p = urlStr.indexOf("/", p + 3);

			path = p > 0 ? urlStr.substring(p) : "";
		} else {
			path = urlStr;
		}
		return path;
	}
}
