// Stand-in for the platform's metadata object store: a working set of metadata objects read from or made for a repository.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdObjectStore {

	CMetadata getObject(String id) throws RemoteException, MdException;

	void removeElementFromStore(Root object) throws RemoteException, MdException;

	void dispose() throws RemoteException, MdException;
}
