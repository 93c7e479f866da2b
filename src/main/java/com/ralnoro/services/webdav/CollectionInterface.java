package com.ralnoro.services.webdav;

import com.ralnoro.codepolicy.SASScope;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Defines the interface to Collections.
 * 
 */

@SASScope
public interface CollectionInterface extends ResourceInterface {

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
			throws DAVException, RemoteException;

	/**
	 * Creates a collection resource as a child of this collection. Be sure to
	 * preface the collection name with a "/" if necessary.
	 * 
	 * @param collName
	 *            Collection resource to be created.
	 * @return A CollectionInterface instance that lets the client inspect and
	 *         modify the contents of the new collection resource.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public CollectionInterface createCollection(String collName, Object logger)
			throws DAVException, RemoteException;

	/**
	 * Creates a collection resource using the user and password name.
	 * 
	 * @param userName
	 *            a string containing the name of the user
	 * @param pwd
	 *            A string that specifies the authenticating password.
	 * @param collName
	 *            Collection resource to be created.
	 * 
	 * @return A CollectionInterface instance that lets the client inspect and
	 *         modify the contents of the new collection resource.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public CollectionInterface createCollection(String collName,
			String userName, String pwd, Object logger) throws DAVException,
			RemoteException;

	/**
	 * Creates a collection resource using the user and password name.
	 * 
	 * @param collName
	 *            Collection resource to be created.
	 * @param userName
	 *            A String containing the user name.
	 * @param pwd
	 *            A String containing the password.
	 * 
	 * @return A CollectionInterface instance that lets the client inspect and
	 *         modify the contents of the new collection resource.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public CollectionInterface createCollection(String collName,
			String userName, String pwd) throws DAVException, RemoteException;

	/**
	 * Creates a resource as a child of this collection.
	 * 
	 * @param resName
	 *            Resource to be created.
	 * @return A ResourceInterface instance that lets the client inspect and
	 *         modify the contents of the new resource.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public ResourceInterface createResource(String resName)
			throws DAVException, RemoteException;

	/**
	 * Returns a ResourceInterface instance that lets the client inspect and
	 * modify the contents of the new resource.
	 * 
	 * @param resName
	 *            A String containing the resource name.
	 * @param logger
	 *            Uses logging for specified resource information during
	 *            processing.
	 * 
	 * @return A ResourceInterface instance that lets the client inspect and
	 *         modify the contents of the new resource.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public ResourceInterface createResource(String resName, Object logger)
			throws DAVException, RemoteException;

	/**
	 * Returns a ResourceInterface instance that lets the client inspect and
	 * modify the contents of the new resource.
	 * 
	 * @param resName
	 *            A String containing the resource name.
	 * @param userName
	 *            Uses the user name for the specified resource information
	 *            during processing.
	 * @param pwd
	 *            A String containing the password.
	 * 
	 * @return A ResourceInterface instance that lets the client inspect and
	 *         modify the contents of the new resource.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public ResourceInterface createResource(String resName, String userName,
			String pwd) throws DAVException, RemoteException;

	/**
	 * Returns a ResourceInterface instance that lets the client inspect and
	 * modify the contents of the new resource.
	 * 
	 * @param resName
	 *            A String containing the resource name.
	 * @param userName
	 *            Uses the user name for the specified resource information
	 *            during processing.
	 * @param pwd
	 *            A String containing the password.
	 * @param logger
	 *            Uses logging for specified resource information during
	 *            processing.
	 * 
	 * @return A ResourceInterface instance that lets the client inspect and
	 *         modify the contents of the new resource.
	 * 
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	public ResourceInterface createResource(String resName, String userName,
			String pwd, Object logger) throws DAVException, RemoteException;

	/**
	 * Gets the immediate children inside this collection.
	 * 
	 * @return A List object containing resources objects.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	@SuppressWarnings("unchecked")
	public List getChildren() throws DAVException, RemoteException;

	/**
	 * Gets property of all the immediate children inside this collection.
	 * 
	 * @return A Map object containing a name and value for properties of each
	 *         resource.
	 * @throws DAVException
	 *             if an error occurs in WebDAV protocol.
	 * @throws RemoteException
	 *             if an RMI communication error occurs.
	 */
	@SuppressWarnings("unchecked")
	public Map getChildrenProperties() throws DAVException, RemoteException;

}
