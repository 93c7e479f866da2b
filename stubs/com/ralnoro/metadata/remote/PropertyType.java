// Stand-in for the platform's metadata server remote object type PropertyType (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface PropertyType extends Root {

	int getSQLType() throws RemoteException;

	TextStore getStoredConfiguration() throws RemoteException, MdException;

	void setSQLType(int arg0) throws RemoteException;
}
