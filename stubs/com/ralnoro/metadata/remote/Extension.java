// Stand-in for the platform's metadata server remote object type Extension (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Extension extends Root {

	String getValue() throws RemoteException;

	void setOwningObject(Root arg0) throws RemoteException;

	void setValue(String arg0) throws RemoteException;
}
