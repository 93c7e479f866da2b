// Stand-in for the platform's metadata server remote object type CMetadata (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface CMetadata {

	String getCMetadataType() throws RemoteException;

	String getFQID() throws RemoteException;

	String getId() throws RemoteException;

	String getName() throws RemoteException;

	MdObjectStore getObjectStore() throws RemoteException;

	String getRepositoryID() throws RemoteException;
}
