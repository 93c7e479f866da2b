/*
 * Operations on one remote resource: naming, locking, copying, moving, properties, contents,
 * existence and closing, with most calls able to raise DAVException or RemoteException.
 */
package com.ralnoro.services.webdav;

import java.io.InputStream;
import java.net.URL;
import java.rmi.RemoteException;

public interface ResourceInterface {

	String getURL() throws DAVException, RemoteException;

	String getName() throws DAVException, RemoteException;

	void delete() throws DAVException, RemoteException;

	void lock() throws DAVException, RemoteException;

	void unlock() throws DAVException, RemoteException;

	ResourceInterface copy(String targetURL) throws DAVException, RemoteException;

	ResourceInterface move(String targetURL) throws DAVException, RemoteException;

	/**
	 * An overload, not an override of Object.equals, so hash-based collections still use
	 * equals(Object).
	 */
	boolean equals(ResourceInterface r) throws DAVException, RemoteException;

	void removeProperties(PropertyMap properties) throws DAVException, RemoteException;

	void setProperties(PropertyMap properties) throws DAVException, RemoteException;

	PropertyMap getProperties() throws DAVException, RemoteException;

	void setContents(byte[] buffer) throws DAVException, RemoteException;

	void setContents(InputStream is) throws DAVException, RemoteException;

	void setContents(URL url) throws DAVException, RemoteException;

	InputStream getContents() throws DAVException, RemoteException;

	boolean exists() throws DAVException, RemoteException;

	void close() throws DAVException, RemoteException;

	/**
	 * The last two declare only RemoteException, so callers need not handle DAVException for them.
	 */
	boolean isSharedResource() throws RemoteException;

	SharedResourceInterface getSharedResource() throws RemoteException;
}
