// Stand-in for the platform's metadata server remote object type AbstractProperty (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface AbstractProperty extends Root {

	int getIsExpert() throws RemoteException;

	int getIsLinked() throws RemoteException;

	int getIsRequired() throws RemoteException;

	int getIsUpdateable() throws RemoteException;

	int getIsVisible() throws RemoteException;
}
