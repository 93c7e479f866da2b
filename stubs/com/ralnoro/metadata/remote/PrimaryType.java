// Stand-in for the platform's metadata server remote object type PrimaryType (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface PrimaryType extends Root {

	String getPublicType() throws RemoteException;

	void setPublicType(String arg0) throws RemoteException;

	void setUsingPrototype(Prototype arg0) throws RemoteException;
}
