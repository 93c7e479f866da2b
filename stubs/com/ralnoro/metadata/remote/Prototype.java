// Stand-in for the platform's metadata server remote object type Prototype (an interface implemented by the in-memory
// metadata objects of MdObjects).
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface Prototype extends Root {

	AssociationList getExtensions() throws RemoteException, MdException;

	String getMetadataType() throws RemoteException;

	PropertyGroup getPrimaryPropertyGroup() throws RemoteException, MdException;
}
