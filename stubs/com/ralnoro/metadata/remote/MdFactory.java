// Stand-in for the platform's metadata object factory: makes object stores and metadata objects and reports new objects.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdFactory {

	MdObjectStore createObjectStore() throws RemoteException, MdException;

	MdObjectStore createObjectStore(Object parent, String name) throws RemoteException, MdException;

	CMetadata createComplexMetadataObject(MdObjectStore store, String name, String type, String fqid)
			throws RemoteException;

	MdOMIUtil getOMIUtil();

	MdUtil getUtil();

	void makeOMRConnection(String host, String port, String user, String password) throws RemoteException, MdException;

	void setDebug(boolean debug);

	void setLoggingEnabled(boolean enabled);

	void addMdFactoryListener(MdFactoryListener listener);

	void removeMdFactoryListener(MdFactoryListener listener);
}
