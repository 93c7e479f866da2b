// Stand-in for the platform's metadata object factory: makes object stores and metadata objects and reports new objects.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdFactory {

	MdObjectStore createObjectStore() throws RemoteException;

	MdObjectStore createObjectStore(Object parent, String name) throws RemoteException;

	CMetadata createComplexMetadataObject(MdObjectStore store, String name, String type, String fqid)
			throws RemoteException;

	/**
	 * Makes a metadata object of the type in the store.
	 *
	 * @param parent the object the new one is made under, or null
	 * @param repositoryId the id of the repository the object belongs to (an object id: the part before the dot)
	 */
	CMetadata createComplexMetadataObject(MdObjectStore store, CMetadata parent, String name, String type,
			String repositoryId) throws RemoteException;

	/**
	 * Makes a metadata object of the type in the store.
	 *
	 * @param objectId the id of an object this one is a copy of, or null for a new object
	 */
	CMetadata createComplexMetadataObject(MdObjectStore store, CMetadata parent, String name, String type,
			String repositoryId, String objectId) throws RemoteException;

	MdOMIUtil getOMIUtil();

	/** The connection through which workspace server connections are made. */
	MdIOMConnection getConnection();

	MdUtil getUtil();

	void makeOMRConnection(String host, String port, String user, String password) throws RemoteException, MdException;

	void setDebug(boolean debug);

	void setLoggingEnabled(boolean enabled);

	void addMdFactoryListener(MdFactoryListener listener);

	void removeMdFactoryListener(MdFactoryListener listener);
}
