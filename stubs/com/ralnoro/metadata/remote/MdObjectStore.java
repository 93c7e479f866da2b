// Stand-in for the platform's metadata object store: a working set of metadata objects read from or made for a repository.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdObjectStore {

	CMetadata getObject(String id) throws RemoteException;

	void removeElementFromStore(Root object) throws RemoteException;

	/** Deletes the object: it leaves the store and is no longer known. */
	void deleteObject(Root object) throws RemoteException;

	void dispose() throws RemoteException;
}
