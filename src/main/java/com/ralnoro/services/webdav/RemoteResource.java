/*
 * Wraps one Resource and forwards every ResourceInterface call to it, so results, exceptions and
 * state all come from that Resource. The field is final, so the wrapped object never changes after
 * construction.
 */
package com.ralnoro.services.webdav;

import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;

public class RemoteResource implements ResourceInterface {

	private final Resource m_resource;

	/**
	 * The Resource is taken as given; a null fails only later, at the first forwarded call.
	 */
	public RemoteResource(Resource resource) {
		m_resource = resource;
	}

	/**
	 * Chains to a Resource built from the shared resource alone, so a DAVException or
	 * RemoteException from that constructor passes out unchanged.
	 */
	public RemoteResource(SharedResourceInterface sr) throws DAVException, RemoteException {
		this(new Resource(sr));
	}

	/**
	 * Unlike the other shared constructor, this one declares no checked exceptions.
	 */
	public RemoteResource(SharedResourceInterface sr, String url) {
		this(new Resource(sr, url));
	}

	/** The resource at the URL, reached with the user's credentials. */
	public RemoteResource(String url, String userName, String password) throws DAVException {
		this(new Resource(url, userName, password));
	}

	public String getURL() throws DAVException, RemoteException {
		return m_resource.getURL();
	}

	public String getName() throws DAVException, RemoteException {
		return m_resource.getName();
	}

	public void delete() throws DAVException, RemoteException {
		m_resource.delete();
	}

	public void lock() throws DAVException, RemoteException {
		m_resource.lock();
	}

	public void unlock() throws DAVException, RemoteException {
		m_resource.unlock();
	}

	public ResourceInterface copy(String targetURL) throws DAVException, RemoteException {
		return m_resource.copy(targetURL);
	}

	public ResourceInterface move(String targetURL) throws DAVException, RemoteException {
		return m_resource.move(targetURL);
	}

	/**
	 * Overloads rather than overrides Object.equals, so it runs only when the argument's static
	 * type is ResourceInterface; equals(Object) stays the inherited identity check.
	 */
	public boolean equals(ResourceInterface r) throws DAVException, RemoteException {
		return m_resource.equals(r);
	}

	public void removeProperties(PropertyMap properties) throws DAVException, RemoteException {
		m_resource.removeProperties(properties);
	}

	public void setProperties(PropertyMap properties) throws DAVException, RemoteException {
		m_resource.setProperties(properties);
	}

	public PropertyMap getProperties() throws DAVException, RemoteException {
		return m_resource.getProperties();
	}

	public void setContents(byte[] buffer) throws DAVException, RemoteException {
		m_resource.setContents(buffer);
	}

	public void setContents(InputStream is) throws DAVException, RemoteException {
		m_resource.setContents(is);
	}

	public void setContents(URL url) throws DAVException, RemoteException {
		m_resource.setContents(url);
	}

	public InputStream getContents() throws DAVException, RemoteException {
		return m_resource.getContents();
	}

	public boolean exists() throws DAVException, RemoteException {
		return m_resource.exists();
	}

	public void close() throws DAVException, RemoteException {
		m_resource.close();
	}

	/**
	 * These two declare no checked exceptions, though the interface allows RemoteException.
	 */
	public boolean isSharedResource() {
		return m_resource.isSharedResource();
	}

	public SharedResourceInterface getSharedResource() {
		return m_resource.getSharedResource();
	}
}
