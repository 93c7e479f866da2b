// Stand-in for the platform's metadata server remote object type RepositoryBase (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface RepositoryBase extends Root {

	String getRepositoryType() throws RemoteException;

	void setRepositoryType(String arg0) throws RemoteException;
}
